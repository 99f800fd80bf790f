/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.comboboxUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ComboBoxEditor;

/**
 * Combo box editor that shows the current item as non-typable text in the given font (used for a
 * disabled-looking combo). Colours follow the combo box's background and foreground.
 */
public class ComboboxPanelEditor implements ComboBoxEditor {
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JLabel label = new JLabel();
	private final JComboBox<?> combo;
	private Object item;

	public ComboboxPanelEditor(JComboBox<?> combo, Font font) {
		this.combo = combo;
		if (font != null) {
			label.setFont(font);
		}
		label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		panel.add(label, BorderLayout.CENTER);
	}

	@Override
	public Component getEditorComponent() {
		if (combo != null) {
			panel.setBackground(combo.getBackground());
			label.setForeground(combo.getForeground());
		}
		return panel;
	}

	@Override
	public void setItem(Object anObject) {
		item = anObject;
		label.setText(anObject == null ? "" : anObject.toString());
	}

	@Override
	public Object getItem() {
		return item;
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
