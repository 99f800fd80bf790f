/*
 * Holds employee card records in two tables: dataTemp, whose columns follow tagElement, and data,
 * a display copy built from it by cloneData. Records come either from an XML file read by the path
 * constructor, which then sorts them by ID and clones them, or from a comma-separated file read by
 * readFileID. That reader checks each line, moves some fields into tagElement order and appends
 * four face-recognition columns. Add, update and remove write the XML file through XMLManagement
 * but refresh neither table. Lookups scan dataTemp by ID card or serial number, and
 * getEmployeeDetails splits a prefixed ID and packs the matching row into a FormatFileID.
 */
package server.data;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.XMLManagement;
import server.obj.FormatFileID;
import server.util.LabelUtil;
import server.utility.gui.ArrayColumnComparator;
import server.utility.gui.ArrayColumnComparatorObj;

public class EmployeeDB {
	
	private Logger 		log 			= null;
	private XMLManagement 	rwXML 			= null;
	
	private String 		xmlFileName 	= null;
	private String 		tagName 		= "";
	/**
	 * Element names of one record, in the column order of dataTemp; index 0, "id", is the key
	 * element passed for XML update and remove, and the count of 15 is the field count a CSV line
	 * needs to be checked.
	 */
	private String[] 	tagElement 		= {"id", "fname", "sname", "issue", "pincode", "startdate", "expiredate", "dataupdate", "usefinger", "emp_sTime", "emp_eTime", "emp_mapCard", "emp_useMapCard", "time_zone", "ref_id"};																							
	/**
	 * Thirteen headers matching the filled columns of data, after cloneData folds the two time
	 * fields into the date columns and drops columns 9 and 10.
	 */
	private String[] 	columnNames 	= {	"ID Card"
												, "First Name"
												, "Last Name"
												, "Issue"
												, "Pin Code"
												, "Start Date/Time"
												, "Expire Date/Time"
												, "Data Update"
												, "Use Finger"
												, "Serial Card"
												, "Use Map Card"
												, "Time Zone", "Reference ID."};
	/**
	 * The same headers without the trailing Reference ID column, twelve in all.
	 */
	private String[] 		columnNamesPDF 	= {	"ID Card"
												, "First Name"
												, "Last Name"
												, "Issue"
												, "Pin Code"
												, "Start Date/Time"
												, "Expire Date/Time"
												, "Data Update"
												, "Use Finger"
												, "Serial Card"
												, "Use Map Card"
												, "Time Zone"};
	
	/**
	 * Display rows built by cloneData from dataTemp; the last two cells of each row stay null.
	 */
	private Object[][]		data 			= null;
	/**
	 * Raw rows in tagElement order, 15 wide from XML or 19 wide when loaded by readFileID; every
	 * lookup method reads this table.
	 */
	private Object[][]		dataTemp 		= null;
	
	/**
	 * Status code set by readFileID, from 0 to 5; under the XML constructor it stays 0, which is
	 * also the code for a missing file.
	 */
	private int 			readFileResult 	= 0;
	/**
	 * Indexes of the four columns appended after the 15 tagElement columns, only in rows built by
	 * readFileID.
	 */
	private int 		csv_index_facename 		= 15 ;
	private int 		csv_index_facesncard	= 16 ;
	private int 		csv_index_facepin 		= 17 ;
	private int 		csv_index_facerecog 	= 18 ; 	//Last Index.
	/**
	 * Recognition mode written for 19-field lines whose mode field is blank.
	 */
	private String  	default_facerecog		= "0";
	
	public EmployeeDB(String pathFileName) 
	{
		this.log = LogManager.getLogger(this.getClass().getName());
		this.rwXML = new XMLManagement(); 
		this.xmlFileName = pathFileName + LabelUtil.xml_employee;
		this.tagName = "employee";
		
		// When the read gives null, both tables stay null and the sort and clone are skipped.
		this.dataTemp = this.rwXML.ReadXMLDocument(this.xmlFileName, this.tagName, this.tagElement);
		if(this.dataTemp != null)
		{
			// Sorting before cloning makes data come out in ID order, since cloneData copies row
			// by row.
			this.sort();
			this.cloneData();
		}
	}
	
