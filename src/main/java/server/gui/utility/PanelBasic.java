package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import server.gui.GuiCenter;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

/**
 * Titled frame around a screen part: a title strip (optional icon and the title text) at the top
 * of a BorderLayout, whose CENTER is left to the caller.
 */
public class PanelBasic extends JPanel {
	/**
	 * Kept for subclasses (PanelBasicClose uses it for its close box); it may be null.
	 */
	protected GuiCenter guiCenter = null;
	/**
	 * Title strip; the title fills its CENTER, so subclasses may add to its sides.
	 */
	protected JPanel titlePanel = null;

	/**
	 * @param bg background of the title strip
	 * @param border border of the whole panel (null keeps none)
	 * @param iconName image file name of an icon shown before the title, or null
	 * @param gap left gap, in pixels, before the title
	 */
	public PanelBasic(String title, Color bg, Font titleFont, Border border, String iconName, int gap,
			GuiCenter guiCenter) {
		super(new BorderLayout());
		this.guiCenter = guiCenter;
		if (border != null)
			setBorder(border);

		// A null title shows as empty text, and the strip still keeps its height.
		JLabel titleLabel = new JLabel(title == null ? "" : title);
		if (titleFont != null)
			titleLabel.setFont(titleFont);
		titleLabel.setForeground(ColorUtil.colorBorderPanel);
		if (iconName != null) {
			ImageIcon icon = StringUtil.createImageIcon(getClass(), iconName, true);
			// When no icon comes back, the title stays text only.
			if (icon != null) {
				titleLabel.setIcon(icon);
				titleLabel.setIconTextGap(5);
			}
		}

		// A negative gap is clamped to 0; 2 is the vertical gap above and below the title.
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, Math.max(gap, 0), 2));
		labelPanel.setOpaque(false);
		labelPanel.add(titleLabel);

		titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBackground(bg != null ? bg : Color.WHITE);
		titlePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorUtil.colorBorderTitle));
		// Only the 25-pixel height matters; the panel's BorderLayout stretches the strip across
		// the full width.
		titlePanel.setPreferredSize(new Dimension(0, 25));
		titlePanel.add(labelPanel, BorderLayout.CENTER);

		add(titlePanel, BorderLayout.PAGE_START);
	}
}
