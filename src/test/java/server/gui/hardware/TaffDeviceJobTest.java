/*
 * Runs each TAFF Device menu job through the GUI against the harness terminal and checks both the
 * result table the screen fills and the terminal's own state. The class setup starts the program
 * once and installs a password manager. It then copies the XML data folder aside and seeds
 * employees, a holiday, a work code, lock, unlock and output-4 times, an event action, a time
 * description and a time zone, so the set jobs have data to send; the class teardown empties the
 * folder and copies the backup back. A test opens a job with the TaffJobs helpers, ticks the
 * terminal or the IDs, presses the job's button and reads the finished result rows. Set jobs are
 * checked against both the terminal's handle reply and the file the matching get stores on the
 * client side. All tests share one terminal and one XML folder, so tests that change terminal
 * values restore them in finally blocks, and each test ends by closing its new windows and the
 * generate panel.
 */
package server.gui.hardware;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static server.gui.hardware.TaffJobs.answer;
import static server.gui.hardware.TaffJobs.browse;
import static server.gui.hardware.TaffJobs.bytes;
import static server.gui.hardware.TaffJobs.cell;
import static server.gui.hardware.TaffJobs.clickCell;
import static server.gui.hardware.TaffJobs.clientFile;
import static server.gui.hardware.TaffJobs.gc;
import static server.gui.hardware.TaffJobs.login;
import static server.gui.hardware.TaffJobs.openCode;
import static server.gui.hardware.TaffJobs.openFor;
import static server.gui.hardware.TaffJobs.press;
import static server.gui.hardware.TaffJobs.result;
import static server.gui.hardware.TaffJobs.results;
import static server.gui.hardware.TaffJobs.table;
import static server.gui.hardware.TaffJobs.terminal;
import static server.gui.hardware.TaffJobs.tick;
import static server.gui.hardware.TaffJobs.tickIDs;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeDB;
import server.data.EventActionDB;
import server.data.HolidayDB;
import server.data.TimeDescriptionDB;
import server.data.TimeLockDB;
import server.data.TimeOnOut4DB;
import server.data.TimeUnLockDB;
import server.data.TimeZoneDescDB;
import server.data.WorkCodeDB;
import server.file.PwdManager;
import server.util.LabelUtil;

/**
 * Every job of the TAFF Device menu, run as a user runs it against the terminal stand-in: open
 * the screen, tick the terminal, send, check the result row and what the screen then shows (the
 * value columns, the client view behind the result link), and for set jobs that the matching get
 * brings back what was set.
 */
public class TaffDeviceJobTest {

	/**
	 * The harness terminal's TAFF ID: the key that tick and the result rows use, and the value Set
	 * Reader ID must write back.
	 */
	private static final String ID = ProgramHarness.TAFF_ID;
	/**
	 * Seeded into the XML in setup; the ID table tests rely on exactly these three, e.g. Num Of ID
	 * 3, and row 1 of Get ID Table being 7002 with the name built from fname and sname.
	 */
	private static final String[] EMPLOYEES = { "7001", "7002", "7003" };
	/**
	 * Temporary folder holding a copy of every top-level entry of the XML folder, taken before any
	 * seeding so that restore brings back the data as it was.
	 */
	private static Path xmlBackup;
	/**
	 * Windows open right after start; closeScreens closes only windows beyond this set, so the
	 * program's own windows stay open across tests.
	 */
	private static Set<Window> startWindows;

