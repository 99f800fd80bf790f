package server.obj;

import server.utillty.util.StringUtil;

/**
 * Codec of the CRU configuration file MURD67.CFG (the TAFF configuration screen, command 30/50).
 * getDataCFG writes the fields, each fitted to a fixed width, in the order below; SetValuesToObj
 * reads the same offsets back. The customer code must stay at byte 135 (card writers patch it
 * there directly). Layout (byte offset, width, field):
 *
 *    0  16 CardPattern      card pattern, one character per digit ('?' any, ' ' empty)
 *   16  16 DisplayDigit     digits shown, 'Y'/'N' per digit
 *   32  16 SaveDigit        digits saved, 'Y'/'N' per digit
 *   48  16 MasterCard1      master card 1
 *   64  16 MasterCard2      master card 2
 *   80  16 MasterCard3      master card 3
 *   96  16 MasterCard4      master card 4
 *  112  16 MasterCard5      master card 5
 *  128   2 StartDigit       start digit "01".."16"
 *  130   2 IssueDigit       issue digit "01".."16"
 *  132   1 CompareMode      compare mode (list index)
 *  133   1 WriteOnCard      write on card (list index)
 *  134   1 FingerIdentify   finger identify (list index)
 *  135   3 CustomerCode     customer code, "***" = none
 *  138   1 ActiveKeyPad     key pad and touch (list index)
 *  139   1 ActiveKeyDuty    key duty and view (list index)
 *  140   4 DisplayDuty      duty character of the 4 duty rows
 *  144 160 DutyTime         4 duties x 5 slots x "HHMMHHMM" ("********" = empty slot)
 *  304   1 Language         display language (list index)
 *  305   1 KeyBeep          key beep (list index)
 *  306   2 DisplayBright    display brightness "00".."10"
 *  308   2 Volume           volume "00".."10"
 *  310   2 TimeOffDisplay   display off after, seconds
 *  312   1 ConfigGPRS       GPRS mode (list index)
 *  313   1 AlarmMode        alarm mode (list index)
 *  314   1 AccessMode       access mode (list index)
 *  315   2 DuplicateTime    duplicate time, minutes
 *  317   2 DoorLock         door release, seconds
 *  319   2 AlarmDoor        alarm after, seconds
 *  321   2 AlarmTime        alarm duration (list index 0..99)
 *  323   2 TimeOffOut2      output 2 off after
 *  325   2 TimeOffOut3      output 3 off after
 *  327   2 TimeOffOut4      output 4 off after
 *  329   2 TimeOffOut1E37   output 1 off after, event 37
 *  331   2 TimeOffOut2E37   output 2 off after, event 37
 *  333   2 TimeOffOut1E39   output 1 off after, event 39
 *  335   2 TimeOffOut2E39   output 2 off after, event 39
 *  337   1 ClockColorNormal clock colour, normal (list index)
 *  338   1 ClockColorUnlock clock colour, unlock (list index)
 *  339   1 ClockColorAlarm  clock colour, alarm (list index)
 *  340  12 KeyCard          key card, "************" = none
 *  352   2 BlockID          block ID "00".."63", "**" = none
 *  354   1 AutoSetDateTime  auto set date/time '0'/'1'
 *  355   1 ReadSerialCard   read serial card '0'/'1'
 *  356   1 OutOfService     out of service '0'/'1'
 *
 * RECORD_LENGTH = 357 bytes, ASCII. A getter gives the stored value fitted to its width, or the
 * default when nothing is set; numbers are zero padded on the left, text is padded on the right.
 */
public class FormatFileCRU {

	/**
	 * Equals the sum of all widths in FIELD. Adding or resizing a field moves every later offset,
	 * including the customer code at 135.
	 */
	public static final int RECORD_LENGTH = 357;

	/** Number of duty rows and of time slots per duty in the duty-time field. */
	private static final int DUTIES = 4;
	/**
	 * 4 duties x 5 slots x 8 characters = 160, which is the width of the duty-time field in FIELD.
	 * These values and that width must change together.
	 */
	private static final int SLOTS = 5;
	/**
	 * Its length, 8, is also the width of one slot.
	 */
	private static final String EMPTY_SLOT = "********";

