/*
 * Parses one time-attendance transaction into string fields and re-renders it as fixed-width text
 * records, comma-separated text and JSON payloads. setTransaction slices a received fixed-width
 * record by character position and checks its trailing CRC, while setTransactionHanvon fills the
 * same fields from a face device object plus duty, work code and device table lookups. The lookup
 * helpers may then replace the id card, load per-event switches and choose output paths. The
 * getDataFormat and JSON methods read whatever fields are set at that point, so a parse method
 * must run first. All state lives in the instance fields; the composite methods are synchronized
 * on the instance while the plain getters and setters are not.
 */
package server.obj;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import server.data.DutyDB;
import server.data.EmployeeDB;
import server.data.EventActionDB;
import server.data.FaceDB;
import server.data.LocationDB;
import server.data.TaffDB;
import server.data.WorkCodeDB;
import server.hanvon.obj.COMMAND_DATA_ONLINE;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

// **********************************************************************************************
//
// Class Format File Transaction-Recv
//
// **********************************************************************************************
public class FormatFileTrans
{

	/**
	 * Slices of the raw record filled by setTransaction or setTransactionHanvon, all starting as
	 * empty strings. date holds ddMMyyyy and time holds HHmmss. date_e, time_e, dateFile and
	 * dateShow are those same values reformatted by StringUtil helpers. The photo, serial, model,
	 * location and path fields come from device input or database lookups rather than from the
	 * record text.
	 */
	private String  trans      = ""
                  , idcard     = ""
       	          , duty       = ""
                  , date       = ""
                  , day        = ""
                  , month      = ""
                  , year       = ""
                  , yearYY     = ""
                  , yearTH     = ""
                  , time       = ""
                  , hour       = ""
                  , minute     = ""
                  , second     = ""
                  , taffid     = ""
                  , readerid   = ""
                  , readerno   = ""
                  , sequence   = ""
                  , eventcode  = ""
                  , blank      = ""
                  , update     = ""
                  , data       = ""
                  , crc        = ""
                  , action     = ""
                  , workcode   = ""
                  , temperature  = ""
				  , wearingMask ="" 
	    		  , photoBase64  = ""
	    		  , photoFileName = ""
	    		  , photoExtension = ""
				  , serialRD   = ""
	              , hwModel    = ""
                  , date_e     = ""
                  , time_e     = ""
                  , dateFile   = ""
                  , dateShow   = ""
                  , ipAddress    = ""
                  , locateid     = ""			   
                  , pathOutputTXT  = ""
                  , pathOutputSTD  = ""
                  , rdFunction  = ""
                  ;
	
	/**
	 * timeIncreased comes from the TAFF database device info, and typeTransaction selects the
	 * transaction_source_code text in the MasterTime JSON. identifyType is sent as identify_mode
	 * and is capped at 8 when the enrolment JSON is built.
	 */
	private int    timeIncreased = 0
	             , typeTransaction = 0
	             , stateManageEmployee = 0
	             , identifyType = 0
	             ;
	/**
	 * A non-blank lastUpdate must parse with DatetimeUtil.formatDateTimeBase, because the
	 * enrolment JSON converts it to UTC; pin is sent as it is.
	 */
	private String lastUpdate = ""
			     , pin = ""
	             ; 
	
	/**
	 * Numeric form of eventcode, or 0 when the two event characters are not an integer.
	 */
	private int eventid = 0;

	/**
	 * Per-event switches loaded by getSoftwareEventAction from the event action table; both stay
	 * false until that lookup returns a row.
	 */
	private boolean isSwWriteTrans = false
	              , isSw3rdParty   = false
	              ;
	
    /**
     * Raw setting, not a width: getIdCardDigits maps it to 7, 15 or 16 before genIDCard pads the
     * id.
     */
    private int     idCardDigits;

    /**
     * When true, the CRU43 and CRU65 formats append the two second digits.
     */
    private boolean saveSecond = false;
    
    /**
     * Mask over readerno: genTAFFID keeps the readerno characters at positions holding '1'. It has
     * no default, so it must be set before any STD output format is built.
     */
    private String  saveTAFFDigits;
    
    /**
     * Card serial from the Hanvon record, or the original id when replaceSerialNoByIDCard swaps it
     * for an employee id; it is sent as card_serial_number only when non-blank.
     */
    private String serialcard = "";
    
    // >> Referenc ID of Employee and Section
    private String ref_id = ""
                 , fname = ""
                 , sname = ""
                 , section = "";
    
    
    // ==================================================
    //
    //   >> transID  เป็น การส่ง No. ID Transaction.
    
