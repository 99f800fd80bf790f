package server.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.obj.FormatFileID;
import server.obj.FormatFileSTD;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utillty.util.StringUtil;

/**
 * The one long-lived file object of the program, shared by every panel and thread.
 *
 * It holds
 * - the working folders, all under the working directory and all ready from the constructor
 *   (sign-in reads getPathConfig() before any INIFileManager exists). Every folder getter
 *   returns a path ending in the platform separator; callers append "X\\" pieces;
 * - the current user;
 * - an in-memory copy of the system INI settings, pushed in by INIFileManager;
 * - the data-format settings (Config.set "@"/"#" lines and the STD settings);
 * - the per-terminal files under DATA: DATA\&lt;client&gt;\..., where client is the formatted IP
 *   address in Local mode and the TAFF ID in Cloud mode. The pieces below DATA are joined with
 *   "\\" exactly as the callers join them, so both always name the same file.
 */
public class FileIOManager {
	/** Folder names below the working directory. */
	public static final String DIR_CONFIG		= "CONFIG";
	public static final String DIR_DATA		= "DATA";
	public static final String DIR_LOG			= "LOG";
	public static final String DIR_ERR			= "ERR";
	public static final String DIR_RAW			= "RAW";
	public static final String DIR_TAF			= "TAF";
	public static final String DIR_TPL			= "TPL";
	public static final String DIR_XML			= "XML";
	public static final String DIR_PHOTOS		= "PHOTOS";
	public static final String DIR_HEAD_PHOTO	= "HEAD_PHOTO";
	public static final String DIR_IMG_SLIDE	= "IMG_SLIDE";
	public static final String DIR_SOUND		= "SOUND";
	public static final String DIR_VIDEO		= "VIDEO";

	/** Name of the ID table built for an upload, in DATA and in each DATA\&lt;client&gt;. */
	public static final String FILE_ID_TABLE	= "ID.IDS";

	private Logger log = null;

	// ---- folders
	private String curPath			= null;
	private String pathConfig		= null;
	private String pathDATA			= null;
	private String pathLOG			= null;
	private String pathERR			= null;
	private String pathRAW			= null;
	private String pathTAF			= null;
	private String pathTPL			= null;
	private String pathXML			= null;
	private String pathPhotos		= null;
	private String pathHeadPhoto	= null;
	private String pathImgSlide		= null;
	private String pathSound		= null;
	private String pathVideo		= null;

	// ---- users
	private String userCurrent		= "";
	private String userLogin		= "";
	private String runtimeSet		= "";

	// ---- SERVER
	private int networkFeature		= LabelUtil.Network_Local;
	private boolean specifyServerIP	= false;
	private String serverIPAddr		= "127.0.0.1";
	private int portMU				= 5000;
	private boolean autoStart		= true;
	private boolean autoOnline		= true;
	private boolean threadOnline	= true;
	private boolean debugLib		= false;
	// ---- ONLINE_SCHEDULE
	private boolean onlineSchedule	= false;
	private int onlineIntervalMinute = 5;
	private String onlineTime1		= "**:**";
	private String onlineTime2		= "**:**";
	private String onlineTime3		= "**:**";
	private String onlineTime4		= "**:**";
	// ---- HARDWARE / SOFTWARE
	private String moduleFMsg		= "Suprema";
	private boolean useRefID		= false;
	private boolean useSerial		= false;
	private boolean deleteLog		= true;
	private int dayKeepLog			= 30;
	private int linesTransfer		= 500;
	private int linesProcess		= 500;
	private int linesConnection		= 500;
	// ---- AUTO_PROCESS
	private boolean resetApp		= false;
	private String resetAppTime1	= "**:**";
	private String resetAppTime2	= "**:**";
	// ---- API_PROCESS
	private boolean apiLocalServer	= true;
	private String apiURL			= "http://127.0.0.1:8080";
	private boolean getTransaction	= false;
	private int getTransLimit		= 100;
	private String getTransTime1	= "**:**";
	private String getTransTime2	= "**:**";
	private String getTransTime3	= "**:**";
	private String getTransTime4	= "**:**";
	private boolean postTransaction	= false;
	private boolean postEnrollEmployee = false;
	private boolean getTAFFTransaction = false;
	private String transSourceID	= "2";
	private String stDateManual		= "";
	private String edDateManual		= "";
	// ---- INTEGRATION_API
	private boolean integrationAPI	= false;
	private boolean setOffSiteGrant	= false;
	private String integrateURL		= "http://127.0.0.1:8080";
	private String integrateUser	= "";
	private String integratePass	= "";
	private String organizationCode	= "";
	private String positionCode		= "";
	private String employeeTypeCode	= "";
	private String shifthCode		= "";
	// ---- HANVON
	private boolean hanvonActiveOnline = false;
	private int hanvonPortOnline	= 9921;
	private int hanvonPortCommunicate = 9922;

