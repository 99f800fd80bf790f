/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.string;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that paints the label text split on '\n' as several lines, each aligned by the label's
 * horizontal alignment; the preferred size covers every line. The icon, if any, is painted to
 * the left of the text block.
 */
public class MultiLineLabelUI extends BasicLabelUI {

	public MultiLineLabelUI() {
		super();
	}

	private static String[] lines(JLabel label) {
		String text = label.getText();
		if (text == null || text.isEmpty()) {
			return new String[0];
		}
		return text.split("\\r?\\n", -1);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		JLabel label = (JLabel) c;
		FontMetrics fm = label.getFontMetrics(label.getFont());
		String[] lines = lines(label);
		int w = 0;
		for (String line : lines) {
			w = Math.max(w, fm.stringWidth(line));
		}
		int h = lines.length * fm.getHeight();
		if (label.getIcon() != null) {
			w += label.getIcon().getIconWidth() + (lines.length > 0 ? label.getIconTextGap() : 0);
			h = Math.max(h, label.getIcon().getIconHeight());
		}
		Insets in = label.getInsets();
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return new Dimension(Short.MAX_VALUE, getPreferredSize(c).height);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		Insets in = label.getInsets();
		Rectangle area = new Rectangle(in.left, in.top, label.getWidth() - in.left - in.right,
				label.getHeight() - in.top - in.bottom);
		if (label.getIcon() != null) {
			javax.swing.Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
			if (icon != null) {
				icon.paintIcon(c, g, area.x, area.y + (area.height - icon.getIconHeight()) / 2);
				int shift = icon.getIconWidth() + label.getIconTextGap();
				area.x += shift;
				area.width -= shift;
			}
		}
		g.setFont(label.getFont());
		FontMetrics fm = g.getFontMetrics();
		String[] lines = lines(label);
		int total = lines.length * fm.getHeight();
		int y = area.y + Math.max(0, (area.height - total) / 2) + fm.getAscent();
		int align = label.getHorizontalAlignment();
		for (String line : lines) {
			int lw = fm.stringWidth(line);
			int x = area.x;
			if (align == SwingConstants.CENTER) {
				x = area.x + (area.width - lw) / 2;
			} else if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING) {
				x = area.x + area.width - lw;
			}
			if (label.isEnabled()) {
				g.setColor(label.getForeground());
				g.drawString(line, x, y);
			} else {
				paintDisabledText(label, g, line, x, y);
			}
			y += fm.getHeight();
		}
	}
}
