/*
 * Backs a checkbox table of locations. Column 0 holds a Boolean and column 1 a string that starts
 * with the location id, followed by a '-'. Editing a cell here copies the value to every TAFF row
 * whose initial id matches. The TAFF model reports back through setValue, which skips that push,
 * so the two models do not call each other in a loop. After each change, checkData ticks the
 * select-all box only when every row is checked.
 */
package server.gui.utility;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class CellIndependentTableModelLocation extends DefaultTableModel implements TableModel {
	private Object[][]	data				= null;
	private CellIndependentTableModelTAFF tableModelTAFF = null;
	private JCheckBox	chkSelectAll		= null;
	private ItemListener itemListener		= null;
	
	public CellIndependentTableModelLocation(Object[][] data, Object[] columnNames,
			CellIndependentTableModelTAFF tableModelTAFF, JCheckBox chkSelectAll, ItemListener itemListener) {
		this.data = data;
		this.tableModelTAFF = tableModelTAFF;
		this.chkSelectAll = chkSelectAll;
		this.itemListener = itemListener;
		setDataVector(data, columnNames);
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	/**
	 * Sets a cell without pushing the change back to the TAFF model, so the TAFF model can call it
	 * without a loop; a row outside the table (the -1 miss) is ignored.
	 */
	public void setValue(Object value, int row, int col) {
		if (row >= 0 && row < data.length) {
			data[row][col] = value;
			fireTableCellUpdated(row, col);
			checkData();
		}
	}

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		fireTableCellUpdated(row, col);
		
		// For "L01 - Hall" the id is "L01"; a non-String in column 1 throws ClassCastException.
		String tmp = (String)getValueAt(row, 1);
		String[] tmpArray = tmp.split("-"); 
		String idLocation = tmpArray[0].trim();
		
		// With no TAFF initial data nothing is propagated; otherwise each matching TAFF row gets
		// the same value, so one location tick covers all its rows.
		if(tableModelTAFF.getDataIni()!= null) {
			for(int i=0; i< tableModelTAFF.getDataIni().length;i++) {
				if(tableModelTAFF.getValueAtIni(i, 0).equals(idLocation)) {
					tableModelTAFF.setValueAt(value, i, 0);
				}
			}
		}
		
		boolean isStatus = true;
		for (int i = 0; i < data.length; i++) {
			boolean isChk = (Boolean) data[row][0];
			if (isChk == false)
				isStatus = false;
			if (isStatus == false) {
				break;
			}
		}//end for
		
		checkData();
	}
	
	public int getRowLocationNumber(String idLocation) {
		int result = -1;
		for (int i = 0; i< data.length;i++) {
			// Rows whose text starts with '-' have an empty id and are skipped; -1 means no match.
			String[] location_array = ((String)data[i][1]).split("-");
			if (location_array[0].length() > 0) {
				String location_id = location_array[0].trim();
				if (location_id.equals(idLocation)) {
					return i;
				}// end if
			}// end if
		}//end for
		return result;
	}
	
	public int getRowNumber(String idLocation) {
		int result = -1;
		// Matches against the TAFF initial data, not this table, and needs getDataIni to be
		// non-null.
		for(int i=0; i< tableModelTAFF.getDataIni().length;i++) {
			if(tableModelTAFF.getValueAtIni(i, 0).equals(idLocation)) {
				return i;
			}
		}
		return result;
	}

	private void checkData() {
		boolean isStatus = true;
		for (int i = 0; i < data.length; i++) {
			// Each cell in column 0 must be a Boolean; null throws on unboxing. An empty table
			// leaves select-all ticked.
			boolean isChk = (Boolean) data[i][0];
			if (isChk == false) {
				isStatus = false;
			}//end if
			if(isStatus==false) {
				break;
			}
		}// end for
		
		// Detaching the listener keeps setSelected from notifying itemListener during this sync.
		chkSelectAll.removeItemListener(itemListener);
		chkSelectAll.setSelected(isStatus);
		chkSelectAll.addItemListener(itemListener);
	}//end checkData
}
