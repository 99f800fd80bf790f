package server.data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;

/**
 * Loads the duty map from XML, sorted by duty input, and maps a duty input to its duty output.
 */
public class DutyDB {
	private Logger log = null;
	private XMLManagement rwXML = null;
	private String xmlFileName = null;
	private String tagName = "";
	/**
	 * Index 0, duty_in, is the key for update and remove; index 1, duty_out, is what
	 * getOutputByDutyInput returns.
	 */
	private String[] tagElement = {"duty_in","duty_out","desc"};
    private String[] columnNames = {"Duty Input","Duty Output","Description"};
    private Object[][] data = null;
    private Object[][] dataTemp = null;
    
	public DutyDB(String pathFileName){
		log = LogManager.getLogger(this.getClass().getName());
		rwXML = new XMLManagement();
		xmlFileName = pathFileName+LabelUtil.xml_duty;
		tagName = "duty";
		// If the read gives null, sort and cloneData are skipped. getData() then returns null and
		// getOutputByDutyInput returns every input unchanged.
		dataTemp = rwXML.ReadXMLDocument(xmlFileName,tagName,tagElement);
		if(dataTemp != null){
			sort();
			cloneData();
		}
	}

	public void sort(){
		java.util.Arrays.sort(dataTemp,new ArrayColumnComparator(0));
	}
	
	/**
	 * Copies the first three cells of each sorted row into new row arrays, so every row must hold
	 * at least columnNames.length cells.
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
	
	// Add Document To My XMLFile.
	public boolean addXMLDocument(Object[][] data){
		boolean result = false;
		try{
			result = rwXML.AddXMLDocument(xmlFileName, tagName, data);
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuMapDutyFile+"] Add Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	// Update Document To My XMLFile.
	public int updateXMLDocument(String oldKey,Object[][] data){
		int result = 0;
		try{
			result = rwXML.UpdateXMLDocument(xmlFileName, tagName, tagElement[0],oldKey, data);
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuMapDutyFile+"] Update Function : "+e.getMessage());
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
			log.error("["+LabelUtil.menuMapDutyFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the duty output mapped to the given duty input, or the input itself if none matches
	 * (so an unmapped duty passes through unchanged).
	 */
	public String getOutputByDutyInput(String input){
		String result = input;
		try{
			if(dataTemp != null && input != null){
				for(int i=0; i<dataTemp.length; i++){
					// Both sides are compared trimmed, and the first match in sorted order wins.
					if(dataTemp[i][0].toString().trim().equals(input.trim())){
						String output = dataTemp[i][1].toString().trim();
						// A blank output keeps the input rather than emptying the duty.
						if(output.length() > 0){
							result = output;
						}
						return result;
					}
				}
			}
		}
		catch(Exception e){
			// Any failure, such as a null cell, is logged and the input is returned unchanged.
			log.error("["+LabelUtil.menuMapDutyFile+"]"+"  : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	public String[] getTagElement() {
		return tagElement;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public Object[][] getData() {
		return data;
	}
}
