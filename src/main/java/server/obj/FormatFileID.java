package server.obj;

import java.io.UnsupportedEncodingException;

import server.util.LabelUtil;
import server.utillty.util.StringUtil;

/**
 * One employee of the ID table (ID.IDS upload, card writing). getDataID / SetValuesToObj encode
 * and decode one fixed-width record of RECORD_LENGTH bytes (without line end) in
 * LabelUtil.fontThaiByte, the fields in this order (offset, width):
 *
 * <pre>
 *  0  1 update MU          ('0' no update, '1' update, '2' delete)
 *  1  1 update CRU 1
 *  2  1 update CRU 2
 *  3 16 ID card
 * 19 16 name "FIRST LAST"
 * 35  2 issue
 * 37  4 PIN code
 * 41  8 start date         (digits only: dd/MM/yyyy is written ddMMyyyy)
 * 49  8 expire date        (digits only)
 * 57  4 start time         (digits only: HH:mm is written HHmm)
 * 61  4 expire time        (digits only)
 * 65  2 time code 1        (time zone "00".."20")
 * 67  2 time code 2        ("**")
 * 69  1 use finger         ('0'/'1')
 * 70  1 use serial card    ('0'/'1')
 * 71  8 serial card        (first 8 characters of the card serial)
 * 79  2 blank 1            (characters 8-10 of a 14-character serial)
 * 81  4 blank 2            (characters 10-14 of a 14-character serial)
 * 85  1 serial length flag ('1' for a 14-character serial, else '0')
 * </pre>
 *
 * Every field is trimmed, left aligned, padded with spaces and cut to its width. Reading trims
 * the fields again and gives 8-digit dates back as dd/MM/yyyy and 4-digit times as HH:mm, so
 * writing what was read gives the same bytes. DateData and the two finger flags are not part of
 * the record.
 */
public class FormatFileID {

	/**
	 * Sum of WIDTH: 1 + 1 + 1 + 16 + 16 + 2 + 4 + 8 + 8 + 4 + 4 + 2 + 2 + 1 + 1 + 8 + 2 + 4 + 1 =
	 * 86. Change both together, or getDataID runs past the array or leaves zero bytes at its end.
	 */
	public static final int RECORD_LENGTH = 86;

	/**
	 * One width per field, in record order. The values arrays in getDataID and SetValuesToObj are
	 * indexed by the same position, so a field is added or moved in all three places at once. Each
	 * offset is the sum of the widths before it.
	 */
	private static final int[] WIDTH = { 1, 1, 1, 16, 16, 2, 4, 8, 8, 4, 4, 2, 2, 1, 1, 8, 2, 4, 1 };

	private String updateMU = "";
	private String updateCRU1 = "";
	private String updateCRU2 = "";
	private String idCard = "";
	private String idName = "";
	private String issue = "";
	private String pinCode = "";
	private String startDate = "";
	private String expireDate = "";
	private String startTime = "";
	private String expireTime = "";
	private String timeCode1 = "";
	private String timeCode2 = "";
	private String dateData = "";
	private String useFinger = "";
	private String useSNCard = "";
	private String SNCard = "";
	private String blank1 = "";
	private String blank2 = "";
	private String lenSNCard = "";
	private boolean have1 = false;
	private boolean have2 = false;

	/**
	 * The fixed-width record of this employee (no line end).
	 */
	public synchronized byte[] getDataID() {
		// Same order as WIDTH. Dates and times keep only their digits, e.g. "01/02/2024" becomes
		// "01022024" and "08:30" becomes "0830".
		String[] values = {
				updateMU, updateCRU1, updateCRU2, idCard, idName, issue, pinCode,
				digits(startDate), digits(expireDate), digits(startTime), digits(expireTime),
				timeCode1, timeCode2, useFinger, useSNCard, SNCard, blank1, blank2, lenSNCard };
		// With the widths summing to 86, the loop writes every byte from 0 to 85, so no byte keeps
		// its zero start value.
		byte[] result = new byte[RECORD_LENGTH];
		int offset = 0;
		for (int i = 0; i < values.length; i++) {
			// A null field is written as all spaces. Trimming before padding means leading spaces
			// never reach the record.
			byte[] field = toBytes(values[i] == null ? "" : values[i].trim());
			for (int j = 0; j < WIDTH[i]; j++) {
				// Width counts bytes, not characters. A 20-byte name keeps its first 16 bytes, and
				// a PIN of "12" becomes "12" followed by two spaces.
				result[offset + j] = (j < field.length) ? field[j] : (byte) ' ';
			}
			offset += WIDTH[i];
		}
		return result;
	}