	/**
	 * Each index selects a row in FIELD and an entry in values. The index order is the byte order
	 * of the record, so a field inserted here shifts every index and offset after it.
	 */
	private static final int F_CARDPATTERN = 0;
	private static final int F_DISPLAYDIGIT = 1;
	private static final int F_SAVEDIGIT = 2;
	private static final int F_MASTERCARD1 = 3;
	private static final int F_MASTERCARD2 = 4;
	private static final int F_MASTERCARD3 = 5;
	private static final int F_MASTERCARD4 = 6;
	private static final int F_MASTERCARD5 = 7;
	private static final int F_STARTDIGIT = 8;
	private static final int F_ISSUEDIGIT = 9;
	private static final int F_COMPAREMODE = 10;
	private static final int F_WRITEONCARD = 11;
	private static final int F_FINGERIDENTIFY = 12;
	private static final int F_CUSTOMERCODE = 13;
	private static final int F_ACTIVEKEYPAD = 14;
	private static final int F_ACTIVEKEYDUTY = 15;
	private static final int F_DISPLAYDUTY = 16;
	private static final int F_DUTYTIME = 17;
	private static final int F_LANGUAGE = 18;
	private static final int F_KEYBEEP = 19;
	private static final int F_DISPLAYBRIGHT = 20;
	private static final int F_VOLUME = 21;
	private static final int F_TIMEOFFDISPLAY = 22;
	private static final int F_CONFIGGPRS = 23;
	private static final int F_ALARMMODE = 24;
	private static final int F_ACCESSMODE = 25;
	private static final int F_DUPLICATETIME = 26;
	private static final int F_DOORLOCK = 27;
	private static final int F_ALARMDOOR = 28;
	private static final int F_ALARMTIME = 29;
	private static final int F_TIMEOFFOUT2 = 30;
	private static final int F_TIMEOFFOUT3 = 31;
	private static final int F_TIMEOFFOUT4 = 32;
	private static final int F_TIMEOFFOUT1E37 = 33;
	private static final int F_TIMEOFFOUT2E37 = 34;
	private static final int F_TIMEOFFOUT1E39 = 35;
	private static final int F_TIMEOFFOUT2E39 = 36;
	private static final int F_CLOCKCOLORNORMAL = 37;
	private static final int F_CLOCKCOLORUNLOCK = 38;
	private static final int F_CLOCKCOLORALARM = 39;
	private static final int F_KEYCARD = 40;
	private static final int F_BLOCKID = 41;
	private static final int F_AUTOSETDATETIME = 42;
	private static final int F_READSERIALCARD = 43;
	private static final int F_OUTOFSERVICE = 44;

	/** Per field: width, default value, pad character, pad side (L = left, R = right). */
	private static final String[][] FIELD = {
		{ "16", "????????????????", "?", "R" },
		{ "16", "YYYYYYYYYYYYYYYY", "Y", "R" },
		{ "16", "YYYYYYYYYYYYYYYY", "Y", "R" },
		{ "16", "", " ", "R" },
		{ "16", "", " ", "R" },
		{ "16", "", " ", "R" },
		{ "16", "", " ", "R" },
		{ "16", "", " ", "R" },
		{ "2", "01", "0", "L" },
		{ "2", "01", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "3", "***", " ", "R" },
		{ "1", "1", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "4", "    ", " ", "R" },
		{ "160", "****************************************************************************************************************************************************************", "*", "R" },
		{ "1", "0", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "2", "08", "0", "L" },
		{ "2", "08", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "2", "00", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "15", "0", "L" },
		{ "2", "99", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "2", "05", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "12", "************", " ", "R" },
		{ "2", "**", "0", "L" },
		{ "1", "1", "0", "L" },
		{ "1", "0", "0", "L" },
		{ "1", "0", "0", "L" },
	};

	/**
	 * Values as set or read, not yet fitted. An entry is null until it is set, read or first
	 * fetched; get() then stores the fitted value back.
	 */
	private String[] values = new String[FIELD.length];

	/**
	 * The whole configuration record.
	 */
	public synchronized byte[] getDataCFG() {
		StringBuilder result = new StringBuilder();
		// Every get() returns exactly the field width. The record is therefore always
		// RECORD_LENGTH long, and each field starts at its layout offset.
		for (int i = 0; i < FIELD.length; i++) {
			result.append(get(i));
		}
		// getBytes uses the default charset. A non-ASCII character may take more than one byte and
		// shift every later offset.
		return result.toString().getBytes();
	}

	/**
	 * Reads a record written by getDataCFG. Null or empty input changes nothing; fields beyond the
	 * end of a short record keep their values.
	 */
	public synchronized void SetValuesToObj(byte[] tempData) {
		if (tempData == null || tempData.length <= 0) {
			return;
		}
		int offset = 0;
		// Offsets advance by width in FIELD order, as in getDataCFG. Reading stops at the first
		// field not wholly inside the data. For example, a 200-byte record fills the fields up to
		// DisplayDuty (which ends at 144) and leaves DutyTime and all later fields unchanged.
		for (int i = 0; i < FIELD.length; i++) {
			int end = offset + width(i);
			if (end > tempData.length) {
				break;
			}
			// Stored as read, padding included; get() fits it again on output.
			values[i] = StringUtil.getByteArrayToString(tempData, offset, end);
			offset = end;
		}
	}

