/*
 * Drives the Data Tools menu of the running program through ScreenDriver and checks the files each
 * tool writes. Each test notes the open windows before acting, waits for the dialog or message
 * that a click brings up, and closes whatever is new afterwards, so every step and test starts
 * from the main frame. Transactions are pushed through ProgramHarness and waited for in the day's
 * TAF file before a tool reads them. Source and target files sit in the JUnit temp folder, program
 * output is looked up under ProgramHarness.workDir(), and finally blocks remove what the tests
 * added to shared files.
 */
package server.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.util.LabelUtil;
import standin.TerminalState;

/**
 * The Data Tools menu on files the program made itself: Convert TAFF Transaction writes the
 * output the data configuration (Config.set) asks for from the day's TAF file; Find Data in TAFF
 * File exports what it found to CSV; an ID CSV goes to an ID table file and back unchanged; the
 * employee file goes to CSV and that CSV back into the employee file.
 */
public class DataToolsTest {

	/**
	 * Line end of every CSV and config text the tests write; the ID round trip compares bytes, so
	 * the exported file must end its lines the same way.
	 */
	private static final String EOL = "\r\n";

	/**
	 * Per-test folder from JUnit that the file dialogs are pointed at for sources and targets.
	 */
	@TempDir
	Path dir;

	private JFrame frame;
	/**
	 * Windows open before the test; any other window is taken as one of the test's own dialogs and
	 * closed.
	 */
	private Set<Window> keep;

	@BeforeAll
	public static void startProgram() {
		// Runs once for the class; all tests share the program's frame, files and FileIOManager.
		ProgramHarness.start();
	}

	@BeforeEach
	public void remember() {
		frame = ProgramHarness.guiCenter().getFrame();
		// Taken after the previous test's cleanup, so only this test's windows count as new.
		keep = ScreenDriver.windows();
	}

	@AfterEach
	public void closeDialogs() {
		// Closes dialogs a failed test left open, so later tests find only their own new windows.
		ScreenDriver.closeNewWindows(keep, 200);
		// Runs on the event dispatch thread, as Swing calls must.
		ProgramHarness.onEdt(() -> ProgramHarness.guiCenter().CallDataProcess());
	}

	@Test
	public void convertTafWritesTheFileTheDataFormatAsksFor() {
		FileIOManager fileIO = ProgramHarness.fileIO();
		// The pushed record supplies the reader field that the expected output line is built from.
		TerminalState.Transaction t = pushed("4731", "I", "01");
		// The data configuration the Convert tool reads; deleted in finally so later tests do not
		// get this layout.
		File config = new File(fileIO.getPathConfig() + LabelUtil.fileConfigData);
		try {
			// Fixed file name Q2CONV.TXT; each line is the card in 7 places, the duty and the reader
			fileIO.writeDataToConfig("@NAME=01,Q2CONV" + EOL + "@EXTENSION=TXT" + EOL + EOL
					+ "#CARD_ID=01,07" + EOL + "#DUTY" + EOL + "#TAFF_ID=01,05" + EOL);
			// Removes output of an earlier run, so the wait below passes only on a file this run
			// wrote.
			deleteOutput("Q2CONV.TXT");

			Set<Window> before = ScreenDriver.windows();
			ScreenDriver.clickMenu(frame, LabelUtil.menuBarDataTools, LabelUtil.menuConvertTAFF);
			// An empty text makes waitForMessage take the first new window, here the convert
			// dialog.
			ScreenDriver.clickButton(ScreenDriver.waitForMessage(before, ""), "Convert File");
			// Traced from the config: card 4731 in 7 places gives "4731   ", duty "I", then the 5
			// record characters at 31–36 that TAFF_ID=01,05 takes.
			String expected = "4731   I" + t.getRecord().substring(31, 36);
			// Polls because the file may be written after the click returns; the line must end
			// with LabelUtil.endline, and the failure message shows what was found.
			ProgramHarness.waitUntil(() -> output("Q2CONV.TXT").contains(expected + LabelUtil.endline), ScreenDriver.TIMEOUT_MS,
					"\"" + expected + "\" in Q2CONV.TXT, found: " + output("Q2CONV.TXT"));
		} finally {
			config.delete();
			// Resets the format file and data on the shared FileIOManager, which lives on after
			// this test.
			fileIO.setFormatFile(null);
			fileIO.setFormatData(null);
			deleteOutput("Q2CONV.TXT");
		}
	}

