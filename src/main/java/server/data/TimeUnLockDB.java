package server.data;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utillty.util.StringUtil;

/**
 * Table model for the time-unlock XML file: one record per day type ("01".."08", created by
 * DataDefault.setTimeUnLockDefault), kept in ID order. A record is the ID, the day description,
 * five slots stored as "HHMMHHMM" (or " " when empty) and the two merge-group flags. The display
 * rows drop the ID: day, five slots as "HH:MM-HH:MM", merge 1, merge 2.
 */
public class TimeUnLockDB {
	
	//----------- Attributes 
	private Logger log 						= null;
	private XMLManagement rwXML				= null;
	private String xmlFileName 				= null;
	private String tagName 					= "";
	/**
	 * DataDefault.setTimeUnLockDefault fills 0 ID, 1 day and defaults 7 and 8 (merge flags) to
	 * "0", the slots 2-6 to " ".
	 */
	private String[] tagElement 			= new String[]{"unlock_id", "unlock_day",
			"time1", "time2", "time3", "time4", "time5", "merge1", "merge2"};
	private String[] columnNames 			= new String[]{"Day", "Time 1", "Time 2", "Time 3", "Time 4", "Time 5", "Merge 1", "Merge 2"};
	
	private Object[][] data 				= null;
	private Object[][] dataTemp 			= null;
	
	public TimeUnLockDB(String pathFileName) {
		this.log	= LogManager.getLogger(this.getClass().getName());
		this.rwXML	= new XMLManagement();
		this.xmlFileName = pathFileName + LabelUtil.xml_timeUnLock;
		this.tagName = "time_unlock";
		
		// With a null read, getData() returns null.
		this.dataTemp = rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		
		if(this.dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		// IDs are the zero-padded day numbers, so this keeps the day order.
		Arrays.sort(dataTemp, new ArrayColumnComparator(0));
	}
	
	public void cloneData(){
		
		int totalDatas = dataTemp.length;
		// The eight display columns come from record columns 1..8; the ID at column 0 is dropped.
		int totalChilds = this.columnNames.length;
		
		this.data = new Object[totalDatas][totalChilds];
		
		for (int i = 0; i < totalDatas; i++) {
			for (int j = 0; j < totalChilds; j++) {
				// Display column j reads record column j+1, so display columns 6 and 7 are merge1
				// and merge2.
				String tmp = this.dataTemp[i][j+1].toString();
				// Only j 1..5 (time1..time5) are converted. The day and both merge flags are
				// copied as stored.
				if(j >= 1 && j <= 5) tmp = StringUtil.subStrToTime(tmp);
				this.data[i][j] = tmp;
			}
		}
	}
	
	/**
	 * Rewrites the record whose ID equals oldKey ("01".."08").
	 */
	public int updateXMLDocument(String oldKey, Object[][] data){
		int result = 0;
		
		try {
			result = rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName, tagElement[0], oldKey, data);
		} catch (Exception e) {
			this.log.error("["+LabelUtil.menuTimeUnLockFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String[] getTagElement() {		return tagElement;	}
	public String[] getColumnNames() {		return columnNames;	}
	public Object[][] getData() {		return data;	}

}
