/*
 * Checks the fixed-width codecs: FormatFileCRU and FormatFileID are written to bytes, read into a
 * new object and written again, and the two byte arrays must match with the fixed record length.
 * The CRU tests also check single fields and the defaults used when nothing is set. FormatFileData
 * then turns one FormatFileTrans, built by the transaction helper, into an output line and a file
 * name according to its configuration lines.
 */
package server.obj;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The fixed-width codecs (MURD67.CFG and the ID.IDS record) and the data-format output.
 */
class FormatFileTest {

	@Test
	void cruConfigWritesWhatItReads() {
		FormatFileCRU cfg = new FormatFileCRU();
		cfg.setCardPattern("1234????????    ");
		cfg.setDisplayDigit("YYYYNNNNYYYYNNNN");
		cfg.setMasterCard3("1234567890");
		cfg.setCustomerCode("ABC");
		cfg.setCompareMode("2");
		cfg.setAlarmTime("42");
		// Duty times are 8-character slots of two HHmm times; "********" marks an empty slot, and
		// 17 more slots of spaces make 20 slots in all.
		String times = "08001200" + "********" + "13001700";
		cfg.setDutyTime(times + new String(new char[17 * 8]).replace('\0', ' '));
		cfg.setKeyCard("KEY123");
		cfg.setBlockID("07");
		cfg.setOutOfService("1");
		byte[] written = cfg.getDataCFG();

		FormatFileCRU read = new FormatFileCRU();
		read.SetValuesToObj(written);
		// Equal bytes after a read and write show that every field is read from the same position
		// it is written to.
		assertArrayEquals(written, read.getDataCFG());
		assertEquals(FormatFileCRU.RECORD_LENGTH, written.length);
		// Card writers patch the customer code in place at bytes 135-137.
		assertEquals("ABC", new String(written, 135, 3));

		// The trim allows for padding when the field is wider than the ten digits.
		assertEquals("1234567890", read.getMasterCard3().trim());
		assertEquals("2", read.getCompareMode());
		assertEquals("42", read.getAlarmTime());
		assertEquals("08001200", read.getDuty1Time1());
		// Both a "********" slot and an all-space slot read back as "".
		assertEquals("", read.getDuty1Time2());
		assertEquals("13001700", read.getDuty1Time3());
		assertEquals("", read.getDuty4Time5());
		assertEquals("KEY123", read.getKeyCardGUI());
		assertEquals("07", read.getBlockIDToGUI());
		assertEquals("1", read.getOutOfService());
	}

	@Test
	void cruConfigDefaultsWhenNothingIsSet() {
		// Only the customer code is set, so every other field takes its default: sixteen '?' in
		// the pattern, start digit "01", auto date and time "1", empty key card and block ID.
		FormatFileCRU cfg = new FormatFileCRU();
		cfg.setCustomerCode("XYZ");
		FormatFileCRU read = new FormatFileCRU();
		read.SetValuesToObj(cfg.getDataCFG());
		assertEquals("XYZ", read.getCustomerCode());
		assertEquals("????????????????", read.getCardPattern());
		assertEquals("01", read.getStartDigit());
		assertEquals("", read.getKeyCardGUI());
		assertEquals("", read.getBlockIDToGUI());
		assertEquals("1", read.getAutoSetDateTime());
	}

	@Test
	void idRecordWritesWhatItReads() {
		FormatFileID emp = new FormatFileID();
		emp.setUpdateMU("1");
		emp.setUpdateCRU1("2");
		emp.setUpdateCRU2("0");
		emp.setIdCard("0000123");
		emp.setIdName("SOMCHAI JAIDEE");
		emp.setIssue("1");
		emp.setStartDate("01/01/2024");
		emp.setExpireDate("31/12/2030");
		emp.setStartTime("08:00");
		emp.setExpireTime("17:30");
		emp.setTimeCode1("05");
		emp.setTimeCode2("**");
		emp.setUseFinger("1");
		emp.setUseSNCard("1");
		emp.setSNCard("12345678");
		// The blank fields are given values too, so their bytes are also covered by the round
		// trip.
		emp.setBlank1("AB");
		emp.setBlank2("1234");
		emp.setLenSNCard("1");
		byte[] written = emp.getDataID();

		FormatFileID read = new FormatFileID();
		read.SetValuesToObj(written);
		assertArrayEquals(written, read.getDataID());
		assertEquals(FormatFileID.RECORD_LENGTH, written.length);
		assertEquals("0000123", read.getIdCard());
		assertEquals("SOMCHAI JAIDEE", read.getIdName());
		assertEquals("1", read.getIssue());
		// A PIN code never set reads back as "".
		assertEquals("", read.getPinCode());
		assertEquals("31/12/2030", read.getExpireDate());
		assertEquals("17:30", read.getExpireTime());
		assertEquals("2", read.getUpdateCRU1());
		assertEquals("12345678", read.getSNCard());
		assertEquals("1", read.getLenSNCard());
		// Dates and times are stored as digits only.
		assertEquals("01012024", new String(written, 41, 8));
	}

