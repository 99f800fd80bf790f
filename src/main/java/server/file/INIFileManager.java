package server.file;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.obj.ServerConfigInfo;
import server.utility.encrypt.Base64Utils;
import server.utility.file.INIFile;

/**
 * The system INI file (getPathConfig()+INI_FILE_NAME).
 *
 * The constructor loads it, writes every missing key with its default (so the first run creates
 * the whole file), and pushes the values into the FileIOManager at once, together with the data
 * formats of Config.set and the STD settings, so the running program sees them right away.
 * Each saveIniValue() writes the file immediately.
 *
 * Besides the sections edited on the System Configuration screen it keeps:
 * SYSTEM/RUNTIME_SET and SYSTEM/ADVANCED_MENU; API_PROCESS/TRANSACTION_SOURCE_ID and
 * API_PROCESS/GET_TAFF_TRANSACTION (source filter of the MasterTime fetch); and the MasterTime
 * server entry MASTERTIME_API/SERVER_CODE, COMPANY_UUID, EVENT_CODE, START_TRANSACTION_ID.
 */
public class INIFileManager {
	public static final String INI_FILE_NAME = "SystemConfig.ini";

	/** Unset time of day; the configuration screen splits times as HH:mm. */
	private static final String NO_TIME = "**:**";

	/** Every key with its default value: section, key, value. */
	private static final String[][] DEFAULTS = {
		{"SERVER", "NETWORK_FEATURE", "1"},
		{"SERVER", "SPECIFY_SERVER_IPADDRESS", "0"},
		{"SERVER", "SERVER_IPADDRESS", "127.0.0.1"},
		{"SERVER", "SERVER_PORT", "5000"},
		{"SERVER", "AUTO_START", "1"},
		{"SERVER", "AUTO_ONLINE", "1"},
		{"SERVER", "THREAD_ONLINE", "1"},
		{"SERVER", "DEBUG_LIB", "0"},

		{"ONLINE_SCHEDULE", "ACTIVE_SCHEDULE", "0"},
		{"ONLINE_SCHEDULE", "ONLINE_INTERVAL_MINUTE", "5"},
		{"ONLINE_SCHEDULE", "ONLINE_TIME1", NO_TIME},
		{"ONLINE_SCHEDULE", "ONLINE_TIME2", NO_TIME},
		{"ONLINE_SCHEDULE", "ONLINE_TIME3", NO_TIME},
		{"ONLINE_SCHEDULE", "ONLINE_TIME4", NO_TIME},

		{"HARDWARE", "MODULE", "Suprema"},

		{"SOFTWARE", "REF_ID", "0"},
		{"SOFTWARE", "SERIAL_NO", "0"},
		{"SOFTWARE", "DELETE_LOG", "1"},
		{"SOFTWARE", "DAY_KEEP_LOG", "30"},
		{"SOFTWARE", "DISPLAY_TRANSFER_LINES", "500"},
		{"SOFTWARE", "DISPLAY_PROCESS_LINES", "500"},
		{"SOFTWARE", "DISPLAY_CONNECTION_LINES", "500"},

		{"AUTO_PROCESS", "RESET_APP", "0"},
		{"AUTO_PROCESS", "RESET_APP_TIME1", NO_TIME},
		{"AUTO_PROCESS", "RESET_APP_TIME2", NO_TIME},

		{"API_PROCESS", "API_LOCAL_SERVER", "1"},
		{"API_PROCESS", "URL", "http://127.0.0.1:8080"},
		{"API_PROCESS", "ACCESS_TOKEN", ""},
		{"API_PROCESS", "ACTIVE_GET", "0"},
		{"API_PROCESS", "GET_TRANSACTION_LIMIT", "100"},
		{"API_PROCESS", "GET_TRANSACTION_TIME1", NO_TIME},
		{"API_PROCESS", "GET_TRANSACTION_TIME2", NO_TIME},
		{"API_PROCESS", "GET_TRANSACTION_TIME3", NO_TIME},
		{"API_PROCESS", "GET_TRANSACTION_TIME4", NO_TIME},
		{"API_PROCESS", "TAFF_ID", "0001"},
		{"API_PROCESS", "ACTIVE_POST", "0"},
		{"API_PROCESS", "ACTIVE_POST_STATUS", "0"},
		{"API_PROCESS", "ACTIVE_POST_ENROLL_EMPLOYEE", "0"},
		{"API_PROCESS", "TRANSACTION_SOURCE_ID", "2"},
		{"API_PROCESS", "GET_TAFF_TRANSACTION", "0"},

		{"INTEGRATION_API", "ACTIVE_INTEGRATION_API", "0"},
		{"INTEGRATION_API", "SET_OFFSITE_GRANT", "0"},
		{"INTEGRATION_API", "URL", "http://127.0.0.1:8080"},
		{"INTEGRATION_API", "USERNAME", ""},
		{"INTEGRATION_API", "PASSWORD", ""},
		{"INTEGRATION_API", "ORGANIZATION_CODE", ""},
		{"INTEGRATION_API", "POSITION_CODE", ""},
		{"INTEGRATION_API", "EMPLOYEE_TYPE_CODE", ""},
		{"INTEGRATION_API", "SHIFT_CODE", ""},

		{"HANVON", "IS_ACTIVE_PORT_ONLINE", "0"},
		{"HANVON", "SERVER_PORT_ONLINE", "9921"},
		{"HANVON", "IS_ACTIVE_PORT_COMMUNICATE", "0"},
		{"HANVON", "SERVER_PORT_COMMUNICATE", "9922"},

		{"PORT", "COMMUNICATION_PORT", "5000"},
		{"PORT", "DATA_PORT", "5001"},

		{"SYSTEM", "DEFAULT_SETTING", "0"},
		{"SYSTEM", "DEFAULT_DIGIT", "0"},
		{"SYSTEM", "DEFAULT_SECOND", "0"},
		{"SYSTEM", "DEFAULT_SUBDIR", "0"},
		{"SYSTEM", "DEFAULT_TAFF_DIGIT", "00000"},
		{"SYSTEM", "RUNTIME_SET", ""},
		{"SYSTEM", "ADVANCED_MENU", "0"},

		{"MASTERTIME_API", "SERVER_CODE", "MASTERTIME"},
		{"MASTERTIME_API", "COMPANY_UUID", ""},
		{"MASTERTIME_API", "EVENT_CODE", "01"},
		{"MASTERTIME_API", "START_TRANSACTION_ID", "0"},
	};