	public synchronized boolean setTransaction(String transID, String ipAddress)
	{
	      // Returns true only when the record passes checkDataTransaction and its CRC matches.
	      // Every failure path instead calls setDateFileError, so dateFile still names a usable
	      // output date.
	      boolean  rs = false;
	      
	      try
	      {
	    	    // The raw text and the formatted address are stored before validation, so even a
	    	    // rejected record keeps them. setDateFileError reads getTrans(), so this must come
	    	    // first.
	    	    setTrans(transID);
	    	    setIpAddress(StringUtil.formatIpAddress(ipAddress));
	    	    
	    	    if ( checkDataTransaction(transID) == true )
	    	    {
			    	      // Fixed layout by character position: 0-15 id card, 16 duty, 17-24
			    	      // ddMMyyyy, 25-30 HHmmss, 31-34 TAFF id, 35 reader digit, 36-39
			    	      // sequence, 40-41 event code, 42-47 blank area and 48-49 CRC in the base
			    	      // 50-character record. readerno overlaps taffid and readerid as the
			    	      // combined five characters 31-35.
			    	      setIdcard(transID.substring(0, 16));
			    	      setDuty(transID.substring(16, 17));
			              setDate(transID.substring(17, 25));
			              setDay(transID.substring(17, 19));
			              setMonth(transID.substring(19, 21));
			              setYear(transID.substring(21, 25));
			              setYearYY(transID.substring(23, 25));
			              // Adds 543 to the parsed four-digit year. A non-numeric year falls back
			              // to the current year from DatetimeUtil instead of rejecting the record.
			              try 
			              {
			            	  // Format Thai Year (Buddhist Era)
			            	  setYearTH(Integer.toString( (Integer.parseInt(getYear()) + 543)) );
			              } 
			              catch (Exception ex)
			              {
			            	  setYearTH(Integer.toString(DatetimeUtil.getCurrentYear(true)));
			              }
			              setTime(transID.substring(25, 31));
			              setHour(transID.substring(25, 27));
			              setMinute(transID.substring(27, 29));
			              setSecond(transID.substring(29, 31));
			              setTaffid(transID.substring(31, 35)); // >> 4 Digits
			              setReaderid(transID.substring(35, 36));
			              setReaderno(transID.substring(31, 36)); // >> 5 Digits (4+1)
			              setSequence(transID.substring(36, 40));
			              setEventcode(transID.substring(40, 42));
			              setUpdate(transID.substring(42, 45));
			              // update and blank overlap: update is the first three characters of the
			              // six-character blank area.
			              setBlank(transID.substring(42, 48));
			              setCrc(transID.substring(48, 50));
			              
			              // The optional trailer fields are reset, so if this object parses a
			              // second record, values from the earlier, longer record cannot remain in
			              // a shorter one.
			              setAction("");
			              setWorkcode("");
			              setTemperature("");
			              setWearingMask("");
			              
			              // A 51-character record carries a one-character action after the CRC, so
			              // the CRC stays at 48-49 and only the first 48 characters are
			              // checksummed.
			              if ( transID != null && transID.length() == 51) 
			              {
			                  setData(transID.substring(0, 48));
	 	                      setAction(transID.substring(50, 51));
			              }
			              else
			              {
			            	  // Every other length treats the last two characters as the CRC and
			            	  // everything before them as checksummed data. For exactly 50
			            	  // characters this gives data 0-47 and CRC 48-49, the same as the
			            	  // base layout.
			            	  setData(transID.substring(0, transID.length()-2));
			            	  setCrc(transID.substring(transID.length()-2, transID.length()) );
			            	  
			            	  // 52 characters: two-character work code at 48-49, CRC at 50-51.
			            	  if ( transID != null && transID.length() == 52) 
			                  {
				            	  setWorkcode(transID.substring(48, 50));
			                  }
			                  else if ( transID != null && transID.length() == 56)
		                      {
			                	  // 56 characters: work code at 48-49, four-character temperature
			                	  // at 50-53, CRC at 54-55.
			                	  setWorkcode(transID.substring(48, 50));
			                	  setTemperature(transID.substring(50, 54));
		                      }
					          else if ( transID != null && transID.length() == 60)
				              {
		    	    	          // 60 characters: temperature 50-53, mask flag 54,
		    	    	          // three-character work code 55-57 and CRC 58-59, which is the
		    	    	          // layout getDataFormatHanvon produces. Lengths other than 51,
		    	    	          // 52, 56 and 60 fill none of the trailer fields.
		    	    	          setWorkcode(transID.substring(55, 58));
			    	    	      setTemperature(transID.substring(50, 54));
			    	    	      setWearingMask(transID.substring(54, 55));
		                      }
			              }
	      	              
	      	              // The derived display forms are computed before the CRC test, so they
	      	              // exist even when the record is rejected.
	      	              setDate_e(StringUtil.subStrDMYToDateBase(getDate()));
	      	              setTime_e(StringUtil.subStrToTime(getTime()));
	      	              setDateFile(StringUtil.subStrDMYToDBase(getDate()));
	      	              setDateShow(StringUtil.subStrDMYToDate(getDate()));
	      	              
	      	              try
	      	              {
	         	             setEventid(Integer.parseInt(getEventcode()));
	      	              }
	      	              catch (Exception ex)
	      	              {
	         	             setEventid(0);
	      	              }
	      	              
	      	              
	      	              // The checksum is recomputed over data and compared with the transmitted
	      	              // characters as strings, so any character difference counts as a
	      	              // mismatch.
	      	              if (StringUtil.getCrcASCII(getData()).equals( getCrc() ) == true) 
	      	              {
	   	      	               rs = true;
	      	              } 
	      	              else
	      	              {
	      	            	 System.out.println(getTrans() + " [Check CRC Error]");
	      	            	 setDateFileError();
	      	              }
	    	    }
	    	    else
	    	    {
	      	          // Records that are too short or made entirely of '?' reach here without any
	      	          // field slicing. date_e and time_e are set only if setDateFileError finds at
	      	          // least 31 characters.
	      	          setDateFileError();
	    	    }
	      }
	      catch (Exception ex)
	      {
	    	    // Substring or helper failures inside parsing land here, and fields already set
	    	    // before the failure keep their new values.
	    	    setDateFileError();
	    	    System.out.println("setTransaction Exception:");
	    	    ex.printStackTrace();
	      }
	      
	      return rs;
	}

	
	/**
	 * Chooses the date used to name the output file for a bad record. It starts from today's date,
	 * so a value is always present. It switches to the record's own ddMMyyyy only when characters
	 * 17-30 form a valid date and time, and returns true only in that case.
	 */
	public synchronized boolean setDateFileError()
	{
	      boolean  rs = false;
	      String   data = getTrans();

	      setDateFile(DatetimeUtil.formatDBase.format(new java.util.Date()));
	      
	      try 
	      {
              // 31 characters is the minimum needed to hold the date at 17-24 and the time at
              // 25-30. trim is used only for the length test; the substrings use the untrimmed
              // text.
              if ( data != null && ( data.trim().length() >= 31 ) )
              {
		    	      setDate_e(StringUtil.subStrDMYToDateBase(data.substring(17, 25)));
		    	      setTime_e(StringUtil.subStrToTime(data.substring(25, 31)));

		    	      // >> Check Invalid Date
		    	      if (DatetimeUtil.isValidateFormat(getDate_e()+" "+getTime_e(), DatetimeUtil.formatDateTimeBase) == true )
		    	      {
			   	           setDateFile(StringUtil.subStrDMYToDBase(data.substring(17, 25)));
			    	       rs = true;
		    	      }
              }
	      }
	      catch (Exception ex)
	      {
	    	      System.out.println("setDateFileErrorTransaction Exception:");
		    	  ex.printStackTrace();
	      }
	      
	      return rs;
	}
	

