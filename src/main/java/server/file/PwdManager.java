/*
 * Keeps login credentials in a password INI file under the configuration path, and seeds missing
 * SYSTEM, ADMIN and USER entries on construction. Names and passwords are stored encrypted. Every
 * check encrypts the typed input and compares it with the stored text instead of decrypting. A
 * successful login records the user on the shared FileIOManager, and that current user later
 * decides which section a password change reads and writes.
 */
package server.file;

import server.util.LabelUtil;
import server.utility.encrypt.CryptoLibrary;
import server.utility.file.INIFile;

public class PwdManager {
	private FileIOManager fileIO = null;
	private INIFile iniFile = null;
	private CryptoLibrary cl = new CryptoLibrary();	

	public PwdManager(FileIOManager fileIO) {
		this.fileIO = fileIO;
		this.iniFile = new INIFile(fileIO.getPathConfig() + LabelUtil.filePSW);
		// Must run after iniFile is assigned, because seeding writes through it.
		loadPasswordINIfile();
	}
	
	public void loadPasswordINIfile() {
		// A section is seeded only when its USERNAME key is absent, so a stored name with a
		// missing PASSWORD is left as it is.
		if (getIniValue("SYSTEM", "USERNAME") == null) {
			saveIniValue("SYSTEM", "USERNAME", cl.encrypt("access"));
			saveIniValue("SYSTEM", "PASSWORD", cl.encrypt("taffconfig"));
		}
		if (getIniValue("ADMIN", "USERNAME") == null) {
			saveIniValue("ADMIN", "USERNAME", cl.encrypt("admin"));
			saveIniValue("ADMIN", "PASSWORD", cl.encrypt("admin"));
		}
		if (getIniValue("USER", "USERNAME") == null) {
			saveIniValue("USER", "USERNAME", cl.encrypt("user"));
			saveIniValue("USER", "PASSWORD", cl.encrypt("user"));
		}
	}

	/**
	 * Sections are tried in the order USER, ADMIN, SYSTEM, and the first full match wins. A
	 * missing stored value makes equals return false, so an absent section simply fails. userLogin
	 * chooses whether the name goes to the login slot or the current-user slot.
	 */
	public synchronized boolean checkPasswordLogIn(String userName, String passWord, boolean userLogin) {
		String tmpUser, tmpPass, newUser, newPass;
		boolean result = false;
	
		newUser = cl.encrypt(userName);
		newPass = cl.encrypt(passWord);
		
		tmpUser = getIniValue("USER", "USERNAME");
		tmpPass = getIniValue("USER", "PASSWORD");
		
		if (newUser.equals(tmpUser) && newPass.equals(tmpPass)) {
			result = true;
		} else {
			tmpUser = getIniValue("ADMIN", "USERNAME");
			tmpPass = getIniValue("ADMIN", "PASSWORD");
			if (newUser.equals(tmpUser) && newPass.equals(tmpPass)) {
				result = true;
			} else {
				tmpUser = getIniValue("SYSTEM", "USERNAME");
				tmpPass = getIniValue("SYSTEM", "PASSWORD");
				if (newUser.equals(tmpUser) && newPass.equals(tmpPass)) {
					result = true;
				}
			}
		}
		if (result) {
			if (userLogin) fileIO.setUserLogin(userName);
			else fileIO.setUserCurrent(userName);
		}
		return result;
	}

	public synchronized boolean checkChangePasswordLogin(String passWord) {
		String tmpPass = "";
		// Only the exact name "user" maps to USER; any other current user, including a SYSTEM
		// login, is checked against ADMIN.
		if (fileIO.getUserCurrent().equals("user")) {  
			tmpPass = getIniValue("USER", "PASSWORD");
		} else {
			tmpPass = getIniValue("ADMIN", "PASSWORD");
		}
		if (cl.encrypt(passWord).equals(tmpPass)) {
			return true;
		}
		return false;
	}

	public synchronized boolean saveUserNamePassWord(String passWord) {
		try {
			// Only the password is rewritten, and any failure while encrypting or writing is
			// reported as false instead of thrown.
			if (fileIO.getUserCurrent().equals("user")) {  
				saveIniValue("USER", "PASSWORD", cl.encrypt(passWord));
			} else {
				saveIniValue("ADMIN", "PASSWORD", cl.encrypt(passWord));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public String getIniValue(String sSection, String sKey) {
		String result = null;
		if (iniFile != null) {
			result = iniFile.getStringProperty(sSection, sKey);
		}
		return result;
	}

	public String getIniValue(String sSection, String sKey, String sDefalt) {
		String result = null;
		if (iniFile != null) {
			result = iniFile.getStringProperty(sSection, sKey);
		}
		if (result == null) result = sDefalt;
		return result;
	}

	public String getIniValueDecrypt(String sSection, String sKey) {
		String result = null;
		if (iniFile != null) {
			result = iniFile.getStringProperty(sSection, sKey);
		}
		if (result != null) {
			result = cl.decrypt(result);
		}
		return result;
	}

	/**
	 * Each call saves the whole file, so seeding one section writes it twice.
	 */
	public void saveIniValue(String sSection, String sKey, String sValues) {
		if (iniFile != null) {
			iniFile.setStringProperty(sSection, sKey, sValues, null);
			iniFile.save();
		}
	}

}
