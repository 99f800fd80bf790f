package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utillty.util.StringUtil;

/**
 * Table model for the time-description XML file, sorted by time ID. A record is the time ID, a
 * description and five slots of {time, pin flag, bio flag}; the time is stored as eight digits
 * "HHMMHHMM" (or " " when empty) and shown as "HH:MM-HH:MM".
 */
public class TimeDescriptionDB {
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	/**
	 * Order fixes column indexes: 0 ID, 1 description, slot k (0..4) at 2+3k time, 3+3k pin,
	 * 4+3k bio.
	 */
	private String[] tagElement 			= new String[]{"time_id", "time_desc",
			"time1", "pin1", "bio1", "time2", "pin2", "bio2", "time3", "pin3", "bio3",
			"time4", "pin4", "bio4", "time5", "pin5", "bio5"};
	private String[] columnNames 			= new String[]{"Time ID", "Description",
			"Time 1", "Pin", "Bio", "Time 2", "Pin", "Bio", "Time 3", "Pin", "Bio",
			"Time 4", "Pin", "Bio", "Time 5", "Pin", "Bio"};
	/**
	 * Same order as columnNames, with the slot number added to Pin and Bio so that each name is
	 * unique.
	 */
	private String[] columnNamesPDF 		= new String[]{"Time ID", "Description",
			"Time 1", "Pin 1", "Bio 1", "Time 2", "Pin 2", "Bio 2", "Time 3", "Pin 3", "Bio 3",
			"Time 4", "Pin 4", "Bio 4", "Time 5", "Pin 5", "Bio 5"};
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	
	public TimeDescriptionDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_timeDesc;
		this.tagName = "time_desc";
		
		// With a null read, getData() returns null.
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		Arrays.sort(dataTemp, new ArrayColumnComparator(0));
	}
	
	/**
	 * Builds display rows; the five time columns are converted to "HH:MM-HH:MM", the others are
	 * copied.
	 */
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		int totalChilds = this.columnNames.length;
		
		this.data = new Object[totalDatas][totalChilds];
		
		for (int i = 0; i < totalDatas; i++) {
			for (int j = 0; j < totalChilds; j++) {
				// Every row must hold all 17 cells, and each cell is turned into a String by
				// toString.
				String tmp = this.dataTemp[i][j].toString();
				// Converts columns 2, 5, 8, 11 and 14 (time1..time5); the pin and bio flags stay
				// as stored.
				if(isTimeColumn(j)) tmp = StringUtil.subStrToTime(tmp);
				this.data[i][j] = tmp;
			}
		}
	}
	
	private boolean isTimeColumn(int col){
		// Every third column from 2 is a time column. For col 5, (5-2)%3 is 0, so it is a time
		// column; for col 6 the result is 1, so it is not.
		return col >= 2 && (col - 2) % 3 == 0;
	}

	public boolean addXMLDocument(Object[][] data){
		boolean result = false;
		
		try {
			result = rwXML.AddXMLDocument(this.xmlFileName, this.tagName, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTimeDescFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			// Records are matched by time_id.
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTimeDescFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}

	public boolean removeXMLDocument(String data){
		boolean result = false;
		
		try {
			result = rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName, tagElement[0], data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTimeDescFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public String[] getColumnNamesPDF() {		return columnNamesPDF;	}
	public Object[][] getData() {		return data;	}

}