	/**
	 * The stored value fitted to the field width (padded, and cut on the side opposite to the
	 * padding), or the default when the value is null or blank.
	 */
	private String get(int field) {
		String value = values[field];
		// A value of only spaces counts as unset. So a blank start digit is written as "01", and a
		// blank master card as its default, 16 spaces.
		if (value == null || value.trim().length() == 0) {
			value = FIELD[field][1];
		}
		// For example, StartDigit "1" becomes "01" (zeros on the left), and CardPattern "12"
		// becomes "12" followed by 14 '?'.
		value = StringUtil.padStr(value, width(field), FIELD[field][2].charAt(0), FIELD[field][3].equals("L"));
		// Later getters and getDataCFG then see the fitted value.
		values[field] = value;
		return value;
	}

	private void set(int field, String value) {
		values[field] = value;
	}

	private int width(int field) {
		return Integer.parseInt(FIELD[field][0]);
	}

	//----------- Duty times

	/**
	 * Takes all duty times at once: 4 duties x 5 slots of 8 characters "HHMMHHMM", duty 1 slot 1
	 * first. A slot that is not 8 digits (e.g. blank) is stored as "********".
	 */
	public void setDutyTime(String value) {
		StringBuilder result = new StringBuilder();
		// A null value makes all 20 slots "********".
		String text = (value == null) ? "" : value;
		for (int i = 0; i < DUTIES * SLOTS; i++) {
			// Slot i covers characters i*8 to i*8+7. For example, slot index 5 (duty 2, slot 1)
			// starts at 40.
			int start = i * EMPTY_SLOT.length();
			String slot = "";
			if (start < text.length()) {
				slot = text.substring(start, Math.min(start + EMPTY_SLOT.length(), text.length()));
			}
			// A slot cut short by the end of the text fails the 8-digit test and is stored as
			// empty. The result is always 160 characters.
			result.append(slot.matches("[0-9]{8}") ? slot : EMPTY_SLOT);
		}
		set(F_DUTYTIME, result.toString());
	}

	/**
	 * Slot (1..5) of duty (1..4) as "HHMMHHMM", or "" when the slot is empty.
	 */
	private String getDutySlot(int duty, int slot) {
		// For example, duty 2 slot 3 gives ((2-1)*5 + 2)*8 = 56. get() returns exactly 160
		// characters, so the range is valid for duties 1..4 and slots 1..5; values outside those
		// ranges can throw.
		int start = ((duty - 1) * SLOTS + (slot - 1)) * EMPTY_SLOT.length();
		String result = get(F_DUTYTIME).substring(start, start + EMPTY_SLOT.length());
		// A slot holding anything but 8 digits, such as the default "********", is returned as "".
		return result.matches("[0-9]{8}") ? result : "";
	}

	public String getDuty1Time1() {
		return getDutySlot(1, 1);
	}

	public String getDuty1Time2() {
		return getDutySlot(1, 2);
	}

	public String getDuty1Time3() {
		return getDutySlot(1, 3);
	}

	public String getDuty1Time4() {
		return getDutySlot(1, 4);
	}

	public String getDuty1Time5() {
		return getDutySlot(1, 5);
	}

	public String getDuty2Time1() {
		return getDutySlot(2, 1);
	}

	public String getDuty2Time2() {
		return getDutySlot(2, 2);
	}

	public String getDuty2Time3() {
		return getDutySlot(2, 3);
	}

	public String getDuty2Time4() {
		return getDutySlot(2, 4);
	}

	public String getDuty2Time5() {
		return getDutySlot(2, 5);
	}

	public String getDuty3Time1() {
		return getDutySlot(3, 1);
	}

	public String getDuty3Time2() {
		return getDutySlot(3, 2);
	}

	public String getDuty3Time3() {
		return getDutySlot(3, 3);
	}

	public String getDuty3Time4() {
		return getDutySlot(3, 4);
	}

	public String getDuty3Time5() {
		return getDutySlot(3, 5);
	}

	public String getDuty4Time1() {
		return getDutySlot(4, 1);
	}

	public String getDuty4Time2() {
		return getDutySlot(4, 2);
	}

	public String getDuty4Time3() {
		return getDutySlot(4, 3);
	}

	public String getDuty4Time4() {
		return getDutySlot(4, 4);
	}