	// ---- data format (Config.set) and STD output
	private Vector<String> formatFile	= null;
	private Vector<String> formatData	= null;
	private FormatFileSTD stdObj		= null;

	public FileIOManager() {
		log = LogManager.getLogger(this.getClass().getName());
		// A blank user.dir falls back to the absolute path of the current directory.
		String dir = System.getProperty("user.dir");
		if (dir == null || dir.trim().length() == 0) dir = new File("").getAbsolutePath();
		// curPath ends in the separator, so each folder path is curPath + name + separator.
		curPath			= withSeparator(dir);
		pathConfig		= curPath + DIR_CONFIG + File.separator;
		pathDATA		= curPath + DIR_DATA + File.separator;
		pathLOG			= curPath + DIR_LOG + File.separator;
		pathERR			= curPath + DIR_ERR + File.separator;
		pathRAW			= curPath + DIR_RAW + File.separator;
		pathTAF			= curPath + DIR_TAF + File.separator;
		pathTPL			= curPath + DIR_TPL + File.separator;
		pathXML			= curPath + DIR_XML + File.separator;
		pathPhotos		= curPath + DIR_PHOTOS + File.separator;
		pathHeadPhoto	= curPath + DIR_HEAD_PHOTO + File.separator;
		pathImgSlide	= curPath + DIR_IMG_SLIDE + File.separator;
		pathSound		= curPath + DIR_SOUND + File.separator;
		pathVideo		= curPath + DIR_VIDEO + File.separator;
		// Folders exist before any caller asks for a path. The folder getters are not synchronized
		// because these fields are assigned only here.
		createDirectories();
		// Default STD settings, kept until setStdObj replaces them.
		stdObj = new FormatFileSTD();
	}

	private static String withSeparator(String dir) {
		// A path that already ends in the separator, such as a drive root, is returned as is, so
		// no separator is doubled.
		if (dir.endsWith(File.separator)) return dir;
		return dir + File.separator;
	}

	private String[] getAllDirectories() {
		return new String[] { pathConfig, pathDATA, pathLOG, pathERR, pathRAW, pathTAF, pathTPL, pathXML,
				pathPhotos, pathHeadPhoto, pathImgSlide, pathSound, pathVideo };
	}

	private void createDirectories() {
		for (String dir : getAllDirectories()) {
			FileUtility.checkDirectory(dir);
		}
	}

	// =====================================================================================
	// start-up
	// =====================================================================================

	/**
	 * Moves XML data files left in the program folder (older layout) into the XML folder. A file
	 * already present in the XML folder is kept, the old one stays where it is.
	 */
	public synchronized void moveDBXMLToDirectory() {
		FileUtility.checkDirectory(pathXML);
		String[] names = new String[] { LabelUtil.xml_employee, LabelUtil.xml_employeeface, LabelUtil.xml_event,
				LabelUtil.xml_face, LabelUtil.xml_holiday, LabelUtil.xml_location, LabelUtil.xml_timeLock,
				LabelUtil.xml_timeOnOut4, LabelUtil.xml_timeUnLock, LabelUtil.xml_timeZone, LabelUtil.xml_workcode,
				LabelUtil.xml_taff, LabelUtil.xml_duty, LabelUtil.xml_timeDesc };
		for (String name : names) {
			// A blank name is skipped, so curPath itself is never taken as a file to move.
			if (name == null || name.trim().length() == 0) continue;
			File src = new File(curPath + name);
			File dest = new File(pathXML + name);
			// Only a regular file is moved, and only when the target is absent, so Files.move is
			// never asked to overwrite.
			if (src.isFile() && !dest.exists()) {
				try {
					Files.move(src.toPath(), dest.toPath());
					log.info("Move " + src.getPath() + " to " + dest.getPath());
				} catch (Exception e) {
					// A failed move is logged and the remaining files are still tried.
					log.error("Move " + src.getPath() + " to " + pathXML + " Exception: " + e.getMessage());
				}
			}
		}
	}

	/** Creates the working folders (if missing) and logs where they are. */
	public synchronized void displayDirectory() {
		createDirectories();
		log.info("Program Directory : " + curPath);
		for (String dir : getAllDirectories()) {
			log.info("Directory : " + dir + (new File(dir).isDirectory() ? "" : " [not available]"));
		}
	}

