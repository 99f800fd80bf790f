package server.gui.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeDB;
import server.data.EventActionDB;
import server.data.TimeDescriptionDB;
import server.data.TimeZoneDescDB;
import server.data.TimeLockDB;
import server.data.WorkCodeDB;
import server.util.LabelUtil;

/**
 * The data-file screens (System > Data Files) as a user works them: what Add, Edit and Delete do
 * on the screen is what the XML file keeps, and Print writes the PDF report of the table. One
 * test per kind of screen: the table screens with a detail form (Work Code stands for Location,
 * TAFF, Face, Map Duty, Holiday, Time Description and Time Zone, which work the same way), the
 * Employee screen (open while the server is connected, its own report), and the screens of fixed
 * day or event rows that are only edited (Time Lock, Event Action with its defaults).
 */
public class DataFileScreensTest {

	private JFrame frame;
	private JPanel body;
	private Set<Window> keep;

	@BeforeAll
	public static void startProgram() {
		ProgramHarness.start();
	}

	@BeforeEach
	public void openDataFiles() {
		frame = ProgramHarness.guiCenter().getFrame();
		body = ProgramHarness.guiCenter().getPanelBody();
		keep = ScreenDriver.windows();
		ScreenDriver.clickMenu(frame, LabelUtil.menuBarSystem, LabelUtil.menuOpenFile);
	}

	@AfterEach
	public void closeDialogs() {
		ScreenDriver.closeNewWindows(keep, 100);
		ProgramHarness.onEdt(() -> ProgramHarness.guiCenter().CallDataProcess());
	}

	@Test
	public void tableScreenKeepsAddEditDeleteInTheXmlAndPrintsThePdf() throws IOException {
		String xml = ProgramHarness.fileIO().getPathXML();
		openFile(LabelUtil.menuWorkCodeFile);

		ScreenDriver.clickButton(body, "Add");
		ScreenDriver.fill(body, "77", "Q2 meeting", "M7");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Q2 meeting".equals(workCode(xml, "77", 1)), ScreenDriver.TIMEOUT_MS, "work code 77 in the XML");
		ScreenDriver.fill(body, "78", "Q3 review", "M8");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Q3 review".equals(workCode(xml, "78", 1)), ScreenDriver.TIMEOUT_MS, "work code 78 in the XML");
		ScreenDriver.clickButton(body, "Cancel");

		JTable table = ScreenDriver.table(body);
		ScreenDriver.selectRow(table, 0, "77");
		ScreenDriver.clickButton(body, "Edit");
		ScreenDriver.fill(body, null, "Q2 meeting room");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Q2 meeting room".equals(workCode(xml, "77", 1)), ScreenDriver.TIMEOUT_MS, "the edit in the XML");
		assertEquals("M7", workCode(xml, "77", 2));

		// after the edit, Search finds 78 and the row stays selected when the search closes
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Search");
		Window search = ScreenDriver.waitForWindow(before, Window.class);
		ScreenDriver.fill(search, "78");
		ScreenDriver.clickButton(search, "Search");
		ScreenDriver.clickButton(search, "Close");
		assertEquals("78", ProgramHarness.onEdt(() -> table.getValueAt(table.getSelectedRow(), 0).toString()));

		File pdf = new File(xml + LabelUtil.pdf_workcode);
		pdf.delete();
		ScreenDriver.clickButton(body, "Print");
		ProgramHarness.waitUntil(() -> pdf.length() > 0 && pdfText(pdf).contains("Q2 meeting room"), ScreenDriver.TIMEOUT_MS, "the PDF report");
		assertTrue(pdfText(pdf).contains(LabelUtil.report_workcode));
		ScreenDriver.closeNewWindows(keep, 300); // without a PDF viewer the screen says it cannot open it

		ScreenDriver.selectRow(table, 0, "77");
		before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Delete");
		ScreenDriver.clickButton(ScreenDriver.waitForMessage(before, "delete"), "Yes");
		ProgramHarness.waitUntil(() -> workCode(xml, "77", 0) == null, ScreenDriver.TIMEOUT_MS, "work code 77 gone from the XML");
		assertFalse(ScreenDriver.column(table, 0).contains("77"));
	}

