/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Component;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

import utility.focus.CustomFocusManager;

/**
 * Formatted (masked) text field with next-focus chaining like MyTextField.
 */
public class JFormattedTextFieldCustom extends JFormattedTextField {
	private static final long serialVersionUID = 1L;

	public JFormattedTextFieldCustom(MaskFormatter formatter) {
		super(formatter);
		setFocusLostBehavior(JFormattedTextField.COMMIT);
	}

	public void setNextFocus(Component next) {
		CustomFocusManager.link(this, next);
	}
}
