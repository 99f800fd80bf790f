package server.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.gui.utility.CellIndependentTable;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;

import utility.borderUI.TableBorder;
import utility.table.CheckBoxHeader;

/**
 * Employee ID picker of the ID commands. With an empty file name it lists the employee XML file;
 * with a file name it lists the IDs of that CSV import file. In multi-select mode any number of
 * rows can be checked (the header box checks or clears them all); in single mode checking a row
 * clears the others.
 */
public class SelectIDCardTable extends JPanel {
	/**
	 * Model column indexes: column 0 holds the check flag as a Boolean and column 1 holds the ID.
	 */
	private static final int COL_CHECK = 0;
	private static final int COL_ID = 1;

	private EmployeeDB empDB = null;
	private boolean multiSelect = true;
	private boolean isImport = false;
	private CellIndependentTableModel tableModel = null;
	private CellIndependentTable table = null;
	private CheckBoxHeader chkHeader = null;
	private String[] columnNames = { "", "ID Card", "First Name", "Last Name" };
	/**
	 * Set while checkListener clears the other rows, so the UPDATE events fired by those
	 * setValueAt calls return at once instead of re-entering the loop.
	 */
	private boolean isUpdating = false;

	public SelectIDCardTable(FileIOManager fileIO, boolean multiSelect, String fileName) {
		this.multiSelect = multiSelect;
		Object[][] rows = null;
		// A null, empty or blank name such as "  " selects the employee XML list; any other name
		// is read as an import file.
		if (fileName == null || fileName.trim().length() == 0) {
			empDB = new EmployeeDB(fileIO.getPathXML());
			rows = empDB.getDataIDTable();
		} else {
			isImport = true;
			empDB = new EmployeeDB(fileName, true);
			rows = empDB.getDataUploadIDTable();
		}
		if (rows == null)
			rows = new Object[0][4];
		tableModel = new CellIndependentTableModel(rows, columnNames, new int[] { COL_CHECK });
		tableModel.addTableModelListener(checkListener);
		setLayout(new BorderLayout());
		CreateBody();
	}

	private void CreateBody() {
		table = new CellIndependentTable(tableModel);
		table.initColumnSizes("EmpIDTable", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setRowSelectionAllowed(true);

		TableColumn column = table.getColumnModel().getColumn(COL_CHECK);
		column.setCellEditor(new JCheckboxCellEditor());
		column.setCellRenderer(new JCheckboxCellRenderExtends());
		if (multiSelect) {
			// The header box exists only in multi-select mode; in single mode chkHeader stays
			// null.
			chkHeader = new CheckBoxHeader(headerListener, false, COL_CHECK);
			column.setHeaderRenderer(chkHeader);
		}

		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(1, 0, 1, 0)));
		add(scrollTable, BorderLayout.CENTER);
		setMinimumSize(new Dimension(200, 50));
	}

	private boolean IsChecked(int row) {
		Object obj = tableModel.getValueAt(row, COL_CHECK);
		// A null or non-Boolean cell counts as unchecked.
		return (obj instanceof Boolean) && ((Boolean) obj).booleanValue();
	}

	private String GetID(int row) {
		Object obj = tableModel.getValueAt(row, COL_ID);
		// IDs are trimmed, so " 0001 " gives "0001"; a null cell gives "".
		return obj == null ? "" : obj.toString().trim();
	}

	/**
	 * The checked IDs joined with ",", e.g. "0001,0002"; "" when none is checked.
	 */
	public String getDataIDList() {
		return getDataIDList("");
	}

	/**
	 * Like getDataIDList(), each ID prefixed with status, e.g. status "110" gives "1100001,1100002".
	 */
	public String getDataIDList(String status) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (IsChecked(i)) {
				if (result.length() > 0)
					result.append(",");
				// A null status acts like "".
				result.append(status == null ? "" : status).append(GetID(i));
			}
		}
		return result.toString();
	}

	public boolean checkSelectID() {
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (IsChecked(i))
				return true;
		}
		return false;
	}

	/**
	 * Single-select mode: the checked ID, or "" when none is checked.
	 */
	public String getDataID() {
		// Returns the first checked row in row order; in multi-select mode that is the topmost
		// checked ID.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (IsChecked(i))
				return GetID(i);
		}
		return "";
	}

	public boolean checkSelect() {
		return checkSelectID();
	}

	/**
	 * Message for the import result of fileName; "" when the list loaded without a problem (always
	 * for the employee XML list).
	 */
	public String getMsg_Result_ImportData(String fileName) {
		if (!isImport)
			return "";
		// Any other result, including 3, gives no message.
		switch (empDB.getReadFileResult()) {
		case 0:
			return "File " + fileName + " not found.";
		case 1:
			return "File " + fileName + " has no data.";
		case 2:
			return "All data in file " + fileName + " is incorrect.";
		case 4:
			return "Some data in file " + fileName + " is incorrect,\nonly correct data is shown.";
		case 5:
			return "Can't read file " + fileName + ".";
		default:
			return "";
		}
	}

	public EmployeeDB getEmpDB() {
		return empDB;
	}

	/**
	 * Single-select mode: checking a row clears the other rows.
	 */
	TableModelListener checkListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			// Only single-select edits of the check column act. Events for all columns (column
			// -1), inserts and deletes are ignored.
			if (multiSelect || isUpdating || e.getType() != TableModelEvent.UPDATE || e.getColumn() != COL_CHECK)
				return;
			int row = e.getFirstRow();
			// Unchecking a row changes nothing; only a newly checked row clears the rest. A
			// negative or out-of-range first row is skipped.
			if (row < 0 || row >= tableModel.getRowCount() || !IsChecked(row))
				return;
			isUpdating = true;
			try {
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					if (i != row && IsChecked(i))
						tableModel.setValueAt(Boolean.FALSE, i, COL_CHECK);
				}
			} finally {
				// Reset in finally so one failed setValueAt cannot leave every later edit ignored.
				isUpdating = false;
			}
		}
	};

	/**
	 * Header box of the multi-select mode: checks or clears every row.
	 */
	ItemListener headerListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			Boolean value = Boolean.valueOf(e.getStateChange() == ItemEvent.SELECTED);
			// An open editor is cancelled first so it cannot write its old value back over the new
			// state.
			if (table != null && table.isEditing())
				table.getCellEditor().cancelCellEditing();
			for (int i = 0; i < tableModel.getRowCount(); i++)
				tableModel.setValueAt(value, i, COL_CHECK);
			if (table != null)
				table.getTableHeader().repaint();
		}
	};
}
