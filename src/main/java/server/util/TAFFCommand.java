package server.util;

import java.awt.Color;

/**
 * The TAFF terminal command set as the program shows and handles it: command names for the logs,
 * reply wait times, the files a command leaves in DATA\<client>\, the option lists of the
 * configuration screens (the selected index is what goes into the configuration file, so the
 * order of each list must not change), day and event names, and the transaction source codes of
 * the web API.
 */
public class TAFFCommand
{
	// ==================================================
	//   Option lists of the configuration screens
	// ==================================================
	/** Index 0 = off, 1 = on. */
	public static String[] activeList		= new String[]{"Disable", "Enable"};
	/** Row labels of the card pattern grid: numbers, pattern, display digit, save digit. */
	public static String[] patternConfig	= new String[]{"Digit", "Card Pattern", "Display Digit", "Save Digit"};
	/** Index 0 compares the card only (the only mode where Read Serial Card applies). */
	public static String[] compareModeList	= new String[]{"Card Only", "Card and Finger", "Finger Only"};
	/**
	 * Like every list here, the selected index is what the configuration file stores, so new
	 * entries can only be added at the end.
	 */
	public static String[] writeOnCardList	= new String[]{"No", "Yes"};
	public static String[] keyPadList		= new String[]{"Disable", "Enable"};
	public static String[] keyDutyList		= new String[]{"Disable", "Enable"};
	public static String[] languageList		= new String[]{"Thai", "English"};
	public static String[] alarmModeList	= new String[]{"Normal", "Silent"};
	public static String[] accessModeList	= new String[]{"Card or Finger", "Card and Finger"};
	public static String[] GRPSModeList		= new String[]{"None", "GPRS"};
	/** Clock colours; the combo boxes cast the items to Color. */
	public static Color[] colorList			= new Color[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW,
			Color.WHITE, Color.CYAN, Color.MAGENTA, Color.ORANGE};
	public static String[] proxFormatList	= new String[]{"Wiegand 26", "Wiegand 34", "Wiegand 37"};
	/** Index 0 needs a fixed duty for reader 2. */
	public static String[] typeReader2List	= new String[]{"Fixed Duty", "Same as Reader 1"};
	/** Sound types 0..7; getFileNameOfSoundAction gives the file of each. */
	public static String[] typeSoundList	= new String[]{"Welcome", "Thank You", "Access Denied", "Invalid Card",
			"Try Again", "Door Open", "Alarm", "Bell"};

	/**
	 * Same order and length as typeSoundList: entry i is the file of sound type i.
	 */
	private static String[] soundFileList	= new String[]{"WELCOME.WAV", "THANKYOU.WAV", "DENIED.WAV", "INVALID.WAV",
			"TRYAGAIN.WAV", "DOOROPEN.WAV", "ALARM.WAV", "BELL.WAV"};

	/** Sunday..Saturday, then holiday: the 8 day rows of time zones, lock and unlock tables. */
	private static String[] dayDesc			= new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday", "Holiday"};

	/** Event codes 01.. in order. */
	private static String[] eventAction		= new String[]{"Access Granted", "Access by Finger", "Access by PIN",
			"Access by Card and Finger", "Access by Card and PIN", "Access Denied", "Out of Time Zone",
			"Card Expired", "Anti-Passback", "Door Forced Open", "Door Held Open", "Duress Alarm"};

	/** Transaction source ids (index) and their web API codes. 1 = taken from the web API. */
	private static String[] transactionSource	= new String[]{"", "MASTERTIME", "TAFF", "FACE", "MOBILE", "WEB"};

	// ==================================================
	//   Commands
	// ==================================================