	@Test
	public void employeeScreenKeepsAddEditDeleteInTheXmlAndPrintsThePdf() {
		String xml = ProgramHarness.fileIO().getPathXML();
		openFile(LabelUtil.menuEmployeeFile);

		ScreenDriver.clickButton(body, "Add");
		// ID card, first name, issue, (start date, start time), reference ID, last name, PIN
		ScreenDriver.fill(body, "4781", "Dora", "0", null, null, null, "Quist", "4321");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Quist".equals(employee(xml, "4781", 2)), ScreenDriver.TIMEOUT_MS, "employee 4781 in the XML");
		assertEquals("4321", employee(xml, "4781", 4));
		ScreenDriver.clickButton(body, "Cancel");

		JTable table = ScreenDriver.table(body);
		ScreenDriver.selectRow(table, 0, "4781");
		ScreenDriver.clickButton(body, "Edit");
		ScreenDriver.fill(body, null, "Doris");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Doris".equals(employee(xml, "4781", 1)), ScreenDriver.TIMEOUT_MS, "the edit in the XML");

		File pdf = new File(xml + LabelUtil.pdf_employee);
		pdf.delete();
		ScreenDriver.clickButton(body, "Print");
		ProgramHarness.waitUntil(() -> pdf.length() > 0 && pdfText(pdf).contains("Doris Quist"), ScreenDriver.TIMEOUT_MS, "the PDF report");
		ScreenDriver.closeNewWindows(keep, 300);

		ScreenDriver.selectRow(table, 0, "4781");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Delete");
		ScreenDriver.clickButton(ScreenDriver.waitForMessage(before, "delete"), "Yes");
		ProgramHarness.waitUntil(() -> employee(xml, "4781", 0) == null, ScreenDriver.TIMEOUT_MS, "employee 4781 gone from the XML");
	}

	@Test
	public void dayAndEventRowScreensKeepAnEditInTheXml() {
		String xml = ProgramHarness.fileIO().getPathXML();

		// Time Lock: Tuesday gets 08:00-12:00 as time 1; a time that is not one is refused
		openFile(LabelUtil.menuTimeLockFile);
		JTable table = ScreenDriver.table(body);
		ScreenDriver.selectRow(table, 0, "Tuesday");
		ScreenDriver.clickButton(body, "Edit");
		ScreenDriver.fill(body, null, "25", "00", "26", "00");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Save");
		ScreenDriver.waitForMessage(before, LabelUtil.msg_err_time_format);
		ScreenDriver.closeNewWindows(before, 200);
		assertEquals("", timeLock(xml, "Tuesday", 1));
		ScreenDriver.fill(body, null, "08", "00", "12", "00");
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "08:00-12:00".equals(timeLock(xml, "Tuesday", 1)), ScreenDriver.TIMEOUT_MS, "Tuesday's time 1 in the XML");

		// Event Action: a description and the Unlock flag of event 02, then Default puts them back
		openFile(LabelUtil.menuEventFile);
		table = ScreenDriver.table(body);
		ScreenDriver.selectRow(table, 0, "02");
		ScreenDriver.clickButton(body, "Edit");
		ScreenDriver.fill(body, null, "Finger OK");
		JCheckBox unlock = ScreenDriver.waitFor(body, JCheckBox.class, c -> c.isEnabled(), "the action boxes");
		ProgramHarness.onEdt(() -> unlock.setSelected(!unlock.isSelected()));
		ScreenDriver.clickButton(body, "Save");
		ProgramHarness.waitUntil(() -> "Finger OK".equals(event(xml, "02", 1)), ScreenDriver.TIMEOUT_MS, "event 02 in the XML");
		assertEquals("1", event(xml, "02", 2));