	private FileIOManager fileIO = null;
	private INIFile iniFile = null;
	private String iniFileName = null;
	private Logger log = null;

	public INIFileManager(FileIOManager fileIO) {
		this.fileIO = fileIO;
		this.log = LogManager.getLogger(this.getClass().getName());
		// getPathConfig() is joined to the file name without a separator, so it must end with one,
		// or the file name is glued onto the last directory name.
		this.iniFileName = fileIO.getPathConfig() + INI_FILE_NAME;
		// The order matters: loading first writes any missing keys, so every read below finds a
		// value. STDSetManager is given this manager, so the data formats come last, once the file
		// is loaded.
		loadINIFile();
		setINIToFileIO();
		setDataFormatToFileIO();
	}

	/** Reads the file and adds the missing keys with their defaults (written at once). */
	private synchronized void loadINIFile() {
		iniFile = new INIFile(iniFileName);
		boolean added = false;
		for (String[] d : DEFAULTS) {
			// Only a null result counts as missing. Any non-null value already in the file,
			// however odd, is kept and never replaced by its default.
			if (iniFile.getStringProperty(d[0], d[1]) == null) {
				iniFile.setStringProperty(d[0], d[1], d[2], null);
				added = true;
			}
		}
		// The file is written only when a key was added, so a complete file is not rewritten on
		// every start or reload. If the write fails, the defaults still apply in memory for this
		// run.
		if (added) {
			if (iniFile.save()) {
				log.info("Create default settings in " + iniFileName);
			} else {
				log.error("Cannot write " + iniFileName);
			}
		}
	}

