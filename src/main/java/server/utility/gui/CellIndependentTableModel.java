package server.utility.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the data screens. Rows live in DefaultTableModel's own data vector, so
 * SortByDataTable can re-sort them in place. Built with two arguments it leaves every cell
 * editable (CellIndependentTable turns editing off column by column); built with a list of
 * columns, only those columns are editable.
 */
public class CellIndependentTableModel extends DefaultTableModel {
	private int[] editableCols = null;

	public CellIndependentTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public CellIndependentTableModel(Object[][] data, Object[] columnNames, int[] editableCols) {
		super(data, columnNames);
		this.editableCols = editableCols;
	}

	public boolean isCellEditable(int row, int col) {
		// Without a list, every cell is editable.
		if (editableCols == null)
			return true;
		for (int i = 0; i < editableCols.length; i++) {
			if (editableCols[i] == col)
				return true;
		}
		return false;
	}

	/**
	 * Boolean for a column whose first non-null cell is a Boolean (check-box columns), Object for
	 * every other column, so a row sorter compares mixed cells by their text.
	 */
	public Class<?> getColumnClass(int col) {
		// An empty or all-null column reports Object. The result can change as rows are added or
		// edited.
		for (int row = 0; row < getRowCount(); row++) {
			Object value = getValueAt(row, col);
			if (value != null) {
				if (value instanceof Boolean)
					return Boolean.class;
				// The first non-null cell alone decides; a later Boolean does not count.
				break;
			}
		}
		return Object.class;
	}
}
