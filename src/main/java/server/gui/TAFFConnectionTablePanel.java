/*
 * Builds and maintains the TAFF connection table inside the top area of the connection panel taken
 * from GuiCenter, so that panel must exist before this constructor runs. The first rows come from
 * TaffDB, which reads the configured XML path. Later calls edit the model in place by inserting,
 * updating, removing and changing status. After each structural change the rows are re-sorted on
 * column 1 and the running numbers in column 0 are rewritten. Lookups scan by TAFF ID in column 1
 * or by IP address in column 4. The public methods are synchronized on this instance.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import server.data.TaffDB;
import server.gui.utility.CellIndependentTable;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.SortByDataTable;
import server.utillty.util.DatetimeUtil;

import utility.borderUI.TableBorder;

public class TAFFConnectionTablePanel {
	private GuiCenter guiCenter = null;
	private TaffDB taffDB = null;
	private SortByDataTable sort = null;
	private Object[][] data = null;
	/**
	 * The methods below address cells by index: 0 running number, 1 TAFF ID, 2 location ID, 4 IP
	 * address, 5 status, 6 update time.
	 */
	private String[] columnNames = { "No.", "TAFF ID","Location ID","Description", "TAFF IP-Address", "Status", "Date/Time Update" };
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	
	public TAFFConnectionTablePanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		taffDB = new TaffDB(guiCenter.getFileIO().getPathXML());
		CreateBody();
	}
	
	public void CreateBody() {
		// Clearing first means a second call to CreateBody replaces the old table instead of
		// adding a second one.
		JPanel panel = guiCenter.getTaffConnection().getPanelBodyTop();
		panel.removeAll();
		
		sort = new SortByDataTable();
		data = taffDB.getDataToTAFFConnection();
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("TAFF", columnNames.length);
		
		//Set table
		table.getTableHeader().setReorderingAllowed(false);
		// ******************************************
		// set style to header
		// ******************************************
		JTableHeader header = table.getTableHeader();
		// make a bold font
		Font boldFont = header.getFont().deriveFont(Font.BOLD);
		// save the renderer
		final TableCellRenderer headerRenderer = header.getDefaultRenderer();
		// Set the new renderer
		header.setDefaultRenderer(new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// The saved default renderer is wrapped, so headers keep their normal look and
				// only gain a bold font and one pixel of padding above and below.
				Component comp = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				// The cast relies on the default header renderer returning a JLabel.
				JLabel cellSpacingLabel = (JLabel) comp;
				// set cell font
				cellSpacingLabel.setFont(boldFont);
				cellSpacingLabel
						.setBorder(new CompoundBorder(new EmptyBorder(new Insets(1, 0, 1, 0)), cellSpacingLabel.getBorder()));
				return comp;
			}
		});
		
		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		panel.add(scrollTable, BorderLayout.CENTER);
		// The panel is laid out again because its children were removed and replaced after it may
		// already have been shown.
		panel.invalidate();
		panel.validate();
	}
	
	synchronized public void insertObjToConnection(Object[] dataToTable) {
		// The new row is appended at the end, and the sort then moves it into place, which is why
		// the running numbers are rewritten afterwards.
		cTableModel.insertRow(table.getRowCount(), dataToTable);
		sort.sortAllRowsBy(cTableModel, 1, false);
		cTableModel.fireTableRowsUpdated(0, table.getRowCount());
		updateConnectionTableRunningNo();
	}
	
	/**
	 * Only columns 1 to 4 (ID, location, description, IP) are copied. With a 7-element array,
	 * elements 0, 5 and 6 are ignored, so status and time stay as they are. A row of -1, the miss
	 * value of getRowCurrentByID, does nothing.
	 */
	synchronized public void updateObjToConnection(int row, Object[] dataToTable) {
		if(row>=0) {
			for (int i = 1; i < dataToTable.length; i++) {
				if(i>=1 && i <=4) {
					table.setValueAt(dataToTable[i], row, i);
				}
			}
			sort.sortAllRowsBy(cTableModel, 1, false);
			cTableModel.fireTableRowsUpdated(0, table.getRowCount());
			updateConnectionTableRunningNo();
		}
	}
	
	/**
	 * A negative row, as returned by a failed lookup, leaves the table unchanged.
	 */
	synchronized public void removeObjFromConnection(int row) {
		if(row>=0) {
			cTableModel.removeRow(row);
			sort.sortAllRowsBy(cTableModel, 1, false);
			cTableModel.fireTableRowsDeleted(0, table.getRowCount());
			updateConnectionTableRunningNo();
		}
	}
	
	/**
	 * With three rows, column 0 becomes "1.", "2.", "3.", whatever the rows held before.
	 */
	synchronized public void updateConnectionTableRunningNo() {
		for (int i = 0; i < table.getRowCount(); i++) {
			String no = Integer.toString(i + 1) + ".";
			table.setValueAt(no, i, 0);
		}
	}
	
	/**
	 * Every row with status "1" is set to "0" and stamped with one shared time, taken once before
	 * the loop. The cast assumes column 5 holds strings.
	 */
	synchronized public void clearConnectionStatus() {
		String dtCurrentUpdate = DatetimeUtil.getCurrentDateTime();
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = 	(String) table.getValueAt(i, 5);
			if (tmp.equals("1")) {
				table.setValueAt("0", i, 5);
				table.setValueAt(dtCurrentUpdate, i, 6);
			}
		}
	}
	
	/**
	 * Returns the index of the first row whose TAFF ID equals client exactly (without trimming),
	 * or -1, which the row-based update and remove methods treat as a no-op.
	 */
	synchronized public int getRowCurrentByID(String client) {
		int result = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = 	(String) table.getValueAt(i, 1);
			if (tmp.equals(client)) {
				return i;
			}
		}
		return result;
	}
	
	/**
	 * Returns the TAFF ID of the first row whose IP column equals client, or an empty string when
	 * none matches.
	 */
	synchronized public String getTAFFIDByIP(String client) {
		String result = "";
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = (String) table.getValueAt(i, 4);
			if (tmp.equals(client)) {
				return (String) table.getValueAt(i, 1);
			}
		}
		return result;
	}
	
	/**
	 * Returns false when row is negative or when setting the cells throws; in that case the stack
	 * trace is printed.
	 */
	synchronized public boolean updateConnectionStatus(String msg, int row) {
		boolean result = false;
		try {
			if (row >= 0) {
				table.setValueAt(msg, row, 5);
				table.setValueAt(DatetimeUtil.getCurrentDateTime(), row, 6);
				cTableModel.fireTableRowsUpdated(0, table.getRowCount());
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//******************************************************
	// For changed location id
	//******************************************************
	synchronized public void updateLocationIDToConnection(String old_id,String new_id) {
		// Stored IDs are trimmed before comparing, while new_id is written exactly as given. Rows
		// whose location cell is null are skipped.
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp_location_id = null;
			tmp_location_id = 	(String) table.getValueAt(i, 2);
			if(tmp_location_id!=null) {
				tmp_location_id = tmp_location_id.trim();
				if (tmp_location_id.equals(old_id)) {
					table.setValueAt(new_id, i, 2);
				}
			}
		}
		cTableModel.fireTableRowsUpdated(0, table.getRowCount());
	}
	
	synchronized public Object[][] getData() {
		return data;
	}

	/**
	 * Only the field is replaced; the table model built in CreateBody is not touched.
	 */
	synchronized public void setData(Object[][] data) {
		this.data = data;
	}
	
}
