package server.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import server.data.TaffDB;
import server.file.FileIOManager;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.CellIndependentTableModelLocation;
import server.gui.utility.CellIndependentTableModelTAFF;
import server.obj.DeviceInfo;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;

/**
 * Table of TAFF devices with a checkbox column (0) and a "taffid-ip" column (1), loaded from the
 * TaffDB XML. The command decides single choice (card and enroll codes) and reader-table
 * mirroring (72) in the model.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SelectTAFFTable extends JPanel {

	private TaffDB taffDB = null;
	private CellIndependentTableModelTAFF tableTAFFModel;
	private CellIndependentTable tableTAFF;
	private String[] columnNames = { "", "" };
	// Column 0 holds the Boolean check flag and column 1 holds the "taffid-ip" label.
	private int table_colIndex_CheckSelected = 0;
	private int table_colIndex_IpAndDesc = 1;

	public SelectTAFFTable(FileIOManager fileIO, String command, GuiCenter guiCenter) {
		taffDB = new TaffDB(fileIO.getPathXML());
		// The model gets the table rows, the raw device data and the command, and uses them to
		// choose its own behaviour.
		tableTAFFModel = new CellIndependentTableModelTAFF(taffDB.getDataTable(), columnNames, taffDB.getData(), command, guiCenter);
		setLayout(new BorderLayout());
		CreateBody();
	}

	// Table Scrollpane
	private void CreateBody() {
		tableTAFF = new CellIndependentTable(tableTAFFModel);
		tableTAFF.initColumnSizes("cb_taff", 2);
		tableTAFF.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tableTAFF.setRowSelectionAllowed(true);

		TableColumn columnTAFF = tableTAFF.getColumnModel().getColumn(table_colIndex_CheckSelected);
		columnTAFF.setCellEditor(new JCheckboxCellEditor());
		columnTAFF.setCellRenderer(new JCheckboxCellRenderExtends());
		JScrollPane scrollTable = new JScrollPane(tableTAFF, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(1, 0, 1, 0)));
		add(scrollTable, BorderLayout.CENTER);
		setMinimumSize(new Dimension(175, 50));
	}

	/**
	 * Selects the given row without toggling or extending the selection.
	 */
	public void ChangSelection(int row) {
		tableTAFF.changeSelection(row, 0, false, false);
	}

	/**
	 * Splits a "taffid-ip" label at its last "-": {taff id, ip}, both trimmed.
	 */
	private String[] SplitLabel(Object label) {
		if (label == null)
			return null;
		String tmp = label.toString();
		int index = tmp.lastIndexOf('-');
		if (index < 0)
			return new String[] { tmp.trim(), "" };
		return new String[] { tmp.substring(0, index).trim(), tmp.substring(index + 1).trim() };
	}

	/**
	 * Row of the device whose DATA folder is subDir: the formatted IP in local network mode, the
	 * TAFF ID otherwise. Both parts of the label are tried; -1 when none matches.
	 */
	public int GetRowIPTAFF(String subDir) {
		if (subDir == null)
			return -1;
		// subDir is trimmed because both label parts are trimmed.
		subDir = subDir.trim();
		for (int i = 0; i < tableTAFF.getRowCount(); i++) {
			String[] part = SplitLabel(tableTAFF.getValueAt(i, table_colIndex_IpAndDesc));
			if (part == null)
				continue;
			// Rows are checked in order and the first match wins.
			if (part[0].equals(subDir) || part[1].equals(subDir))
				return i;
			// The formatted form of a non-empty ip is also compared, so a folder named by the
			// formatted address still finds its row.
			if (part[1].length() > 0 && StringUtil.formatIpAddress(part[1]).equals(subDir))
				return i;
		}
		return -1;
	}

	/**
	 * Null for an empty table, otherwise one [taff id, plain ip, description] entry per checked
	 * row (possibly none).
	 */
	public ArrayList<ArrayList> GetTaffSelect() {
		ArrayList<ArrayList> result = null;
		int rowCount = tableTAFF.getRowCount();
		// An empty table gives null, not an empty list, so callers can tell "no devices" from
		// "none checked".
		if (rowCount > 0) {
			result = new ArrayList<ArrayList>();
			for (int i = 0; i < rowCount; i++) {
				if (IsChecked(i)) {
					String[] part = SplitLabel(tableTAFF.getValueAt(i, table_colIndex_IpAndDesc));
					DeviceInfo deviceInfo = taffDB.getDescriptionByTAFFID(part[0]);
					ArrayList tmpObjArray = new ArrayList();
					tmpObjArray.add(part[0]);
					tmpObjArray.add(StringUtil.formatIpAddr(part[1]));
					tmpObjArray.add(deviceInfo.getDescription() == null ? "" : deviceInfo.getDescription());
					result.add(tmpObjArray);
				}
			}
		}
		return result;
	}

	private boolean IsChecked(int row) {
		Object obj = tableTAFF.getValueAt(row, table_colIndex_CheckSelected);
		return (obj instanceof Boolean) && ((Boolean) obj).booleanValue();
	}

	/**
	 * True as soon as any row is checked; false for an empty table.
	 */
	public boolean checkTaffSelect() {
		for (int i = 0; i < tableTAFF.getRowCount(); i++) {
			if (IsChecked(i))
				return true;
		}
		return false;
	}

	public CellIndependentTableModelTAFF getTableTAFFModel() {
		return tableTAFFModel;
	}

	public CellIndependentTable getTableTAFF() {
		return tableTAFF;
	}

	public void SetCellIndependentTableLocationModel(CellIndependentTableModelLocation cModel) {
		// The device model gets the location model so the two tables can be linked in both
		// directions.
		tableTAFFModel.setTableModelLocation(cModel);
	}
}
