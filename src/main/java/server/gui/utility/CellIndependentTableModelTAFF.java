package server.gui.utility;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import server.gui.GuiCenter;
import server.utility.gui.SortByDataTable;

/**
 * Table model for the rows under each location; dataIni holds the initial row data, with the
 * location id in column 0, and is matched by row index against data.
 */
public class CellIndependentTableModelTAFF extends DefaultTableModel implements TableModel {
	private CellIndependentTableModelLocation	tableModelLocation	= null;
	private Object[][]							data				= null;
	private Object[][]			   				dataIni				= null;
	private String             					command 			= null;
	private CellIndependentTable tableRD 							= null;
	private DefaultTableModel modelTable							= null;
	private GuiCenter guiCenter 									= null;
	private SortByDataTable sort 									= null;


	public CellIndependentTableModelTAFF(Object[][] data, Object[] columnNames, Object[][] dataIni) {
		this.data 	 = data;
		this.dataIni = dataIni;
		setDataVector(data, columnNames);
	}//end method CellIndependentTableModelTAFF
	
	public CellIndependentTableModelTAFF(Object[][] data, Object[] columnNames, Object[][] dataIni, String command, GuiCenter guiCenter) {
		this.data 	 			= data;
		this.dataIni 			= dataIni;
		this.command 			= command;
		this.guiCenter 			= guiCenter;
		this.sort 				= new SortByDataTable();
		setDataVector(data, columnNames);
	}//end method CellIndependentTableModelTAFF

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}//end method getValueAt

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		fireTableCellUpdated(row, col);
		
		// With a location model attached, the location row is set checked only if every row
		// sharing this row's location id is checked.
		if (tableModelLocation != null) {
			boolean isStatus = true;
			String idLocation = (String)dataIni[row][0];
			 loop1: for (int i = 0; i< dataIni.length; i++) {
                if ((isStatus==true)&&dataIni[i][0].equals(idLocation)) {
                   boolean isChk = (Boolean)data[i][0];
                   if (isChk == false) {
                       isStatus = false;
                   }
               }//end if
                if (isStatus == false)
                    break loop1;
            }//end for
			int rowUpdate = tableModelLocation.getRowLocationNumber(idLocation);
			// setValue is used, not setValueAt, so the location model does not write back into
			// this model.
			tableModelLocation.setValue(isStatus, rowUpdate, 0);
		} else {
			// For these command codes the column acts as a single choice: checking one row clears
			// the others.
			if(command != null && (command.equals("25") || command.equals("26") || command.equals("27") 
					|| command.equals("28") || command.equals("29") || command.equals("41") || command.equals("42") || command.equals("43")
					|| command.equals("86") || command.equals("262")|| command.equals("263") || command.equals("422")|| command.equals("423"))
					&& (value instanceof Boolean)){
				Boolean b = (Boolean)value;
				if(b == true) {
					generateTable(row, col);	
				}//end if
			}
		}// end else

		// Command "72" mirrors the check state into the reader table held by GuiCenter, fetched
		// fresh on each change.
		if(command != null && command.equals("72")){
			tableRD 	= guiCenter.getReaderTable();
			modelTable  = guiCenter.getReaderTableModel();
			generateProcess(value, row);
		}
	}//end method setValueAt
	
	public Object getValueAtIni(int row, int col) {
		return dataIni[row][col];
	}//getValueAtIni
	
	public Object[][] getDataIni() {
		return dataIni;
	}//end method getDataIni

	public void setDataIni(Object[][] dataIni) {
		this.dataIni = dataIni;
	}//end method setDataIni

	public CellIndependentTableModelLocation getTableModelLocation() {
		return tableModelLocation;
	}//end method getTableModelLocation

	public void setTableModelLocation(CellIndependentTableModelLocation tableModelLocation) {
		this.tableModelLocation = tableModelLocation;
	}//end method setTableModelLocation

	public String getCommand() {
		return command;
	}//end method getCommand

	public void setCommand(String command) {
		this.command = command;
	}//end method setCommand

	/**
	 * method generateProcess
	 * Adds the row's entry to the reader table when checked, removes it when unchecked
	 */
	private void generateProcess(Object obj, int row){
			if(obj instanceof Boolean){
				Boolean objB 	= (Boolean)obj;
				Object[] objArr = new Object[tableRD.getColumnCount()];
				if(tableRD != null){
					int r = getValueByID((String)dataIni[row][1]);
					if(objB == true) {
						if(r < 0) {
							objArr[0] = dataIni[row][1];
							objArr[1] = dataIni[row][2];
							objArr[2] = dataIni[row][3];
							modelTable.insertRow(tableRD.getRowCount(), objArr);
							sort.sortAllRowsBy(modelTable, 0, false);
							modelTable.fireTableRowsInserted(0, row);
						}
					}else{
						if(r >= 0){
							modelTable.removeRow(r);
							sort.sortAllRowsBy(modelTable, 0, false);
							modelTable.fireTableRowsInserted(0, row);
						}
					}
				}
			}
	}

	/**
	 * method Generate Table
	 * Unchecks every other row in the column so that only one row stays checked
	 */
	private void generateTable(int row, int col){
		if(data != null){
			for(int i=0; i<data.length; i++){
				if(getValueAt(i, col) instanceof Boolean){
					Boolean b = (Boolean)getValueAt(i, col);
					if((row != i) && (b == true)) {
						data[i][col] = false;
						fireTableCellUpdated(i, col);
					}
				}//end if
			}
		}//end if
	}
	
	/**
	 * methode getValueByID
	 * Returns the reader table row whose first column matches the id, or -1
	 */
	private int getValueByID(String id) {
		int result = -1;
		id = id.trim();
		for (int i = 0; i < tableRD.getRowCount(); i++) {
			if (tableRD.getValueAt(i, 0) instanceof String) {
				String tmp = (String) tableRD.getValueAt(i, 0);
				if (id.equals(tmp.trim())) {
					return i;
				}// end if
			}// end if
		}// end for
		return result;
	}// end method getValueByID

	
}//end class CellIndependentTableModelTAFF
