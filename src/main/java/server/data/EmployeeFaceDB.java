/*
 * Keeps face-recognition employee records in one of two backends chosen by the constructor: an XML
 * file loaded into dataTemp and copied into data, or an SQLiteManager with no table held in
 * memory. Read methods use dataTemp when it is set and ask the SQL manager only when it is null,
 * while the SQL write methods do nothing and return false without a manager. Rows hold six fields
 * addressed by the xmlIndex constants, and pick tables put an unticked Boolean in front.
 * setEmployeeInfo adds new records to the XML file, and setjsonEmployeeInfo inserts into SQL,
 * falling back to an update.
 */
package server.data;

import java.util.Arrays;
import java.util.List;

import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.JsonEmployeeInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.XMLManagement;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utility.gui.ArrayColumnComparatorObj;

public class EmployeeFaceDB {
	
	private Logger 		log 			= null;
	private XMLManagement 	rwXML 			= null;
	private SQLiteManager	sqlManager		= null;
	private String 		xmlFileName 	= null;
	private String 		tagName 		= "";
	/**
	 * Element names in dataTemp column order; "id" at index 0 is the key for XML update and
	 * remove.
	 */
	private String[] 	tagElement 		= {"id", "name", "serialcard", "pin", "recongmode", "lastupdate"};																							
	private String[] 	columnNames 	= {	"ID"
												, "Name"
												, "Serial Card"
												, "Pin"
												, "Recongnition Mode"
												, "Last Update "};
	/**
	 * Column indexes shared by tagElement and by dataTemp rows.
	 */
	public 	static final int 		xmlIndex_id 				= 0;
	public 	static final int 		xmlIndex_name 				= 1;
	public 	static final int 		xmlIndex_sncard 			= 2;
	public 	static final int 		xmlIndex_pin 				= 3;
	public 	static final int 		xmlIndex_recong 			= 4;
	public 	static final int 		xmlIndex_lastupdate			= 5;
	
	private Object[][]		data 			= null;
	private Object[][]		dataTemp 		= null;
	/**
	 * Labels for recognition permission codes 0–9, looked up by code when showing SQL records.
	 */
	private String[] identifyMode = {"Face","Card and Face","Card or Face","Card","ID & Face","ID or Face","ID and Card","ID or Card","Default Device","ID and PIN"};
	private List<String> listIdentifyMode = Arrays.asList(identifyMode);
	
	public EmployeeFaceDB(String pathFileName) 
	{
		this.log = LogManager.getLogger(this.getClass().getName());
		this.rwXML = new XMLManagement(); 
		this.xmlFileName = pathFileName + LabelUtil.xml_employeeface;
		this.tagName = "employeeface";
		
		// When the read gives null, both tables stay null and the sort and copy are skipped.
		this.dataTemp = this.rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		if(this.dataTemp != null)
		{
			this.sort();
			this.cloneData();
		}
	}
		
	/**
	 * SQL-backed instance: dataTemp, data and the XML helper stay null, which sends lookups to
	 * sqlManager.
	 */
	public EmployeeFaceDB(SQLiteManager sqlManager) 
	{
		this.sqlManager = sqlManager;
		this.log = LogManager.getLogger(this.getClass().getName());

	}
	
	public void sort()
	{
		Arrays.sort(this.dataTemp, new ArrayColumnComparator(0));
	}
	public void sort(Object[][] obj, final int col)
	{
		Arrays.sort(obj, new ArrayColumnComparatorObj(col));
	}
	
	/**
	 * Copies dataTemp into data cell by cell, with the same shape; the cell objects are shared,
	 * not duplicated. Needs at least one row, since the width comes from row 0.
	 */
	public void cloneData()
	{
		int totalDatas = this.dataTemp.length;
		int totalChilds = this.dataTemp[0].length;
		this.data = new Object[totalDatas][totalChilds];
				
		for(int i=0;i<totalDatas;i++)
		{
			for(int j1=0;j1<totalChilds;j1++)
			{
				this.data[i][j1] = this.dataTemp[i][j1];
			}
		}		
	}
	
