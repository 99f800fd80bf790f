/*
 * Loads event-action rows from the XML file named by the given path plus LabelUtil.xml_event,
 * sorts them by event code and keeps two views of them: a display table in data and a list of
 * "code-description" strings in dataID. The constructor reads into dataTemp, then calls sort
 * before cloneData, so data and dataID follow the sorted order. Writes go through XMLManagement,
 * keyed on the event_code element, and do not refresh the loaded arrays. ckSoftwareEventAction
 * reads two software flags from data by event code.
 */
package server.data;

import java.util.Arrays;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;

public class EventActionDB {
	
	private Logger log 							= null;
	private XMLManagement rwXML					= null;
	private String xmlFileName					= null;
	private String tagName 						= "";
	/**
	 * XML child element names in the column order of every row; index 0 is the update key and
	 * indices 11 and 12 are the software flags read by ckSoftwareEventAction.
	 */
	private String[] tagElement					= new String[]{
			"event_code", "event_desc", "event_unlock_out1", "event_alarm", "event_bell",
			"event_out4", "event_write", "event_all_lock", "event_all_unlock", "event_all_alarm", 
			"event_capture", "event_sw_write", "event_sw_3rdparty"};
	private String[] columnNames 				= new String[]{"Event Code", "Description", LabelUtil.lb_unlock_out1, LabelUtil.lb_alarm_out2, LabelUtil.lb_bell_out3, LabelUtil.lb_out4, 
			LabelUtil.lb_write_trans, LabelUtil.lb_all_lock, LabelUtil.lb_all_unlock, LabelUtil.lb_all_alarm,
			LabelUtil.lb_capture, LabelUtil.lb_sw_write_trans, LabelUtil.lb_sw_3rdparty};
	/**
	 * Same headers as columnNames without the last two software columns.
	 */
	private String[] columnNamesSet 			= new String[]{"Event Code", "Description", LabelUtil.lb_unlock_out1, LabelUtil.lb_alarm_out2, LabelUtil.lb_bell_out3, LabelUtil.lb_out4, 
			LabelUtil.lb_write_trans, LabelUtil.lb_all_lock, LabelUtil.lb_all_unlock, LabelUtil.lb_all_alarm,
			LabelUtil.lb_capture};
	private String[] columnNamesPDF 			= new String[]{"Event Code", "Description", "Unlock    (Out 1)", "Alarm    (Out 2)", "Bell      (Out 3)", LabelUtil.lb_out4, 
		LabelUtil.lb_write_trans, LabelUtil.lb_all_lock, LabelUtil.lb_all_unlock, LabelUtil.lb_all_alarm,
		LabelUtil.lb_capture, LabelUtil.lb_sw_write_trans, LabelUtil.lb_sw_3rdparty};
	/**
	 * Display copy of the sorted rows, each sized to columnNames (13 cells); stays null when the
	 * file read returns null.
	 */
	private Object[][] data 					= null;
	private Object[][] dataTemp 				= null;
	
	/**
	 * Selection list: index 0 is a blank entry, then one "code-description" string per row of
	 * data.
	 */
	private String[] dataID						= null;
	
	public EventActionDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_event;
		this.tagName = "event";
		
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	/**
	 * Orders dataTemp in place with ArrayColumnComparator on column 0; it must run before
	 * cloneData so data and dataID share that order.
	 */
	public void sort(){
		Arrays.sort(dataTemp, new ArrayColumnComparator(0));
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		int totalChilds = this.columnNames.length;
		
		this.data = new Object[totalDatas][totalChilds];
		// One slot larger than the row count because slot 0 is the blank entry, so row i lands in
		// slot i+1. Rows {"05","Door open",...} give dataID {" ", "05-Door open"}.
		this.dataID 	= new String[totalDatas+1];
		this.dataID[0]	= " ";
		
		for (int i = 0; i < totalDatas; i++) {
			//Set to ID
			this.dataID[i+1] = this.dataTemp[i][0] + "-" + this.dataTemp[i][1];
			
			// Copies only as many cells as the source row has, so a shorter row leaves its
			// remaining cells in data null.
			for (int j = 0; j < this.dataTemp[i].length; j++) {
				this.data[i][j] = this.dataTemp[i][j];
			}
		}
	}
	
	/**
	 * Replaces the entry whose event_code equals oldKey and returns XMLManagement's result, or 0
	 * when it throws; data and dataID are not reloaded.
	 */
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuEventFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int updateDefaultXMLDocument(Vector<Object[][]> data){
		int result = 0;
		
		try {
			// Hands the whole batch of tables to XMLManagement; any exception is logged and 0 is
			// returned.
			result = rwXML.UpdateEventActionToDefault(this.xmlFileName, this.tagName, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuEventFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns {software write flag, third-party flag} for the first row whose code equals
	 * eventcode, each true only when the cell is the string "1". Returns null when no row matches;
	 * any exception, such as data still being null, is logged and also yields null.
	 */
	public boolean[] ckSoftwareEventAction(String eventcode){
		boolean[] result = null;
		
		try {
			
			int colSwWrite = 11;
			int colSw3rd  = 12;
			
			for (int i = 0; i < this.data.length; i++) {
				
				if(eventcode.equals(this.data[i][0])){
					
					result  = new boolean[2];
					
					if(this.data[i][colSwWrite].equals("1")){
						result[0] = true;
					}else{
						result[0] = false;
					}
					
					if(this.data[i][colSw3rd].equals("1")){
						result[1] = true;
					}else{
						result[1] = false;
					}
					
					break;
				}
			}
		} catch (Exception e) {
			this.log.error("Event Action Not work, No data ["+eventcode+"]");
		}
		
		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}	
	public void setTagElement(String[] tagElement) {		this.tagElement = tagElement;	}	
	public String[] getColumnNames() {		return columnNames;	}	
	public void setColumnNames(String[] columnNames) {		this.columnNames = columnNames;	}	
	public String[] getColumnNamesSet() {		return columnNamesSet;	}	
	public void setColumnNamesSet(String[] columnNamesSet) {		this.columnNamesSet = columnNamesSet;	}	
	public String[] getColumnNamesPDF() {		return columnNamesPDF;	}	
	public void setColumnNamesPDF(String[] columnNamesPDF) {		this.columnNamesPDF = columnNamesPDF;	}	
	public Object[][] getData() {		return data;	}	
	public void setData(Object[][] data) {		this.data = data;	}	
	
	/**
	 * Falls back to a list holding only the blank entry when no file data was loaded, so callers
	 * get a non-empty array.
	 */
	public String[] getDataID() {
		if(this.dataID == null)
		{
			this.dataID = new String[1];
			this.dataID[0] = " ";
		}
		return this.dataID;
	}
	public void setDataID(String[] dataID) {		this.dataID = dataID;	}
}
