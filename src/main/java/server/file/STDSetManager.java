/*
 * Translates default file-naming settings between the SYSTEM section of an INI file and a
 * FormatFileSTD object. It also parses a separate data configuration file into a DataConfigInfo.
 * Reading replaces any missing or unparsable number with 0, so a bad INI value never makes it
 * fail. Writing stores each field as a string key and returns a log line describing what was
 * saved.
 */
package server.file;

import java.util.Vector;

import server.obj.DataConfigInfo;
import server.obj.FormatFileSTD;
import server.utility.file.FileUtility;
import server.utillty.util.StringUtil;

public class STDSetManager {
	private INIFileManager iniF = null;
	
	public STDSetManager(INIFileManager iniF) {
		this.iniF = iniF;
	}

	public FormatFileSTD SetSTDToSystemConfig() {
		int stdFormat = 0;
		int stdId = 0;
		boolean isSecond = false;
		int stdSecond = 0;
		boolean isSubDir = false;
		int stdSubDir = 0;
		String stdTaff = "00000"; 
		
		try {
			// A missing key yields "0" and a non-numeric value is caught, so both cases end as
			// format 0.
			stdFormat = Integer.parseInt(iniF.getIniValue("SYSTEM", "DEFAULT_SETTING", "0").trim());
		} catch (Exception e) {stdFormat = 0;}

		try {
			stdId = Integer.parseInt(iniF.getIniValue("SYSTEM", "DEFAULT_DIGIT", "0").trim());
			// map stored digit counts to format indexes
			switch (stdId) {
			// Values not listed, for example 0 or 1, pass through unchanged, so a stored 15
			// becomes 2 but a stored 2 stays 2.
			case 7: stdId = 1; break;
			case 15: stdId = 2; break;
			case 16: stdId = 3; break;
			}
		} catch (Exception e) {stdId = 0;};

		try {
			stdSecond = Integer.parseInt(iniF.getIniValue("SYSTEM", "DEFAULT_SECOND", "0").trim());
			// Only exactly 1 enables the flag; 0, 2 or any other number leaves it false.
			if (stdSecond == 1) {
				isSecond = true;
			};
		} catch (Exception e) {stdSecond = 0;};

		try {
			stdSubDir = Integer.parseInt(iniF.getIniValue("SYSTEM", "DEFAULT_SUBDIR", "0").trim());
			if (stdSubDir == 1) {
				isSubDir = true;
			};
		} catch (Exception e) {stdSubDir = 0;};

		try {
			stdTaff = iniF.getIniValue("SYSTEM", "DEFAULT_TAFF_DIGIT", "00000").trim();
		} catch (Exception e) {stdTaff = "00000";};
		
		FormatFileSTD result = new FormatFileSTD();
		result.setFileNameSTD(stdFormat);
		result.setFormatSTD(stdId);
		result.setSecond(isSecond);
		result.setSubDir(isSubDir);
		result.setTaffFormat(stdTaff);
		
		return result;
	}

	public String SetSTDToINI(FormatFileSTD obj) {
		String stdFormat = ""; 
		String stdId = "";
		String stdSecond = "";
		String stdSubDir = "";
		String stdTaff = "";
		String result = "";
		
		try {
			// With no object, the defaults are written only when DEFAULT_SETTING already holds a
			// value, so a fresh file stays empty, yet the returned message still reports the
			// defaults.
			if (obj == null) {
				stdFormat = "0";
				stdId = "0";
				stdSecond = "0";
				stdSubDir = "0";
				stdTaff = "00000";

				if (!StringUtil.isEmpty(iniF.getIniValue("SYSTEM", "DEFAULT_SETTING"))) {
					iniF.saveIniValue("SYSTEM", "DEFAULT_SETTING", stdFormat);
					iniF.saveIniValue("SYSTEM", "DEFAULT_DIGIT",stdId);					
					iniF.saveIniValue("SYSTEM", "DEFAULT_SECOND",stdSecond);
					iniF.saveIniValue("SYSTEM", "DEFAULT_SUBDIR",stdSubDir);	
					iniF.saveIniValue("SYSTEM", "DEFAULT_TAFF_DIGIT",stdTaff);	
				}
				
			} else {
				stdFormat = Integer.toString(obj.getFileNameSTD());
				stdId = Integer.toString(obj.getFormatSTD());
				stdSecond = "0";
				if (obj.isSecond()) {
					stdSecond = "1";
				}
				stdSubDir = "0";
				if (obj.isSubDir()) {
					stdSubDir = "1";
				}
				stdTaff = obj.getTaffFormat();
				
				iniF.saveIniValue("SYSTEM", "DEFAULT_SETTING",stdFormat);
				iniF.saveIniValue("SYSTEM", "DEFAULT_DIGIT",stdId);					
				iniF.saveIniValue("SYSTEM", "DEFAULT_SECOND",stdSecond);
				iniF.saveIniValue("SYSTEM", "DEFAULT_SUBDIR",stdSubDir);	
				iniF.saveIniValue("SYSTEM", "DEFAULT_TAFF_DIGIT",stdTaff);	
			}
			
			result = "Save data to Data Configuration File : DEFAULT_SETTING = " + stdFormat + ", DEFAULT_DIGIT = " + stdId + ", DEFAULT_SECOND = " + stdSecond + ", DEFAULT_SUBDIR = " + stdSubDir + ", DEFAULT_TAFF_DIGIT = " + stdTaff;
		} catch (Exception e) {}
		
		// If any save throws, result is still empty, so callers get "" instead of the message.
		return result;
	}
	