	@BeforeAll
	public static void startProgram() throws IOException {
		ProgramHarness.start();
		startWindows = ScreenDriver.windows();
		// The protected jobs ask for a password only when the program was signed in.
		ProgramHarness.onEdt(() -> gc().setPwd(new PwdManager(ProgramHarness.fileIO())));
		// Files.list is not recursive, and Files.copy copies a directory as an empty directory;
		// the fresh temp folder is empty, so copying without REPLACE_EXISTING cannot clash.
		String xml = ProgramHarness.fileIO().getPathXML();
		xmlBackup = Files.createTempDirectory("taff-xml");
		// Try-with-resources closes the directory stream, and the Iterable cast lets a for-each
		// loop walk it.
		try (Stream<Path> files = Files.list(Path.of(xml))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, xmlBackup.resolve(p.getFileName()));
			}
		}
		// Paired by index with the 15 values in v below, so both arrays must keep the same order
		// and length.
		String[] tags = { "id", "fname", "sname", "issue", "pincode", "startdate", "expiredate", "dataupdate", "usefinger",
				"emp_sTime", "emp_eTime", "emp_mapCard", "emp_useMapCard", "time_zone", "ref_id" };
		for (String id : EMPLOYEES) {
			String[] v = { id, "Name" + id, "Test", "01", "1234", "01/01/2026", "31/12/2030", "1", "0", "08:00", "18:00", " ", "0", "01", " " };
			// Each row is a {tag, value} pair, the shape addXMLDocument takes everywhere in this
			// class.
			Object[][] d = new Object[tags.length][];
			for (int i = 0; i < tags.length; i++) {
				d[i] = new Object[] { tags[i], v[i] };
			}
			new EmployeeDB(xml).addXMLDocument(d);
		}
		new HolidayDB(xml).addXMLDocument(new Object[][] { { "day", "20270101" }, { "desc", "New Year" } });
		new WorkCodeDB(xml).addXMLDocument(new Object[][] { { "code", "05" }, { "desc", "Overtime" }, { "map_output", "1" } });
		// These calls edit the existing rows keyed 01 or Sunday instead of adding new ones, so the
		// set jobs send a non-empty time.
		new TimeLockDB(xml).updateXMLDocument("01", new Object[][] { { "time1", "08001700" } });
		new TimeUnLockDB(xml).updateXMLDocument("01", new Object[][] { { "time1", "07301200" } });
		new TimeOnOut4DB(xml).updateXMLDocument("Sunday", new Object[][] { { "time1", "080000-080010" } });
		new EventActionDB(xml).updateXMLDocument("01", new Object[][] { { "event_bell", "1" } });
		// Only slot 1 of time ID 01 is filled; empty slots hold a single space with both flags 0.
		new TimeDescriptionDB(xml).addXMLDocument(new Object[][] { { "time_id", "01" }, { "time_desc", "Office" },
				{ "time1", "08001200" }, { "pin1", "1" }, { "bio1", "1" }, { "time2", " " }, { "pin2", "0" }, { "bio2", "0" },
				{ "time3", " " }, { "pin3", "0" }, { "bio3", "0" }, { "time4", " " }, { "pin4", "0" }, { "bio4", "0" },
				{ "time5", " " }, { "pin5", "0" }, { "bio5", "0" } });
		// Eighteen rows: code and description, then one dayN and time_idN pair per day at indexes
		// 2d and 2d+1, e.g. d=1 fills 2 and 3 and d=8 fills 16 and 17; days 1 to 5 use time ID 01,
		// days 6 to 8 a space.
		Object[][] zone = new Object[18][];
		zone[0] = new Object[] { "timezone_code", "02" };
		zone[1] = new Object[] { "timezone_desc", "Staff" };
		for (int d = 1; d <= 8; d++) {
			zone[2 * d] = new Object[] { "day" + d, Integer.toString(d) };
			zone[2 * d + 1] = new Object[] { "time_id" + d, d <= 5 ? "01" : " " };
		}
		new TimeZoneDescDB(xml).addXMLDocument(zone);
	}

	/**
	 * Each test ends with only the start windows and no generate panel, so the next openFor starts
	 * from the same screen.
	 */
	@AfterEach
	public void closeScreens() {
		ScreenDriver.closeNewWindows(startWindows, 200);
		ProgramHarness.onEdt(() -> gc().CloseGeneratePanel());
	}

	@AfterAll
	public static void restore() throws IOException {
		// Removes the password manager set in startProgram before the data folder is restored.
		ProgramHarness.onEdt(() -> gc().setPwd(null));
		Path xml = Path.of(ProgramHarness.fileIO().getPathXML());
		// Every entry is deleted before copying, so files that the seeding or the jobs created and
		// that are not in the backup do not remain.
		try (Stream<Path> files = Files.list(xml)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.delete(p);
			}
		}
		try (Stream<Path> files = Files.list(xmlBackup)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, xml.resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Runs a one-button job on the harness terminal; the finished result row. */
	private static JTable send(String menuLabel) {
		openFor(menuLabel);
		press(menuLabel);
		// The single finished row of the job, for the caller to read by column name.
		return result(1);
	}

	/**
	 * Each row holds the job label, the result column and a regex; String.matches needs the whole
	 * cell to match, e.g. '\\d+/10000' accepts 123/10000 but not a longer value. The quotes keep
	 * the backslashes and spaces in one CSV field.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource({ "Get Date/Time, Date/Time, '\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d'",
			"Get Reader ID, TAFF ID, 0001",
			"Get Number of ID Table, Free/Full ID, '\\d+/10000'",
			"Get Information, TAFF Version, 'CRU-77 .+'",
			"Get Network Properties, IP-Address, 127\\.0\\.0\\.2",
			"Get Number of Template, Num Of Template, '\\d+'",
			"Get Reader Type, Reader 1, CRU-77",
			"Get Work Code, Work Code, '\\d\\d'",
			"Read Card Type, Card Type, 'MIFARE [14]K'",
			"Read Card Serial, Serial No., '[0-9A-F]{8}'" })
	public void getJobShowsTheTerminalsValue(String job, String column, String value) {
		JTable t = send(job);
		// A Result of 1 marks the job as done on the terminal.
		assertEquals("1", cell(t, 0, "Result"));
		String shown = cell(t, 0, column);
		assertTrue(shown.matches(value), column + " = " + shown);
	}

	/**
	 * Each row holds the set job, its matching get, the client file the set writes and the code
	 * under which the terminal state returns its stored copy; the T/A Default row shares its get,
	 * file and code with Set Time Zone.
	 */
	@ParameterizedTest(name = "{0} / {1}")
	@CsvSource({ "Set Holiday, Get Holiday, HOLIDAY.CFG, 54", "Set Time Lock, Get Time Lock, LOCK.CFG, 55",
			"Set Time Unlock, Get Time Unlock, UNLOCK.CFG, 53", "Set Time On Output 4, Get Time On Output 4, TIMEON_OUT4.CFG, 59",
			"Set Event Action, Get Event Action, EVENTACT.CFG, 51", "Set Time Zone, Get Time Zone, TIMEZONE.CFG, 52",
			"Set Time Zone T/A Default, Get Time Zone, TIMEZONE.CFG, 52" })
	public void setFileJobThenGetBringsItBack(String setJob, String getJob, String file, String getCode) {
		assertEquals("1", cell(send(setJob), 0, "Result"));
		// The handle reply with an empty body must equal the file the set left on the client, byte
		// for byte, proving the terminal kept exactly what was sent.
		byte[] sent = bytes(clientFile(file));
		assertArrayEquals(sent, ProgramHarness.terminalState().handle(getCode, new byte[0]), "the terminal keeps what was set");

		JTable t = send(getJob);
		assertEquals("1", cell(t, 0, "Result"));
		// The get overwrites the client file, so equal bytes show it stored the terminal's copy.
		assertArrayEquals(sent, bytes(clientFile(file)), "the get stores the terminal's file");
		// Column 3 links to the client view; the predicate skips the result table itself, whose
		// first column is TAFF ID, and waits for a view with data.
		clickCell(t, 0, 3);
		JTable view = ScreenDriver.waitFor(TaffJobs.frame(), JTable.class,
				x -> x.getColumnCount() > 0 && !"TAFF ID".equals(x.getColumnName(0)) && x.getRowCount() > 0 && x.getColumnCount() > 2,
				"the client view of " + file);
		assertTrue(view.getRowCount() > 0);
		press(LabelUtil.bt_back);
		// Confirms that Back shows the result row again.
		result(1);
	}

	@ParameterizedTest(name = "{0}")
	@CsvSource({ "TAFF Configuration, MURD67.CFG, 50", "TAFF Configuration 2, MURD67_2.CFG, 61" })
	public void readerConfigurationSetThenGet(String job, String file, String getCode) {
		openFor(job);
		Set<Window> before = ScreenDriver.windows();
		// Default File asks for confirmation; answer presses Yes in the window that opened after
		// before was taken.
		press("Default File");
		answer(before, "Yes");
		press("Set Config");
		// results(n) joins the Result values of n rows with commas, e.g. 1,1 for two rows.
		assertEquals("1", results(1));
		byte[] sent = bytes(clientFile(file));
		assertArrayEquals(sent, ProgramHarness.terminalState().handle(getCode, new byte[0]));

		press(LabelUtil.bt_renew);
		press("Get Config");
		JTable t = result(1);
		assertEquals("1", cell(t, 0, "Result"));
		assertArrayEquals(sent, bytes(clientFile(file)));
	}

	@Test
	public void setDateTimeThenGetDateTime() {
		openFor("Set Date/Time");
		// chkManual is private, so it is read by reflection and clicked on the EDT to turn on
		// manual entry.
		ProgramHarness.onEdt(() -> {
			SetDateTimePanel p = ScreenDriver.all(TaffJobs.frame(), SetDateTimePanel.class).get(0);
			javax.swing.JCheckBox manual = (javax.swing.JCheckBox) field(p, "chkManual");
			manual.doClick();
		});
		// manual fields: day, month, year, hour, minute, second
		java.util.List<javax.swing.text.JTextComponent> f = ProgramHarness.onEdt(() -> ScreenDriver
				.all(TaffJobs.frame(), javax.swing.text.JTextComponent.class).stream().filter(x -> x.isEditable() && x.isEnabled()
						&& x.getClass().getSimpleName().equals("JTextFieldBorder")).collect(java.util.stream.Collectors.toList()));
		// The last six editable JTextFieldBorder fields are taken as the manual day, month, year,
		// hour, minute and second, in that order.
		String[] v = { "02", "03", "2021", "04", "05", "06" };
		ProgramHarness.onEdt(() -> {
			for (int i = 0; i < 6; i++) {
				f.get(f.size() - 6 + i).setText(v[i]);
			}
		});
		try {
			press("Set Date/Time");
			assertEquals("1", results(1));
			JTable t = send("Get Date/Time");
			// The prefix stops at the tens digit of the minute, so minutes 00 to 09 pass even if a
			// few seconds elapse between set and get.
			assertTrue(cell(t, 0, "Date/Time").startsWith("02/03/2021 04:0"), cell(t, 0, "Date/Time"));
		} finally {
			// Sends the current local time as ddMMyyyyHHmmss through code 70, so later tests do
			// not see the date set here.
			terminal("70", new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()));
		}
	}

	@Test
	public void setWorkCodeThenGetWorkCode() {
		openFor("Set Work Code");
		// Picks the row whose first column is 05, the work code seeded in setup.
		ScreenDriver.selectRow(table(0, "Work Code"), 0, "05");
		press("Set Work Code");
		assertEquals("1", results(1));
		assertEquals("05", cell(send("Get Work Code"), 0, "Work Code"));
	}

	@Test
	public void setReaderIdSendsTheIdOfTheTaffList() {
		// Writes 0042 through code 72 and reads it back through 73; Set Reader ID must then send
		// the list's ID rather than the terminal's 0042, and the finally block restores ID.
		terminal("72", "0042");
		try {
			assertEquals("0042", terminal("73", ""));
			assertEquals("1", cell(send("Set Reader ID"), 0, "Result"));
			assertEquals(ID, cell(send("Get Reader ID"), 0, "TAFF ID"));
		} finally {
			terminal("72", ID);
		}
	}

	@Test
	public void idTableUploadGetDownloadDeleteClear() {
		openFor("Upload ID Table");
		tickIDs(EMPLOYEES);
		press("Upload ID Table");
		assertEquals("3", cell(result(1), 0, "Num Of ID"));

		openFor("Get ID Table");
		tickIDs(EMPLOYEES);
		press("Get ID Table");
		JTable t = result(3);
		// All three rows carry 1 in column 3.
		assertEquals("1,1,1", String.join(",", ScreenDriver.column(t, 3)));
		assertEquals("Name7002 Test", cell(t, 1, "Name"));
		// No template has been uploaded yet, so Template 1 is 0 here, while the variant without
		// templates shows a dash.
		assertEquals("0", cell(t, 1, "Template 1"));

		openFor("Get ID Table without Template");
		tickIDs("7002");
		press("Get ID Table");
		assertEquals("-", cell(result(1), 0, "Template 1"));

		t = send("Download ID Table");
		assertEquals("3", cell(t, 0, "Num Of ID"));
		clickCell(t, 0, 3);
		// The client view lists the three employees in the order of EMPLOYEES.
		assertEquals(java.util.List.of(EMPLOYEES), ScreenDriver.column(table(1, "Name"), 0));

		// Delete ID Table is opened by its menu code, so login and tick are done here before
		// pressing.
		openCode("79");
		login(Set.of());
		tick(ID);
		tickIDs("7002");
		press("Delete ID Table");
		assertEquals("1", results(1));
		// Deleting 7002 leaves 7001 and 7003.
		assertEquals("2", cell(send("Get Number of ID Table"), 0, "Used ID"));

		openCode("78");
		login(Set.of());
		tick(ID);
		Set<Window> before = ScreenDriver.windows();
		press("Clear ID Table");
		answer(before, "Yes");
		assertEquals("1", results(1));
		assertEquals("0", cell(send("Get Number of ID Table"), 0, "Used ID"));

		// One ID goes up in part, comes back with the part download, and the terminal table is
		// then empty.
		openFor("Upload ID Table (Part)");
		tickIDs("7003");
		press("Upload ID Table");
		assertEquals("1", cell(result(1), 0, "Num Of ID"));
		openFor("Download ID Table (Part)");
		press("Download ID Table");
		assertEquals("1", cell(result(1), 0, "Num Of ID"));
		assertEquals("0", cell(send("Get Number of ID Table"), 0, "Used ID"), "the part download empties the table");
	}

	@Test
	public void templatesCountShowAndClear() {
		String id = EMPLOYEES[0];
		// Seeds one template for the first employee; the ID is padded to 16 characters to fill the
		// terminal's fixed-width field.
		terminal("47", "000001111" + String.format("%-16s", id) + String.format("%-67s", "Finger") + "\r\n");
		terminal("25", String.format("%-16s", id) + "1");
		assertEquals("1", cell(send("Get Number of Template"), 0, "Num Of Template"));
		// Both jobs share a button labelled Get ID Template and must show one template in slot 1
		// and none in slot 2.
		for (String job : new String[] { "Get ID Template", "Get ID Table with Template" }) {
			openFor(job);
			tickIDs(id);
			press("Get ID Template");
			JTable t = result(1);
			assertEquals("1", cell(t, 0, "Template 1"), job);
			assertEquals("0", cell(t, 0, "Template 2"), job);
		}

		openCode("23");
		login(Set.of());
		tick(ID);
		Set<Window> before = ScreenDriver.windows();
		press("Clear ID Template");
		answer(before, "Yes");
		assertEquals("1", results(1));
		assertEquals("0", cell(send("Get Number of Template"), 0, "Num Of Template"));
	}

	@Test
	public void userAdminSetListAndDeleteOne() {
		terminal("47", "000000");
		openFor("Upload ID Table");
		tickIDs(EMPLOYEES);
		press("Upload ID Table");
		result(1);

		openCode("87");
		login(Set.of());
		tick(ID);
		tickIDs("7001", "7003");
		press("Set User Admin IDs");
		// Two ticked IDs give two result rows, both 1.
		assertEquals("1,1", results(2));

		JTable t = send("Get User Admin IDs");
		assertEquals("1", cell(t, 0, "Result"));
		clickCell(t, 0, 3);
		JTable view = table(1, "ID");
		// Column 1 of the view lists the admin IDs in the order they were set.
		assertEquals(java.util.List.of("7001", "7003"), ScreenDriver.column(view, 1));
		ScreenDriver.selectRow(view, 1, "7001");
		Set<Window> before = ScreenDriver.windows();
		press("Delete ID User Admin");
		answer(before, "Yes");
		assertEquals("7001", cell(result(1), 0, "ID"));
		assertEquals("1", results(1));
		// Only 7003 remains, each ID ended by CRLF in the reply to code 88.
		assertEquals("7003\r\n", terminal("88", ""));
	}

	/**
	 * Each row holds the upload job, the file to create, the delete job, the button that lists
	 * files and the code whose reply lists the terminal's files.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource({ "Upload Video, clip.mp4, Delete Video, Get Video List, 12",
			"Upload Slide Pictures, slide.jpg, Delete Slide Pictures, Get Slide List, 13" })
	public void mediaUploadListAndDelete(String upload, String name, String deleteJob, String listButton, String listCode)
			throws IOException {
		File media = ProgramHarness.workDir().resolve(name).toFile();
		// The picture case writes a real 40 by 30 image with ImageIO so the file decodes; the
		// video case only needs 4 bytes.
		if (name.endsWith(".jpg")) {
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", media);
		} else {
			Files.write(media.toPath(), new byte[] { 1, 2, 3, 4 });
		}
		openFor(upload);
		browse("Browse...", media);
		// Waits until the path field shows the chosen name, so the upload does not read an empty
		// field.
		ScreenDriver.waitFor(TaffJobs.frame(), javax.swing.text.JTextComponent.class, f -> f.getText().endsWith(name), "the chosen file");
		press(upload);
		assertEquals("1", results(1));
		assertEquals(name + "\r\n", terminal(listCode, ""));

		openFor(deleteJob);
		press(listButton);
		JTable t = result(1);
		clickCell(t, 0, 3);
		JTable list = table(2, "File Name");
		assertEquals(name, cell(list, 0, "File Name"));
		// Ticks the checkbox column of the listed file on the EDT before deleting.
		ProgramHarness.onEdt(() -> list.setValueAt(Boolean.TRUE, 0, 0));
		Set<Window> before = ScreenDriver.windows();
		press(deleteJob);
		answer(before, "Yes");
		assertEquals("1", results(1));
		assertEquals("", terminal(listCode, ""));
	}

	@Test
	public void transactionsDownloadDumpConvertAndFind() {
		for (int i = 0; i < 3; i++) {
			ProgramHarness.terminalState().newTransaction("7301", i % 2 == 0 ? "I" : "O", "00");
		}
		// Counts every unacknowledged transaction, including any left by earlier tests; the
		// download must transfer exactly that many and leave none.
		int waiting = ProgramHarness.terminalState().getUnacknowledged().size();
		openFor("Download Transaction");
		Set<Window> before = ScreenDriver.windows();
		press("Download Transaction");
		answer(before, "Yes");
		assertEquals(Integer.toString(waiting), cell(result(1), 0, "Transfer Record"));
		assertEquals(0, ProgramHarness.terminalState().getUnacknowledged().size());

		// split drops trailing empty strings, so a CRLF after the last line does not add to the
		// count compared below.
		int all = terminal("57", "").split("\r\n").length;
		openFor("Dump Transaction");
		before = ScreenDriver.windows();
		press("Dump Transaction");
		answer(before, "Yes");
		assertEquals(Integer.toString(all), cell(result(1), 0, "Transfer Record"));
		assertEquals(all, ProgramHarness.read(clientFile("DUM\\DUM.REC")).split("\r\n").length);

		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		JTable t = send("Dump Transaction by Date/Time");
		// At least the three transactions added above fall in the default range.
		assertTrue(Integer.parseInt(cell(t, 0, "Transfer Record")) >= 3);

		openFor("Convert Dump Transaction");
		before = ScreenDriver.windows();
		press("Convert Dump Transaction");
		answer(before, "Yes");
		// ConvertDUMTransaction puts 1 in the row when every dump file was read, 12 when there is
		// none and 0 when one failed to read.
		assertEquals("1", results(1));

		openFor("Find Data in Dump");
		before = ScreenDriver.windows();
		press("Find Data in Dump");
		Window dlg = ScreenDriver.waitForWindow(before, Window.class);
		TaffJobs.type(dlg, "7301");
		ScreenDriver.clickButton(dlg, "Find Data");
		JTable found = ScreenDriver.waitFor(TaffJobs.frame(), JTable.class,
				x -> x.getColumnCount() > 1 && "ID CARD".equals(x.getColumnName(1)) && x.getRowCount() >= 3, "3 found rows");
		// Row 0 of the found table is card 7301, dated today.
		assertEquals("7301", cell(found, 0, "ID CARD"));
		assertEquals(today, cell(found, 0, "DATE"));
	}

	@Test
	public void cardsReadTransactionsClearAndWriteMaster() {
		// The card ID is the first 16 characters of the code 27 reply, trimmed.
		String cardId = terminal("27", "").substring(0, 16).trim();
		ProgramHarness.terminalState().newTransaction(cardId, "I", "00");
		openFor("Read Card Header");
		press("Read Card Header");
		ProgramHarness.waitUntil(() -> TaffJobs.fieldShows(cardId), TaffJobs.TIMEOUT_MS, "the card ID " + cardId);

		openFor("Read Card Transaction");
		press("Read Card Transaction");
		JTable t = ScreenDriver.waitFor(TaffJobs.frame(), JTable.class,
				x -> "Duty".equals(x.getColumnCount() > 2 ? x.getColumnName(2) : null) && x.getRowCount() > 0 && "I".equals(x.getValueAt(x.getRowCount() - 1, 2)),
				"the card transactions");
		assertEquals(ID, cell(t, t.getRowCount() - 1, "TAFF ID"));

		openFor("Read Card Header (Read/Write)");
		press("Read Card Header");
		ProgramHarness.waitUntil(() -> TaffJobs.fieldShows(cardId), TaffJobs.TIMEOUT_MS, "the card ID " + cardId);

		// Both clear jobs run with Clear Transaction ticked and must leave the card ID empty.
		for (String job : new String[] { "Clear Card (SecuGen)", "Clear Card" }) {
			openFor(job);
			JCheckBox clearTransaction = ScreenDriver.waitFor(ScreenDriver.waitFor(TaffJobs.frame(), ClearCardPanel.class, x -> true, job),
					JCheckBox.class, x -> true, "Clear Transaction");
			ProgramHarness.onEdt(() -> clearTransaction.setSelected(true));
			press("Clear Card");
			assertEquals("1", results(1), job);
			assertEquals("", terminal("27", "").substring(0, 16).trim(), job);
		}
		// a card without transactions shows no transaction row
		openFor("Read Card Transaction");
		press("Read Card Transaction");
		ScreenDriver.waitFor(TaffJobs.frame(), JTable.class,
				x -> "Duty".equals(x.getColumnCount() > 2 ? x.getColumnName(2) : null) && x.getRowCount() == 0, "no card transaction row");

		openCode("261");
		login(Set.of());
		tick(ID);
		// Types the two values into the form's fields in order.
		TaffJobs.type(ScreenDriver.waitFor(TaffJobs.frame(), WriteCardMasterPanel.class, x -> true, "the form"), "M0042", "MASTER");
		Set<Window> before = ScreenDriver.windows();
		// With the configuration file gone and the first question answered No, the screen asks for
		// a customer code, which is typed as ABC and saved; the card then starts with M0042.
		new File(ProgramHarness.fileIO().getCurPath() + "MURD67.CFG").delete();
		press("Write Master Card");
		answer(before, "No");
		Window code = ScreenDriver.waitForMessage(before, "customer code");
		TaffJobs.type(code, "ABC");
		ScreenDriver.clickButton(code, "Save");
		assertEquals("1", results(1));
		assertTrue(terminal("27", "").startsWith("M0042"), terminal("27", ""));
	}

	@Test
	public void employeePicturesUploadDownloadDelete() throws IOException {
		// Named after the employee in the photos folder, as the upload screen looks it up by ID.
		File photo = new File(ProgramHarness.fileIO().getPathPhotos() + EMPLOYEES[0] + ".jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
		openFor("Upload Employee Pictures");
		tickIDs(EMPLOYEES[0]);
		press("Upload Employee Pictures");
		assertEquals(EMPLOYEES[0], cell(result(1), 0, "ID"));
		byte[] uploaded = bytes(photo);

		openFor("Download Employee Pictures");
		tickIDs(EMPLOYEES[0]);
		press("Download Employee Pictures");
		JTable t = result(1);
		assertEquals("1", cell(t, 0, "Result"));
		// The download stores the terminal's copy under EMPLOYEE_PICTURES, equal byte for byte to
		// the uploaded file.
		assertArrayEquals(uploaded, bytes(clientFile("EMPLOYEE_PICTURES\\" + EMPLOYEES[0] + ".jpg")));
		Set<Window> before = ScreenDriver.windows();
		clickCell(t, 0, 3);
		ScreenDriver.waitForMessage(before, "ID : " + EMPLOYEES[0]);
		ScreenDriver.closeNewWindows(before, 100);

		openCode("D1");
		login(Set.of());
		tick(ID);
		tickIDs(EMPLOYEES[0]);
		press("Delete Employee Pictures");
		assertEquals("1", results(1));
		assertEquals("0000", terminal("11", ""));
	}

	@Test
	public void capturePicturesDownloadViewDelete() {
		ProgramHarness.terminalState().newTransaction("7401", "I", "00");
		JTable t = send("Download Capture Pictures");
		assertEquals("1", cell(t, 0, "Result"));
		clickCell(t, 0, 3);
		JTable view = table(3, "File Name");
		// Column 3 of the view holds file names; one must end with the card ID of the transaction
		// just added.
		assertTrue(ScreenDriver.column(view, 3).stream().anyMatch(n -> n.endsWith("_7401.jpg")));

		openCode("D0");
		login(Set.of());
		tick(ID);
		press("Delete Capture Pictures");
		assertEquals("1", results(1));
		assertEquals("0000", terminal("10", ""));
	}

	@Test
	public void deleteAllCapturePicturesAsksAfterAnAutomaticConnect() {
		ProgramHarness.terminalState().newTransaction("7402", "I", "00");
		// a sign-in made for D0 by an earlier test would let the screen open without asking
		ProgramHarness.onEdt(() -> gc().setLoginCommand(""));
		openCode("D0");
		login(Set.of());
		tick(ID);
		// The wait that follows expects isConnect to turn false; the delete then runs while the
		// program connects again on its own.
		new server.gui.utility.WaitForConnecting(gc(), false);
		ProgramHarness.waitUntil(() -> !gc().isConnect(), TaffJobs.TIMEOUT_MS, "the server to disconnect");
		try {
			Set<Window> before = ScreenDriver.windows();
			press("Delete All Capture Pictures");
			answer(before, "Yes");
			ScreenDriver.waitForMessage(before, "Are you sure to delete all capture picture");
			// Code 10 must not reply 0000 while the confirmation is still open, so no picture is
			// deleted before the question is answered.
			assertTrue(!"0000".equals(terminal("10", "")), "captures deleted without asking");
		} finally {
			// Waits for both reconnects even on failure, so later tests find the terminal
			// connected.
			ProgramHarness.waitUntil(() -> gc().isConnect(), TaffJobs.TIMEOUT_MS, "the automatic connect");
			ProgramHarness.waitTerminalConnected(TaffJobs.TIMEOUT_MS);
		}
	}

	@Test
	public void backgroundPictureSoundFirmwareAndLog() throws IOException {
		File pic = ProgramHarness.workDir().resolve("bg.jpg").toFile();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 18, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", pic);
		openFor("Upload Background Picture");
		browse("Browse...", pic);
		ScreenDriver.waitFor(TaffJobs.frame(), javax.swing.text.JTextComponent.class, f -> f.getText().endsWith("bg.jpg"), "the picture");
		press("Upload Background Picture");
		assertEquals("1", results(1));
		assertTrue(ProgramHarness.terminalLog().contains("Background picture uploaded"));
		// the menu keeps the selector and its tick when the next job opens; opening sends nothing
		ProgramHarness.onEdt(() -> gc().CallSelectTAFFPanel("620"));
		assertEquals(0, (int) ProgramHarness.onEdt(() -> ScreenDriver.all(TaffJobs.frame(), JTable.class).stream()
				.filter(t -> t.getColumnCount() > 3 && "Result".equals(t.getColumnName(3))).mapToInt(JTable::getRowCount).sum()));
		tick(ID);
		press("Delete Picture");
		assertEquals("1", cell(result(1), 0, "Result"));
		assertTrue(ProgramHarness.terminalLog().contains("Background picture deleted"));

		File sound = ProgramHarness.workDir().resolve("bell.mp3").toFile();
		Files.write(sound.toPath(), new byte[] { 7, 7, 7 });
		openFor("Upload Sound");
		browse("Browse...", sound);
		ScreenDriver.waitFor(TaffJobs.frame(), javax.swing.text.JTextComponent.class, f -> f.getText().endsWith("bell.mp3"), "the sound");
		// Bell picks the sound slot the terminal log then reports.
		press("Bell");
		press("Upload Sound");
		assertEquals("1", results(1));
		assertTrue(ProgramHarness.terminalLog().contains("Upload sound 7 = "), ProgramHarness.terminalLog());

		// A 5000-byte firmware file in the current path; the terminal log must report the same
		// size.
		Files.write(Path.of(ProgramHarness.fileIO().getCurPath() + "FW_CRU77.tar"), new byte[5000]);
		openCode("37");
		login(Set.of());
		tick(ID);
		press("Update Firmware");
		assertEquals("1", results(1));
		assertTrue(ProgramHarness.terminalLog().contains("Firmware received (5000 bytes)"), ProgramHarness.terminalLog());

		JTable t = send("Download Log File");
		assertEquals("1", cell(t, 0, "Result"));
		clickCell(t, 0, 3);
		// The downloaded log must include the firmware command sent above.
		ScreenDriver.waitFor(TaffJobs.frame(), javax.swing.text.JTextComponent.class,
				f -> f.getText().contains("Command 37 (") , "the terminal's log");
	}

	/**
	 * Reads a private field declared on the object's own class, not a superclass, and turns a
	 * reflection failure into an AssertionError so the test fails.
	 */
	private static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