	/**
	 * Gives each transaction field a value; the 16-character idcard keeps its trailing spaces, and
	 * the Thai year 2567 is set apart from the Gregorian year.
	 */
	private static FormatFileTrans transaction() {
		FormatFileTrans trans = new FormatFileTrans();
		trans.setIdcard("0000123456      ");
		trans.setDuty("1");
		trans.setDay("05");
		trans.setMonth("03");
		trans.setYear("2024");
		trans.setYearYY("24");
		trans.setYearTH("2567");
		trans.setHour("08");
		trans.setMinute("30");
		trans.setSecond("15");
		trans.setTaffid("0012");
		trans.setReaderno("00123");
		trans.setSequence("0042");
		trans.setEventcode("01");
		trans.setLocateid("LOC1");
		return trans;
	}

	@Test
	void cru2ConfigHasTheFixedRecordLength() {
		// MURD67_2.CFG: 17 characters of settings, then filler to 148 bytes.
		assertEquals(148, new FormatFileCRU2().getDataCFG().length);
	}

	@Test
	void dataFormatBuildsTheLineItAsksFor() {
		// The default list of the data configuration screen, plus a few more items.
		Vector<String> data = new Vector<String>(Arrays.asList(
				"#CARD_ID=01,07", "DUTY", "SPACE=01", "YEAR=YY,EN", "MONTH=MM", "DAY", "SPACE=01",
				"HOUR", "MINUTE", "SPACE=01", "TAFF_ID=01,05", "TAB", "YEAR=YYYY,TH", "MONTH=MMM",
				"SEQUENCE=6", "TEXT=,", "LOCATION_ID=01,06", "EVENT_CODE"));
		// genFormatData does not use these file-name lines.
		Vector<String> file = new Vector<String>(Arrays.asList("@NAME=03,02,DDMMMYY", "@EXTENSION=TAF"));
		FormatFileData format = new FormatFileData(file, data, transaction());
		// The items append in order: CARD_ID=01,07 takes "0000123", DUTY adds "1", SPACE adds " ",
		// YY/MM/DAY give "240305", HOUR and MINUTE give "0830", TAB adds a tab, YYYY,TH gives
		// "2567", MMM gives "MAR", SEQUENCE=6 pads "0042" to "000042", TEXT adds ",",
		// LOCATION_ID=01,06 pads "LOC1" to six characters, and EVENT_CODE adds "01".
		assertEquals("00001231 240305 0830 00123\t2567MAR000042,LOC1  01", format.genFormatData());
	}

	@Test
	void dataFormatBuildsTheFileNameItAsksFor() {
		FormatFileTrans trans = transaction();
		// Only the file name is checked below, so one data item is enough.
		Vector<String> data = new Vector<String>(Arrays.asList("CARD_ID=01,16"));

		FormatFileData dataDate = new FormatFileData(new Vector<String>(Arrays.asList(
				"NAME=03,01,YYYYMMDD", "PREFIX=%LOCATION", "SUFFIX=_T", "EXTENSION=txt", "HHMN=Subfix+HHMN", "SUB_DIR=YY/MMM")), data, trans);
		// Built as prefix "LOC1", the date "25670305" in Thai year, suffix "_T", then "0830" from
		// HHMN, then ".txt" with the dot added.
		assertEquals("LOC125670305_T0830.txt", dataDate.genFormatFile());
		// YY/MMM gives "67" from 2567 and "MAR", each followed by a backslash.
		assertEquals("67\\MAR\\", dataDate.getSubDirectory());

		FormatFileData fixed = new FormatFileData(new Vector<String>(Arrays.asList("@NAME=01,OUTPUT", "@PREFIX=%TAFF")), data, trans);
		// The %TAFF prefix gives "0012" before the fixed name; with no EXTENSION line no extension
		// is added.
		assertEquals("0012OUTPUT", fixed.genFormatFile());
		// With no SUB_DIR line the subdirectory is empty.
		assertEquals("", fixed.getSubDirectory());

		FormatFileData serial = new FormatFileData(new Vector<String>(Arrays.asList("@NAME=04,000017", "@EXTENSION=.DAT")), data, trans);
		// An extension that already starts with a dot gets no second dot.
		assertEquals("000017.DAT", serial.genFormatFile());

		// Without a NAME line nothing is written.
		assertNull(new FormatFileData(new Vector<String>(Arrays.asList("@EXTENSION=TAF")), data, trans).genFormatFile());
	}
}