	public DataConfigInfo getSystemConfig(String fileName) {

		DataConfigInfo configObj = new DataConfigInfo();

		String temp[] = null;
		String tempL = "";

		// set default  value
		configObj.setDefaultVar();
		
		// An empty string means nothing usable was read, and the object keeps only the defaults
		// set above.
		String tempDataConfigFile = FileUtility.readLineFileToString(fileName);
		
		if (!tempDataConfigFile.equals("")) {
			// Lines starting with '@' carry KEY=value settings, lines starting with '#' are data
			// format entries, and any other line is skipped.
			temp = tempDataConfigFile.split("\r");
			
			int type = 0;
			Vector<String> dataFormat = new Vector<String>();
			for (int i=0; i<temp.length; i++){
				if (!temp[i].equals("")) {
					if (temp[i].substring(0, 1).equals("@")){
						String tempType = StringUtil.subString(temp[i], '@', false);
						String tempF = StringUtil.subString(tempType, '=', true);
						tempL = StringUtil.subString(tempType, '=', false);

						if (tempF != null) {
							if (tempF.equals("NAME")){
								// The whole value is kept as the serial first, and is replaced or
								// cleared below depending on the field count and type.
								configObj.setSerial(tempL);
								String[] tempSerial = tempL.split(",");
								// The first comma field is the name type, stored zero-based. A
								// non-numeric field throws NumberFormatException, which is not
								// caught here and leaves this method. For "2,1" the type is 2, the
								// format index is 1, the serial is cleared and the year style
								// becomes 1.
								type = Integer.parseInt(tempSerial[0]);
								configObj.setTypeNameFormat(type - 1);

								if (tempSerial.length == 3) {
									if (type == 2 || type == 3) {
										configObj.setYearStyle(Integer.parseInt(tempSerial[1]));
										configObj.setDateStyle(tempSerial[2]);
									} else {
										// Three fields are valid only for types 2 and 3; any other
										// type clears both name and serial.
										configObj.setName("");
										configObj.setSerial("");
									}
								} else if (tempSerial.length == 2) {
									if (type == 1) {
										configObj.setName(tempSerial[1]);
									} else if ((type == 2) || (type == 3)) {
										configObj.setSerial("");
										configObj.setYearStyle(Integer.parseInt(tempSerial[1]));
									} else if (type == 4) {
										configObj.setSerial(tempSerial[1]);
									}

								} else if (tempSerial.length == 1) {
									if (type == 1) {
										configObj.setName("");
										configObj.setSerial("");
									} else {
										configObj.setSerial("");
									}
								}

							}else if (tempF.equals("PREFIX")){
								configObj.setPrefix(tempL);
							}else if (tempF.equals("SUFFIX")){
								configObj.setSuffix(tempL);
							}else if (tempF.equals("EXTENSION")){
								configObj.setExtension(tempL);
							}else if (tempF.equals("HHMN")){
								configObj.setTimeStyle(tempL);
							} else if (tempF.equals("SUB_DIR")){
								configObj.setSubDir(tempL);
							}
						}
					}else if (temp[i].substring(0, 1).equals("#")){
						String tempType = StringUtil.subString(temp[i], '#', false);
						dataFormat.add(tempType);
						// The same growing vector is passed after each '#' line, with the text
						// after '#' appended in file order.
						configObj.setDataFormat(dataFormat);
					}
				}
			}
			return configObj;
		}
		return configObj;
	}
	
}