	// =====================================================================================
	// users
	// =====================================================================================

	public synchronized void setUserCurrent(String user) {
		// null is stored as "", so getLogUser never prints "null".
		this.userCurrent = (user == null) ? "" : user;
	}

	/** The signed-in user ("-a" with -A); never null. */
	public synchronized String getUserCurrent() {
		return userCurrent;
	}

	/** The user who unlocked a password-protected screen. */
	public synchronized void setUserLogin(String user) {
		this.userLogin = (user == null) ? "" : user;
	}

	/** Prefix of a log line: the acting user and the command, e.g. "[admin][22] ". */
	public synchronized String getLogUser(String command) {
		// A non-empty userLogin takes precedence; otherwise the signed-in user is used. With
		// neither set, the prefix is "[][22] ".
		String user = (userLogin != null && userLogin.length() > 0) ? userLogin : userCurrent;
		return "[" + user + "][" + command + "] ";
	}

	public synchronized void setRuntimeSet(String runtimeSet) {
		this.runtimeSet = (runtimeSet == null) ? "" : runtimeSet;
	}

	// =====================================================================================
	// folders
	// =====================================================================================

	public String getCurPath()			{ return curPath; }
	public String getPathConfig()		{ return pathConfig; }
	public String getPathDATA()			{ return pathDATA; }
	public String getPathLOG()			{ return pathLOG; }
	public String getPathERR()			{ return pathERR; }
	public String getPathRAW()			{ return pathRAW; }
	public String getPathTAF()			{ return pathTAF; }
	public String getPathTPL()			{ return pathTPL; }
	public String getPathXML()			{ return pathXML; }
	public String getPathPhotos()		{ return pathPhotos; }
	public String getPathHeadPhoto()	{ return pathHeadPhoto; }
	public String getPathImgSlide()		{ return pathImgSlide; }
	public String getPathSound()		{ return pathSound; }
	public String getPathVideo()		{ return pathVideo; }

	// =====================================================================================
	// INI values (SERVER)
	// =====================================================================================

	/** 1 = Local (LabelUtil.Network_Local, clients keyed by IP), 2 = Cloud (keyed by TAFF ID). */
	public synchronized int getNetworkFeature()				{ return networkFeature; }
	public synchronized void setNetworkFeature(int v)			{ networkFeature = v; }
	public synchronized boolean isSpecifyServerIP()			{ return specifyServerIP; }
	public synchronized void setSpecifyServerIP(boolean v)		{ specifyServerIP = v; }
	public synchronized String getServerIPAddr()				{ return serverIPAddr; }
	public synchronized void setServerIPAddr(String v)			{ serverIPAddr = nz(v); }
	/** The terminal socket port (SERVER/SERVER_PORT). */
	public synchronized int getPortMU()						{ return portMU; }
	public synchronized void setPortMU(int v)					{ portMU = v; }
	public synchronized boolean isAutoStart()					{ return autoStart; }
	public synchronized void setAutoStart(boolean v)			{ autoStart = v; }
	public synchronized boolean isAutoOnline()				{ return autoOnline; }
	public synchronized void setAutoOnline(boolean v)			{ autoOnline = v; }
	public synchronized boolean isThreadOnline()				{ return threadOnline; }
	public synchronized void setThreadOnline(boolean v)		{ threadOnline = v; }
	public synchronized boolean isDebugLib()					{ return debugLib; }
	public synchronized void setDebugLib(boolean v)			{ debugLib = v; }

	// ---- ONLINE_SCHEDULE
	public synchronized boolean isOnlineSchedule()			{ return onlineSchedule; }
	public synchronized void setOnlineSchedule(boolean v)		{ onlineSchedule = v; }
	/** Minutes the schedule stays online; 0 switches the schedule off. */
	public synchronized int getOnlineIntervalMinute()			{ return onlineIntervalMinute; }
	public synchronized void setOnlineIntervalMinute(int v)	{ onlineIntervalMinute = v; }
	/** "HH:mm", or "**:**" when unset (never matches a clock time); never null. */
	public synchronized String getOnlineTime1()				{ return onlineTime1; }
	public synchronized void setOnlineTime1(String v)			{ onlineTime1 = time(v); }
	public synchronized String getOnlineTime2()				{ return onlineTime2; }
	public synchronized void setOnlineTime2(String v)			{ onlineTime2 = time(v); }
	public synchronized String getOnlineTime3()				{ return onlineTime3; }
	public synchronized void setOnlineTime3(String v)			{ onlineTime3 = time(v); }
	public synchronized String getOnlineTime4()				{ return onlineTime4; }
	public synchronized void setOnlineTime4(String v)			{ onlineTime4 = time(v); }