	/**
	 * Human name of a command code, for logs and the process view.
	 */
	public static String getCommandName(String code)
	{
		// A null code gives an empty name rather than "Command null".
		if (code == null) return "";
		switch (code)
		{
			case "10":	return "Download Capture Pictures";
			case "11":	return "Download Employee Pictures";
			case "12":	return "List Video";
			case "13":	return "List Slide Pictures";
			case "21":	return "Get ID Template";
			case "22":	return "Get Number of Template";
			case "23":	return "Clear ID Template";
			case "24":	return "Get Reader Type";
			case "25":	return "Enroll Finger";
			case "26":	return "Write Card";
			case "27":	return "Read Card Header";
			case "28":	return "Read Card Transaction";
			case "29":	return "Read Card Type";
			case "30":	return "Set Configuration";
			case "31":	return "Set Event Action";
			case "32":	return "Set Time Zone";
			case "33":	return "Set Time Unlock";
			case "34":	return "Set Holiday";
			case "35":	return "Set Time Lock";
			case "37":	return "Update Firmware";
			case "39":	return "Set Time On Output 4";
			case "40":	return "Get ID Table with Template";
			case "41":	return "Enroll Finger (SecuGen)";
			case "42":	return "Write Card (SecuGen)";
			case "43":	return "Read Card Header (Read/Write)";
			case "45":	return "Get ID Table";
			case "47":	return "Upload ID Table";
			case "48":	return "Download ID Table";
			case "50":	return "Get Configuration";
			case "51":	return "Get Event Action";
			case "52":	return "Get Time Zone";
			case "53":	return "Get Time Unlock";
			case "54":	return "Get Holiday";
			case "55":	return "Get Time Lock";
			case "56":	return "Download Transaction";
			case "57":	return "Dump Transaction";
			case "58":	return "Download Log File";
			case "59":	return "Get Time On Output 4";
			case "60":	return "Set Configuration 2";
			case "61":	return "Get Configuration 2";
			case "62":	return "Upload Background Picture";
			case "63":	return "Upload Employee Pictures";
			case "64":	return "Upload Video";
			case "65":	return "Upload Slide Pictures";
			case "66":	return "Upload Sound";
			case "69":	return "Dump Transaction by Date/Time";
			case "70":	return "Set Date/Time";
			case "71":	return "Get Date/Time";
			case "72":	return "Set Reader ID";
			case "73":	return "Get Reader ID";
			case "75":	return "Get Number of ID Table";
			case "76":	return "Get Information";
			case "77":	return "Get Network Properties";
			case "78":	return "Clear ID Table";
			case "79":	return "Delete ID Table";
			case "81":	return "Get ID Table without Template";
			// 83 and 84 share one name, so the log text alone does not tell them apart.
			case "83":	return "Online Transaction";
			case "84":	return "Online Transaction";
			case "85":	return "Online Enroll";
			case "86":	return "Read Card Serial";
			case "87":	return "Set User Admin IDs";
			case "88":	return "Get User Admin IDs";
			case "92":	return "Get Work Code";
			case "93":	return "Set Work Code";
			// Codes are matched as whole strings, so "260" is its own command and never falls into
			// "26".
			case "260":	return "Clear Card";
			case "261":	return "Write Master Card";
			case "320":	return "Set Time Zone Default";
			case "420":	return "Clear Card (SecuGen)";
			case "421":	return "Write Master Card (SecuGen)";
			case "501":	return "Get Face Device Information";
			case "503":	return "Write Employees to Face Device";
			case "505":	return "Read Employees on Face Device";
			case "620":	return "Delete Picture";
			case "A0":	return "Upload ID Table (Part)";
			case "A1":	return "Download ID Table (Part)";
			case "D0":	return "Delete Capture Pictures";
			case "D1":	return "Delete Employee Pictures";
			case "D2":	return "Delete Video";
			case "D3":	return "Delete Slide Pictures";
			// An unknown code still gets a readable name, e.g. "99" gives "Command 99".
			default:	return "Command " + code;
		}
	}

	/**
	 * Milliseconds to wait for the reply of a command. Commands that wait for a finger or a card
	 * (25, 41, 26, 42, 27, 43, 86) wait longer than the 35000 ms the sender itself waits; bulk
	 * transfers wait longer still. data is the request text and may be "" or null.
	 */
	public static int setTimeoutCommand(String code, String data)
	{
		// A null code gets the same 15000 ms as any unlisted command.
		if (code == null) return 15000;
		switch (code)
		{
			// 40000 ms leaves 5000 ms beyond the sender's own 35000 ms wait for a finger or card.
			case "25": case "41": case "26": case "42": case "27": case "43": case "86":
				return 40000;
			// 120000 ms (2 minutes) for picture, firmware, ID table and transaction transfers.
			case "10": case "11": case "37": case "48": case "A1": case "56": case "57": case "69":
				return 120000;
			default:
				return 15000;
		}
	}

