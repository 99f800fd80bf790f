/*
 * Loads location rows (ID, description, two path values) from the XML file at the given path plus
 * LabelUtil.xml_location, sorts them by location ID and derives three views: data, a copy;
 * dataTable, check-box rows labelled "id-description"; and dataID, a selection list headed by a
 * prompt entry. getLocationPath scans dataTemp for a location's paths. Writes go through
 * XMLManagement keyed on the id element and leave the loaded arrays unchanged.
 */
package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;

public class LocationDB {
	
	//----------- Attributes 
	private Logger log 							= null;
	private XMLManagement rwXML					= null;
	private String xmlFileName					= null;
	private String tagName 						= "";
	private String[] tagElement					= new String[]{"id", "des", "path", "path_std"};
	private String[] columnNames 				= new String[]{"Location ID", "Description", "Path TXT", "Path STD"};
	
	private Object[][] data 					= null;
	private Object[][] dataTemp 				= null;
	private Object[][] dataTable				= null;
	
	/**
	 * Index 0 holds the prompt text; location IDs start at index 1.
	 */
	private String[] dataID						= null;
	
	public LocationDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_location;
		this.tagName = "location";
		
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		Arrays.sort(dataTemp, new ArrayColumnComparator(0));
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		// Row width comes from row 0, so all rows are treated as that wide.
		int totalChilds = this.dataTemp[0].length;
		
		
		this.data 			= new Object[totalDatas][totalChilds];
		this.dataTable 		= new Object[totalDatas][2];
		// One extra slot for the prompt, so the location in row i sits at dataID[i+1].
		this.dataID 		= new String[totalDatas+1];
		this.dataID[0] 		= "                   +++ Select Location ID +++";
		
		for (int i = 0; i < totalDatas; i++) {
			this.dataTable[i][0] = new Boolean(false);
			
			this.dataID[i+1]	=
					this.dataTemp[i][0].toString();
			
			String tmp = ""; 
			
			for (int j = 0; j < totalChilds; j++) {
				this.data[i][j] = this.dataTemp[i][j];
				
				 // The label joins ID and description: "L1" and "Lobby" give "L1-Lobby".
				 if(j==0) 
					 tmp = this.dataTemp[i][j].toString();
				 else if(j==1) 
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
			this.log.error("["+LabelUtil.menuLocationFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuLocationFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}

	public boolean removeXMLDocument(String data){
		boolean result = false;
		
		try {
			result = rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName, tagElement[0], data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuLocationFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns {id, path, path_std}, trimmed, for the first row whose trimmed ID equals locationID;
	 * the argument itself is not trimmed. Returns null when nothing is loaded, no row matches, or
	 * an exception is logged.
	 */
	public String[] getLocationPath(String locationID){
		String[] result = null;
		
		try {
			
			if(dataTemp != null){
				for (int i = 0; i < dataTemp.length; i++) {
					if(dataTemp[i][0].toString().trim().equals(locationID)){
						result = new String[3];
						result[0] = dataTemp[i][0].toString().trim();
						result[1] = dataTemp[i][2].toString().trim();
						result[2] = dataTemp[i][3].toString().trim();
						break;
					}
				}
			}
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuLocationFile+"] : "+e.getMessage());
			e.printStackTrace();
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
	
	/**
	 * With no data loaded, returns a list holding only the prompt entry so a selector still has
	 * one item.
	 */
	public String[] getDataID() {
		if(this.dataID == null)
		{
			this.dataID = new String[1];
			this.dataID[0] = "                   +++ Select Location ID +++";
		}
		return this.dataID;
	}
	
	public void setDataID(String[] dataID) {		this.dataID = dataID;	}
	

}