	// ---- HARDWARE / SOFTWARE
	/** Finger module: "Suprema" or "SecuGen". */
	public synchronized String getModuleFMsg()				{ return moduleFMsg; }
	public synchronized void setModuleFMsg(String v)			{ moduleFMsg = nz(v); }
	/**
	 * moduleFMsg is never null because its setter uses nz. The match ignores case and surrounding
	 * spaces.
	 */
	public synchronized boolean isSecuGen()					{ return "SecuGen".equalsIgnoreCase(moduleFMsg.trim()); }
	public synchronized boolean isUseRefID()					{ return useRefID; }
	public synchronized void setUseRefID(boolean v)			{ useRefID = v; }
	public synchronized boolean isUseSerial()					{ return useSerial; }
	public synchronized void setUseSerial(boolean v)			{ useSerial = v; }
	public synchronized void setDeleteLog(boolean v)			{ deleteLog = v; }
	/** Days of logs to keep; 0 when log deletion is off. */
	public synchronized int getDayKeepLog()					{ return deleteLog ? dayKeepLog : 0; }
	public synchronized void setDayKeepLog(int v)				{ dayKeepLog = v; }
	public synchronized int getLinesTransfer()				{ return linesTransfer; }
	public synchronized void setLinesTransfer(int v)			{ linesTransfer = v; }
	public synchronized int getLinesProcess()					{ return linesProcess; }
	public synchronized void setLinesProcess(int v)			{ linesProcess = v; }
	public synchronized int getLinesConnection()				{ return linesConnection; }
	public synchronized void setLinesConnection(int v)		{ linesConnection = v; }

	// ---- AUTO_PROCESS
	public synchronized boolean isResetApp()					{ return resetApp; }
	public synchronized void setResetApp(boolean v)			{ resetApp = v; }
	public synchronized String getResetAppTime1()				{ return resetAppTime1; }
	public synchronized void setResetAppTime1(String v)		{ resetAppTime1 = time(v); }
	public synchronized String getResetAppTime2()				{ return resetAppTime2; }
	public synchronized void setResetAppTime2(String v)		{ resetAppTime2 = time(v); }

	// ---- API_PROCESS
	/** Base URL of the MasterTime API. */
	public synchronized String getApiURL()					{ return apiURL; }
	public synchronized void setApiURL(String v)				{ apiURL = nz(v); }
	public synchronized boolean isAPILocalServer()			{ return apiLocalServer; }
	public synchronized void setAPILocalServer(boolean v)		{ apiLocalServer = v; }
	/** API_PROCESS/ACTIVE_GET: fetch transactions from MasterTime at the GET times. */
	public synchronized boolean isGetTransaction()			{ return getTransaction; }
	public synchronized void setGetTransaction(boolean v)		{ getTransaction = v; }
	public synchronized int getGetTransLimit()				{ return getTransLimit; }
	public synchronized void setGetTransLimit(int v)			{ getTransLimit = v; }
	public synchronized String getGetTransTime1()				{ return getTransTime1; }
	public synchronized void setGetTransTime1(String v)		{ getTransTime1 = time(v); }
	public synchronized String getGetTransTime2()				{ return getTransTime2; }
	public synchronized void setGetTransTime2(String v)		{ getTransTime2 = time(v); }
	public synchronized String getGetTransTime3()				{ return getTransTime3; }
	public synchronized void setGetTransTime3(String v)		{ getTransTime3 = time(v); }
	public synchronized String getGetTransTime4()				{ return getTransTime4; }
	public synchronized void setGetTransTime4(String v)		{ getTransTime4 = time(v); }
	public synchronized boolean isPostTransaction()			{ return postTransaction; }
	public synchronized void setPostTransaction(boolean v)	{ postTransaction = v; }
	public synchronized boolean isPostEnrollEmployee()		{ return postEnrollEmployee; }
	public synchronized void setPostEnrollEmployee(boolean v)	{ postEnrollEmployee = v; }
	/** True: fetch the transactions of every source; false: leave out getTransSourceID(). */
	public synchronized boolean isGetTAFFTransaction()		{ return getTAFFTransaction; }
	public synchronized void setGetTAFFTransaction(boolean v)	{ getTAFFTransaction = v; }
	/** Transaction source id of this server's own terminals (numeric text, greater than 1). */
	public synchronized String getTransSourceID()				{ return transSourceID; }
	/**
	 * A null or blank value stores "2". nz lets the length check pass on null, and v.trim() is
	 * reached only for non-null v, so " 3 " is stored as "3".
	 */
	public synchronized void setTransSourceID(String v)		{ transSourceID = nz(v).trim().length() == 0 ? "2" : v.trim(); }
	/** Start of a manual MasterTime fetch; "" = automatic (transaction-id cursor) mode. */
	public synchronized String getStDateManual()				{ return stDateManual; }
	public synchronized void setStDateManual(String v)		{ stDateManual = nz(v); }
	/** End of a manual MasterTime fetch; "" when none. */
	public synchronized String getEdDateManual()				{ return edDateManual; }
	public synchronized void setEdDateManual(String v)		{ edDateManual = nz(v); }

