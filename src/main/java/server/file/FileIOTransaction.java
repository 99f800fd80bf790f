/*
 * Writes attendance transaction records to dated text files and queues some of them as post
 * records in the GUI center's SQLite store. transEventAction is the main entry point. It loads
 * event-action flags, may write the record through the configured data format and then the STD
 * format, queues it for online posting, and logs event 47 records to their own file. All file
 * output goes through writeLineDataToFile, which appends one line per call, and most writers retry
 * once after a 20 ms pause. Every public writing method is synchronized on the instance, and the
 * two counters tally successful format writes.
 */
package server.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.gui.GuiCenter;
import server.mastertime.obj.PostTransactionObj;
import server.obj.FormatFileData;
import server.obj.FormatFileSTD;
import server.obj.FormatFileTrans;
import server.util.LabelUtil;
import server.utility.encrypt.Base64Utils;
import server.utility.file.FileUtility;
import server.utillty.util.DatetimeUtil;

public class FileIOTransaction {

	/**
	 * Supplies every path, flag and format setting read here. It is set once by the constructor.
	 */
	private FileIOManager fileIO		= null;
	private Logger log					= null;
	/**
	 * Incremented only when transEventToWriteFileFormat writes a data-format line. Only the setter
	 * resets it.
	 */
	private int numDataFormat			= 0;
	private int numSTDFormat			= 0;