	public boolean addXMLDocument(Object[][] data)
	{
		boolean result = false;
		try 
		{
			result = this.rwXML.AddXMLDocument(this.xmlFileName, this.tagName, data);
		} catch (Exception e) 
		{
			this.log.error("[" + LabelUtil.menuEmployeeFaceFile + "] Add Function : " + e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Each SQL method returns false without a manager and otherwise passes on what SQLiteManager
	 * reports.
	 */
	public boolean addDBSQL(EmployeeInfo employee)
	{
		boolean result = false;

		if(this.sqlManager != null)
		{
			result = this.sqlManager.insertEmployeeFace(employee);
		}
		
		return result;
	}
	public boolean updateDBSQL(String oldid,EmployeeInfo employee)
	{
		boolean result = false;
		
		if(this.sqlManager != null)
		{
			result = this.sqlManager.updateEmployeeFace(oldid,employee);
		}
		return result;
	}
	/**
	 * isChk is not read; passing a third argument only selects updateEmployeeFaceFromDevice
	 * instead of updateEmployeeFace.
	 */
	public boolean updateDBSQL(String oldid,EmployeeInfo employee,boolean isChk)
	{
		boolean result = false;
		
		if(this.sqlManager != null)
		{
			result = this.sqlManager.updateEmployeeFaceFromDevice(oldid,employee);
		}
		return result;
	}
	public boolean deleteDBSQL(String empid)
	{
		boolean result = false;
		
		if(this.sqlManager != null)
		{
			result = this.sqlManager.deleteEmployeeFace(empid);
		}
		return result;
	}
	/**
	 * Targets the record whose "id" element equals oldKey; 0 when an exception is logged.
	 */
	public int updateXMLDocument(String oldKey, Object[][] data)
	{
		int result = 0;
		try 
		{
			result = this.rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName,this.tagElement[0], oldKey, data);
		} catch (Exception e) 
		{
			this.log.error("[" + LabelUtil.menuEmployeeFaceFile + "] Update Function : " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Targets the record whose "id" element equals the given value; false on any exception.
	 */
	public boolean removeXMLDocument(String data)
	{
		boolean result = false;
		try 
		{
			result = this.rwXML.RemoveXMLDocument(this.xmlFileName, this.tagName,this.tagElement[0], data);
		} catch (Exception e) 
		{
			this.log.error("[" + LabelUtil.menuEmployeeFaceFile + "] Remove Function : " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the tagElement
	 */
	public String[] getTagElement() 
	{
		return tagElement;
	}

	/**
	 * @param tagElement the tagElement to set
	 */
	public void setTagElement(String[] tagElement) 
	{
		this.tagElement = tagElement;
	}

	/**
	 * @return the columnNames
	 */
	public String[] getColumnNames() 
	{
		return columnNames;
	}

	/**
	 * @param columnNames the columnNames to set
	 */
	public void setColumnNames(String[] columnNames) 
	{
		this.columnNames = columnNames;
	}



	/**
	 * @return the data
	 */
	public Object[][] getData() 
	{
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Object[][] data)
	{
		this.data = data;
	}

	/**
	 * @return the dataTemp
	 */
	public Object[][] getDataTemp() 
	{
		return dataTemp;
	}

	/**
	 * @param dataTemp the dataTemp to set
	 */
	public void setDataTemp(Object[][] dataTemp) 
	{
		this.dataTemp = dataTemp;
	}



	
	/**
	 * With a loaded table, it sorts dataTemp in place by ID and copies all six fields after the
	 * Boolean, with the mode as stored. Otherwise it builds the same shape from SQL records, and
	 * returns null when neither source gives rows.
	 */
	public Object[][] getDataUploadIDTable()
	{
		Object[][] dataIDTable = null;
		if(this.dataTemp!=null)
		{
			this.sort(this.dataTemp, 0);
			dataIDTable = new Object[this.dataTemp.length][7];
			for(int i=0;i<this.dataTemp.length;i++)
			{
				dataIDTable[i][0] = new Boolean(false);
				
				dataIDTable[i][1] = this.dataTemp[i][xmlIndex_id];
				dataIDTable[i][2] = this.dataTemp[i][xmlIndex_name];
				dataIDTable[i][3] = this.dataTemp[i][xmlIndex_sncard];
				dataIDTable[i][4] = this.dataTemp[i][xmlIndex_pin];
				dataIDTable[i][5] = this.dataTemp[i][xmlIndex_recong];
				dataIDTable[i][6] = this.dataTemp[i][xmlIndex_lastupdate];
				
			}
			return dataIDTable;
		}
		if(this.sqlManager != null)
		{
			EmployeeInfo[] employees = this.sqlManager.selectFaceEmplyee();
			if(employees!=null)
			{
				dataIDTable = new Object[employees.length][7];
				for(int i=0;i<employees.length;i++)
				{
					EmployeeInfo employee = employees[i];
					dataIDTable[i][0] = new Boolean(false);
					
					dataIDTable[i][1] = employee.getId();
					dataIDTable[i][2] = employee.getName();
					dataIDTable[i][3] = employee.getIcCard();
					dataIDTable[i][4] = employee.getPin();
					dataIDTable[i][5] = employee.getRecogPermission();
					// Codes up to 9 pick the label at that index, so "3" shows "Card", while a
					// larger code such as "12" shows "Face".
					if(Integer.parseInt(employee.getRecogPermission())<=9)
					{
						dataIDTable[i][5] = listIdentifyMode.get(Integer.parseInt(employee.getRecogPermission()));
					}
					else
					{
						dataIDTable[i][5] = listIdentifyMode.get(0);
					}
					dataIDTable[i][6] = employee.getLast_Updated();
				}
				return dataIDTable;
			}
		}
		return dataIDTable;
	}
	

	
	/**
	 * With a table loaded, only that table is searched, after an in-place sort by ID, and null is
	 * returned on no match; the SQL manager is asked only when dataTemp is null. An XML match
	 * fills ID, card, PIN and mode, but not name or last update.
	 */
	public EmployeeInfo getEmployeeByID(String empid)
	{
		EmployeeInfo employee = null;
		if(this.dataTemp!=null)
		{
			this.sort(this.dataTemp, 0);
			for(int i=0;i<this.dataTemp.length;i++)
			{
				if(this.dataTemp[i][0].equals(empid))
				{
					employee = new EmployeeInfo();
					employee.setId((String) this.dataTemp[i][xmlIndex_id]);
					employee.setIcCard((String) this.dataTemp[i][xmlIndex_sncard]);
					employee.setPin((String) this.dataTemp[i][xmlIndex_pin]);
					employee.setRecogPermission((String)this.dataTemp[i][xmlIndex_recong]);
					return employee;
				}
			}
			return employee;
		}
		if(this.sqlManager != null)
		{
			employee = this.sqlManager.selectFaceEmplyeeByID(empid);
		}
		return employee;
	}
	
	public void setEmployeeInfo(EmployeeInfo employee)
	{
		String empid = employee.getId();
		// One name/value pair per tagElement entry, in xmlIndex order.
		Object[][] data = new Object[this.tagElement.length][2];

		System.out.println("setEmployeeInfo");
		data[0][0] = this.tagElement[EmployeeFaceDB.xmlIndex_id];
		data[0][1] = empid;
		
		data[1][0] = this.tagElement[EmployeeFaceDB.xmlIndex_name];
		data[1][1] = employee.getName();
		
		data[2][0] = this.tagElement[EmployeeFaceDB.xmlIndex_sncard];
		data[2][1] = employee.getIcCard();
		
		data[3][0] = this.tagElement[EmployeeFaceDB.xmlIndex_pin];
		data[3][1] = employee.getPin();
		
		data[4][0] = this.tagElement[EmployeeFaceDB.xmlIndex_recong];
		data[4][1] = employee.getRecogPermission();
		
		data[5][0] = this.tagElement[EmployeeFaceDB.xmlIndex_lastupdate];
		data[5][1] = employee.getLast_Updated();
		
		// Only an ID not already found is added, and an existing record is left unchanged. After a
		// successful add, dataTemp is reloaded from the file so getEmployeeByID sees the new row;
		// data is not rebuilt.
		EmployeeInfo tmpemployee = this.getEmployeeByID(empid);
		if(tmpemployee==null)
		{
			if(this.addXMLDocument(data))
			{
				this.dataTemp = this.rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
			}
		}
	}
	/**
	 * A missing recognition mode defaults to "0". A failed insert, including one with no manager,
	 * falls back to the device update keyed on the same ID, so the call works as insert-or-update.
	 */
	public void setjsonEmployeeInfo(JsonEmployeeInfo employee)
	{

		EmployeeInfo employeeinfo = new EmployeeInfo(employee);

		if(employeeinfo.getRecogPermission()==null)
		{
			employeeinfo.setRecogPermission("0");
		}

		if(!this.addDBSQL(employeeinfo))
		{
			this.updateDBSQL(employeeinfo.getId(),employeeinfo,true);
		}

	}
}