	/**
	 * The file a get-command leaves in DATA\<client>\ (what the result link opens), or "" when
	 * the command leaves none.
	 */
	public static String getCommandFileName(String code)
	{
		// A null code is treated like a command that leaves no file.
		if (code == null) return "";
		switch (code)
		{
			// Paths use the Windows separator and are relative to DATA\<client>\.
			case "10":	return "CAPTURE_PICTURES\\ListCapture.txt";
			case "11":	return "EMPLOYEE_PICTURES";
			case "12":	return "ListVideo.txt";
			case "13":	return "ListSlide.txt";
			// The full and the partial ID table download leave the same file.
			case "48": case "A1":	return "ID\\" + LabelUtil.fileTmpTemplate;
			case "50":	return "MURD67.CFG";
			case "51":	return "EVENTACT.CFG";
			case "52":	return "TIMEZONE.CFG";
			case "53":	return "UNLOCK.CFG";
			case "54":	return "HOLIDAY.CFG";
			case "55":	return "LOCK.CFG";
			case "58":	return "Log.txt";
			case "59":	return "TIMEON_OUT4.CFG";
			case "61":	return "MURD67_2.CFG";
			case "88":	return "ListAdmin.txt";
			default:	return "";
		}
	}

	/**
	 * The 2 bytes written after the card text: application code and first sector.
	 * cardType 1 = general 1K card, 4 = general 4K card, 2 = master card.
	 */
	public static byte[] getAppcodeAndSector(int cardType)
	{
		// Any other type, 1 included, gets the general 1K bytes.
		switch (cardType)
		{
			case 2:		return new byte[]{(byte) 'M', (byte) '1'};
			case 4:		return new byte[]{(byte) 'G', (byte) '4'};
			default:	return new byte[]{(byte) 'G', (byte) '1'};
		}
	}

	/**
	 * File name of sound type "0".."7" (the upload copies the chosen file under this name);
	 * "" for any other value.
	 */
	public static String getFileNameOfSoundAction(String index)
	{
		// Null, non-numeric or out-of-range input (e.g. "8" or "-1") all end in the catch and give
		// "". Surrounding spaces are trimmed, so " 2 " gives "DENIED.WAV".
		try
		{
			return soundFileList[Integer.parseInt(index.trim())];
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * The 8 day names: Sunday..Saturday, Holiday (a new array each call).
	 */
	public static String[] getDayDesc()
	{
		// The copy keeps callers from changing the shared table.
		return dayDesc.clone();
	}

	/**
	 * Event descriptions in event code order (code 01 first; a new array each call).
	 */
	public static String[] getEventAction()
	{
		return eventAction.clone();
	}

	/**
	 * Web API source code of a transaction source id (1 MASTERTIME, 2 TAFF, 3 FACE, 4 MOBILE,
	 * 5 WEB); "" when unknown.
	 */
	public static String getTypeTransactionDesc(int sourceId)
	{
		// Index 0 holds "" and is excluded, so 0 and out-of-range ids both give ""; e.g. 3 gives
		// "FACE", 6 gives "".
		if (sourceId > 0 && sourceId < transactionSource.length) return transactionSource[sourceId];
		return "";
	}

	/**
	 * Transaction source id of a web API source code (case ignored); 0 when unknown.
	 */
	public static int getTypeTransactionDesc(String sourceCode)
	{
		if (sourceCode == null) return 0;
		// Starting at 1 skips the empty entry, so "" or spaces give 0 instead of matching index 0.
		for (int i = 1; i < transactionSource.length; i++)
		{
			// The input is trimmed and case is ignored, e.g. " web " gives 5.
			if (transactionSource[i].equalsIgnoreCase(sourceCode.trim())) return i;
		}
		return 0;
	}
}