	/**
	 * Rejects records shorter than 50 characters and records made entirely of '?' characters of
	 * the same length, such as fifty '?' in a row. Any other content of that length passes, with
	 * no check on digits.
	 */
	public synchronized boolean checkDataTransaction(String transID)
	{
	      boolean  rs = false;
	      
	      int len = transID.length();
 	      String  strCompare = StringUtil.padStr("", len, '?', true);
		  
          if ( ( transID != null ) && ( len >= 50 ) )
          { 
        	  if ( transID.equals(strCompare) == false )
        	  {
      	          rs = true;
        	  }
          }
	      
	      return rs;
	}	

	
	/**
	 * Byte-level test: returns true when any byte of the trimmed text differs from '?', and also
	 * when the trimmed text is empty. Only a non-empty run of '?' returns false.
	 */
	public synchronized boolean checkByteTransaction(String transID) 
	{
	    boolean rs = false;
  
	    byte[] byte_data = transID.trim().getBytes();
	    int  len = byte_data.length;

	    if ( len > 0 )
	    {
		    byte[] byte_err = StringUtil.padStr("", len, '?', true).getBytes();
		  
		    for (int i=0; i<len; i++) 
		    {
		        if (byte_data[i] != byte_err[i]) 
		        {
		        	rs = true;
		        	break;
		        }
		    }
	    }
	    else
	    {
	    	rs = true;
	    }
	    
	    return rs;
	}

	
	// ============================================================
	
	public synchronized String getDataFormatSTD_CRU43()
	{	      
	      String rs = "";

	      // Short record: the id padded by genIDCard, duty, space, yyMMdd, space, HHmm, space,
	      // then the masked TAFF digits. With saveSecond on, the seconds follow the TAFF digits.
	      // The day comes from getDay, which returns null outside 1-31. Example with id width 7
	      // and a mask keeping four digits: 7+1+1+6+1+4+1+4 = 25 characters, or 27 with seconds.
	      try
	      {
		              //>> String: [idcard][duty] [yy][MM][dd] [HH][mm] [TAFF]
		              rs = genIDCard() + getDuty() + " " +
		                   getYearYY() + getMonth() + getDay() + " " +
		                   getHour() + getMinute() + " " +
		                   genTAFFID();
		              
		              // >> Check SecondSave
		              if ( isSaveSecond() == true )
		              {
			              rs += getSecond();
		              }
	      } 
	      catch (Exception ex)
	      {
	    	     ex.printStackTrace();
	      }

	      return rs;
	}

	
	public synchronized String getDataFormatSTD_CRU65()
	{
	      String rs = "";

	      // Long record in the received field order, with three changes: genIDCard resizes the id,
	      // the mask reduces the TAFF part, and the blank area is rewritten as six spaces. The CRC
	      // is the one received and is not recomputed for the new text.
	      try
	      {
		              //>> String: [idcard][duty][ddMMyyyy][HHmmss][TAFF][sequence][event][blank][CRC]
		        	  rs = genIDCard() + getDuty() + getDate() + getTime() + genTAFFID() +
		                   getSequence() + getEventcode() + "      " + getCrc();
		              
		              // >> Check SecondSave
		              if ( isSaveSecond() == true )
		              {
		                   rs += getSecond();
		              }
	      }
	      catch (Exception ex)
	      {
	    	     ex.printStackTrace();
	      }

	      return rs;
	}

	
	public synchronized String getDataFormatSTD_CRU77()
	{
	      String rs = "";

	      // Same as CRU65 plus the work code, temperature and mask fields; seconds are never
	      // appended here. Fields absent from a shorter source record add nothing, because parsing
	      // reset them to empty.
	      try
	      {
		              //>> String: [idcard][duty][ddMMyyyy][HHmmss][TAFF][sequence][event][blank][CRC][workcode][temperature][wearingmask]
		        	  rs = genIDCard() + getDuty() + getDate() + getTime() + genTAFFID() +
		                   getSequence() + getEventcode() + "      " + getCrc() +
		                   getWorkcode() + getTemperature() + getWearingMask();
		        	             
	      } 
	      catch (Exception ex)
	      {
	    	     ex.printStackTrace();
	      }
 
	      return rs;
	}
	