	@Test
	public void findTafExportsTheFoundRecordsToCsv() throws IOException {
		// Card 4732 is also the name filter csvFiles() uses to find this export.
		TerminalState.Transaction t = pushed("4732", "O", "01");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickMenu(frame, LabelUtil.menuBarDataTools, LabelUtil.menuFindTAFF);
		Window find = ScreenDriver.waitForMessage(before, "");
		// The search text is the card ID; the result message must read "1 record".
		ScreenDriver.fill(find, "4732");
		ScreenDriver.clickButton(find, "Find Data");
		ScreenDriver.waitForMessage(before, "1 record");
		ScreenDriver.closeNewWindows(keep, 100);

		// A fresh subfolder is chosen as the export target.
		Path folder = Files.createDirectories(dir.resolve("csv"));
		before = ScreenDriver.windows();
		ScreenDriver.clickButton(ProgramHarness.guiCenter().getPanelBody(), "Export to CSV");
		ScreenDriver.chooseFile(before, folder.toFile());
		// The name is joined to the chosen folder with "\" (written for Windows), so look for it by its start.
		ProgramHarness.waitUntil(() -> csvFiles().size() == 1, ScreenDriver.TIMEOUT_MS, "the CSV file");
		// ISO-8859-1 maps every byte to one character, so reading never fails on the file's
		// encoding.
		List<String> lines = Files.readAllLines(csvFiles().get(0).toPath(), StandardCharsets.ISO_8859_1);
		assertEquals("No.,ID CARD,DUTY,DATE,TIME,TAFF ID,SEQUENCE,EVENT", lines.get(0));
		String r = t.getRecord();
		// Date parts come from record positions 17–19, 19–21 and 21–25 joined by slashes; the time
		// from 25–27, 27–29 and 29–31 joined by colons.
		String date = r.substring(17, 19) + "/" + r.substring(19, 21) + "/" + r.substring(21, 25);
		String time = r.substring(25, 27) + ":" + r.substring(27, 29) + ":" + r.substring(29, 31);
		// Row number 1, card, duty, date, time, reader (31–36), sequence (36–40) and the event 01
		// that was pushed.
		assertEquals("1,4732,O," + date + "," + time + "," + r.substring(31, 36) + "," + r.substring(36, 40) + ",01", lines.get(1));
		// Header plus exactly one row: only this card was found.
		assertEquals(2, lines.size());
	}

