/*
 * Loads time-zone records from an XML file, sorts them by their first column, and builds two
 * tables from them: a plain copy for editing and a display table. The display table has one row
 * per zone and per day description, joined with matching time-description rows. The constructor
 * fixes the order: read into dataTemp, sort it in place, copy it to data, load the time
 * descriptions, then build dataSet. If the read returns null, data and dataSet stay null. The add,
 * update and remove methods write through XMLManagement but do not reload any of these arrays.
 */
package server.data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.gui.ArrayColumnComparator;

public class TimeZoneDescDB {
	private Logger log = null;
	private XMLManagement rwXML = null;
	private String xmlFileName = null;
	private String tagName = "";
	/**
	 * Holds 18 elements: code, description, then eight day/time_id pairs, so index 2k+2 is a day
	 * and 2k+3 is its time id; checkTimeDescExist relies on the odd indexes 3 to 17.
	 */
	private String[] tagElement = {"timezone_code","timezone_desc","day1","time_id1","day2","time_id2","day3","time_id3","day4","time_id4","day5","time_id5","day6","time_id6","day7","time_id7","day8","time_id8"};
    /**
     * Holds 18 headers: zone ID, description and day, then five Time/Pin/Bio groups that receive
     * time-description columns 2 to 16 at dataSet columns 3 to 17.
     */
    private String[] columnNames = {"Time ID","Description","Day","Time","Pin","Bio","Time","Pin","Bio","Time","Pin","Bio","Time","Pin","Bio","Time","Pin","Bio",};
    private String[] columnNamesSet = {"Time Zone ID","Description"};
    private Object[][] data = null;
    private Object[][] dataTemp = null;
    private Object[][] dataSet = null;
    private Object[][] timeDesc = null;
    private TimeDescriptionDB timedescDB = null;
    
	public TimeZoneDescDB(String pathFileName){
		log = LogManager.getLogger(this.getClass().getName());
		rwXML = new XMLManagement();
		xmlFileName = pathFileName+LabelUtil.xml_timeZone;
		tagName = "time_zone";
		dataTemp = rwXML.ReadXMLDocument(xmlFileName,tagName,tagElement);
		if(dataTemp != null){
			// Sorting before cloneData keeps data and dataSet in ascending column-0 order.
			sort();
			cloneData();
			timedescDB = new TimeDescriptionDB(pathFileName);
			timeDesc = timedescDB.getData();
			setDataToDisplay();
		}
	}

	public void sort(){
		java.util.Arrays.sort(dataTemp,new ArrayColumnComparator(0));
	}
	
	/**
	 * Copies the first columnNames.length (18) cells of each row into new row arrays, so every
	 * read row must have at least 18 entries; the cell objects themselves are shared.
	 */
	public void cloneData(){
		int totalDatas = dataTemp.length;
		int totalChilds = columnNames.length;
		data = new Object[totalDatas][totalChilds];
		for(int i=0; i<totalDatas; i++){
			for(int j=0; j<totalChilds; j++){
				data[i][j] = dataTemp[i][j];
			}
		}
	}
	
	/**
	 * Row i of dataSet belongs to zone i/day and day description i%day. For example, with 8
	 * descriptions, row 9 is zone 1 and description 1, so its ID and description cells are " " and
	 * only row 8 shows them.
	 */
	public void setDataToDisplay(){
		String[] dayElement = TAFFCommand.getDayDesc();
		int day = dayElement.length;
		int totalDatas = dataTemp.length * day; // one row per zone and day
		int totalChilds = columnNames.length; //18
		dataSet = new Object[totalDatas][totalChilds];
		String result = "";
		for(int i=0; i<totalDatas; i++){
			for(int j=0; j<3; j++){
				if (j==2){
					result = dayElement[i%day];
				}
				else{
					if (i%day==0){
						result = dataTemp[i/day][j].toString();
					}
					else{
						result = " ";
					}
				}
				dataSet[i][j] = result;
			}
		}
		int time = 0;
		int select = 2;
		for(int i=0; i<totalDatas; i++){
			int index = i/day;
			result = "";
			// select walks the day/time_id pairs of the zone. The day value must parse as an int
			// or parseInt throws.
			time = Integer.parseInt(dataTemp[index][select].toString());
			String tmp = dataTemp[index][select+1].toString().trim();
			
			if ( tmp.toString().trim().length()>0) {
				for(int j=0; j<timeDesc.length; j++){
					if(tmp.equals(timeDesc[j][0])) {
						for(int k=0;k<15;k++) {
							// Copies time-description columns 2 to 16 in order, so each timeDesc
							// row needs at least 17 cells. If no row matches the id, columns 3 to
							// 17 stay null.
							result = timeDesc[j][k+2].toString().trim();
							dataSet[i][k+3] = result;
						}
						// Exits after the first matching time description.
						j=timeDesc.length;
						break;
					}
				}
			}
			else {
				for(int n=0; n<15; n++){
					// With no time id, the Pin and Bio slots (n%3 not 0) get "0" and the Time
					// slots get "".
					if(n==1||n==2||n==4||n==5||n==7||n==8||n==10||n==11||n==13||n==14) result = "0";
					else result = "";
					dataSet[i][n+3] = result;
				}
			}
			
			// select goes back to the first pair when the parsed day value exceeds 7, otherwise it
			// moves to the next pair. It is not reset when the zone index changes.
			if(time > 7) select = 2;
			else select+=2; 
		}
	}
	
	// Check Time Description Have Time ID.
	public boolean checkTimeDescExist(String timeID){
		boolean result = false;
		if(dataTemp != null && dataTemp.length>0){
			timeID = timeID.trim();
			for(int i=0; i<dataTemp.length; i++){
				if(dataTemp[i][3].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][5].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][7].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][9].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][11].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][13].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][15].toString().trim().equals(timeID)) result = true; 
				else if(dataTemp[i][17].toString().trim().equals(timeID)) result = true;
				if(result) return result;
			}
		}
		return result;
	}
	
	// Add Document To My XMLFile.
	public boolean addXMLDocument(Object[][] data){
		boolean result = false;
		try{
			result = rwXML.AddXMLDocument(xmlFileName, tagName, data);
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuTimeZoneFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	// Update Document To My XMLFile.
	public int updateXMLDocument(String oldKey,Object[][] data){
		int result = 0;
		try{
			// tagElement[0], the zone code element, is the key matched against oldKey. Exceptions
			// are logged and give 0.
			result = rwXML.UpdateXMLDocument(xmlFileName, tagName, tagElement[0],oldKey, data);
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuTimeZoneFile+"] Update Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	// Remove Document To My XMLFile.
	public boolean removeXMLDocument(String data){
		boolean result = false;
		try{
			result = rwXML.RemoveXMLDocument(xmlFileName, tagName, tagElement[0],data);
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuTimeZoneFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	public String[] getTagElement() {
		return tagElement;
	}


	public void setTagElement(String[] tagElement) {
		this.tagElement = tagElement;
	}


	public String[] getColumnNames() {
		return columnNames;
	}


	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}


	public String[] getColumnNamesSet() {
		return columnNamesSet;
	}


	public void setColumnNamesSet(String[] columnNamesSet) {
		this.columnNamesSet = columnNamesSet;
	}


	public Object[][] getData() {
		return data;
	}


	public void setData(Object[][] data) {
		this.data = data;
	}


	public Object[][] getDataSet() {
		return dataSet;
	}


	public void setDataSet(Object[][] dataSet) {
		this.dataSet = dataSet;
	}
}