	/** Describes the current fetch mode, appended to the start/end messages of the fetch. */
	public synchronized String getMsgGetTrans() {
		// Setting either manual date selects manual mode, even when the other date is empty.
		if (stDateManual.length() > 0 || edDateManual.length() > 0) {
			return "[Manual : " + stDateManual + " - " + edDateManual + "]";
		}
		return "[Auto : Start Transaction ID]";
	}

	// ---- INTEGRATION_API
	public synchronized boolean isIntegrationAPI()			{ return integrationAPI; }
	public synchronized void setIntegrationAPI(boolean v)		{ integrationAPI = v; }
	public synchronized boolean isSetOffSiteGrant()			{ return setOffSiteGrant; }
	public synchronized void setSetOffSiteGrant(boolean v)	{ setOffSiteGrant = v; }
	public synchronized String getIntegrateURL()				{ return integrateURL; }
	public synchronized void setIntegrateURL(String v)		{ integrateURL = nz(v); }
	/** Plain user name (the INI holds it Base64-encoded). */
	public synchronized String getIntegrateUser()				{ return integrateUser; }
	public synchronized void setIntegrateUser(String v)		{ integrateUser = nz(v); }
	/** Plain password (the INI holds it Base64-encoded). */
	public synchronized String getIntegratePass()				{ return integratePass; }
	public synchronized void setIntegratePass(String v)		{ integratePass = nz(v); }
	public synchronized String getOrganizationCode()			{ return organizationCode; }
	public synchronized void setOrganizationCode(String v)	{ organizationCode = nz(v); }
	public synchronized String getPositionCode()				{ return positionCode; }
	public synchronized void setPositionCode(String v)		{ positionCode = nz(v); }
	public synchronized String getEmployeeTypeCode()			{ return employeeTypeCode; }
	public synchronized void setEmployeeTypeCode(String v)	{ employeeTypeCode = nz(v); }
	public synchronized String getShifthCode()				{ return shifthCode; }
	public synchronized void setShifthCode(String v)			{ shifthCode = nz(v); }

	// ---- HANVON
	public synchronized boolean isHanvonActiveOnline()		{ return hanvonActiveOnline; }
	public synchronized void setHanvonActiveOnline(boolean v)	{ hanvonActiveOnline = v; }
	public synchronized int getHanvonPortOnline()				{ return hanvonPortOnline; }
	public synchronized void setHanvonPortOnline(int v)		{ hanvonPortOnline = v; }
	public synchronized int getHanvonPortCommunicate()		{ return hanvonPortCommunicate; }
	public synchronized void setHanvonPortCommunicate(int v)	{ hanvonPortCommunicate = v; }

	private static String nz(String v) {
		// Keeps every String getter non-null.
		return (v == null) ? "" : v;
	}

	private static String time(String v) {
		// Null or blank becomes the unset marker "**:**". Anything else is stored trimmed, with no
		// check of its format.
		if (v == null || v.trim().length() == 0) return "**:**";
		return v.trim();
	}

	// =====================================================================================
	// data format (Config.set) and STD settings
	// =====================================================================================

	/**
	 * The lines of the data-format file (getPathConfig()+LabelUtil.fileConfigData) that start with
	 * prefix ("@" file-name format, "#" data format), each without the prefix character, in file
	 * order. null when the file is missing or has no such line.
	 */
	public synchronized Vector<String> readDataFormat(String prefix) {
		// An empty prefix would match every line, so it returns null instead.
		if (prefix == null || prefix.length() == 0) return null;
		String text = FileUtility.readLineFileToString(pathConfig + LabelUtil.fileConfigData);
		if (text.length() == 0) return null;
		Vector<String> result = new Vector<String>();
		// Lines are split on CR. The trim drops the LF of CRLF endings and surrounding spaces, so
		// "@ABC" with prefix "@" gives "ABC".
		for (String line : text.split("\r")) {
			String l = line.trim();
			if (l.startsWith(prefix)) {
				result.add(l.substring(prefix.length()));
			}
		}
		// An empty result is returned as null, which the getters treat as no data-format output.
		return result.isEmpty() ? null : result;
	}

