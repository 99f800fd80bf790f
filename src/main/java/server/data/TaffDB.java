package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.obj.DeviceInfo;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utillty.util.DatetimeUtil;

/**
 * Table model for the TAFF-device XML file, sorted by TAFF ID; xmlIndex_* give the column
 * positions inside each row. The form of FileTAFFPanel has exactly one slot per tag, so the
 * record has exactly these five fields.
 */
public class TaffDB {
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	private String[] tagElement 			= new String[]{"id", "taffid", "address", "des", "serial"};
	private String[] columnNames 			= new String[]{"Location ID", "TAFF ID", "TAFF IP-Address", "Description", "Serial No"};
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	private Object[][] dataTable			= null;
	
	public static final int xmlIndex_location = 0;
	public static final int xmlIndex_taff = 1;
	public static final int xmlIndex_ip = 2;
	public static final int xmlIndex_desc = 3;
	public static final int xmlIndex_sn = 4;
	
	public TaffDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_taff;
		this.tagName = "taff";
		
		// With a null read nothing is sorted or copied. getData() and getDataTable() then return
		// null, the lookups find no match and getDataToTAFFConnection returns no rows.
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);

		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		// Sorts on column 1 (TAFF ID), like the panel does.
		Arrays.sort(dataTemp, new ArrayColumnComparator(xmlIndex_taff));
	}
	
	/**
	 * Fills data and dataTable rows of {unchecked flag, "taffid-ip"}.
	 */
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		int totalChilds = this.columnNames.length;
		
		this.data 			= new Object[totalDatas][totalChilds];
		this.dataTable 		= new Object[totalDatas][2];
		
		for (int i = 0; i < totalDatas; i++) {
			for (int j = 0; j < totalChilds; j++) {
				this.data[i][j] = this.dataTemp[i][j];
			}
			// Column 0 is the selection flag of each table row, always unchecked at load.
			this.dataTable[i][0] = Boolean.FALSE;
			this.dataTable[i][1] = this.dataTemp[i][xmlIndex_taff].toString() + "-" + this.dataTemp[i][xmlIndex_ip].toString();
		}
	}

	public boolean addXMLDocument(Object[][] data){
		boolean result = false;
		
		try {
			result = rwXML.AddXMLDocument(this.xmlFileName, this.tagName, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTAFFFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * TAFF entries are matched by taffid, so oldKey is a TAFF ID.
	 */
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[xmlIndex_taff], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTAFFFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Removes the entry whose taffid equals data.
	 */
	public boolean removeXMLDocument(String data){
		boolean result = false;
		
		try {
			result = rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName, tagElement[xmlIndex_taff], data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTAFFFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Matches on the id (location) element, so every TAFF at oldKey is moved to the new location.
	 * Returns 1 when the file was saved.
	 */
	public int updateLocationIDToTAFFTable(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateLocationIDToFace(this.xmlFileName, this.tagName, tagElement[xmlIndex_location], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTAFFFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * True when at least one row has this location ID; both sides are compared trimmed.
	 */
	public boolean checkLocationExist(String locationID){
		
		if(this.dataTemp != null && locationID != null){
			locationID = locationID.trim();
			for (int i = 0; i < this.dataTemp.length; i++) {
				if(this.dataTemp[i][xmlIndex_location].toString().trim().equals(locationID))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rows for the connection table: {"n.", TAFF ID, location ID, description, IP, status "0",
	 * current date/time}. Never null; an empty file gives no rows.
	 */
	public Object[][] getDataToTAFFConnection(){
		if(this.dataTemp == null)
			return new Object[0][7];
		
		Object[][] result = new Object[this.dataTemp.length][7];
		// Read once, so every row carries the same time.
		String now = DatetimeUtil.getCurrentDateTime();
		for (int i = 0; i < this.dataTemp.length; i++) {
			// Row numbers are 1-based with a trailing dot: "1.", "2.", and so on.
			result[i][0] = (i + 1) + ".";
			result[i][1] = this.dataTemp[i][xmlIndex_taff];
			result[i][2] = this.dataTemp[i][xmlIndex_location];
			result[i][3] = this.dataTemp[i][xmlIndex_desc];
			result[i][4] = this.dataTemp[i][xmlIndex_ip];
			result[i][5] = "0";
			result[i][6] = now;
		}
		return result;
	}
	
	/**
	 * Returns the TAFF ID of the first row whose serial matches, or "" when nothing matches.
	 */
	public String getTAFFIDBySerial(String serial){
		if(this.dataTemp != null && serial != null){
			serial = serial.trim();
			// When serials are duplicated, the first row in sorted order wins.
			for (int i = 0; i < this.dataTemp.length; i++) {
				if(this.dataTemp[i][xmlIndex_sn].toString().trim().equals(serial)){
					return this.dataTemp[i][xmlIndex_taff].toString().trim();
				}
			}
		}
		return "";
	}
	
	/**
	 * Never null: with no match only the TAFF ID is set.
	 */
	public DeviceInfo getDescriptionByTAFFID(String id){
		DeviceInfo result = new DeviceInfo();
		// Trimmed before the lookup, because findRow compares the value against trimmed cells.
		id = (id == null) ? "" : id.trim();
		result.setTaffID(id);
		setDescription(result, findRow(xmlIndex_taff, id));
		return result;
	}
	
	/**
	 * Never null: with no match only the IP address is set. The address matches in either form,
	 * plain ("127.0.0.2") or padded as the DATA folders are named ("127.000.000.002").
	 */
	public DeviceInfo getDescriptionByIPAddr(String ip){
		DeviceInfo result = new DeviceInfo();
		ip = (ip == null) ? "" : ip.trim();
		result.setIpAddress(ip);
		// The exact trimmed address is tried first. After that, both sides are normalised by
		// formatIpAddr and compared.
		int row = findRow(xmlIndex_ip, ip);
		if(row < 0 && this.dataTemp != null){
			String plain = server.utillty.util.StringUtil.formatIpAddr(ip);
			// The row < 0 test stops the loop at the first normalised match.
			for (int i = 0; i < this.dataTemp.length && row < 0; i++) {
				if(server.utillty.util.StringUtil.formatIpAddr(this.dataTemp[i][xmlIndex_ip].toString()).equals(plain))
					row = i;
			}
		}
		setDescription(result, row);
		return result;
	}
	
	/**
	 * Returns the first row whose trimmed cell in column col equals value, or -1. The value must
	 * already be trimmed, as both callers ensure.
	 */
	private int findRow(int col, String value){
		if(this.dataTemp != null){
			for (int i = 0; i < this.dataTemp.length; i++) {
				if(this.dataTemp[i][col].toString().trim().equals(value))
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Copies the row into the device info, trimmed, so a blank stored as " " reads as "".
	 */
	private void setDescription(DeviceInfo result, int row){
		// With no match, the fields the caller already set are left as they are.
		if(row < 0)
			return;
		result.setLocateID(this.dataTemp[row][xmlIndex_location].toString().trim());
		result.setTaffID(this.dataTemp[row][xmlIndex_taff].toString().trim());
		result.setIpAddress(this.dataTemp[row][xmlIndex_ip].toString().trim());
		result.setDescription(this.dataTemp[row][xmlIndex_desc].toString().trim());
		result.setSerialRD(this.dataTemp[row][xmlIndex_sn].toString().trim());
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public Object[][] getData() {		return data;	}
	public Object[][] getDataTable() {		return dataTable;	}

}