	public synchronized String getDataFormatSTD_TAFF()
	{
	      String rs = "";

	      try
	      {
		        // Returns the raw received record unchanged, including its CRC and any trailer.
		        rs = getTrans();
	      }
	      catch (Exception ex)
	      {
	    	    ex.printStackTrace();
	      }
 
	      return rs;
	}	

	
	public synchronized String getTransactionToBrowser()
	{
    	  String rs = "";       	        
    	        
          // Comma-separated order: id card, duty, display date, formatted time, five-character
          // reader number, sequence, event code; the values are not quoted.
          rs = getIdcard() + "," +
        	   getDuty() + "," +
               getDateShow() + "," +
    	       getTime_e() + "," +
    	       getReaderno() + "," +
    	       getSequence() + "," +
    	       getEventcode();
          
          return rs;
	}
	
	
    public synchronized String getTransactionJSONObject()
    {
  	  String rs = "";
  	  
  	  // Any exception yields an empty string. The exception message is read but not printed, so
  	  // callers see only the empty result.
  	  try
  	  {
      		  JSONObject jsonObj = new JSONObject();
      		  jsonObj.put("idcard", getIdcard());
      		  jsonObj.put("duty", getDuty());
      		  jsonObj.put("data_date", getDateShow());
      		  jsonObj.put("data_time", getTime_e());
      		  jsonObj.put("readerid", getReaderno());
      		  jsonObj.put("event_code", getEventcode());
      		  jsonObj.put("sequence", getSequence());
      		  rs = jsonObj.toString();
  	  }
  	  catch (JSONException ex)
  	  {
               rs = "";
               ex.getMessage();
  	  }
  	  catch (Exception ex)
  	  {
               rs = "";
      	       ex.getMessage();
  	  }
  	         
  	  return rs;
    }
	
	
    public synchronized String getTransactionJSONObjectToMasterTime()
    {
  	  String rs = "";
  	  
  	  try
  	  {
  		  // Requires dateShow and time_e to be set by setTransaction. The combined text must parse
  		  // with DatetimeUtil.formatDateTime, or the whole payload becomes an empty string. The
  		  // parsed instant is sent both as UTC time and as the default zone offset.
  		  Date dateTimeShow = DatetimeUtil.formatDateTime.parse(getDateShow() + " " + getTime_e());
  		  JSONObject jsonObj = new JSONObject();
  		  jsonObj.put("transaction_source_code", TAFFCommand.getTypeTransactionDesc(getTypeTransaction()));
  		  jsonObj.put("transaction_time", DatetimeUtil.getDateTimeTZ(dateTimeShow, "UTC"));
  		  jsonObj.put("timezone", DatetimeUtil.getOffSetTimezoneDefault(dateTimeShow));
  		  jsonObj.put("employee_code", getIdcard().trim());
          // A blank duty is sent as a single space under both duty_code and duty, so those keys
          // always carry a non-empty value.
          String duty = getDuty();
          if ( duty.trim().equals("") )
          {
        	  duty = " ";
          }
  		  jsonObj.put("duty_code", duty);
  		  // The same TAFF id is sent under both device_code_3rdparty and device_code.
  		  jsonObj.put("device_code_3rdparty", getTaffid());
  		  jsonObj.put("duty", duty);
  		  jsonObj.put("device_code", getTaffid());
  		  jsonObj.put("event_code", getEventcode());
  		  // A non-numeric sequence only omits data_sequence rather than failing the payload.
  		  try
  		  {
  		      jsonObj.put("data_sequence", Integer.parseInt(getSequence()));
  		  }
  		  catch (Exception ex){}
  		  jsonObj.put("work_code", getWorkcode());
  		  jsonObj.put("manufacturer_serial_number", getSerialRD());
  		  String temperature = getTemperature();
  		  // Blank temperature is also left out. Any other text is sent as the raw string, not as a
  		  // number.
  		  if ( (! temperature.trim().equals("0000")) && (! temperature.trim().equals("") ) )  // temperature = "0000" >> not send
  		  {
  		      jsonObj.put("body_temperature", getTemperature());
  		  }
  		  // is_wearing_mask is sent only when the mask field has text: true for "1", false for
  		  // anything else.
  		  if ( ! StringUtil.isEmpty(getWearingMask()) )
  		  {
  			jsonObj.put("is_wearing_mask", isWearingMask());
  		  }
  		  String photo = getPhotoBase64();
  		  // photo_extension is sent only together with a photo, so a record without a capture
  		  // carries neither key.
  		  if ( ! photo.trim().equals("") )
  		  {
     		  	jsonObj.put("photo_extension", getPhotoExtension());
      		  	jsonObj.put("photo", photo);
  		  }
  		  
  		  rs = jsonObj.toString();
  	  }
  	  catch (JSONException ex)
  	  {
               rs = "";
               ex.getMessage();
  	  }
  	  catch (Exception ex)
  	  {
  		     rs = "";
      	     ex.getMessage();
  	  }
  	         
  	  return rs;
    }
    
    public synchronized String getEnrollEmployeeJSONObjectToMasterTime()
    {
  	  String rs = "";
  	  
  	  try
  	  {
  		  // Same precondition as the transaction payload: the display date and time must be set
  		  // and must parse, otherwise the result is empty.
  		  Date dateTimeSend = DatetimeUtil.formatDateTime.parse(getDateShow() + " " + getTime_e());
  		  JSONObject jsonDataObj = new JSONObject();
  		  jsonDataObj.put("employee_code", getIdcard().trim());
  		  // Values above 8 are clamped and written back to the field, so later reads of
  		  // getIdentifyType also see 8. Values of 8 or below, including negatives, pass unchanged.
  		  if (getIdentifyType() > 8 )
  		  {
  			  setIdentifyType(8);
  		  }
  		  jsonDataObj.put("identify_mode", getIdentifyType());
  		  if (! getSerialcard().trim().equals("") )
  		  {
  		      jsonDataObj.put("card_serial_number", getSerialcard());
  		  }
  		  jsonDataObj.put("timezone", DatetimeUtil.getOffSetTimezoneDefault(dateTimeSend));
  		  jsonDataObj.put("send_datetime_utc", DatetimeUtil.getDateTimeTZ(dateTimeSend, "UTC"));
  		  // A non-blank lastUpdate must parse with formatDateTimeBase; a parse failure discards
  		  // the whole payload, not just this key.
  		  if (! getLastUpdate().trim().equals("") )
  		  {
  		      Date lastUpdated = DatetimeUtil.formatDateTimeBase.parse(getLastUpdate());
  		      jsonDataObj.put("last_update_utc", DatetimeUtil.getDateTimeTZ(lastUpdated, "UTC"));
  		  }
  		  jsonDataObj.put("pin", getPin());
  		  String photo = getPhotoBase64();
  		  if ( ! photo.trim().equals("") )
  		  {
      		  	jsonDataObj.put("capture_jpeg_base64", photo);
  		  }
  		  
  		  // The outer object wraps the employee fields under data, next to the reader hardware
  		  // serial.
  		  JSONObject jsonObj = new JSONObject();
  		  jsonObj.put("hardware_serial_number", getSerialRD());
  		  jsonObj.put("data", jsonDataObj);
  		  
  		  rs = jsonObj.toString();
  	  }
  	  catch (JSONException ex)
  	  {
               rs = "";
               ex.getMessage();
  	  }
  	  catch (Exception ex)
  	  {
  		     rs = "";
      	     ex.getMessage();
  	  }
  	         
  	  return rs;
    }
	

