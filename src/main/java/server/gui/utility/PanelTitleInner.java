/*
 * Lays out a white header in a BorderLayout with an 8-pixel horizontal gap. The icon label goes at
 * WEST, and a transparent panel in CENTER stacks the title above the detail text.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import server.utillty.util.StringUtil;

/**
 * Header of a command screen: an icon on the left, the title in bold and a wrapped line of detail
 * text below it.
 */
public class PanelTitleInner extends JPanel {

	public PanelTitleInner(String iconName, String title, Font titleFont, String detail, Font detailFont) {
		super(new BorderLayout(8, 0));
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));

		JLabel iconLabel = new JLabel();
		// A null or empty name, or an image that fails to load, leaves the label without an icon.
		// It is still added at WEST.
		if (iconName != null && iconName.length() > 0) {
			ImageIcon icon = StringUtil.createImageIcon(getClass(), iconName, true);
			if (icon != null)
				iconLabel.setIcon(icon);
		}
		add(iconLabel, BorderLayout.WEST);

		JLabel titleLabel = new JLabel(title == null ? "" : title);
		if (titleFont != null)
			titleLabel.setFont(titleFont);
		// The title colour is fixed here rather than taken from a colour utility.
		titleLabel.setForeground(new Color(11, 63, 153));

		// A JTextArea is used so the detail wraps at word boundaries to the header width. It is
		// made read-only, unfocusable and transparent so it reads like a label.
		JTextArea detailText = new JTextArea(detail == null ? "" : detail);
		detailText.setEditable(false);
		detailText.setFocusable(false);
		detailText.setLineWrap(true);
		detailText.setWrapStyleWord(true);
		detailText.setOpaque(false);
		detailText.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		if (detailFont != null)
			detailText.setFont(detailFont);

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setOpaque(false);
		textPanel.add(titleLabel, BorderLayout.PAGE_START);
		textPanel.add(detailText, BorderLayout.CENTER);
		add(textPanel, BorderLayout.CENTER);
	}
}
