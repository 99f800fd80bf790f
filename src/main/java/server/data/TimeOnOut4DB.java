package server.data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;

/**
 * Table model for the time-on output 4 XML file: one record per day type, keyed by the day
 * description itself (created by DataDefault.setTimeOnDefault in TAFFCommand.getDayDesc order).
 * A record is the day and 30 slots stored as "HHMMSS-HHMMSS" (13 characters, or " " when empty);
 * the display rows show the slots as "HH:MM:SS-HH:MM:SS". Rows keep the file order, since the
 * panels map a row to the day by its index.
 */
public class TimeOnOut4DB {
	
	public static final int TOTAL_SLOT = 30;
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	private String[] tagElement 			= null;
	private String[] columnNames 			= null;
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	
	public TimeOnOut4DB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_timeOnOut4;
		this.tagName = "time_on_out4";
		
		// Index 0 is the day and indexes 1..30 are the slots, so each array holds 31 names and
		// tagElement[i] is "time"+i.
		this.tagElement = new String[TOTAL_SLOT + 1];
		this.columnNames = new String[TOTAL_SLOT + 1];
		this.tagElement[0] = "day";
		this.columnNames[0] = "Day";
		for (int i = 1; i <= TOTAL_SLOT; i++) {
			this.tagElement[i] = "time" + i;
			this.columnNames[i] = "Time " + i;
		}
		
		// With a null read, getData() returns null.
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			cloneData();
		}
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		int totalChilds = this.columnNames.length;
		
		this.data = new Object[totalDatas][totalChilds];
		
		for (int i = 0; i < totalDatas; i++) {
			for (int j = 0; j < totalChilds; j++) {
				String tmp = this.dataTemp[i][j].toString();
				// Column 0, the day, is copied as stored; the 30 slots are converted.
				if(j > 0) tmp = toDisplayTime(tmp);
				this.data[i][j] = tmp;
			}
		}
	}
	
	/**
	 * "083000-170000" gives "08:30:00-17:00:00"; any other value (such as " ") is kept.
	 */
	private String toDisplayTime(String value){
		// The length check runs first, so charAt(6) never reads past a short value such as " ".
		// The 13 characters are six digits, '-', six digits.
		if(value.length() == 13 && value.charAt(6) == '-'){
			return value.substring(0, 2) + ":" + value.substring(2, 4) + ":" + value.substring(4, 6) + "-"
					+ value.substring(7, 9) + ":" + value.substring(9, 11) + ":" + value.substring(11, 13);
		}
		return value;
	}
	
	/**
	 * Rewrites the record whose day description equals oldKey.
	 */
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTimeOnput4File+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public Object[][] getData() {		return data;	}

}
