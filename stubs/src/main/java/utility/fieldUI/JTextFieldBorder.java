/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text field with a one-pixel line border in the given colour and a little inner padding. It has
 * no column count: its width comes from the layout, at least what its JTextFieldLimit allows.
 */
public class JTextFieldBorder extends JTextField {
	private static final long serialVersionUID = 1L;

	public JTextFieldBorder(Color borderColor, Font font) {
		this(borderColor, font, SwingConstants.LEADING);
	}

	public JTextFieldBorder(Color borderColor, Font font, int hAlign) {
		super();
		FieldStyle.apply(this, borderColor, font);
		setHorizontalAlignment(hAlign);
	}

	@Override
	public Dimension getPreferredSize() {
		return FieldStyle.preferredSize(this, super.getPreferredSize());
	}
}