		before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Default");
		Window dlg = ScreenDriver.waitForWindow(before, Window.class);
		ScreenDriver.clickButton(dlg, "Select");
		ScreenDriver.clickButton(dlg, "OK");
		ProgramHarness.waitUntil(() -> !"Finger OK".equals(event(xml, "02", 1)), ScreenDriver.TIMEOUT_MS, "the default event 02");
		assertEquals("0", event(xml, "02", 2));
	}

	@Test
	public void timeZoneDeleteShowsTheNextZonesTimes() throws Exception {
		String xml = ProgramHarness.fileIO().getPathXML();
		TimeDescriptionDB times = new TimeDescriptionDB(xml);
		for (String id : new String[] { "31", "32" })
			times.addXMLDocument(pairs(times.getTagElement(), id, "Shift " + id, "08001200", "1", "0", " ", "0", "0",
					" ", "0", "0", " ", "0", "0", " ", "0", "0"));
		TimeZoneDescDB zones = new TimeZoneDescDB(xml);
		for (String[] zone : new String[][] { { "18", "31" }, { "19", "32" } })
			zones.addXMLDocument(pairs(zones.getTagElement(), zone[0], "Zone " + zone[0], "1", zone[1], "2", " ", "3", " ",
					"4", " ", "5", " ", "6", " ", "7", " ", "8", " "));
		openFile(LabelUtil.menuTimeZoneFile);

		JTable table = ScreenDriver.table(body);
		ScreenDriver.selectRow(table, 0, "18");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(body, "Delete");
		ScreenDriver.clickButton(ScreenDriver.waitForMessage(before, "delete"), "Yes");
		ProgramHarness.waitUntil(() -> !ScreenDriver.column(table, 0).contains("18"), ScreenDriver.TIMEOUT_MS, "zone 18 gone");
		// zone 19 now holds the selection, and its Sunday time ID is shown, not 18's
		FileTimeZonePanel panel = ScreenDriver.all(body, FileTimeZonePanel.class).get(0);
		java.lang.reflect.Field boxes = FileTimeZonePanel.class.getDeclaredField("timeidBox");
		boxes.setAccessible(true);
		assertEquals("19", ProgramHarness.onEdt(() -> table.getValueAt(table.getSelectedRow(), 0).toString().trim()));
		assertEquals("32", ProgramHarness.onEdt(() -> ((JComboBox<?>[]) boxes.get(panel))[0].getSelectedItem().toString()));
	}

	/* ---------------- helpers ---------------- */

	/** Clicks the file's button on the left and waits for its table. */
	private void openFile(String name) {
		JToggleButton b = ScreenDriver.waitFor(body, JToggleButton.class, t -> name.equals(t.getText()) && t.isEnabled(),
				"the " + name + " button");
		List<JTable> old = ProgramHarness.onEdt(() -> ScreenDriver.all(body, JTable.class));
		ScreenDriver.click(b);
		ProgramHarness.waitUntil(() -> ProgramHarness.onEdt(() -> b.isSelected()
				&& ScreenDriver.all(body, JTable.class).stream().anyMatch(t -> !old.contains(t))), ScreenDriver.TIMEOUT_MS, name);
	}

	private static String workCode(String xml, String code, int col) {
		return cell(new WorkCodeDB(xml).getData(), code, col);
	}

	private static String employee(String xml, String id, int col) {
		return cell(new EmployeeDB(xml).getDataTemp(), id, col);
	}

	/** Column col of the day's row as the Time Lock table shows it (time n in column n). */
	private static String timeLock(String xml, String day, int col) {
		return cell(new TimeLockDB(xml).getData(), day, col);
	}

	private static String event(String xml, String code, int col) {
		return cell(new EventActionDB(xml).getData(), code, col);
	}

	private static Object[][] pairs(String[] tags, String... values) {
		Object[][] result = new Object[tags.length][2];
		for (int i = 0; i < tags.length; i++) {
			result[i][0] = tags[i];
			result[i][1] = values[i];
		}
		return result;
	}

	/** Column col of the row whose first column is key, trimmed; null when there is no such row. */
	private static String cell(Object[][] rows, String key, int col) {
		for (int r = 0; rows != null && r < rows.length; r++) {
			if (key.equals(String.valueOf(rows[r][0]).trim())) {
				return String.valueOf(rows[r][col]).trim();
			}
		}
		return null;
	}

	private static String pdfText(File pdf) {
		try {
			PdfReader reader = new PdfReader(pdf.getPath());
			PdfTextExtractor extractor = new PdfTextExtractor(reader);
			StringBuilder text = new StringBuilder();
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				text.append(extractor.getTextFromPage(i)).append('\n');
			}
			reader.close();
			return text.toString().replaceAll("\\s+", " ");
		} catch (IOException e) {
			return "";
		}
	}

}