	public FileIOTransaction(FileIOManager fileIO){
		this.fileIO = fileIO;
		log = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Queues an enroll record under command 85 only when enroll posting is on and the transaction
	 * is third-party. Otherwise it returns true without queuing, so "not applicable" counts as
	 * success. A blank hardware model logs the record and returns false. The result otherwise
	 * comes from the SQLite insert, and is false if the post object could not be built.
	 */
	public synchronized boolean insertQueueTransactionEnrollOnline(FormatFileTrans trans,GuiCenter guiCenter){
		boolean result = false;
		// Must run before isSw3rdParty is read, because it loads the flags that method reports.
		trans.getSoftwareEventAction(fileIO.getPathXML());
		if(fileIO.isPostEnrollEmployee() && trans.isSw3rdParty()){
			trans.setDefaultPathOutputByTAFFID(fileIO.getPathXML(),fileIO.getPathERR());
						
			if(!trans.getHwModel().trim().equals("")){				
				String command 	= Integer.toString(85);
				String request	= trans.getTrans()+", "+trans.getLastUpdate()+", "+trans.getSerialcard();
				String response	= trans.getEnrollEmployeeJSONObjectToMasterTime();
				String sn		= trans.getSerialRD();
				String hwModel	= trans.getHwModel();				
				PostTransactionObj postTrans = new PostTransactionObj().getDataPostTransactionObj(command, request, response, sn, hwModel);
				if(postTrans != null){
					result = guiCenter.getSqLite().insertPostTransaction(postTrans);
				}
			}else{
				log.info("transEnrollOnline SN:"+trans.getSerialRD()+", HwModel="+trans.getHwModel()+"="+trans.getTrans());
			}
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Queues under command 83 only for third-party transactions with a type above 1 while posting
	 * is enabled. Unlike the enroll variant, it returns false when none of this applies, so false
	 * does not always mean a failed insert.
	 */
	public synchronized boolean insertQueueTransactionOnline(FormatFileTrans trans,GuiCenter guiCenter){
		boolean result = false;
		if(fileIO.isPostTransaction() && trans.isSw3rdParty() && trans.getTypeTransaction() > 1){
			String command 	= Integer.toString(83);
			String request	= trans.getTrans();
			String response	= trans.getTransactionJSONObjectToMasterTime();
			String sn		= trans.getSerialRD();
			String hwModel	= trans.getHwModel();
			PostTransactionObj postTrans = new PostTransactionObj().getDataPostTransactionObj(command, request, response, sn, hwModel);
			if(postTrans != null){
				result = guiCenter.getSqLite().insertPostTransaction(postTrans);
			}
		}
		return result;
	}

	/**
	 * Returns false only when a file write was attempted and transEventToWriteFileFormat returned
	 * 0. The results of the queue insert and the event 47 log are ignored.
	 */
	public synchronized boolean transEventAction(FormatFileTrans trans,GuiCenter guiCenter){
		boolean result = true;
		trans.getSoftwareEventAction(fileIO.getPathXML());
		// Skips file output for the asterisk-masked id, a blank id, or duty "M" in any case. Those
		// cases still return true.
		if(trans.isSwWriteTrans() && !trans.getIdcard().equals("****************") && !trans.getIdcard().trim().equals("") && !trans.getDuty().equalsIgnoreCase("M")){			
			if( transEventToWriteFileFormat(trans) == 0 ) result = false;	
			else result = true;
		}		
		insertQueueTransactionOnline(trans, guiCenter);
		if(trans.getEventcode().equals("47")) transEvent47ToFile(trans);
		return result;
	}

	/**
	 * Returns 0 on failure, 1 when written, 3 when no data format is configured, and 4 when the
	 * STD file code is 0. For example, no data format (3) followed by a successful STD write gives
	 * 1. A successful data write with STD code 0 gives 4. A data failure returns 0 and skips STD.
	 */
	public synchronized int transEventToWriteFileFormat(FormatFileTrans trans){
		int result = 0;
		String pathFileDB = fileIO.getPathXML();
		// The serial replacement runs first, so the reference-id replacement sees the id card it
		// produced.
		if(fileIO.isUseSerial()) trans.replaceSerialNoByIDCard(pathFileDB);
		if(fileIO.isUseRefID()) trans.replaceIDCardByReferenceId(pathFileDB);
		if(fileIO.getFormatFile() != null && fileIO.getFormatData() != null ){
			trans.setDefaultPathOutputByTAFFID(pathFileDB,fileIO.getPathERR());
			FormatFileData dataFormat = new FormatFileData(fileIO.getFormatFile(),fileIO.getFormatData(),trans);
			if(transToFormatData(trans,dataFormat)){								
				result = 1;
				numDataFormat++;
			}else result = 0;
		}else result = 3;			
		if(result != 0){
			if(fileIO.getStdObj().getFileNameSTD() != 0 ){
				trans.setDefaultPathOutputByTAFFID(pathFileDB,fileIO.getPathERR());
				if(transToFormatSTD(trans,fileIO.getStdObj()) ) {
					result = 1;
					numSTDFormat++;
				}else result = 0;
			}else result = 4;
		}
		return result;
	}

	// Builds the post payload only; nothing is sent.
	public synchronized int transEventToPostMessageMyHr(FormatFileTrans trans, GuiCenter guiCenter){
		int result = 0;
		// Only event ids 1 to 5 build a payload. result is never changed, so the method returns 0.
		int eventCode = trans.getEventid();
		if(eventCode >= 1 && eventCode <= 5){
			String StrURL = fileIO.getApiURL()+"data?SN=B1803686";
			String type  = "AttLog";
			String verify = "1";
			try{	
				// The positional order 0 to 8 is the payload layout, and any exception while
				// filling it is swallowed.
				Vector<String> dataToPost = new Vector<String>();
				dataToPost.add(0,StrURL);
				dataToPost.add(1,type);
				dataToPost.add(2,trans.getIdcard().trim());
				dataToPost.add(3,trans.getDate_e()+ " " +trans.getTime_e());
				dataToPost.add(4,trans.getDuty());
				dataToPost.add(5,verify);
				dataToPost.add(6,trans.getTrans());
				dataToPost.add(7,trans.getEventcode());
				dataToPost.add(8,trans.getTaffid());
	        }catch(Exception ex){
	        }
		}
		return result;
	}

	/**
	 * Appends the raw transaction text to employee.log in a folder named after the device IP under
	 * the log path. A null transaction returns true.
	 */
	public synchronized boolean transEvent47ToFile(FormatFileTrans trans){
		boolean result = true;
		if(trans != null){
			String pathFormatAct47 = fileIO.getPathLOG()+ LabelUtil.dirIDEvent47+trans.getIpAddress();
			String fileNameAct47 = "employee.log";
			result = writeLineDataToFile(pathFormatAct47, fileNameAct47, trans.getTrans());
		}
		return result;
	}

	/**
	 * The name defaults to today's date in formatDBase plus ".err". A non-empty transaction date
	 * file replaces it. Returns the file name on success, or an empty string on failure or a null
	 * transaction.
	 */
	public synchronized String transToFileError(FormatFileTrans trans){
		String fileNameErr = DatetimeUtil.formatDBase.format(new Date())+".err";
		boolean result = false;
		if(trans != null){
			String dateFile = trans.getDateFile();
			if(dateFile != null && !dateFile.equals("")) fileNameErr = dateFile+".err";
			result = writeLineDataToFile(fileIO.getPathERR(), fileNameErr, trans.getTrans());
			if(!result){
				setThreadSleepWaitWriteFile();
				result = writeLineDataToFile(fileIO.getPathERR(), fileNameErr, trans.getTrans());
			}
		}
		if(!result) fileNameErr = "";
		return fileNameErr;
	}

	/**
	 * Without a date file nothing is written and the method returns false.
	 */
	public synchronized boolean transToFormatTAF(FormatFileTrans trans){
		boolean result = false;
		if(trans != null){
			String dateFile = trans.getDateFile();
			if(dateFile != null && !dateFile.equals("")){			
				String pathFormatTAF = getSubDirTAF(dateFile);
				String fileNameTAF = dateFile + ".taf";
				result = writeLineDataToFile(pathFormatTAF, fileNameTAF, trans.getTrans());
				if(!result){
					setThreadSleepWaitWriteFile();
					result = writeLineDataToFile(pathFormatTAF, fileNameTAF, trans.getTrans());
				}
			}
		}

		return result;
	}

	/**
	 * dataFormat must be non-null, because only trans is checked. A null generated file name skips
	 * the write.
	 */
	public synchronized boolean transToFormatData(FormatFileTrans trans,FormatFileData dataFormat){
		boolean result = false;
		if(trans != null){
			String strFormatData = dataFormat.genFormatData();
			String fileNameData = dataFormat.genFormatFile();
			String subDir = dataFormat.getSubDirectory();
			if(fileNameData != null){
				String pathFormatData = trans.getPathOutputTXT() + subDir;
				result = writeLineDataToFile(pathFormatData, fileNameData, strFormatData);
				if(!result){
					setThreadSleepWaitWriteFile();
					result = writeLineDataToFile(pathFormatData, fileNameData, strFormatData);
				}
			}
		}
		return result;
	}

	/**
	 * The id-digit, seconds and TAFF-digit settings are applied before any line is generated, so
	 * the STD string reflects them. A null day or month returns false.
	 */
	public synchronized boolean transToFormatSTD(FormatFileTrans trans,FormatFileSTD stdObj){
		boolean result = false;
		if(trans != null){
			trans.setIdCardDigits(stdObj.getFormatSTD());
			trans.setSaveSecond(stdObj.isSecond());
			trans.setSaveTAFFDigits(stdObj.getTaffFormat());
			String day = trans.getDay();
			if(day == null) return result;
			String month = DatetimeUtil.getMonthMMM(trans.getMonth());
			if(month == null) return result;
			String pathFormatSTD = trans.getPathOutputSTD();
			// Adds year and month folders with backslash separators.
			if(stdObj.isSubDir()) pathFormatSTD += trans.getYearYY()+"\\"+month+"\\";
			// If getMonthMMM returned "JAN" for day "05" and year "24", the name would be
			// "05JAN24.taf".
			String fileNameSTD = day+month+trans.getYearYY()+".taf";
			String strFormatSTD = "";
			// Codes 1 to 4 pick one of four layouts. Any other nonzero code writes an empty line.
			if(stdObj.getFileNameSTD() == 1){
				strFormatSTD = trans.getDataFormatSTD_CRU43();
			}else if(stdObj.getFileNameSTD() == 2){
				strFormatSTD = trans.getDataFormatSTD_CRU65();
			}else if(stdObj.getFileNameSTD() == 3){
				strFormatSTD = trans.getDataFormatSTD_CRU77();
			}else if(stdObj.getFileNameSTD() == 4){
				strFormatSTD = trans.getDataFormatSTD_TAFF();
			}
			result = writeLineDataToFile(pathFormatSTD, fileNameSTD, strFormatSTD);
			if(!result){
				setThreadSleepWaitWriteFile();
				result = writeLineDataToFile(pathFormatSTD, fileNameSTD, strFormatSTD);
			}
		}
		return result;
	}

	public synchronized boolean transToFormatRAWHanvon(FormatFileTrans trans,String data ){
		boolean result = false;
		String dateFile = trans.getDateFile();
		if(data != null && !data.equals("") && dateFile != null && !dateFile.equals("")){			
			// Empty data or an empty date file returns false without touching disk.
			String pathName = fileIO.getPathRAW()+"DATA_ONLINE\\"+trans.getYear()+"\\"+trans.getMonth()+"\\";
			FileUtility.checkDirectory(pathName);
			String fileNameRAW = dateFile + ".raw";
			result = writeLineDataToFile(pathName, fileNameRAW, data);
			if(!result){
				setThreadSleepWaitWriteFile();
				result = writeLineDataToFile(pathName, fileNameRAW, data);
			}
		}

		return result;
	}

	/**
	 * Decodes the base64 photo into a per-day folder as dateFile_time_id plus its extension.
	 * Returns the full path, or an empty string when the photo or date is missing, the name check
	 * fails, or decoding fails.
	 */
	public synchronized String photoToFileRAWHanvon(FormatFileTrans trans ){
		String result = "";
		String photo = trans.getPhotoBase64();
		String dateFile = trans.getDateFile();
		// Concatenates hour, minute and second with no separator.
		String timeFile = trans.getHour()+trans.getMinute()+trans.getSecond();
		String photoFileName = "";
		if(photo != null && !photo.equals("") && dateFile != null && !dateFile.equals("")){			
			String pathName = fileIO.getPathRAW()+"PIC_ONLINE\\"+trans.getYear()+"\\"+trans.getMonth()+"\\"+trans.getDay()+"\\";
			FileUtility.checkDirectory(pathName);
			String photoLeafName = dateFile+"_"+timeFile+"_"+trans.getIdcard().trim()+trans.getPhotoExtension();
			// The leaf name contains the transaction's id card text, so it is rejected if it could
			// point outside pathName.
			if(!isPlainFileName(photoLeafName)) return result;
			photoFileName = pathName + photoLeafName;
			boolean boolSave = Base64Utils.decodeBase64ToFile(photo, photoFileName);
			if(!boolSave) return result;
			result = photoFileName;
		}
		return result;
	}

	/**
	 * Accepts only a non-empty name without slashes that is not "." or "..", and that File.getName
	 * returns unchanged.
	 */
	private boolean isPlainFileName(String name){
		if(name == null || name.equals("")) return false;
		if(name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) return false;
		if(name.equals(".") || name.equals("..")) return false;
		return new File(name).getName().equals(name);
	}

	/**
	 * Fixed pause before the single retry. It sleeps while holding the instance lock, and an
	 * interrupt is only printed.
	 */
	public synchronized void setThreadSleepWaitWriteFile() {
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized void setThreadSleep(int milisec) {
		try {
			Thread.sleep(milisec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the directory and file as needed, then appends data plus LabelUtil.endline. Any
	 * exception yields false. Each close has its own try block, so a failure closing one stream
	 * does not skip the other.
	 */
	public synchronized boolean writeLineDataToFile(String path, String fName, String data){
		boolean result = false;
		FileOutputStream fOut = null;
		PrintStream pStream = null;
		try{			
			FileUtility.checkDirectory(path);
			String fileName = FileUtility.checkBackSlash(path)+fName;
			File ftext = new File( fileName );
			if (!ftext.exists()) ftext.createNewFile();
			fOut = new FileOutputStream(fileName,true);
			pStream = new PrintStream(fOut);
			pStream.print(data+LabelUtil.endline);
			result = true;
		}catch (IOException e){
		}catch (Exception e){
		}finally{
			try{ if(fOut != null) fOut.close();}catch(Exception e){}
			try{ if(pStream != null) pStream.close();}catch(Exception e){}
		} 
		return result;
	}

	/**
	 * For "20240315" this returns the TAF path plus "2024\03\". A date shorter than six characters
	 * makes substring throw, and the base TAF path is returned.
	 */
	public synchronized String getSubDirTAF(String dateFile){
		try{
			return fileIO.getPathTAF()+dateFile.substring(0,4)+"\\"+dateFile.substring(4,6)+"\\";
		}catch(Exception e){
		}
		return fileIO.getPathTAF();
	}

	/**
	 * Not synchronized, unlike the writers that update the counter.
	 */
	public int getNumDataFormat() {
		return numDataFormat;
	}

	public void setNumDataFormat(int numDataFormat) {
		this.numDataFormat = numDataFormat;
	}

	public int getNumSTDFormat() {
		return numSTDFormat;
	}

	public void setNumSTDFormat(int numSTDFormat) {
		this.numSTDFormat = numSTDFormat;
	}
}
