/*
 * Holds the FACE device table read from the XML file at the given path plus LabelUtil.xml_face:
 * rows of location ID, face ID, IP address, description, serial and model. The constructor reads
 * into dataTemp, sorts by face ID and builds data, a straight copy, and dataTable, a two-column
 * check-box list. Lookup methods scan dataTemp linearly and return strings or DeviceInfo objects.
 * Add, update and remove write the file through XMLManagement without changing the loaded arrays.
 */
package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.obj.DeviceInfo;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;

public class FaceDB {
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	private String[] tagElement 			= new String[]{"id", "faceid", "address", "des", "serial", "model"};
	private String[] columnNames 			= new String[]{"Location ID", "FACE ID", "FACE IP-Address", "Description", "Serial No", "Model"};
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	/**
	 * Rows of {Boolean false, "faceID-address"} for a selectable list, in the same order as data.
	 */
	private Object[][] dataTable			= null;
	
	/**
	 * Column positions within each row; they match the order of tagElement.
	 */
	public static final int xmlIndex_location = 0;
	public static final int xmlIndex_face = 1;
	public static final int xmlIndex_ip = 2;
	public static final int xmlIndex_desc = 3;
	public static final int xmlIndex_sn = 4;
	public static final int xmlIndex_model = 5;
	
	public FaceDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_face;
		this.tagName = "face";
		
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);

		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		// Sorts rows in place by column 1, the face ID, through ArrayColumnComparator.
		Arrays.sort(dataTemp, new ArrayColumnComparator(1));
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		// Row width is taken from row 0, so every row is treated as being as wide as the first.
		int totalChilds = this.dataTemp[0].length;
		
		this.data 			= new Object[totalDatas][totalChilds];
		this.dataTable 		= new Object[totalDatas][2];
		
		for (int i = 0; i < totalDatas; i++) {
			this.dataTable[i][0] = new Boolean(false);
			String tmp = ""; 
			
			for (int j = 0; j < totalChilds; j++) {
				this.data[i][j] = this.dataTemp[i][j];
				
				 if(j==1) 
					 tmp = this.dataTemp[i][j].toString();
				 else if(j==2) 
					 tmp += "-"+this.dataTemp[i][j].toString();
			}
			
			this.dataTable[i][1] = tmp;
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
	
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			// Matches the stored entry on faceid, not on location ID; returns 0 when XMLManagement
			// throws.
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[1], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}

	public boolean removeXMLDocument(String data){
		boolean result = false;
		
		try {
			// Removes by faceid value; returns false on any exception.
			result = rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName, tagElement[1], data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int updateLocationIDToFaceTable(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			// Keyed on the id element, so entries are matched by their location ID rather than by
			// face ID.
			result = rwXML.UpdateLocationIDToFace(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Trims both sides before comparing; returns false when nothing was loaded or no row matches.
	 */
	public boolean checkLocationExist(String locationID){
		
		boolean result = false;
		
		if(this.dataTemp != null && this.dataTemp.length > 0){
			
			locationID = locationID.trim();

			
			for (int i = 0; i < this.dataTemp.length; i++) {
				String tmp = this.dataTemp[i][0].toString();
				
				if(tmp.trim().equals(locationID))
					return true;
			}
			
		}
		
		return result;
	}
	
	/**
	 * Only the stored serial is trimmed, so the argument must already be trimmed to match; returns
	 * "" when not found or when an exception is logged.
	 */
	public String getFaceIDBySerial(String serial){
		String result = "";
		try {
			
			if(dataTemp != null){
				for (int i = 0; i < dataTemp.length; i++) {
					if(dataTemp[i][4].toString().trim().equals(serial)){
						return dataTemp[i][1].toString().trim();
					}
				}
			}
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"]  : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Returns the trimmed location ID of the first row whose trimmed face ID equals taffID, or ""
	 * otherwise; the argument is not trimmed.
	 */
	public String getLocationID(String taffID){
		String result = "";
		try {
			
			if(dataTemp != null){
				for (int i = 0; i < dataTemp.length; i++) {
					if(dataTemp[i][1].toString().trim().equals(taffID)){
						return dataTemp[i][0].toString().trim();
					}
				}
			}
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"]  : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Same scan as getLocationID, but returns column 4, the serial.
	 */
	public String getSerialNO(String taffID){
		String result = "";
		try {
			
			if(dataTemp != null){
				for (int i = 0; i < dataTemp.length; i++) {
					if(dataTemp[i][1].toString().trim().equals(taffID)){
						return dataTemp[i][4].toString().trim();
					}
				}
			}
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuFaceFile+"]  : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Starts from a DeviceInfo holding only the trimmed id, so a miss still returns an object. The
	 * loop does not stop at a match, so with duplicate face IDs the last matching row's values are
	 * returned. The stored value is compared untrimmed.
	 */
	public DeviceInfo getDescriptionByFaceID(String id){

		id = id.trim();
		DeviceInfo result = new DeviceInfo();
		result.setTaffID(id);
		
		for (int i = 0; i < dataTemp.length; i++) {
			
			if(id.equals(dataTemp[i][1])){
				result.setLocateID(dataTemp[i][0].toString());
				result.setTaffID(dataTemp[i][1].toString());
				result.setIpAddress(dataTemp[i][2].toString());
				result.setDescription(dataTemp[i][3].toString());			
				result.setSerialRD(dataTemp[i][4].toString());
				result.setHwModel(dataTemp[i][5].toString());
				
			}

			
		}

		return result;
	}
	
	/**
	 * Same pattern as getDescriptionByFaceID, matched on the IP column; the last matching row
	 * wins.
	 */
	public DeviceInfo getDescriptionByIPAddr(String ip){

		ip = ip.trim();
		DeviceInfo result = new DeviceInfo();
		result.setIpAddress(ip);
		
		for (int i = 0; i < dataTemp.length; i++) {
			
			if(ip.equals(dataTemp[i][2])){
				result.setLocateID(dataTemp[i][0].toString());
				result.setTaffID(dataTemp[i][1].toString());
				result.setIpAddress(dataTemp[i][2].toString());
				result.setDescription(dataTemp[i][3].toString());	
				result.setSerialRD(dataTemp[i][4].toString());
				result.setHwModel(dataTemp[i][5].toString());
			}

			
		}

		return result;
	}
	
	/**
	 * Matches on column 4 and fills location, face ID, IP, description and serial, leaving the
	 * model unset.
	 */
	public DeviceInfo getDescriptionBySerial(String serial){

		serial = serial.trim();
		DeviceInfo result = new DeviceInfo();
		result.setSerialRD(serial);
		
		for (int i = 0; i < dataTemp.length; i++) {
			
			if(serial.equals(dataTemp[i][4])){
				result.setLocateID(dataTemp[i][0].toString());
				result.setTaffID(dataTemp[i][1].toString());
				result.setIpAddress(dataTemp[i][2].toString());
				result.setDescription(dataTemp[i][3].toString());	
				result.setSerialRD(dataTemp[i][4].toString());
			}

			
		}

		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public void setTagElement(String[] tagElement) {		this.tagElement = tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public void setColumnNames(String[] columnNames) {		this.columnNames = columnNames;	}
	public Object[][] getData() {		return data;	}
	public void setData(Object[][] data) {		this.data = data;	}
	public Object[][] getDataTable() {		return dataTable;	}
	public void setDataTable(Object[][] dataTable) {		this.dataTable = dataTable;	}


}