	@Test
	public void idCsvGoesToAnIdTableFileAndBackUnchanged() throws IOException {
		// The second row differs in issue, finger and map-card values and has an empty serial, so
		// the round trip covers empty fields too.
		String csv = "ID Card,Name,Issue,Pin Code,Start Date,Expire Date,Data Update,Start Time,Expire Time,Use Finger,Serial Card,Use Map Card,Time RD1,Time RD2" + EOL
				+ "4741,ANNE SMITH,0,1234,12/12/2026,11/12/2027,,00:00,23:59,0,12345678AB1234,1,00,**" + EOL
				+ "4742,CARL BERG,1,5555,01/01/2026,31/12/2026,,08:00,17:00,1,,0,01,**" + EOL;
		File in = dir.resolve("in.csv").toFile();
		Files.write(in.toPath(), csv.getBytes(StandardCharsets.ISO_8859_1));
		File ids = dir.resolve("ID.IDS").toFile();
		File out = dir.resolve("out.csv").toFile();

		convert(LabelUtil.menuManageImportIDs, in, ids, "2 records");
		// One line per record and no header in the ID table file.
		assertEquals(2, Files.readAllLines(ids.toPath(), StandardCharsets.ISO_8859_1).size());
		convert(LabelUtil.menuManageExportIDs, ids, out, "2 records");
		// Byte comparison: header, field order, empty fields and CRLF line ends must all come back
		// as they went in.
		assertEquals(csv, new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void employeesGoToCsvAndBackIntoTheEmployeeFile() throws IOException {
		String xml = ProgramHarness.fileIO().getPathXML();
		String header = "ID Card,First Name,Last Name,Issue,Pin Code,Start Date,Expire Date,Data Update,Start Time,Expire Time,Use Finger,Serial Card,Use Map Card,Time Zone,Reference ID";
		// the ID screens' Import File help describes this layout
		assertTrue(LabelUtil.lb_details_help.replace("\n", " ").contains(header.replace(",", ", ")), LabelUtil.lb_details_help);
		File in = dir.resolve("emp.csv").toFile();
		Files.write(in.toPath(), (header + EOL
				+ "4751,Eva,Lund,0,1111,01/01/2026,31/12/2026,,08:00,17:00,0,,0,00,R51" + EOL
				+ "4752,Olle,Berg,1,2222,01/01/2026,31/12/2026,,07:00,16:00,0,,0,01, " + EOL).getBytes(StandardCharsets.ISO_8859_1));
		File out = dir.resolve("Employee.csv").toFile();
		try {
			// No target: this import asks only for the source and writes into the employee XML
			// under getPathXML().
			convert(LabelUtil.menuConvertToXML, in, null, "2 records");
			// Column 2 holds the last name, read back upper case: "Lund" becomes "LUND".
			assertEquals("LUND", employee(xml, "4751", 2));
			assertEquals("07:00", employee(xml, "4752", 9));

			// No count in the awaited text, since the employee file can hold employees from other
			// tests.
			convert(LabelUtil.menuConvertToCSV, null, out, "records");
			List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
			assertEquals(header, lines.get(0));
			// contains rather than an index, as other employees may be listed; names come back
			// upper case.
			assertTrue(lines.contains("4751,EVA,LUND,0,1111,01/01/2026,31/12/2026,,08:00,17:00,0,,0,00,R51"), lines.toString());

			// the exported file goes back in, also the employee without reference ID
			File back = dir.resolve("back.csv").toFile();
			String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
			// Changed first names show that importing again updates existing IDs.
			Files.write(back.toPath(), text.replace("4751,EVA,", "4751,EVE,").replace("4752,OLLE,", "4752,OLA,")
					.getBytes(StandardCharsets.ISO_8859_1));
			convert(LabelUtil.menuConvertToXML, back, null, "records");
			assertEquals("EVE", employee(xml, "4751", 1));
			assertEquals("OLA", employee(xml, "4752", 1));
		} finally {
			// Removing both IDs here keeps the shared employee file as it was, even when an
			// assertion failed.
			EmployeeDB db = new EmployeeDB(xml);
			db.removeXMLDocument("4751");
			db.removeXMLDocument("4752");
		}
	}

	/* ---------------- helpers ---------------- */

	/**
	 * Runs a Data Tools conversion: the open dialog gets source, the save dialog target (each when
	 * not null), and waits for the result message.
	 */
	private void convert(String menu, File source, File target, String result) {
		// Taken before the menu click, so both file dialogs and the result message count as new
		// windows.
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickMenu(frame, LabelUtil.menuBarDataTools, menu);
		// Source first, then target: the order the tools open their dialogs.
		if (source != null) {
			ScreenDriver.chooseFile(before, source);
		}
		if (target != null) {
			ScreenDriver.chooseFile(before, target);
		}
		ScreenDriver.waitForMessage(before, result);
		ScreenDriver.closeNewWindows(keep, 100);
	}

	/** Pushes an online transaction today and waits until the server stored it. */
	private static TerminalState.Transaction pushed(String card, String duty, String event) {
		// The returned transaction holds the record as sent, which later checks cut fields from.
		TerminalState.Transaction t = ProgramHarness.pushTransaction(card, duty, event);
		// First wait: the server acknowledged the transaction; the second: its record reached
		// today's file.
		ProgramHarness.waitUntil(() -> ProgramHarness.isAcknowledged(t), ScreenDriver.TIMEOUT_MS, "the transaction to be stored");
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Compares only the first 31 characters (card, duty, date and time), the part before the
		// reader field.
		ProgramHarness.waitUntil(() -> ProgramHarness.read(ProgramHarness.tafFile(day)).contains(t.getRecord().substring(0, 31)),
				ScreenDriver.TIMEOUT_MS, "the record in the TAF file");
		return t;
	}

	private List<File> csvFiles() {
		// Export names contain TAF_4732 and end in .CSV; the filter keeps other files in the
		// folder out.
		return ScreenDriver.filesEndingWith(dir.toFile(), ".CSV").stream().filter(f -> f.getName().contains("TAF_4732")).toList();
	}

	private static String output(String name) {
		StringBuilder text = new StringBuilder();
		// Joins the text of every file filesEndingWith returns, wherever under the work folder the
		// tool put it.
		for (File f : ScreenDriver.filesEndingWith(ProgramHarness.workDir().toFile(), name)) {
			text.append(ProgramHarness.read(f));
		}
		return text.toString();
	}

	private static void deleteOutput(String name) {
		for (File f : ScreenDriver.filesEndingWith(ProgramHarness.workDir().toFile(), name)) {
			f.delete();
		}
	}

	/**
	 * Looks a row up by its trimmed first column; null when rows is null or no row has the ID.
	 */
	private static String employee(String xml, String id, int col) {
		Object[][] rows = new EmployeeDB(xml).getDataTemp();
		for (int r = 0; rows != null && r < rows.length; r++) {
			if (id.equals(String.valueOf(rows[r][0]).trim())) {
				return String.valueOf(rows[r][col]).trim();
			}
		}
		return null;
	}
}