	public String getDuty4Time5() {
		return getDutySlot(4, 5);
	}

	//----------- Key card and block ID

	/**
	 * The key card, or "" when none is stored.
	 */
	public String getKeyCardGUI() {
		// After trim, "\\**" matches zero or more '*'. So both the default "************" and an
		// empty value give "".
		String result = get(F_KEYCARD).trim();
		return result.matches("\\**") ? "" : result;
	}

	/**
	 * The block ID as listed in the screen: "00".."63", or "" when none is stored.
	 */
	public String getBlockIDToGUI() {
		// Padding is '0' on the left, so "5" comes back as "05". The default "**" fails the
		// two-digit test and gives "".
		String result = get(F_BLOCKID);
		return result.matches("[0-9]{2}") ? result : "";
	}

	public String getCardPattern() {
		return get(F_CARDPATTERN);
	}

	/**
	 * Setters store the value unchecked. Defaulting and fitting to width happen only when a getter
	 * or getDataCFG reads it.
	 */
	public void setCardPattern(String value) {
		set(F_CARDPATTERN, value);
	}

	public String getDisplayDigit() {
		return get(F_DISPLAYDIGIT);
	}

	public void setDisplayDigit(String value) {
		set(F_DISPLAYDIGIT, value);
	}

	public String getSaveDigit() {
		return get(F_SAVEDIGIT);
	}

	public void setSaveDigit(String value) {
		set(F_SAVEDIGIT, value);
	}

	public String getMasterCard1() {
		return get(F_MASTERCARD1);
	}

	public void setMasterCard1(String value) {
		set(F_MASTERCARD1, value);
	}

	public String getMasterCard2() {
		return get(F_MASTERCARD2);
	}

	public void setMasterCard2(String value) {
		set(F_MASTERCARD2, value);
	}

	public String getMasterCard3() {
		return get(F_MASTERCARD3);
	}

	public void setMasterCard3(String value) {
		set(F_MASTERCARD3, value);
	}

	public String getMasterCard4() {
		return get(F_MASTERCARD4);
	}

	public void setMasterCard4(String value) {
		set(F_MASTERCARD4, value);
	}

	public String getMasterCard5() {
		return get(F_MASTERCARD5);
	}

	public void setMasterCard5(String value) {
		set(F_MASTERCARD5, value);
	}

	public String getStartDigit() {
		return get(F_STARTDIGIT);
	}

	/**
	 * Zero padded on the left: "7" is written as "07".
	 */
	public void setStartDigit(String value) {
		set(F_STARTDIGIT, value);
	}

	public String getIssueDigit() {
		return get(F_ISSUEDIGIT);
	}

	public void setIssueDigit(String value) {
		set(F_ISSUEDIGIT, value);
	}

	public String getCompareMode() {
		return get(F_COMPAREMODE);
	}

	public void setCompareMode(String value) {
		set(F_COMPAREMODE, value);
	}

	public String getWriteOnCard() {
		return get(F_WRITEONCARD);
	}

	public void setWriteOnCard(String value) {
		set(F_WRITEONCARD, value);
	}

	public String getFingerIdentify() {
		return get(F_FINGERIDENTIFY);
	}

	public void setFingerIdentify(String value) {
		set(F_FINGERIDENTIFY, value);
	}

	public String getCustomerCode() {
		return get(F_CUSTOMERCODE);
	}

	/**
	 * Fitted to 3 characters at byte 135. A blank value is written as "***".
	 */
	public void setCustomerCode(String value) {
		set(F_CUSTOMERCODE, value);
	}

	public String getActiveKeyPad() {
		return get(F_ACTIVEKEYPAD);
	}

	public void setActiveKeyPad(String value) {
		set(F_ACTIVEKEYPAD, value);
	}

	public String getActiveKeyDuty() {
		return get(F_ACTIVEKEYDUTY);
	}

	public void setActiveKeyDuty(String value) {
		set(F_ACTIVEKEYDUTY, value);
	}

	public String getDisplayDuty() {
		return get(F_DISPLAYDUTY);
	}

	public void setDisplayDuty(String value) {
		set(F_DISPLAYDUTY, value);
	}

	public String getLanguage() {
		return get(F_LANGUAGE);
	}

	public void setLanguage(String value) {
		set(F_LANGUAGE, value);
	}

	public String getKeyBeep() {
		return get(F_KEYBEEP);
	}

	public void setKeyBeep(String value) {
		set(F_KEYBEEP, value);
	}

	public String getDisplayBright() {
		return get(F_DISPLAYBRIGHT);
	}

