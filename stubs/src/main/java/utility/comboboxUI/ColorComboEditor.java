/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.comboboxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Combo box editor that shows the current java.awt.Color as a swatch; getItem returns the Color.
 */
public class ColorComboEditor implements ComboBoxEditor {
	private final JPanel panel = new JPanel();
	private Color color;

	public ColorComboEditor(JComboBox<?> combo, Color initial) {
		panel.setBorder(BorderFactory.createLineBorder(Color.WHITE, 2));
		setItem(initial);
	}

	@Override
	public Component getEditorComponent() {
		return panel;
	}

	@Override
	public void setItem(Object item) {
		if (item instanceof Color) {
			color = (Color) item;
			panel.setBackground(color);
		}
	}

	@Override
	public Object getItem() {
		return color;
	}

	@Override
	public void selectAll() {
	}

	@Override
	public void addActionListener(ActionListener l) {
	}

	@Override
	public void removeActionListener(ActionListener l) {
	}
}
