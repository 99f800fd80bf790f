/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import utility.comboboxUI.ArrowComboBoxUI;
import utility.focus.CustomFocusManager;

/**
 * Combo box with a custom arrow icon and font, plus next-focus chaining like MyTextField.
 */
public class MyComboboxCustom extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	public MyComboboxCustom(Object[] items, ImageIcon arrowIcon, Font font) {
		super(items == null ? new Object[0] : items);
		setUI(new ArrowComboBoxUI(arrowIcon));
		if (font != null) {
			setFont(font);
		}
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(new Color(150, 160, 180)));
	}

	public void setNextFocus(Component next) {
		CustomFocusManager.link(this, next);
	}
}
