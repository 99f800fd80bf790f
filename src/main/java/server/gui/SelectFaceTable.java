/*
 * Shows the face devices loaded by FaceDB from the XML path as a two-column table: a checkbox
 * column and a text column holding an ID and an IP joined by "-". Callers read the checked rows
 * back as plain lists or FaceDeviceInfor objects, find a row by IP, select a row, or ask whether
 * any row is checked. Each reader splits the text column on "-", trimming the ID on the left and
 * the IP on the right, and asks FaceDB for the device description by ID.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import server.data.FaceDB;
import server.file.FileIOManager;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.CellIndependentTableModelLocation;
import server.gui.utility.CellIndependentTableModelTAFF;
import server.hanvon.FaceDeviceInfor;
import server.obj.DeviceInfo;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;

public class SelectFaceTable extends JPanel {
	
	private FaceDB faceDB = null;
	private CellIndependentTableModelTAFF tableFaceModel;
	private CellIndependentTable tableFace;
	/**
	 * Both headers are empty; column 0 is the checkbox and column 1 the ID-and-IP text, matching
	 * the two index fields below.
	 */
	private String[] columnNames = { "", "" };
	private int table_colIndex_CheckSelected = 0;
	private int table_colIndex_IpAndDesc = 1;
	
	public SelectFaceTable(FileIOManager fileIO, String command, GuiCenter guiCenter) {
		faceDB = new FaceDB(fileIO.getPathXML());
		// The model is built from FaceDB's table rows and raw data before CreateBody wraps it in a
		// table.
		tableFaceModel = new CellIndependentTableModelTAFF(faceDB.getDataTable(), columnNames, faceDB.getData());
		setLayout(new BorderLayout());
		CreateBody();
	}

	// Table Scrollpane
	public void CreateBody() {
		tableFace = new CellIndependentTable(tableFaceModel);
		tableFace.initColumnSizes("cb_taff", 2);
		tableFace.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tableFace.setRowSelectionAllowed(true);

		// Column 0 gets a checkbox editor and renderer, so its values are read back below as
		// booleans.
		TableColumn columnTAFF = tableFace.getColumnModel().getColumn(0);

		columnTAFF.setCellEditor(new JCheckboxCellEditor());
		columnTAFF.setCellRenderer(new JCheckboxCellRenderExtends());
		JScrollPane scrollTable = new JScrollPane(tableFace, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		TableBorder tableBorder = new TableBorder(new Insets(1, 0, 1, 0));
		scrollTable.setBorder(tableBorder);
		add(scrollTable, BorderLayout.CENTER);
		setMinimumSize(new Dimension(175, 50));
	}
	
	/**
	 * With toggle and extend both false, JTable clears the current selection and selects the given
	 * row at column 0.
	 */
	public void ChangSelection(int row) {
		tableFace.changeSelection(row,0, false, false);
	}
	
	public int GetRowIPTAFF(String ip) {
		int row = -1;
		ip = ip.trim();
		for (int i = 0; i < tableFace.getRowCount(); i++) {
			String tmp = (String) tableFace.getValueAt(i, 1);
			if (tmp != null) {
				String[] tmpArray = tmp.split("-");
				if (tmpArray != null && tmpArray.length == 2) {
					if (tmpArray[1].trim().equals(ip)) {
						return i;
					}
				}
			}
		}
		return row;
	}
	
	public ArrayList<ArrayList> GetFaceSelect() {
		ArrayList<ArrayList> result = null;
		int row = tableFace.getRowCount();
		if (row > 0) {
			result = new ArrayList<ArrayList>();
			int index = 0;
			for (int i = 0; i < row; i++) {
				ArrayList tmpObjArray = null;
				boolean obj = (boolean) tableFace.getValueAt(i, table_colIndex_CheckSelected);
				if (obj) {
					String tmpStr = (String) tableFace.getValueAt(i, table_colIndex_IpAndDesc);
					String[] tmpArray = tmpStr.split("-");
					DeviceInfo deviceInfo = faceDB.getDescriptionByFaceID(tmpArray[0].trim());
					tmpObjArray = new ArrayList();
					tmpObjArray.add(tmpArray[0].trim());
					tmpObjArray.add(StringUtil.formatIpAddr(tmpArray[1].trim()));
					tmpObjArray.add(deviceInfo.getDescription());
					// index always equals the list size here, so each entry is appended in row
					// order.
					result.add(index, tmpObjArray);
					index++;
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Same reading as GetFaceSelect, but each checked row fills a FaceDeviceInfor with ID,
	 * formatted IP and description.
	 */
	public ArrayList<FaceDeviceInfor> GetFaceDeviceSelect() {
		ArrayList<FaceDeviceInfor> result = null;
		int row = tableFace.getRowCount();
		if (row > 0) {
			result = new ArrayList<FaceDeviceInfor>();
			int index = 0;
			for (int i = 0; i < row; i++) {
				FaceDeviceInfor tmpObjface = null;
				boolean obj = (boolean) tableFace.getValueAt(i, table_colIndex_CheckSelected);
				if (obj) {
					String tmpStr = (String) tableFace.getValueAt(i, table_colIndex_IpAndDesc);
					String[] tmpArray = tmpStr.split("-");
					DeviceInfo deviceInfo = faceDB.getDescriptionByFaceID(tmpArray[0].trim());
					tmpObjface = new FaceDeviceInfor();
					tmpObjface.setDeviceId(tmpArray[0].trim());
					tmpObjface.setDeviceIp(StringUtil.formatIpAddr(tmpArray[1].trim()));
					tmpObjface.setDevDescription(deviceInfo.getDescription());
					result.add(index, tmpObjface);
					index++;
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Stops at the first checked row; an empty table gives false.
	 */
	public boolean checkFaceSelect() {
		boolean result = false;
		for (int i = 0; i < tableFace.getRowCount(); i++) {
			boolean obj = (boolean) tableFace.getValueAt(i, table_colIndex_CheckSelected);
			if (obj) {
				return true;
			}
		}
		return result;
	}

	public CellIndependentTableModelTAFF getTableFaceModel() {
		return tableFaceModel;
	}

	/**
	 * Only replaces the field; the table built in CreateBody keeps its original model.
	 */
	public void setTableTAFFModel(CellIndependentTableModelTAFF tableFaceModel) {
		this.tableFaceModel = tableFaceModel;
	}

	public CellIndependentTable getTableFace() {
		return tableFace;
	}

	public void setTableTAFF(CellIndependentTable tableFace) {
		this.tableFace = tableFace;
	}

	/**
	 * Forwards the location model to the current TAFF model.
	 */
	public void SetCellIndependentTableLocationModel(CellIndependentTableModelLocation cModel) {
		tableFaceModel.setTableModelLocation(cModel);
	}

}
