/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.labelUI;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label with an optional horizontal alignment, foreground and font; without a font it keeps the
 * look-and-feel default.
 */
public class MyLabelUI extends JLabel {
	private static final long serialVersionUID = 1L;

	public MyLabelUI(String text) {
		this(text, SwingConstants.LEADING, null, null);
	}

	public MyLabelUI(String text, int hAlign) {
		this(text, hAlign, null, null);
	}

	public MyLabelUI(String text, Font font) {
		this(text, SwingConstants.LEADING, null, font);
	}

	public MyLabelUI(String text, int hAlign, Font font) {
		this(text, hAlign, null, font);
	}

	public MyLabelUI(String text, int hAlign, Color fg) {
		this(text, hAlign, fg, null);
	}

	public MyLabelUI(String text, int hAlign, Color fg, Font font) {
		super(text, hAlign);
		if (fg != null) {
			setForeground(fg);
		}
		if (font != null) {
			setFont(font);
		}
	}
}
