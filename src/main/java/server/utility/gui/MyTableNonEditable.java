package server.utility.gui;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor that never starts editing, installed on every column of CellIndependentTable; a
 * check-box column replaces it with JCheckboxCellEditor.
 */
public class MyTableNonEditable extends DefaultCellEditor {

	public MyTableNonEditable() {
		super(new JTextField());
	}

	/**
	 * False for every event, so neither clicks nor typing ever open the text field.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return false;
	}
}
