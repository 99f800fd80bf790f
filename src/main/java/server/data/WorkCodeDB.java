/*
 * Loads work-code records (code, description, mapped output) from an XML file, sorts them by code,
 * and copies them into data for display. The sorted dataTemp also serves lookups that turn an
 * input code into its mapped output. The add, update and remove methods write through
 * XMLManagement, log exceptions, and return false or 0; they do not refresh the arrays read at
 * construction. If the read returns null, data stays null and lookups return their input
 * unchanged.
 */
package server.data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;

public class WorkCodeDB {
	private Logger log = null;
	private XMLManagement rwXML = null;
	private String xmlFileName = null;
	private String tagName = "";
	private String[] tagElement = {"code","desc","map_output"};
    private String[] columnNames = {"Work Code","Description","Map Output"};
    private String[] columnNamesSet = {"No","Work Code","Description","Map Output"};
    private Object[][] data = null;
    private Object[][] dataTemp = null;
    
	public WorkCodeDB(String pathFileName){
		log = LogManager.getLogger(this.getClass().getName());
		rwXML = new XMLManagement();
		xmlFileName = pathFileName+LabelUtil.xml_workcode;
		tagName = "workcode";
		dataTemp = rwXML.ReadXMLDocument(xmlFileName,tagName,tagElement);
		if(dataTemp != null){
			// Sorting first means data, and the first-match lookup, follow ascending code order.
			sort();
			cloneData();
		}
	}

	public void sort(){
		java.util.Arrays.sort(dataTemp,new ArrayColumnComparator(0));
	}
	
	/**
	 * The inner loop runs to each row's own length, so a row shorter than three leaves trailing
	 * nulls. A row must not be longer than columnNames (3).
	 */
	public void cloneData(){
		int totalDatas = dataTemp.length;
		int totalChilds = columnNames.length;
		data = new Object[totalDatas][totalChilds];
		for(int i=0; i<totalDatas; i++){
			for(int j=0; j<dataTemp[i].length; j++){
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
			log.error("["+LabelUtil.menuWorkCodeFile+"] Add Function : "+e.getMessage());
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
			log.error("["+LabelUtil.menuWorkCodeFile+"] Update Function : "+e.getMessage());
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
			log.error("["+LabelUtil.menuWorkCodeFile+"] Remove Function : "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	// Returns the output code mapped to the given work code, or the input itself if none matches.
	public String getOutputByWorkCodeInput(String input){
		String result = input;
		try{
			if(dataTemp != null){
				for(int i=0; i<dataTemp.length; i++){
					if(dataTemp[i][0].toString().trim().equals(input)){
						result = dataTemp[i][2].toString().trim();
						return result;
					}
				}
			}
		}
		catch(Exception e){
			log.error("["+LabelUtil.menuWorkCodeFile+"]"+"  : "+e.getMessage());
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
}
