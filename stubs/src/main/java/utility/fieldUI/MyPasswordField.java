/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

import utility.focus.CustomFocusManager;

/**
 * Password field with a given border (and font) and next-focus chaining like MyTextField.
 */
public class MyPasswordField extends JPasswordField {
	private static final long serialVersionUID = 1L;

	public MyPasswordField(Border border) {
		this(border, null);
	}

	public MyPasswordField(Border border, Font font) {
		super();
		if (border != null) {
			setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		}
		if (font != null) {
			setFont(font);
		}
	}

	public void setNextFocus(Component next) {
		CustomFocusManager.link(this, next);
	}
}
