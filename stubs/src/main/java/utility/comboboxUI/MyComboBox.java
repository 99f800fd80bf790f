/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.comboboxUI;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * Combo box with a custom arrow icon and item font. The Vector constructor uses the caller's
 * Vector itself as the model data, so refilling that Vector in place changes the list.
 */
public class MyComboBox extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	public MyComboBox(Object[] items, ImageIcon arrowIcon, Font font) {
		super(items == null ? new Object[0] : items);
		init(arrowIcon, font);
	}

	@SuppressWarnings("unchecked")
	public MyComboBox(Vector<?> items, ImageIcon arrowIcon, Font font) {
		super(new DefaultComboBoxModel<Object>((Vector<Object>) (items == null ? new Vector<Object>() : items)));
		init(arrowIcon, font);
	}

	private void init(ImageIcon arrowIcon, Font font) {
		setUI(new ArrowComboBoxUI(arrowIcon));
		if (font != null) {
			setFont(font);
		}
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(new Color(150, 160, 180)));
	}
}
