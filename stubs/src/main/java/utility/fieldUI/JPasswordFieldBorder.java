/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Color;

import javax.swing.JPasswordField;

/**
 * Password field with a one-pixel line border in the given colour (default font).
 */
public class JPasswordFieldBorder extends JPasswordField {
	private static final long serialVersionUID = 1L;

	public JPasswordFieldBorder(Color borderColor) {
		super();
		FieldStyle.apply(this, borderColor, null);
	}
}