	/**
	 * Loads only from a CSV file; the XML helper, logger, file name and tag name stay null on this
	 * instance, and the outcome code is kept in readFileResult.
	 */
	public EmployeeDB(String fileName, boolean isReadExternalFile) 
	{
		this.readFileResult = this.readFileID(fileName);
	}
	
	/**
	 * Sorts dataTemp in place by column 0; the two-argument form sorts any table by the given
	 * column with ArrayColumnComparatorObj instead.
	 */
	public void sort()
	{
		Arrays.sort(this.dataTemp, new ArrayColumnComparator(0));
	}
	public void sort(Object[][] obj, final int col)
	{
		Arrays.sort(obj, new ArrayColumnComparatorObj(col));
	}
	
	/**
	 * Needs at least one row, because the width is taken from row 0. Output rows keep the input
	 * width, but only width minus two cells are filled, since columns 9 and 10 are merged into 5
	 * and 6.
	 */
	public void cloneData()
	{
		int totalDatas = this.dataTemp.length;
		int totalChilds = this.dataTemp[0].length;
		this.data = new Object[totalDatas][totalChilds];
		String tmp = "";
				
		for(int i=0;i<totalDatas;i++)
		{
			int j2 = 0;
			for(int j1=0;j1<totalChilds;j1++)
			{
				// Start and expire dates (columns 5 and 6) take their times from columns 9 and 10:
				// a date D with time T becomes "D  T" with two spaces, and a blank or absent time
				// leaves the date alone.
				if( (j1 == 5) || (j1 == 6) )
				{
					tmp = "";
					try 
					{
						 tmp = this.dataTemp[i][j1+4].toString();
					}catch ( Exception e) { tmp = ""; }
					try 
					{
						if(tmp.equals(""))
							this.data[i][j2] = this.dataTemp[i][j1];
						else
							this.data[i][j2] = this.dataTemp[i][j1] + "  " + tmp;
					}catch (Exception e) { e.printStackTrace();}
					j2++;
				}
				else if ( (j1 != 9) && (j1 != 10) )
				{
					this.data[i][j2] = this.dataTemp[i][j1];
					j2++;
				}
			}
		}		
	}
	
