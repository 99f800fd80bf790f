package server.utility.gui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor for a Boolean check-box column: one click toggles the centred box.
 */
public class JCheckboxCellEditor extends DefaultCellEditor {

	public JCheckboxCellEditor() {
		super(new JCheckBox());
		JCheckBox checkBox = (JCheckBox) getComponent();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		// One click starts editing, so the first click on a cell already toggles its box.
		setClickCountToStart(1);
	}
}
