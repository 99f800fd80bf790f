/*
 * Builds a panel with a "Select All" box above a two-column location table read from the location
 * file under the XML path. The two public constructors each take the device model of a TAFF or
 * face selector and pass it to the private constructor. That constructor gives the location model
 * the device model, the box and the box's listener, so checks on a location reach the device table
 * and the box can be kept in step.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import server.data.LocationDB;
import server.file.FileIOManager;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.CellIndependentTableModelLocation;
import server.gui.utility.CellIndependentTableModelTAFF;
import server.util.FontUtil;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;

import utility.borderUI.TableBorder;

/**
 * Location list beside a device selector: checking a location checks every device of that
 * location, and the "Select All" box checks or clears every location.
 */
public class SelectLocationTable extends JPanel {

	private LocationDB locationDB = null;
	private CellIndependentTableModelLocation cTableModelLocation = null;
	private CellIndependentTable tableLocation = null;
	private JCheckBox chkSelectAll = null;
	private String[] columnNames = { "", "" };

	/**
	 * The TAFF table's own model is passed, so location checks act on the rows that table shows.
	 */
	public SelectLocationTable(FileIOManager fileIO, SelectTAFFTable taffTable) {
		this(fileIO, taffTable.getTableTAFFModel());
	}

	/**
	 * The face selector exposes the same model type as the TAFF table, so one private constructor
	 * serves both.
	 */
	public SelectLocationTable(FileIOManager fileIO, SelectFaceTable faceTable) {
		this(fileIO, faceTable.getTableFaceModel());
	}

	private SelectLocationTable(FileIOManager fileIO, CellIndependentTableModelTAFF deviceModel) {
		// Locations are read from the same XML path as the other data files.
		locationDB = new LocationDB(fileIO.getPathXML());
		Object[][] rows = locationDB.getDataTable();
		// The location model reads data.length, so an empty location file gives an empty array.
		if (rows == null)
			rows = new Object[0][2];

		chkSelectAll = new JCheckBox("Select All");
		chkSelectAll.setFont(FontUtil.angsaNormal12);
		chkSelectAll.setBackground(Color.WHITE);
		// selectAllListener is already set here even though it is declared lower down, because
		// field initializers run before the constructor body.
		chkSelectAll.addItemListener(selectAllListener);

		// The model is built after the box so it can hold the box and its listener from the start.
		cTableModelLocation = new CellIndependentTableModelLocation(rows, columnNames, deviceModel, chkSelectAll, selectAllListener);
		setLayout(new BorderLayout());
		CreateBody();
	}

	private void CreateBody() {
		tableLocation = new CellIndependentTable(cTableModelLocation);
		tableLocation.initColumnSizes("cb_location", 2);
		tableLocation.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tableLocation.setRowSelectionAllowed(true);

		// Column 0 is the check column, edited and drawn as a checkbox; column 1 keeps the default
		// renderer.
		TableColumn column = tableLocation.getColumnModel().getColumn(0);
		column.setCellEditor(new JCheckboxCellEditor());
		column.setCellRenderer(new JCheckboxCellRenderExtends());

		JScrollPane scrollTable = new JScrollPane(tableLocation, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(1, 0, 1, 0)));

		JPanel panelCheck = new JPanel(new BorderLayout());
		panelCheck.setBackground(Color.WHITE);
		panelCheck.setBorder(new EmptyBorder(0, 2, 0, 0));
		panelCheck.add(chkSelectAll, BorderLayout.WEST);

		// The box sits above the list and the table fills the rest of the panel.
		add(panelCheck, BorderLayout.PAGE_START);
		add(scrollTable, BorderLayout.CENTER);
		setMinimumSize(new Dimension(150, 50));
	}

	public CellIndependentTableModelLocation getCTableModelLocation() {
		return cTableModelLocation;
	}

	/**
	 * Sets every location row to the box's state; the model mirrors each row into the device
	 * table and re-syncs the box without firing this listener again.
	 */
	ItemListener selectAllListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Guards against a box event arriving before the model exists.
			if (cTableModelLocation == null)
				return;
			Boolean value = Boolean.valueOf(e.getStateChange() == ItemEvent.SELECTED);
			// An open cell editor is cancelled first; if it stayed open, its old value could later
			// be written back over the state set by the loop.
			if (tableLocation != null && tableLocation.isEditing())
				tableLocation.getCellEditor().cancelCellEditing();
			// Each row is set through the location model, which passes the state on to that
			// location's devices.
			for (int i = 0; i < cTableModelLocation.getRowCount(); i++)
				cTableModelLocation.setValueAt(value, i, 0);
		}
	};
}