	/** Re-reads the file from disk (changes made outside this object become visible). */
	public synchronized void reloadINIFile() {
		// This does not call setINIToFileIO, so the FileIOManager keeps its old values until that
		// is called again.
		loadINIFile();
	}

	/** The value, else its default, else ""; never null. */
	public synchronized String getIniValue(String section, String key) {
		String value = iniFile.getStringProperty(section, key);
		// getDefault compares trimmed and case-insensitively, but the file lookup uses section and
		// key as given. A key that is absent and has no DEFAULTS entry gives "".
		if (value == null) value = getDefault(section, key);
		return (value == null) ? "" : value;
	}

	/** The value, or defaultValue when the key is absent. */
	public synchronized String getIniValue(String section, String key, String defaultValue) {
		// DEFAULTS is not consulted here. A null defaultValue makes this return null.
		String value = iniFile.getStringProperty(section, key);
		return (value == null) ? defaultValue : value;
	}

	/** Sets the value and writes the file. */
	public synchronized void saveIniValue(String section, String key, String value) {
		// null is stored as "". If the save fails, the value stays changed in memory, so later
		// reads here see it although the file does not hold it.
		iniFile.setStringProperty(section, key, (value == null) ? "" : value, null);
		if (!iniFile.save()) {
			log.error("Save " + section + "/" + key + " to " + iniFileName + " fail");
		}
	}

	/** SERVER/SERVER_PORT. */
	public synchronized int getServerPort() {
		// Read from the file, not from the FileIOManager. A non-numeric value gives the default
		// 5000.
		return getInt("SERVER", "SERVER_PORT");
	}