	// ============================================================
	
	
	// GET SET Function

	public String getTrans()
	{
		return trans;
	}
	public void setTrans(String trans)
	{
		this.trans = trans;
	}
	public String getIdcard()
	{
		return idcard;
	}
	public void setIdcard(String idcard)
	{
		this.idcard = idcard;
	}
	public String getDuty()
	{
		return duty;
	}
	public void setDuty(String duty)
	{
		this.duty = duty;
	}
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getDay()
	{
		  // Returns the stored day only when it parses to a value from 1 to 31. Anything else,
		  // including non-numeric text, yields null, unlike the other getters, which return the
		  // field as stored.
		  int day_int = 0;
  		  try 
  		  {
  			  day_int = Integer.parseInt(day); 
  			  if ( ( day_int > 0 ) && (day_int <= 31) ) 
  			  {
  				  return day;
  			  } 
  			  else 
  			  {
  				  return null;
  			  }
  		  } 
  		  catch (Exception ex) 
  		  {
  			  return null;
  		  }

	}
	public void setDay(String day)
	{
		this.day = day;
	}
	public String getMonth()
	{
		return month;
	}
	public void setMonth(String month)
	{
		this.month = month;
	}
	public String getYear()
	{
		return year;
	}
	public void setYear(String year)
	{
		this.year = year;
	}

	public String getYearYY()
	{
		return yearYY;
	}
	public void setYearYY(String yearYY)
	{
		this.yearYY = yearYY;
	}
	
	public String getYearTH()
	{
		return yearTH;
	}
	public void setYearTH(String yearTH)
	{
		this.yearTH = yearTH;
	}
	
	public String getTime()
	{
		return time;
	}
	public void setTime(String time)
	{
		this.time = time;
	}
	public String getHour()
	{
		return hour;
	}
	public void setHour(String hour)
	{
		this.hour = hour;
	}
	public String getMinute()
	{
		return minute;
	}
	public void setMinute(String minute)
	{
		this.minute = minute;
	}
	public String getSecond()
	{
		return second;
	}
	public void setSecond(String second)
	{
		this.second = second;
	}
	public String getTaffid()
	{
		return taffid;
	}
	public void setTaffid(String taffid)
	{
		this.taffid = taffid;
	}
	public String getReaderid()
	{
		return readerid;
	}
	public void setReaderid(String readerid)
	{
		this.readerid = readerid;
	}
	
	public String getReaderno() 
	{
		// A null readerno is replaced by an empty string in the field itself, so later reads,
		// including the substring calls in genTAFFID, never see null.
		if ( readerno == null )
		{
			readerno = "";
		}
		
		return readerno;
	}
	
	public void setReaderno(String readerno)
	{
		this.readerno = readerno;
	}
	
	public String getSequence()
	{
		return sequence;
	}
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	public String getEventcode()
	{
		return eventcode;
	}
	public void setEventcode(String eventcode)
	{
		this.eventcode = eventcode;
	}
	public String getBlank()
	{
		return blank;
	}
	public void setBlank(String blank)
	{
		this.blank = blank;
	}
	public String getUpdate()
	{
		return update;
	}
	public void setUpdate(String update)
	{
		this.update = update;
	}
	public String getData()
	{
		return data;
	}
	public void setData(String data)
	{
		this.data = data;
	}
	public String getCrc()
	{
		return crc;
	}
	public void setCrc(String crc)
	{
		this.crc = crc;
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}

	
	public String getWorkcode()
	{
		// Same null-to-empty rule as readerno, because the formatters concatenate and pad the work
		// code.
		if ( workcode == null ) 
		{
			workcode = "";
		}
		
		return workcode;
	}
	
	
	public void setWorkcode(String workcode)
	{
		this.workcode = workcode;
	}

	
	public String getTemperature()
	{
		return temperature;
	}

	
	public void setTemperature(String temperature)
	{
		this.temperature = temperature;
	}
	
	
	public String getWearingMask()
	{
		return wearingMask;
	}


