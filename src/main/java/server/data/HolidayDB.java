/*
 * Loads holiday rows (day, description) from the XML file at the given path plus
 * LabelUtil.xml_holiday, sorts them by the day column and keeps a display copy in data whose day
 * has passed through StringUtil.subStrYMDToDate. Add, update and remove write the file through
 * XMLManagement, with the day element as the key for update and remove. Each returns false or 0
 * when an exception is caught and logged.
 */
package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utillty.util.StringUtil;

public class HolidayDB {
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	private String[] tagElement 			= new String[]{"day", "desc"};
	private String[] columnNames 			= new String[]{"Date", "Description"};
	/**
	 * Headers for a view that puts a row number before Date and Description.
	 */
	private String[] columnNamesSet 		= new String[]{"No", "Date", "Description"};
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	
	public HolidayDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_holiday;
		this.tagName = "time_holiday";
		
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		// Sorts by the raw day value before it is reformatted, so the order follows the stored
		// form.
		Arrays.sort(dataTemp, new ArrayColumnComparator(0));
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		int totalChilds = this.columnNames.length;
		
		// Each row is sized to the two display columns.
		this.data = new Object[totalDatas][totalChilds];
		
		for (int i = 0; i < totalDatas; i++) {
			for (int j = 0; j < this.dataTemp[i].length; j++) {
				
				String tmp = this.dataTemp[i][j].toString();
				
				// Only the day column is converted; the description is copied in its string form.
				if(j == 0) tmp = StringUtil.subStrYMDToDate(tmp);
				
				this.data[i][j] = tmp;
			}
		}
	}

	public boolean addXMLDocument(Object[][] data){
		boolean result = false;
		
		try {
			result = rwXML.AddXMLDocument(this.xmlFileName, this.tagName, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuHolidayFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			// Matches on the day element in the file, whose stored form is the one read before
			// subStrYMDToDate converts it for data.
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuHolidayFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}

	public boolean removeXMLDocument(String data){
		boolean result = false;
		
		try {
			result = rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName, tagElement[0], data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuHolidayFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public void setTagElement(String[] tagElement) {		this.tagElement = tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public void setColumnNames(String[] columnNames) {		this.columnNames = columnNames;	}
	public String[] getColumnNamesSet() {		return columnNamesSet;	}
	public void setColumnNamesSet(String[] columnNamesSet) {		this.columnNamesSet = columnNamesSet;	}
	public Object[][] getData() {		return data;	}
	public void setData(Object[][] data) {		this.data = data;	}
	

}
