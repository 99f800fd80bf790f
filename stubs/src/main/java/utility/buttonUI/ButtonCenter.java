/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.buttonUI;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Plain push button with centred text and/or icon. A null font keeps the look-and-feel font.
 * The only two-argument constructor is (String, Font), so new ButtonCenter(text, null) is
 * unambiguous.
 */
public class ButtonCenter extends JButton {
	private static final long serialVersionUID = 1L;

	public ButtonCenter(String text, Font font) {
		super(text);
		init(font);
	}

	public ButtonCenter(Icon icon) {
		super(icon);
		init(null);
		setMargin(new Insets(1, 1, 1, 1));
	}

	public ButtonCenter(String text, Icon icon, Font font) {
		super(text, icon);
		init(font);
	}

	private void init(Font font) {
		if (font != null) {
			setFont(font);
		}
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		if (getText() != null && !getText().isEmpty() && getIcon() != null) {
			setHorizontalTextPosition(SwingConstants.TRAILING);
		}
		setFocusPainted(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