	/**
	 * Reads one record (as written by getDataID) into the fields. Null or short input is ignored.
	 */
	public synchronized void SetValuesToObj(byte[] tempData) {
		// A rejected record leaves every field as it was. Longer input, such as a record still
		// followed by its line end, is read from byte 0 and the rest is ignored.
		if (tempData == null || tempData.length < RECORD_LENGTH) {
			return;
		}
		String[] values = new String[WIDTH.length];
		int offset = 0;
		for (int i = 0; i < WIDTH.length; i++) {
			// Trim removes the padding added on write, so an all-space field reads back as an
			// empty string.
			values[i] = toText(tempData, offset, WIDTH[i]).trim();
			offset += WIDTH[i];
		}
		setUpdateMU(values[0]);
		setUpdateCRU1(values[1]);
		setUpdateCRU2(values[2]);
		setIdCard(values[3]);
		setIdName(values[4]);
		setIssue(values[5]);
		setPinCode(values[6]);
		// Dates and times are reformatted only when the field holds exactly 8 or 4 digits. Other
		// content, including an empty field, is kept as read.
		setStartDate(toDate(values[7]));
		setExpireDate(toDate(values[8]));
		setStartTime(toTime(values[9]));
		setExpireTime(toTime(values[10]));
		setTimeCode1(values[11]);
		setTimeCode2(values[12]);
		setUseFinger(values[13]);
		setUseSNCard(values[14]);
		setSNCard(values[15]);
		setBlank1(values[16]);
		setBlank2(values[17]);
		setLenSNCard(values[18]);
	}

	/**
	 * Drops every non-digit character. Null and empty both give an empty string.
	 */
	private String digits(String value) {
		StringBuilder result = new StringBuilder();
		if (value != null) {
			for (char c : value.toCharArray()) {
				if (Character.isDigit(c)) result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * value is never null here because SetValuesToObj passes trimmed strings. Only an exact
	 * 8-digit value reaches StringUtil.subStrDMYToDate.
	 */
	private String toDate(String value) {
		return value.matches("[0-9]{8}") ? StringUtil.subStrDMYToDate(value) : value;
	}

	/**
	 * "0830" becomes "08:30". Only the digit count is checked, not the hour or minute range, so
	 * "9999" becomes "99:99".
	 */
	private String toTime(String value) {
		return value.matches("[0-9]{4}") ? value.substring(0, 2) + ":" + value.substring(2) : value;
	}

	/**
	 * If the named charset is not supported, the platform default is used, and Thai text may then
	 * take other bytes or more than one byte per character.
	 */
	private byte[] toBytes(String value) {
		try {
			return value.getBytes(LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			return value.getBytes();
		}
	}

	/**
	 * Must use the same charset as toBytes so that a record read and written again gives the same
	 * bytes.
	 */
	private String toText(byte[] data, int offset, int len) {
		try {
			return new String(data, offset, len, LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			return new String(data, offset, len);
		}
	}

	public String getUpdateMU() {
		return updateMU;
	}

	public void setUpdateMU(String updateMU) {
		this.updateMU = updateMU;
	}

	public String getUpdateCRU1() {
		return updateCRU1;
	}

	public void setUpdateCRU1(String updateCRU1) {
		this.updateCRU1 = updateCRU1;
	}

	public String getUpdateCRU2() {
		return updateCRU2;
	}

	public void setUpdateCRU2(String updateCRU2) {
		this.updateCRU2 = updateCRU2;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getTimeCode1() {
		return timeCode1;
	}

	public void setTimeCode1(String timeCode1) {
		this.timeCode1 = timeCode1;
	}

	public String getTimeCode2() {
		return timeCode2;
	}

	public void setTimeCode2(String timeCode2) {
		this.timeCode2 = timeCode2;
	}

	public String getDateData() {
		return dateData;
	}

	public void setDateData(String dateData) {
		this.dateData = dateData;
	}

	public String getUseFinger() {
		return useFinger;
	}

	public void setUseFinger(String useFinger) {
		this.useFinger = useFinger;
	}

	public String getUseSNCard() {
		return useSNCard;
	}

	public void setUseSNCard(String useSNCard) {
		this.useSNCard = useSNCard;
	}

	public String getSNCard() {
		return SNCard;
	}

	public void setSNCard(String SNCard) {
		this.SNCard = SNCard;
	}

	public String getBlank1() {
		return blank1;
	}

	public void setBlank1(String blank1) {
		this.blank1 = blank1;
	}

	public String getBlank2() {
		return blank2;
	}

	public void setBlank2(String blank2) {
		this.blank2 = blank2;
	}

	public String getLenSNCard() {
		return lenSNCard;
	}

	public void setLenSNCard(String lenSNCard) {
		this.lenSNCard = lenSNCard;
	}

	public boolean isHave1() {
		return have1;
	}

	public void setHave1(boolean have1) {
		this.have1 = have1;
	}

	public boolean isHave2() {
		return have2;
	}

	public void setHave2(boolean have2) {
		this.have2 = have2;
	}
}
