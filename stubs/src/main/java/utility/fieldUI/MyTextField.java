/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

import utility.focus.CustomFocusManager;

/**
 * Text field with a given border and font. setNextFocus chains the field to the component that
 * Tab (with CustomFocusManager installed) and Enter move to.
 */
public class MyTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public MyTextField(Border border, Font font) {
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

	@Override
	public Dimension getPreferredSize() {
		return FieldStyle.preferredSize(this, super.getPreferredSize());
	}
}