	/** Copies the INI values the program reads at run time into the FileIOManager. */
	public synchronized void setINIToFileIO() {
		// NETWORK_FEATURE goes through getInt, not getFlag, so values other than 0 and 1 are
		// passed on as numbers.
		fileIO.setNetworkFeature(getInt("SERVER", "NETWORK_FEATURE"));
		fileIO.setSpecifyServerIP(getFlag("SERVER", "SPECIFY_SERVER_IPADDRESS"));
		fileIO.setServerIPAddr(getIniValue("SERVER", "SERVER_IPADDRESS").trim());
		fileIO.setPortMU(getInt("SERVER", "SERVER_PORT"));
		fileIO.setAutoStart(getFlag("SERVER", "AUTO_START"));
		fileIO.setAutoOnline(getFlag("SERVER", "AUTO_ONLINE"));
		fileIO.setThreadOnline(getFlag("SERVER", "THREAD_ONLINE"));
		fileIO.setDebugLib(getFlag("SERVER", "DEBUG_LIB"));

		fileIO.setOnlineSchedule(getFlag("ONLINE_SCHEDULE", "ACTIVE_SCHEDULE"));
		fileIO.setOnlineIntervalMinute(getInt("ONLINE_SCHEDULE", "ONLINE_INTERVAL_MINUTE"));
		fileIO.setOnlineTime1(getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME1").trim());
		fileIO.setOnlineTime2(getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME2").trim());
		fileIO.setOnlineTime3(getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME3").trim());
		fileIO.setOnlineTime4(getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME4").trim());

		fileIO.setModuleFMsg(getIniValue("HARDWARE", "MODULE").trim());

		fileIO.setUseRefID(getFlag("SOFTWARE", "REF_ID"));
		fileIO.setUseSerial(getFlag("SOFTWARE", "SERIAL_NO"));
		fileIO.setDeleteLog(getFlag("SOFTWARE", "DELETE_LOG"));
		fileIO.setDayKeepLog(getInt("SOFTWARE", "DAY_KEEP_LOG"));
		fileIO.setLinesTransfer(getInt("SOFTWARE", "DISPLAY_TRANSFER_LINES"));
		fileIO.setLinesProcess(getInt("SOFTWARE", "DISPLAY_PROCESS_LINES"));
		fileIO.setLinesConnection(getInt("SOFTWARE", "DISPLAY_CONNECTION_LINES"));

		fileIO.setResetApp(getFlag("AUTO_PROCESS", "RESET_APP"));
		fileIO.setResetAppTime1(getIniValue("AUTO_PROCESS", "RESET_APP_TIME1").trim());
		fileIO.setResetAppTime2(getIniValue("AUTO_PROCESS", "RESET_APP_TIME2").trim());

		fileIO.setAPILocalServer(getFlag("API_PROCESS", "API_LOCAL_SERVER"));
		fileIO.setApiURL(getIniValue("API_PROCESS", "URL").trim());
		fileIO.setGetTransaction(getFlag("API_PROCESS", "ACTIVE_GET"));
		fileIO.setGetTransLimit(getInt("API_PROCESS", "GET_TRANSACTION_LIMIT"));
		fileIO.setGetTransTime1(getIniValue("API_PROCESS", "GET_TRANSACTION_TIME1").trim());
		fileIO.setGetTransTime2(getIniValue("API_PROCESS", "GET_TRANSACTION_TIME2").trim());
		fileIO.setGetTransTime3(getIniValue("API_PROCESS", "GET_TRANSACTION_TIME3").trim());
		fileIO.setGetTransTime4(getIniValue("API_PROCESS", "GET_TRANSACTION_TIME4").trim());
		fileIO.setPostTransaction(getFlag("API_PROCESS", "ACTIVE_POST"));
		fileIO.setPostEnrollEmployee(getFlag("API_PROCESS", "ACTIVE_POST_ENROLL_EMPLOYEE"));
		fileIO.setTransSourceID(getIniValue("API_PROCESS", "TRANSACTION_SOURCE_ID").trim());
		fileIO.setGetTAFFTransaction(getFlag("API_PROCESS", "GET_TAFF_TRANSACTION"));

		fileIO.setIntegrationAPI(getFlag("INTEGRATION_API", "ACTIVE_INTEGRATION_API"));
		fileIO.setSetOffSiteGrant(getFlag("INTEGRATION_API", "SET_OFFSITE_GRANT"));
		fileIO.setIntegrateURL(getIniValue("INTEGRATION_API", "URL").trim());
		// USERNAME and PASSWORD are passed through Base64Utils.decodeValue, so they must be saved
		// in the form that method reads, not as the plain value.
		fileIO.setIntegrateUser(Base64Utils.decodeValue(getIniValue("INTEGRATION_API", "USERNAME").trim()));
		fileIO.setIntegratePass(Base64Utils.decodeValue(getIniValue("INTEGRATION_API", "PASSWORD").trim()));
		fileIO.setOrganizationCode(getIniValue("INTEGRATION_API", "ORGANIZATION_CODE").trim());
		fileIO.setPositionCode(getIniValue("INTEGRATION_API", "POSITION_CODE").trim());
		fileIO.setEmployeeTypeCode(getIniValue("INTEGRATION_API", "EMPLOYEE_TYPE_CODE").trim());
		fileIO.setShifthCode(getIniValue("INTEGRATION_API", "SHIFT_CODE").trim());

		fileIO.setHanvonActiveOnline(getFlag("HANVON", "IS_ACTIVE_PORT_ONLINE"));
		fileIO.setHanvonPortOnline(getInt("HANVON", "SERVER_PORT_ONLINE"));
		fileIO.setHanvonPortCommunicate(getInt("HANVON", "SERVER_PORT_COMMUNICATE"));

		// Unlike the other strings, RUNTIME_SET is passed on untrimmed.
		fileIO.setRuntimeSet(getIniValue("SYSTEM", "RUNTIME_SET"));
	}

	/**
	 * Loads the output formats the online transactions are written with: the "@"/"#" lines of
	 * Config.set and the STD settings of SYSTEM/DEFAULT_*.
	 */
	private void setDataFormatToFileIO() {
		try {
			// One try covers all three steps, so an exception in the STD load also leaves both
			// formats unset. The error is only logged and the constructor still completes.
			fileIO.setStdObj(new STDSetManager(this).SetSTDToSystemConfig());
			fileIO.setFormatFile(fileIO.readDataFormat("@"));
			if (fileIO.getFormatFile() != null) {
				// The "#" data format is read only when an "@" format was found.
				fileIO.setFormatData(fileIO.readDataFormat("#"));
			}
		} catch (Exception e) {
			log.error("Load data format Exception: " + e.getMessage());
		}
	}

	/**
	 * The MasterTime server entries: one entry from MASTERTIME_API (company UUID, or the decoded
	 * API_PROCESS/ACCESS_TOKEN when no UUID is set), with API_PROCESS/TAFF_ID as default reader
	 * number and the saved start-transaction cursor. Never null.
	 */
	public synchronized ServerConfigInfo[] getListServerConfigMasterTimeAPI() {
		// The array always has exactly one entry.
		ServerConfigInfo info = new ServerConfigInfo();
		info.setServer_code(getIniValue("MASTERTIME_API", "SERVER_CODE").trim());
		String uuid = getIniValue("MASTERTIME_API", "COMPANY_UUID").trim();
		// A COMPANY_UUID of only blanks counts as unset after trimming, and ACCESS_TOKEN is used
		// instead.
		if (uuid.length() == 0) {
			uuid = Base64Utils.decodeValue(getIniValue("API_PROCESS", "ACCESS_TOKEN").trim()).trim();
		}
		info.setCompany_uuid(uuid);
		info.setEvent_code(getIniValue("MASTERTIME_API", "EVENT_CODE").trim());
		info.setTaff_id(getIniValue("API_PROCESS", "TAFF_ID").trim());
		info.setStart_trans_id(getStartTransactionID());
		return new ServerConfigInfo[] { info };
	}

	/** Resume cursor of the MasterTime fetch (0 when unset). */
	public synchronized int getStartTransactionID() {
		return getInt("MASTERTIME_API", "START_TRANSACTION_ID");
	}

	public synchronized void setStartTransactionID(String id) {
		// null is saved as "0". Any other text is saved as given, even when it is not a number; a
		// value like "abc" or "2147483648" then reads back as 0 through getInt.
		saveIniValue("MASTERTIME_API", "START_TRANSACTION_ID", (id == null) ? "0" : id.trim());
	}

	public synchronized String getRuntimeSet() {
		return getIniValue("SYSTEM", "RUNTIME_SET");
	}

	public synchronized void setRuntimeSet(String value) {
		// null is saved as "".
		saveIniValue("SYSTEM", "RUNTIME_SET", value);
	}

	/** Saves the advanced-menu flag ("1"/"0"). */
	public synchronized void setAdvancedMenu(String value) {
		saveIniValue("SYSTEM", "ADVANCED_MENU", value);
	}

	private static String getDefault(String section, String key) {
		if (section == null || key == null) return null;
		// A linear scan where the first match wins. Section and key are trimmed and compared
		// case-insensitively.
		for (String[] d : DEFAULTS) {
			if (d[0].equalsIgnoreCase(section.trim()) && d[1].equalsIgnoreCase(key.trim())) return d[2];
		}
		return null;
	}

	private boolean getFlag(String section, String key) {
		// Only "1", after trimming, is true. Values such as "2", "yes" or "" are false.
		return getIniValue(section, key).trim().equals("1");
	}

	/** The value as a number; the default when it is not a number. */
	private int getInt(String section, String key) {
		try {
			// Example: "  25 " gives 25. "5.0" is not an int and falls back to the default.
			return Integer.parseInt(getIniValue(section, key).trim());
		} catch (NumberFormatException e) {
			try {
				// A key with no DEFAULTS entry hands null to parseInt, which throws, so the result
				// is 0.
				return Integer.parseInt(getDefault(section, key));
			} catch (Exception ex) {
				return 0;
			}
		}
	}
}