	/**
	 * Passes the rows to XMLManagement as given; any exception is logged and reported as false.
	 */
	public boolean addXMLDocument(Object[][] data)
	{
		boolean result = false;
		try 
		{
			result = this.rwXML.AddXMLDocument(this.xmlFileName, this.tagName, data);
		} catch (Exception e) 
		{
			this.log.error("[" + LabelUtil.menuEmployeeFile + "] Add Function : " + e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Targets the stored record whose "id" element equals oldKey; returns XMLManagement's result,
	 * or 0 when an exception is logged.
	 */
	public int updateXMLDocument(String oldKey, Object[][] data)
	{
		int result = 0;
		try 
		{
			result = this.rwXML.UpdateXMLDocument(this.xmlFileName, this.tagName,this.tagElement[0], oldKey, data);
		} catch (Exception e) 
		{
			this.log.error("[" + LabelUtil.menuEmployeeFile + "] Update Function : " + e.getMessage());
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
			this.log.error("[" + LabelUtil.menuEmployeeFile + "] Remove Function : " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Linear scan comparing the serial card column (11) with sn, first match wins. Any exception,
	 * such as a null table or null sn, yields an empty string, the same as no match.
	 */
	public String getIDCardBySerialNo(String sn)
	{
		String result = "";
		
		try 
		{
			for(int i=0;i<this.dataTemp.length;i++)
			{
				if(sn.equals(this.dataTemp[i][11]))
				{
					result = this.dataTemp[i][0].toString();
					break;
				}
			}
		} catch (Exception e) 
		{
		}
		return result;
	}
	
	/**
	 * The reverse lookup: the first row whose column 0 equals idcard gives its column 11; empty
	 * string when nothing matches or on any exception.
	 */
	public String getSerialNo(String idcard)
	{
		String result = "";
		
		try 
		{
			for(int i=0;i<this.dataTemp.length;i++)
			{
				if(idcard.equals(this.dataTemp[i][0]))
				{
					result = this.dataTemp[i][11].toString();
					break;
				}
			}
		} catch (Exception e) 
		{
		}
		return result;
	}
	
	/**
	 * Same scan as getSerialNo, but returns ref_id from column 14.
	 */
	public String getReferenceID(String idcard)
	{
		String result = "";
		
		try 
		{
			for(int i=0;i<this.dataTemp.length;i++)
			{
				if(idcard.equals(this.dataTemp[i][0]))
				{
					result = this.dataTemp[i][14].toString();
					break;
				}
			}
		} catch (Exception e) 
		{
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
	 * @return the columnNamesPDF
	 */
	public String[] getColumnNamesPDF() 
	{
		return columnNamesPDF;
	}

	/**
	 * @param columnNamesPDF the columnNamesPDF to set
	 */
	public void setColumnNamesPDF(String[] columnNamesPDF) 
	{
		this.columnNamesPDF = columnNamesPDF;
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
	 * @return the readFileResult
	 */
	public int getReadFileResult() 
	{
		return readFileResult;
	}

	/**
	 * @param readFileResult the readFileResult to set
	 */
	public void setReadFileResult(int readFileResult) 
	{
		this.readFileResult = readFileResult;
	}

	/**
	 * Builds a four-column pick table from data: an unticked Boolean, then ID, first name and last
	 * name; null when data was never built.
	 */
	public Object[][] getDataIDTable()
	{
		Object[][] dataIDTable = null;
		if(this.data!=null)
		{
			dataIDTable = new Object[this.data.length][4];
			for(int i=0;i<this.data.length;i++)
			{
				dataIDTable[i][0] = new Boolean(false);
				dataIDTable[i][1] = this.data[i][0];
				dataIDTable[i][2] = this.data[i][1];
				dataIDTable[i][3] = this.data[i][2];
			}
			return dataIDTable;
		}
		return dataIDTable;
	}
	/**
	 * Same shape as getDataIDTable but taken from dataTemp, which it first sorts in place by
	 * column 0, changing the row order every later lookup sees.
	 */
	public Object[][] getDataUploadIDTable()
	{
		Object[][] dataIDTable = null;
		if(this.dataTemp!=null)
		{
			this.sort(this.dataTemp, 0);
			dataIDTable = new Object[this.dataTemp.length][4];
			for(int i=0;i<this.dataTemp.length;i++)
			{
				dataIDTable[i][0] = new Boolean(false);
				dataIDTable[i][1] = this.dataTemp[i][0];
				dataIDTable[i][2] = this.dataTemp[i][1];
				dataIDTable[i][3] = this.dataTemp[i][2];
			}
			return dataIDTable;
		}
		return dataIDTable;
	}
	
	/**
	 * Loads a CSV file into dataTemp and returns 0 when the file is not found, 1 for no data
	 * lines, 2 when no line is valid, 3 when all are valid, 4 when some are, and 5 on a read
	 * error. The first line is skipped as a header, and blank lines are neither kept nor counted.
	 */
	public int readFileID(String fileName)
	{   
		FileInputStream fStream;
		try 
		{
			fStream = new FileInputStream(fileName);
			DataInputStream in = new DataInputStream(fStream);
			BufferedReader br 	= null;
			try 
			{
				br = new BufferedReader(new InputStreamReader(in,LabelUtil.fontThaiByte));
			} catch (UnsupportedEncodingException e1) 
			{
				e1.printStackTrace();
			}
			
			String strLine;
			int index = 0;
			//Read File Line By Line
			Vector vectorData = null;
			try 
			{
				vectorData = new Vector();
				int rec = 0;
				while ((strLine = br.readLine()) != null)   
				{
					rec++;
					if(rec!=1)
					{
						if(strLine.trim().length()==0)
							continue;
						// The -1 limit keeps trailing empty fields, so a line ending in commas
						// still has its full field count.
						String tmp[] = strLine.split(",", -1);
						// index counts every non-blank data line, valid or not, and is later
						// compared with the kept count to pick the result code.
						index++;
						boolean chkData = true;
						if(tmp.length == this.tagElement.length)
						{
							for(int i=0;i<tmp.length;i++)
							{
								// Trimmed lengths are tested: ID card 1–16 characters, issue 1–2,
								// PIN empty or exactly 4, use finger and use map card exactly one,
								// serial card empty, 8 or 14, and time zone empty or two
								// characters parsing to 0–20, so "07" passes while "21" or "-1"
								// fails; the loop stops at the first failing rule.
								switch(i) 
								{
									case 0://ID Card
										if(tmp[i].trim().length()<=0 || tmp[i].trim().length()>16)
											chkData = false; 
									break;
									case 3://Issue 
										if(tmp[i].trim().length()<=0 || tmp[i].trim().length()>2)
											chkData = false; 
									break;
									case 4://Pin Code
										if(tmp[i].trim().length()>0 && tmp[i].trim().length()!=4)
											chkData = false; 
									break;
									case 10://use finger
									case 12://use map card
										if(tmp[i].trim().length()!=1)
											chkData = false; 
									break;
									case 11://serial card
										if(tmp[i].trim().length()>0 && tmp[i].trim().length()!=8 && tmp[i].trim().length()!=14)
											chkData = false; 
									break;
									case 13:
									if(tmp[i].trim().length()>0 && tmp[i].trim().length()!=2)
									{
										chkData = false; 
									}
									else if(tmp[i].trim().length()!=0)
									{
												int chk_int = 0;
												try 
												{
													chk_int = Integer.parseInt(tmp[i]);
													if(!(chk_int>=0 && chk_int<=20))
													chkData = false; 
												}
												catch (Exception e) 
												{
													chkData = false; 
												}	
											}
										break;
									}
									if(!chkData)
										break;
								}
								if(chkData)
								{
									vectorData.addElement(strLine);
								}
							}
							else if (tmp.length >= 19)
							{
								// Lines of 19 or more fields are kept without checks; a line with
								// any other count is dropped but still counted in index.
								vectorData.addElement(strLine);
							}
						}
					}
				//Close the input stream
				in.close();
				br.close();
			}catch (IOException e) 
			{
				this.log.error(e.getMessage());
				e.printStackTrace();
				//Error reading file
				return 5;
			}
			if(vectorData.size()>0)
			{
				// Each row is 19 wide: the 15 tagElement columns plus the face columns at 15–18.
				this.dataTemp = new Object[vectorData.size()][this.tagElement.length+(4)];		
				for(int r=0;r<vectorData.size();r++)
				{
					String tmp[] = vectorData.get(r).toString().split(",", -1);
					// Copies at most 19 fields, so extra fields on longer lines are ignored.
					for(int c=0;c<tmp.length && c<this.dataTemp[r].length;c++)
					{
						// Names at 1 and 2 are trimmed and uppercased. The CSV holds start time,
						// expire time and use finger at 8, 9 and 10, while tagElement order is use
						// finger, start time, expire time, so those three are rotated into place.
						if(c==1 || c==2)
						{
							this.dataTemp[r][c] = tmp[c].trim().toUpperCase();
							continue;
						}
						else if(c==8)
						{
							//SWAP USE FINGER
							this.dataTemp[r][c] = tmp[10];
						}
						else if(c==9)
						{
							//SWAP START TIME
							this.dataTemp[r][c] = tmp[8];
						}
						else if(c==10)
						{
							//SWAP EXPIRE TIME
							this.dataTemp[r][c] = tmp[9];
						}
						else
						{
							this.dataTemp[r][c] = tmp[c];
						}
					}

					// Only validated 15-field lines arrive with 15 or fewer fields. Their face
					// columns are derived: the name joins the uppercased names, so "ab" and "cd"
					// give "AB CD"; the card comes from the ID, the PIN from column 4, and the
					// mode is left blank.
					if (tmp.length<=15)
					{
						// add face recognition employee info to dataTemp
						this.dataTemp[r][csv_index_facename] = this.dataTemp[r][1].toString()+" "+this.dataTemp[r][2].toString();
						this.dataTemp[r][csv_index_facesncard] = this.dataTemp[r][0].toString();

						this.dataTemp[r][csv_index_facepin] = this.dataTemp[r][4].toString();
						this.dataTemp[r][csv_index_facerecog] = "";
					}
					else if (tmp.length>=19)
					{
						//file csv from previous face recog
						this.dataTemp[r][csv_index_facename] = this.dataTemp[r][csv_index_facename].toString();
						this.dataTemp[r][csv_index_facesncard] = this.dataTemp[r][csv_index_facesncard].toString();
						this.dataTemp[r][csv_index_facepin] = this.dataTemp[r][csv_index_facepin].toString();
						// A 19-field line keeps its own face values; only a blank mode is replaced
						// with default_facerecog.
						if(this.dataTemp[r][csv_index_facerecog].toString().trim().length() == 0)
						{
							this.dataTemp[r][csv_index_facerecog] = default_facerecog;
						}	
						else
						{
							this.dataTemp[r][csv_index_facerecog] = this.dataTemp[r][csv_index_facerecog].toString();
						}
					}
				}
				// For example, a header plus three data lines of which one fails a rule gives
				// index 3 and two kept rows, so 4.
				if(index==vectorData.size())
					return 3; //Read File All Valid Data.
				else
					return 4; //Some Data is Valid.
			}
			else
			{
				// No row was kept: dataTemp becomes an empty table, and index tells an all-invalid
				// file (2) from one with no data lines (1).
				this.dataTemp = new Object[vectorData.size()][0];
				if(index!=0)
					return 2; //All Data is Invalid.
				else
					return 1; //File is empty.
			}
		} catch (FileNotFoundException e) 
		{
			return 0; //File not Found.
		}
	}
	
	/**
	 * Input is a three-character prefix followed by the ID, so "ABC123" gives mu "A", rd1 "B", rd2
	 * "C" and ID "123". With fewer than three characters the exception is swallowed and the
	 * untrimmed argument is searched as the ID. Returns null when no row matches.
	 */
	public FormatFileID getEmployeeDetails(String id)
	{
		FormatFileID obj = null;
		String mu = "";
		String rd1 = "";
		String rd2 = "";
		String tmp = id.trim();
		if(tmp!=null && !tmp.equals(""))
		{
			try 
			{
				mu = tmp.substring(0,1);
				rd1 = tmp.substring(1,2);
				rd2 = tmp.substring(2,3);
				id = tmp.substring(3,tmp.length());
			} catch (Exception e){}
			
			for(int i=0;i<this.dataTemp.length;i++)
			{
				String idCompare = this.dataTemp[i][0].toString();
				idCompare = idCompare.trim();
				// Rows with a blank ID are skipped, so an empty search ID never matches.
				if(idCompare!=null && !idCompare.equals(""))
				{
					if(idCompare.equals(id))
					{
						obj = new FormatFileID();
						obj.setUpdateMU(mu);
						obj.setUpdateCRU1(rd1);
						obj.setUpdateCRU2(rd2);
						obj.setIdCard(this.dataTemp[i][0].toString());
						obj.setIssue(this.dataTemp[i][3].toString());
						obj.setPinCode(this.dataTemp[i][4].toString());
						obj.setStartDate(this.dataTemp[i][5].toString());
						obj.setExpireDate(this.dataTemp[i][6].toString());
						// Fields are read in tagElement order, so column 8 is use finger whichever
						// loader filled the row; time code 2 is always "**".
						obj.setTimeCode2("**");
						obj.setDateData(this.dataTemp[i][7].toString());
						obj.setUseFinger(this.dataTemp[i][8].toString());
						obj.setIdName(this.dataTemp[i][1].toString() + " " + this.dataTemp[i][2].toString());
						
						// Rows from either loader are at least 15 wide, so this branch runs for
						// both.
						if(this.dataTemp[i].length>9)
						{
							obj.setUseSNCard(this.dataTemp[i][12].toString()); //Use Map Card
							
							//Split Serial Card Number
							String snCard = this.dataTemp[i][11].toString();
							// A 14-character serial is split 8 + 2 + 4 and flagged "1"; any other
							// length is passed whole with blank parts and flag "0".
							if(snCard.length()==14)
							{
								obj.setSNCard(snCard.substring(0, 8));
								obj.setBlank1(snCard.substring(8, 10));
								obj.setBlank2(snCard.substring(10, 14));
								obj.setLenSNCard("1");
							}
							else
							{
								obj.setSNCard(snCard);
								obj.setBlank1("");
								obj.setBlank2("");
								obj.setLenSNCard("0");
							}
							obj.setStartTime(this.dataTemp[i][9].toString());
							obj.setExpireTime(this.dataTemp[i][10].toString());
							obj.setTimeCode1(this.dataTemp[i][13].toString());//Time Zone.
						}
						break;
					}
				}
			}
		}
		return obj;
	}
}