	/** Replaces the data-format file with data (UTF-8). */
	public synchronized void writeDataToConfig(String data) {
		// null data writes an empty file.
		FileUtility.writeDataToFileOnReplace(pathConfig, LabelUtil.fileConfigData,
				(data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
	}

	public synchronized void setFormatFile(Vector<String> formatFile)	{ this.formatFile = formatFile; }
	/** The "@" lines in use; null = no data-format output. */
	public synchronized Vector<String> getFormatFile()				{ return formatFile; }
	public synchronized void setFormatData(Vector<String> formatData)	{ this.formatData = formatData; }
	/** The "#" lines in use; null = no data-format output. */
	public synchronized Vector<String> getFormatData()				{ return formatData; }
	/**
	 * A null argument is ignored, so the current settings stay in place.
	 */
	public synchronized void setStdObj(FormatFileSTD stdObj)			{ if (stdObj != null) this.stdObj = stdObj; }
	/** The STD output settings; never null (STD output off until set). */
	public synchronized FormatFileSTD getStdObj()						{ return stdObj; }

	// =====================================================================================
	// per-terminal files DATA\<client>\...
	// =====================================================================================

	private String clientPath(String client) {
		return pathDATA + client + "\\";
	}

	private static boolean deleteFile(String fullPath) {
		File f = new File(fullPath);
		// True when the file was deleted or nothing exists there. False when deletion fails or a
		// directory has that name.
		if (f.isFile()) return f.delete();
		return !f.exists();
	}

	/** Deletes DATA\client\fileName (before a command that downloads that file). */
	public synchronized void checkAndDeleteCFGFile(String client, String fileName) {
		FileUtility.checkDirectory(pathDATA);
		deleteFile(clientPath(client) + fileName);
	}

	/** Deletes DATA\client\subDir\fileName. */
	public synchronized void checkAndDeleteCFGFile(String client, String fileName, String subDir) {
		FileUtility.checkDirectory(pathDATA);
		deleteFile(clientPath(client) + subDir + "\\" + fileName);
	}

	/** Deletes every file in DATA\client\subDir. */
	public synchronized void checkAndDeleteCFGFileAll(String client, String subDir) {
		for (File f : FileUtility.listFilesInDirectory(clientPath(client) + subDir + "\\")) {
			// Each failure is logged and the remaining files are still deleted.
			if (!f.delete()) log.error("Delete file " + f.getPath() + " fail");
		}
	}

	/** Deletes the files ending with ext in DATA\client\subDir; false when one cannot be deleted. */
	public synchronized boolean checkAndDeleteCFGFileExtension(String client, String subDir, String ext) {
		boolean result = true;
		// A null extension becomes "" and matches every file. The match ignores case, so ".dat"
		// also deletes "X.DAT".
		String e = (ext == null) ? "" : ext.toLowerCase();
		for (File f : FileUtility.listFilesInDirectory(clientPath(client) + subDir + "\\")) {
			if (f.getName().toLowerCase().endsWith(e)) {
				// Continues after a failure, so every deletable file is removed and result reports
				// whether any file was left behind.
				if (!f.delete()) {
					log.error("Delete file " + f.getPath() + " fail");
					result = false;
				}
			}
		}
		return result;
	}

	/** Keeps a copy of the data sent to a terminal as DATA\client\fileName. */
	public synchronized void writeDataToCFGFile(String client, String fileName, byte[] data) {
		if (!FileUtility.writeDataToFileOnReplace(pathDATA + client, fileName, data)) {
			log.error("Write " + fileName + " of " + client + " fail");
		}
	}

	/** Copies the file srcFile to destDir\fileName; false when the source is missing or the copy fails. */
	public synchronized boolean readWriteFile(String srcFile, String destDir, String fileName) {
		byte[] data = FileUtility.readFileToByte(srcFile);
		// A null read returns false without writing anything.
		if (data == null) return false;
		return FileUtility.writeDataToFileOnReplace(destDir, fileName, data);
	}

	/**
	 * Builds DATA\ID.IDS from the employees to upload: one FormatFileID.getDataID record
	 * (FormatFileID.RECORD_LENGTH bytes, the layout is described there) per ID, each followed by
	 * LabelUtil.endline.
	 */
	public synchronized void writeUploadIDTable(ArrayList<FormatFileID> list) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ISO-8859-1 turns each endline character into exactly one byte.
		byte[] end = LabelUtil.endline.getBytes(StandardCharsets.ISO_8859_1);
		if (list != null) {
			for (FormatFileID id : list) {
				// null entries are skipped, so a null or empty list still writes an empty ID.IDS.
				if (id == null) continue;
				// Writes exactly RECORD_LENGTH bytes per record; getDataID() must return at least
				// that many, and any extra bytes are left out. Three IDs give 3 × (RECORD_LENGTH +
				// endline length) bytes.
				out.write(id.getDataID(), 0, FormatFileID.RECORD_LENGTH);
				out.write(end, 0, end.length);
			}
		}
		// A failed write is only logged; the caller is not told.
		if (!FileUtility.writeDataToFileOnReplace(pathDATA, FILE_ID_TABLE, out.toByteArray())) {
			log.error("Write " + pathDATA + FILE_ID_TABLE + " fail");
		}
	}

	/** Stores the ID table bytes for one terminal as DATA\client\ID.IDS. */
	public synchronized void writeDataToUploadID(String client, byte[] data) {
		// null is stored as an empty file.
		if (data == null) data = new byte[0];
		if (!FileUtility.writeDataToFileOnReplace(pathDATA + client, FILE_ID_TABLE, data)) {
			log.error("Write " + FILE_ID_TABLE + " of " + client + " fail");
		}
	}

	/** Deletes DATA\ID.IDS once it has been handed to the terminals. */
	public synchronized void removeFileID() {
		deleteFile(pathDATA + FILE_ID_TABLE);
	}

	/**
	 * The holiday list read from a terminal (DATA\client\HOLIDAY.CFG: 100 lines of yyyyMMdd or
	 * "********"). One row per line: {No, date as HolidayDB shows it, description ""}, the unused
	 * slots with date "". null when the file is missing.
	 */
	public synchronized Object[][] readHolidayFile(String client) {
		String text = FileUtility.readLineFileToString(clientPath(client) + "HOLIDAY.CFG");
		// Empty text gives null, whether the file is missing or just empty.
		if (text.length() == 0) return null;
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		for (String line : text.split("\r")) {
			String l = line.trim();
			// Blank lines are skipped and do not take a number.
			if (l.length() == 0) continue;
			String date = "";
			// Only eight leading digits make a date: yyyyMMdd is rewritten as yyyy-MM-dd for
			// subStrYMDToDate. "********" and anything else give "".
			if (l.length() >= 8 && l.substring(0, 8).chars().allMatch(Character::isDigit)) {
				String ymd = l.substring(0, 4) + "-" + l.substring(4, 6) + "-" + l.substring(6, 8);
				date = StringUtil.subStrYMDToDate(ymd);
			}
			// No is the 1-based count of the rows kept so far.
			rows.add(new Object[] { Integer.toString(rows.size() + 1), date, "" });
		}
		return rows.toArray(new Object[0][]);
	}

	/** The log text downloaded from a terminal (DATA\client\Log.txt); null when missing. */
	public synchronized String readLogFile(String client) {
		byte[] data = FileUtility.readFileToByte(clientPath(client) + "Log.txt");
		if (data == null) return null;
		try {
			// Decoded with the charset named by LabelUtil.fontThaiByte. If the platform lacks it,
			// ISO-8859-1 keeps one character per byte.
			return new String(data, LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			return new String(data, StandardCharsets.ISO_8859_1);
		}
	}

	/**
	 * The customer code of the card configuration &lt;path&gt;MURD67.CFG: 3 characters at byte 135.
	 * null when the file is missing, "" when it is too short to hold a code.
	 */
	public synchronized String getMasterCard(String path) {
		byte[] data = FileUtility.readFileToByte(FileUtility.checkBackSlash(path) + "MURD67.CFG");
		if (data == null) return null;
		// The code is bytes 135..137, so at least 138 bytes are needed.
		if (data.length < 138) return "";
		// ISO-8859-1 maps each of the three bytes to one character.
		return new String(data, 135, 3, StandardCharsets.ISO_8859_1);
	}

	// =====================================================================================
	// templates, search, misc
	// =====================================================================================

	/** The finger template file getPathTPL()+idCard+".DAT"; null when missing. */
	public synchronized byte[] readTPLFile(String idCard) {
		if (idCard == null) return null;
		// The ID is trimmed, so " 123 " reads getPathTPL()+"123.DAT".
		return FileUtility.readFileToByte(pathTPL + idCard.trim() + ".DAT");
	}

	/**
	 * The six finger entries of a template file &lt;pathTemplate&gt;&lt;idCard&gt;.DAT, in this order:
	 * finger-1 present ("1"/"0"), finger-1 quality, finger-1 number ('*' when empty), then the
	 * same three for finger 2. Layout (written by DialogEnrollFinger): 16 bytes ID, then two slots
	 * of [quality(1), finger(1), template], slot 2 at 402 (+433 with SecuGen). Empty when the file
	 * is missing or too short.
	 */
	public synchronized Collection<String> getFinger(String pathTemplate, String idCard) {
		ArrayList<String> result = new ArrayList<String>();
		if (idCard == null) return result;
		byte[] data = FileUtility.readFileToByte(FileUtility.checkBackSlash(pathTemplate) + idCard.trim() + ".DAT");
		// Slot 2 starts at 402, or at 835 with SecuGen.
		int slot2 = 402 + (isSecuGen() ? 433 : 0);
		// Both slots need their quality and finger bytes, so the file must hold slot2 + 2 bytes:
		// 404, or 837 with SecuGen.
		if (data == null || data.length < slot2 + 2) return result;
		// Slot 1 follows the 16-byte ID.
		addFinger(result, data, 16);
		addFinger(result, data, slot2);
		return result;
	}

	private static void addFinger(ArrayList<String> result, byte[] data, int pos) {
		// & 0xFF maps the signed byte to 0..255, so a high byte becomes one char rather than a
		// negative value.
		char quality = (char) (data[pos] & 0xFF);
		char finger = (char) (data[pos + 1] & 0xFF);
		// Only an ASCII digit in the finger byte marks the slot as present; the quality is
		// reported even for an empty slot.
		boolean present = finger >= '0' && finger <= '9';
		result.add(present ? "1" : "0");
		result.add(String.valueOf(quality));
		result.add(present ? String.valueOf(finger) : "*");
	}

	/**
	 * Searches a transaction file (TAF, DUM.REC or a USB copy) for an ID card. id is the ID, or
	 * "ID,TAFF" (Find_TAF); an empty part matches everything, the TAFF part matches the start of
	 * the 5-digit reader number. Rows are {id, duty, ddMMyyyy, HHmmss, reader no, sequence,
	 * event} (ResultCommand compares the date as ddMMyyyy and FindDataInfo formats both); the
	 * callers ignore the last row, so one empty row is added after the matches.
	 * null when the file is missing.
	 */
	public synchronized Object[][] findIDFromFile(String path, String id) {
		String text = FileUtility.readLineFileToString(path);
		// Empty text from an existing file does not count as missing; it returns only the trailing
		// empty row.
		if (text.length() == 0 && !FileUtility.checkFileOnly(path)) return null;
		String findId = "";
		String findTaff = "";
		if (id != null) {
			// Only the first comma splits. "A123,01" searches ID A123 at readers whose number
			// starts with "01", such as "01005"; without a comma the reader filter is off.
			int comma = id.indexOf(',');
			if (comma >= 0) {
				findId = id.substring(0, comma).trim();
				findTaff = id.substring(comma + 1).trim();
			} else {
				findId = id.trim();
			}
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		for (String line : text.split("\r")) {
			// The LF of CRLF endings is removed so the fixed column positions hold.
			String l = line.replace("\n", "");
			// A record needs 42 characters; shorter lines and lines starting with "?" are skipped.
			if (l.length() < 42 || l.trim().startsWith("?")) continue;
			String card = l.substring(0, 16).trim();
			String readerNo = l.substring(31, 36);
			// The card is compared trimmed and ignoring case. The reader number is compared
			// untrimmed, by prefix.
			if (findId.length() > 0 && !card.equalsIgnoreCase(findId)) continue;
			if (findTaff.length() > 0 && !readerNo.startsWith(findTaff)) continue;
			// Columns are 0-15 card, 16 duty, 17-24 date, 25-30 time, 31-35 reader, 36-39 sequence
			// and 40-41 event.
			rows.add(new Object[] { card, l.substring(16, 17), l.substring(17, 25), l.substring(25, 31),
					readerNo, l.substring(36, 40), l.substring(40, 42) });
		}
		// Always added, so the result holds at least one row even when nothing matches.
		rows.add(new Object[] { "", "", "", "", "", "", "" });
		return rows.toArray(new Object[0][]);
	}

	/** Deletes dir + fileName (e.g. a head photo) when it exists. */
	public synchronized void checkDirectoryAndDeleteFile(String dir, String fileName) {
		// A null argument does nothing.
		if (dir == null || fileName == null) return;
		deleteFile(FileUtility.checkBackSlash(dir) + fileName);
	}
}
