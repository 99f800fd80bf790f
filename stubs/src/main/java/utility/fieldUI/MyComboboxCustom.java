/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;

import utility.comboboxUI.MyComboBox;
import utility.focus.CustomFocusManager;

/**
 * A MyComboBox (custom arrow icon and font) plus next-focus chaining like MyTextField.
 */
public class MyComboboxCustom extends MyComboBox {
	private static final long serialVersionUID = 1L;

	public MyComboboxCustom(Object[] items, ImageIcon arrowIcon, Font font) {
		super(items, arrowIcon, font);
	}

	public void setNextFocus(Component next) {
		CustomFocusManager.link(this, next);
	}
}