	public void setWearingMask(String wearingMask)
	{
		this.wearingMask = wearingMask;
	}
	
	
	public boolean isWearingMask()
	{
		// Only the exact text "1" counts as wearing a mask; "0", blank or any other value is
		// false.
		if ( getWearingMask().equals("1") )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	public String getPhotoBase64()
	{
		return photoBase64;
	}

	
	public void setPhotoBase64(String photoBase64)
	{
		this.photoBase64 = photoBase64;
	}

	
	public String getPhotoFileName()
	{
		return photoFileName;
	}

	
	public void setPhotoFileName(String photoFileName)
	{
		this.photoFileName = photoFileName;
	}

	
	public String getPhotoExtension()
	{
		return photoExtension;
	}

	
	public void setPhotoExtension(String photoExtension)
	{
		this.photoExtension = photoExtension;
	}
	
	
	public String getSerialRD()
	{
		return serialRD;
	}

	
	public void setSerialRD(String serialRD)
	{
		this.serialRD = serialRD;
	}

	
	public String getHwModel()
	{
		return hwModel;
	}

	
	public void setHwModel(String hwModel)
	{
		this.hwModel = hwModel;
	}

	
	public String getDate_e()
	{
		return date_e;
	}
	
	public void setDate_e(String date_e)
	{
		this.date_e = date_e;
	}

	public String getTime_e()
	{
		return time_e;
	}
	
	public void setTime_e(String time_e)
	{
		this.time_e = time_e;
	}

	public String getDateFile()
	{
		return dateFile;
	}

	public void setDateFile(String dateFile)
	{
		this.dateFile = dateFile;
	}

	public String getDateShow()
	{
		return dateShow;
	}

	public void setDateShow(String dateShow)
	{
		this.dateShow = dateShow;
	}

	public String getIpAddress() 
	{
		 // Null is stored back as empty. The returned value is trimmed, but the field keeps any
		 // surrounding spaces.
		 if ( ipAddress == null )
		 {
			 ipAddress = "";
		 }
				   
		 return ipAddress.trim();
	}

	public void setIpAddress(String ipAddress) 
	{
		this.ipAddress = ipAddress;
	}

	public String getLocateid() 
	{
		// An empty result here is what setDefaultPathOutputByTAFFID tests to decide whether
		// routing is still needed.
		if ( locateid == null )
		{
			locateid = "";
		}
		
		return locateid.trim();
	}

	public void setLocateid(String locateid) 
	{
		this.locateid = locateid;
	}
	
	
	public String getPathOutputTXT() 
	{
		// Normalises the stored path: null becomes empty, and a non-empty path gains a trailing
		// backslash written back to the field, so a file name can be appended directly. An empty
		// path stays empty.
		if ( pathOutputTXT == null)
		{
		    pathOutputTXT = "";
		}
		
		if ( ! pathOutputTXT.equals("") )
		{
			if ( ! pathOutputTXT.endsWith("\\") )
			{
		    	pathOutputTXT = pathOutputTXT + "\\";
			}
		}
		
		return pathOutputTXT.trim();
	}
	
	
	public void setPathOutputTXT(String pathOutputTXT)
	{
		this.pathOutputTXT = pathOutputTXT;
	}

	
	public String getPathOutputSTD()
	{
		// Same normalisation as the text output path, applied to the standard output path.
		if ( pathOutputSTD == null)
		{
		    pathOutputSTD = "";
		}
		
		if ( pathOutputSTD.equals("") == false )
		{
			if ( pathOutputSTD.endsWith("\\") == false )
			{
		    	pathOutputSTD = pathOutputSTD + "\\";
			}
		}
		
		return pathOutputSTD.trim();
	}
	
	
	public void setPathOutputSTD(String pathOutputSTD)
	{
		this.pathOutputSTD = pathOutputSTD;
	}
	
	
	public String getRdFunction()
	{
		return rdFunction;
	}

	
	public void setRdFunction(String rdFunction)
	{
		this.rdFunction = rdFunction;
	}

	
	public int getTimeIncreased()
	{
		return timeIncreased;
	}
	
	
	public void setTimeIncreased(int timeIncreased)
	{
		this.timeIncreased = timeIncreased;
	}

	
	public int getTypeTransaction()
	{
		return typeTransaction;
	}

	
	public void setTypeTransaction(int typeTransaction)
	{
		this.typeTransaction = typeTransaction;
	}

	
	public int getStateManageEmployee()
	{
		return stateManageEmployee;
	}

	
	public void setStateManageEmployee(int stateManageEmployee)
	{
		this.stateManageEmployee = stateManageEmployee;
	}

	
	public int getIdentifyType()
	{
		return identifyType;
	}

	
	public void setIdentifyType(int identifyType)
	{
		this.identifyType = identifyType;
	}

	
	public String getLastUpdate()
	{
		return lastUpdate;
	}

	
	public void setLastUpdate(String lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	
	public String getPin()
	{
		return pin;
	}

	
	public void setPin(String pin)
	{
		this.pin = pin;
	}
	

	public int getEventid() 
	{
		return eventid;
	}


	public void setEventid(int eventid) 
	{
		this.eventid = eventid;
	}


	public boolean isSwWriteTrans() 
	{
		return isSwWriteTrans;
	}


	public void setSwWriteTrans(boolean isSwWriteTrans)
	{
		this.isSwWriteTrans = isSwWriteTrans;
	}


	public boolean isSw3rdParty()
	{
		return isSw3rdParty;
	}


	public void setSw3rdParty(boolean isSw3rdParty) 
	{
		this.isSw3rdParty = isSw3rdParty;
	}

	
	public int getIdCardDigits()
	{
		// Maps both a setting index and a literal width to the id width: 1 or 7 gives 7, 2 or 15
		// gives 15, and 3 or 16 gives 16. Any other value, including the unset default 0, gives 7.
		switch(idCardDigits)
		{
			case 1:
			case 7:  {	return 7;	}
			case 2:
			case 15: {	return 15;	}
			case 3:
			case 16: {	return 16;	}
			
			default :	return 7;		
		}
	}

	
	public void setIdCardDigits(int idCardDigits) 
	{
		this.idCardDigits = idCardDigits;
	}

	
	public boolean isSaveSecond() 
	{
		return saveSecond;
	}

	
	public void setSaveSecond(boolean saveSecond) 
	{
		this.saveSecond = saveSecond;
	}
	

	public String getSaveTAFFDigits() 
	{
		return saveTAFFDigits;
	}

	
	public void setSaveTAFFDigits(String saveTAFFDigits)
	{
		this.saveTAFFDigits = saveTAFFDigits;
	}	
	
	
	public String getSerialcard() 
	{
		return serialcard;
	}


	public void setSerialcard(String serialcard)
	{
		this.serialcard = serialcard;
	}


	public String getRef_id() 
	{
		return ref_id;
	}

	
	public void setRef_id(String ref_id)
	{
		this.ref_id = ref_id;
	}

	
	public String getFname()
	{
		return fname;
	}

	
	public void setFname(String fname)
	{
		this.fname = fname;
	}

	
	public String getSname()
	{
		return sname;
	}

	
	public void setSname(String sname)
	{
		this.sname = sname;
	}

	
	public String getSection() 
	{
		return section;
	}


	public void setSection(String section)
	{
		this.section = section;
	}


	// =====================================================
	
	// >> Gen ID Output File

	public String genIDCard()
	{
	       // Uses the same space padding and flag as the 16-character ids written by the replace
	       // methods, but with the configured width.
	       return StringUtil.padStr(getIdcard(), getIdCardDigits(), ' ', false);
	}
	

	
	public synchronized String genTAFFID()
	{
	       // Walks the mask one character at a time and copies the readerno character at each
	       // position holding '1'. Example: mask "11110" over readerno "12341" gives "1234", and
	       // mask "11111" keeps "12341". The mask must not be longer than readerno.
	       String rs = "";
	       String  saveTAFFDigits = getSaveTAFFDigits();
           String  readerno = getReaderno();

           for (int i=0; i<saveTAFFDigits.length(); i++)
           {
        	   if ( saveTAFFDigits.substring(i, i+1).equals("1") )  // TAFFID
        	   {
        		   rs += readerno.substring(i, i+1);	// TAFFID
        	   }
           }
           
	       return rs;
	}
	
	// >> Replace IDCard by Refrence ID
	public synchronized boolean replaceIDCardByReferenceId(String pathFileDB)
	{
		boolean rs = false;
	    
	    // Looks up the reference id for the trimmed card number. On a non-blank result, the id
	    // card becomes the reference padded to 16, the record id width, and true is returned; a
	    // blank result leaves the id unchanged.
	    EmployeeDB db = new EmployeeDB(pathFileDB);
	    
	    String id = db.getReferenceID(getIdcard().trim());
	    if ( ! id.trim().equals("") )
	    {
	    	setIdcard(StringUtil.padStr(id, 16, ' ', false));
	    	rs = true;
	    }
	    
	    return rs;
	}
	
	
	// >> GET IDCard by Serial No.
	public synchronized boolean replaceSerialNoByIDCard(String pathFileDB)
	{
		boolean rs = false;
	    
	    // Treats the current id card as a card serial number. When an employee id is found, the
	    // untrimmed original goes to serialcard so the enrolment JSON can still report the card,
	    // and the id card becomes the employee id padded to 16.
	    EmployeeDB db = new EmployeeDB(pathFileDB);
	    
	    String id = db.getIDCardBySerialNo(getIdcard().trim());
	    if ( ! id.trim().equals("") )
	    {
	    	setSerialcard(getIdcard());
	    	setIdcard(StringUtil.padStr(id, 16, ' ', false));
	    	rs = true;
	    }
	    
	    return rs;
	}
	

	// >> Get Event Action.
	public synchronized boolean getSoftwareEventAction(String pathFileDB)
	{
		boolean rs = false;
	    
	    EventActionDB db = new EventActionDB(pathFileDB);
	    
	 	// The returned array holds the write-transaction switch at index 0 and the third-party
	 	// switch at index 1. A null result leaves both switches as they were and returns false.
	 	boolean eventConfig[] = db.ckSoftwareEventAction(getEventcode());
 		if ( eventConfig != null )
 		{
 			setSwWriteTrans(eventConfig[0]);
 		    setSw3rdParty(eventConfig[1]);
 		    rs = true;
 		}
	    
	    return rs;		
	}

	
	// >> SET Path Output.
	
	public synchronized boolean setDefaultPathOutputByTAFFID(String pathFileDB, String defaultPathOutput)
	{
		boolean rs = false;
		
		// Routing runs only while no location is known: if locateid is already set, nothing
		// changes and false is returned.
		if ( getLocateid().equals("") ) // >> Not have information. 
		{
			// The defaults are applied first, so they stay in force when the device or location
			// lookup finds nothing.
			setPathOutputTXT(defaultPathOutput + LabelUtil.dirTXT);
			setPathOutputSTD(defaultPathOutput + LabelUtil.dirSTD);

		    TaffDB db = new TaffDB(pathFileDB);
	        
		    // >> Get SerialNo & Model & Time Increased
        	DeviceInfo deviceInfo = db.getDescriptionByTAFFID(getTaffid());
		    // Serial, model and time offset are copied before the location test, so they are set
		    // even for a device with no location.
		    setSerialRD(deviceInfo.getSerialRD());
		    setHwModel(deviceInfo.getHwModel());
		    setTimeIncreased(deviceInfo.getTimeIncreased());
		    
		    // >> Get LocationID
        	String idLocation = deviceInfo.getLocateID();
        	// An empty location id from the device keeps the default paths and returns false.
        	if ( ! idLocation.equals("") )
		    {
        		setLocateid(idLocation);
			    
			    LocationDB locationDB = new LocationDB(pathFileDB);
			    
	        	// Index 0 is the location id to store, 1 the text output path and 2 the standard
	        	// output path. An empty path entry keeps the default for that output, and true is
	        	// returned only when this lookup returns a row.
	        	String locateConfig[] = locationDB.getLocationPath(idLocation);
	    		if ( locateConfig != null )
	    		{
	    			// >> SET ID Location 
	    			setLocateid(locateConfig[0]);
	    			
	    			// >> SET Path Output Text.
	    			if ( ! locateConfig[1].equals("") )
	    			{
	    				setPathOutputTXT(locateConfig[1]);
	    			}
	    			
	    			// >> SET Path Output Standard.
	    			if ( ! locateConfig[2].equals("") )
	    			{   
	        			setPathOutputSTD(locateConfig[2]);
	    			}
	    			
	    			rs = true;
	    		}
		    }
		}
		
		return rs;
	}
	
	
	// >> SET Hanvon Transaction
	
	public synchronized boolean setTransactionHanvon(String pathFileDB ,COMMAND_DATA_ONLINE data)
	{
	      boolean  rs = false;
	      
	      try
	      {
  		      // Order matters here. The serial and the reader digit, taken from the work status,
  		      // are set before getReaderno(pathFileDB), which reads both to build the
  		      // five-character reader number.
  		      setIdcard(data.getId());
  		      setSerialRD(data.getSn());
  		      setReaderid(Integer.toString(data.getWorkStatus()));
  		      setReaderno(getReaderno(pathFileDB));  // Get TAFFID
		      
		      // >> Option DutyTable
			  DutyDB db = new DutyDB(pathFileDB);	        
  		      // The duty comes from the duty table keyed by the reader digit, so the device work
  		      // status decides the duty value.
  		      setDuty(db.getOutputByDutyInput(getReaderid()));

  		      
	    	  // >> 47 = Check & Update Employee, otherwise 08
  		      if ( data.isUserUpdate() == true )
  		      {
  		          setEventcode("47");
  		      }
  		      else
  		      {
  		    	  setEventcode("08");
  		      }
  		      
  		      setTemperature(data.getAnimalHeat());
  		      setWearingMask(Integer.toString(data.getWearMask()));
	           
  		      WorkCodeDB db2 = new WorkCodeDB(pathFileDB);
  		      // The device work code number is mapped through the work code table before it is
  		      // stored.
  		      setWorkcode(db2.getOutputByWorkCodeInput(Integer.toString(data.getWorkCode())));
	    	    
  		      // CRLF pairs are stripped so the Base64 capture is a single line when placed in
  		      // JSON.
  		      String strCapture = data.getCapturejpg().replaceAll("\\r\\n", "");
	    	  
	    	  setPhotoBase64(strCapture);
	    	  setPhotoExtension(".jpg");
          
	    	  // Date 
	    	  setDate(data.getTime().substring(8, 10) + data.getTime().substring(5, 7) + data.getTime().substring(0, 4) );
	    	  // Like the date line above, this reads the device time by position: year 0-3, month
	    	  // 5-6, day 8-9, hour 11-12, minute 14-15, second 17-18. The result is rebuilt as
	    	  // ddMMyyyy and HHmmss, the same forms setTransaction slices from a text record.
	    	  setTime(data.getTime().substring(11, 13) + data.getTime().substring(14, 16) + data.getTime().substring(17, 19)  );
	    	   
              // >> IdentifyType
              setIdentifyType(data.getRecogType());
              // The card serial is kept apart from the id so the enrolment JSON can send it.
              setSerialcard(data.getIcCard());
              
              setLastUpdate(data.getLast_Updated());
              setPin(data.getPin());
              
	    	   
	    	  // Returns true once all fields are copied. Any exception, such as a time string too
	    	  // short to slice, leaves the fields set so far in place and returns false.
	    	  rs = true;
	    	  
	      } 
	      catch (Exception ex)
	      {
	    	  System.out.println("setTransactionHanvon Exception:");
		      ex.printStackTrace();
	      }
		      
	      return rs;
	}	
	
	
	public synchronized String getDataFormatHanvon()
	{
	      String rs = "";

	      // Builds a 58-character body in the 60-character receive layout: id 16, duty 1, date and
	      // time 14, reader number 5, sequence always "0000", event 2, six spaces, work code 2,
	      // temperature 4, mask 1, work code 3. The CRC of that body is then appended, and
	      // setTransaction reads the last two characters as the CRC.
	      rs = StringUtil.padStr(getIdcard(), 16, ' ', false) + 
	    		  StringUtil.padStr(getDuty(), 1, ' ', true) + 
	    		  StringUtil.padStr(getDate() + getTime(), 14, ' ', true) + 
	    		  StringUtil.padStr(getReaderno(), 5, '0', true) + 
	    		  StringUtil.padStr("", 4, '0', true) + 
	    		  StringUtil.padStr(getEventcode(), 2, '0', true) + 
	    		  StringUtil.padStr("", 6, ' ', true) + 
	    		  StringUtil.padStr(getWorkcode(), 2, '0', true) + 
	    		  StringUtil.padStr(getTemperature(), 4, '0', true) + 
	    		  StringUtil.padStr(getWearingMask(), 1, ' ', true) + 
	    		  StringUtil.padStr(getWorkcode(), 3, ' ', false)
	    		  ;
	      
	      // >> CRC 
	      rs += StringUtil.getCrcASCII(rs);

		  return rs;
	}
	
	
	/**
	 * Works out the 5-digit reader number from the TAFF id plus the reader digit. A serial longer
	 * than 4 characters is first looked up as a TAFF serial, then as a face device serial. A
	 * shorter value is taken to already be the TAFF id.
	 */
	public synchronized String getReaderno(String pathFileDB)
	{
		String rs = getSerialRD();
		
		if ( rs.length() > 4 )
		{
			TaffDB db = new TaffDB(pathFileDB);
			String sn = rs.trim();
			rs = db.getTAFFIDBySerial(sn);
			if ( rs.equals("") )
			{
				rs = new FaceDB(pathFileDB).getFaceIDBySerial(sn);
			}
		}
		
		// >> Non-numeric TAFFID is discarded
		try 
		{ 
			// An empty lookup result also fails to parse and is kept as empty, leaving only the
			// reader digit before padding.
			Integer.parseInt(rs); 
		} 
		catch(Exception ex)
		{ 
			rs = ""; 
		}

		// Reader digit 0 is written as 1, so the fifth character is never 0. For example, TAFF id
		// 1234 with reader 0 gives 12341, and with reader 2 gives 12342.
		if ( getReaderid().equals("0") )
		{
			rs += "1";
		}
		else 
		{
		    rs += getReaderid();
		}
		
		// padStr() สำหรับ Readerno 12341 Cut = 12341 (5 Digits) 
		return StringUtil.padStr(rs, 5, '0', true);
	}	
	
}