	public void setDisplayBright(String value) {
		set(F_DISPLAYBRIGHT, value);
	}

	public String getVolume() {
		return get(F_VOLUME);
	}

	public void setVolume(String value) {
		set(F_VOLUME, value);
	}

	public String getTimeOffDisplay() {
		return get(F_TIMEOFFDISPLAY);
	}

	public void setTimeOffDisplay(String value) {
		set(F_TIMEOFFDISPLAY, value);
	}

	public String getConfigGPRS() {
		return get(F_CONFIGGPRS);
	}

	public void setConfigGPRS(String value) {
		set(F_CONFIGGPRS, value);
	}

	public String getAlarmMode() {
		return get(F_ALARMMODE);
	}

	public void setAlarmMode(String value) {
		set(F_ALARMMODE, value);
	}

	public String getAccessMode() {
		return get(F_ACCESSMODE);
	}

	public void setAccessMode(String value) {
		set(F_ACCESSMODE, value);
	}

	public String getDuplicateTime() {
		return get(F_DUPLICATETIME);
	}

	public void setDuplicateTime(String value) {
		set(F_DUPLICATETIME, value);
	}

	public String getDoorLock() {
		return get(F_DOORLOCK);
	}

	public void setDoorLock(String value) {
		set(F_DOORLOCK, value);
	}

	public String getAlarmDoor() {
		return get(F_ALARMDOOR);
	}

	public void setAlarmDoor(String value) {
		set(F_ALARMDOOR, value);
	}

	public String getAlarmTime() {
		return get(F_ALARMTIME);
	}

	public void setAlarmTime(String value) {
		set(F_ALARMTIME, value);
	}

	public String getTimeOffOut2() {
		return get(F_TIMEOFFOUT2);
	}

	public void setTimeOffOut2(String value) {
		set(F_TIMEOFFOUT2, value);
	}

	public String getTimeOffOut3() {
		return get(F_TIMEOFFOUT3);
	}

	public void setTimeOffOut3(String value) {
		set(F_TIMEOFFOUT3, value);
	}

	public String getTimeOffOut4() {
		return get(F_TIMEOFFOUT4);
	}

	public void setTimeOffOut4(String value) {
		set(F_TIMEOFFOUT4, value);
	}

	public String getTimeOffOut1E37() {
		return get(F_TIMEOFFOUT1E37);
	}

	public void setTimeOffOut1E37(String value) {
		set(F_TIMEOFFOUT1E37, value);
	}

	public String getTimeOffOut2E37() {
		return get(F_TIMEOFFOUT2E37);
	}

	public void setTimeOffOut2E37(String value) {
		set(F_TIMEOFFOUT2E37, value);
	}

	public String getTimeOffOut1E39() {
		return get(F_TIMEOFFOUT1E39);
	}

	public void setTimeOffOut1E39(String value) {
		set(F_TIMEOFFOUT1E39, value);
	}

	public String getTimeOffOut2E39() {
		return get(F_TIMEOFFOUT2E39);
	}

	public void setTimeOffOut2E39(String value) {
		set(F_TIMEOFFOUT2E39, value);
	}

	public String getClockColorNormal() {
		return get(F_CLOCKCOLORNORMAL);
	}

	public void setClockColorNormal(String value) {
		set(F_CLOCKCOLORNORMAL, value);
	}

	public String getClockColorUnlock() {
		return get(F_CLOCKCOLORUNLOCK);
	}

	public void setClockColorUnlock(String value) {
		set(F_CLOCKCOLORUNLOCK, value);
	}

	public String getClockColorAlarm() {
		return get(F_CLOCKCOLORALARM);
	}

	public void setClockColorAlarm(String value) {
		set(F_CLOCKCOLORALARM, value);
	}

	/**
	 * There is no plain getter for the key card; getKeyCardGUI reads it.
	 */
	public void setKeyCard(String value) {
		set(F_KEYCARD, value);
	}

	/**
	 * Read back only through getBlockIDToGUI.
	 */
	public void setBlockID(String value) {
		set(F_BLOCKID, value);
	}

	public String getAutoSetDateTime() {
		return get(F_AUTOSETDATETIME);
	}

	public void setAutoSetDateTime(String value) {
		set(F_AUTOSETDATETIME, value);
	}

	public String getReadSerialCard() {
		return get(F_READSERIALCARD);
	}

	public void setReadSerialCard(String value) {
		set(F_READSERIALCARD, value);
	}

	public String getOutOfService() {
		return get(F_OUTOFSERVICE);
	}

	public void setOutOfService(String value) {
		set(F_OUTOFSERVICE, value);
	}
}
