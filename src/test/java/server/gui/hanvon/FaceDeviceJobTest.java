/*
 * Runs face device jobs from the Face Device menu against two face terminals on loopback addresses
 * and checks both the screen's tables and what the terminal holds. Setup starts the program and
 * database, listens for both terminals on the program's Hanvon communication port, sets the second
 * one silent, and adds both to the face device XML under the harness location. Each test opens its
 * screen through open(), ticks one device in the shared face selector with tickFaceDevice, presses
 * a button and waits for the message or result row. Employees are put on or read from the
 * answering terminal directly, so both sides can be checked.
 */
package server.gui.hanvon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeFaceDB;
import server.data.FaceDB;
import server.gui.GuiCenter;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;
import standin.FaceTerminalStandIn;

/**
 * The face device jobs as a user runs them on the program (ProgramHarness): Face Device menu,
 * tick a face device in the selector, press the screen's button and read its table. Two face
 * terminal stand-ins are listed in the face device file: one answers, the other stays silent.
 */
public class FaceDeviceJobTest {

	/**
	 * Limit for the selector wait and for server restarts and connection-log waits in the online
	 * test.
	 */
	private static final long TIMEOUT_MS = 20000;

	/**
	 * The face ID shows in column 0 of result rows and as the "ID-" prefix in the selector.
	 */
	private static final String FACE_ID = "0041";
	private static final String FACE_IP = "127.0.0.44";
	private static final String SILENT_ID = "0046";
	private static final String SILENT_IP = "127.0.0.46";

	private static FaceTerminalStandIn device = null;
	private static FaceTerminalStandIn silentDevice = null;

	@BeforeAll
	public static void startProgramAndFaceDevices() throws IOException {
		ProgramHarness.start();
		ProgramHarness.ensureDatabase();
		// Both listen on the port the program uses to reach face devices, each on its own loopback
		// address.
		int port = ProgramHarness.fileIO().getHanvonPortCommunicate();
		device = new FaceTerminalStandIn(FACE_IP, port);
		device.setSerialNumber("FT0000041");
		silentDevice = new FaceTerminalStandIn(SILENT_IP, port);
		// A silent device lets the Get Information test see the fail row.
		silentDevice.setSilent(true);
		FaceDB faces = new FaceDB(ProgramHarness.fileIO().getPathXML());
		// Serials as set on the devices; the answering one uses the serial given to
		// setSerialNumber.
		addFace(faces, FACE_ID, FACE_IP, "FT0000041");
		addFace(faces, SILENT_ID, SILENT_IP, "FT0000046");
	}

	@AfterAll
	public static void stopFaceDevices() {
		if (device != null) {
			device.close();
		}
		if (silentDevice != null) {
			silentDevice.close();
		}
	}

	@Test
	public void getInformationShowsTheDeviceValues() {
		// Makes sure the device holds at least one employee, whatever earlier tests did.
		device.putEmployee("0401", "Info", "", "", "");
		JPanel screen = open(LabelUtil.menuGetInfo, GetInformationFacePanel.class);
		tickFaceDevice(FACE_ID);
		ScreenDriver.clickButton(screen, LabelUtil.menuGetInfo);

		JTable result = waitResultRow(screen);
		// Column 3 holds the result code, 1 for success and 2 for fail, as waitResultRow expects.
		assertEquals(1, result.getValueAt(0, 3));
		assertEquals(FACE_ID, result.getValueAt(0, 0));
		assertEquals("1.0", result.getValueAt(0, 5));
		assertEquals("FACE-STANDIN", result.getValueAt(0, 6));
		// Column 8 shows employees over capacity, e.g. "1/1000" for one employee; the count is
		// read from the device since other tests add employees.
		assertEquals(device.getEmployeeIds().size() + "/1000", result.getValueAt(0, 8));
	}

	@Test
	public void aFaceDeviceThatDoesNotAnswerGetsAFailRow() {
		JPanel screen = open(LabelUtil.menuGetInfo, GetInformationFacePanel.class);
		tickFaceDevice(SILENT_ID);
		ScreenDriver.clickButton(screen, LabelUtil.menuGetInfo);

		JTable result = waitResultRow(screen);
		assertEquals(SILENT_ID, result.getValueAt(0, 0));
		assertEquals(2, result.getValueAt(0, 3));
		// The raw 2 in the model is shown by the renderer as "Fail".
		assertEquals("Fail", rendered(result, 0, 3));
		// Where the answering device shows "FACE-STANDIN", the silent one gets "-".
		assertEquals("-", result.getValueAt(0, 6));
	}

	@Test
	public void writeEmployeeThenReadEmployeesListsIt() throws IOException {
		// A generated JPEG so the photo bytes can be compared exactly on the device.
		byte[] photo = jpeg();
		EmployeeInfo employee = new EmployeeInfo();
		employee.setId("0501");
		employee.setName("Writer");
		employee.setIcCard("5010000001");
		employee.setPin("5011");
		employee.setRecogPermission("0");
		// Write Employee takes the employee from the EMPLOYEE_FACE table and the photo from the
		// head photo folder, so both are set up here.
		new EmployeeFaceDB(ProgramHarness.guiCenter().getSqLite()).addDBSQL(employee);
		Files.write(new File(ProgramHarness.fileIO().getPathHeadPhoto() + "0501.jpg").toPath(), photo);

		JPanel screen = open(LabelUtil.menuFace_WriteEmployee, SetEmployeeFacePanel.class);
		tickFaceDevice(FACE_ID);
		// Waits because the employee table fills after the device is ticked; column 1 holds the
		// ID, column 0 the tick box.
		JTable employees = ScreenDriver.waitFor(screen, JTable.class, t -> rowOf(t, 1, "0501") >= 0, "employee 0501");
		ProgramHarness.onEdt(() -> employees.setValueAt(Boolean.TRUE, rowOf(employees, 1, "0501"), 0));
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(screen, "Write Employee");
		ScreenDriver.waitForMessage(before, "Write Employee Done.");
		ScreenDriver.closeNewWindows(before, 200);

		JTable result = ScreenDriver.table(screen);
		// "1/1": one of one employee written; column 4 carries result code 1.
		assertEquals("1/1", result.getValueAt(0, 3));
		assertEquals(1, result.getValueAt(0, 4));
		FaceTerminalStandIn.Employee written = device.getEmployee("0501");
		assertNotNull(written, "the device did not get employee 0501");
		assertEquals("Writer", written.name);
		assertEquals("5010000001", written.icCard);
		// The device gets the photo base64-encoded in capturejpg; decoding must give the file's
		// bytes.
		assertArrayEquals(photo, Base64.getDecoder().decode(written.capturejpg));

		JPanel read = open(LabelUtil.menuFace_ReadEmployee, GetListEmployeeFace.class);
		JTable list = getList(read);
		assertTrue(rowOf(list, GetListEmployeeFace.table_col_id, "0501") >= 0, "0501 not in " + ScreenDriver.column(list, 1));
	}

	@Test
	public void getEmployeeStoresTheDeviceEmployeeAndPhoto() throws IOException {
		byte[] photo = jpeg();
		device.putEmployee("0502", "Reader", "5020000002", "5022", Base64.getEncoder().encodeToString(photo));
		File photoFile = new File(ProgramHarness.fileIO().getPathHeadPhoto() + "0502.jpg");
		// Removed first, so the final check proves Get Employee wrote the photo.
		photoFile.delete();

		// A second employee for the Find filter to hide.
		device.putEmployee("0402", "Other", "", "", "");
		JPanel screen = open(LabelUtil.menuFace_ReadEmployee, GetListEmployeeFace.class);
		getList(screen);
		// a filter typed in Find stays on the table when the list is fetched again
		javax.swing.JTextField find = ScreenDriver.waitFor(screen, javax.swing.JTextField.class, f -> true, "Find");
		ProgramHarness.onEdt(() -> find.setText("0502"));
		JTable list = getList(screen);
		// the check box column's "false" is not matched
		ProgramHarness.onEdt(() -> find.setText("fa"));
		// With the filter on, getRowCount counts only the rows the filter lets through.
		assertEquals(0, list.getRowCount());
		ProgramHarness.onEdt(() -> find.setText("0502"));
		tickOnly(list, "0502");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(screen, "Get Employee");
		ScreenDriver.waitForMessage(before, "Get Employee Done.");
		ScreenDriver.closeNewWindows(before, 200);

		// The result column holds a ProcessInfo, not text.
		Object cell = list.getValueAt(rowOf(list, GetListEmployeeFace.table_col_id, "0502"),
				GetListEmployeeFace.table_col_result);
		assertEquals(ProcessInfo.RESULT_SUCCESS, ((ProcessInfo) cell).getProcessResult());
		EmployeeInfo stored = new EmployeeFaceDB(ProgramHarness.guiCenter().getSqLite()).getEmployeeByID("0502");
		assertNotNull(stored, "0502 not in EMPLOYEE_FACE");
		assertEquals("Reader", stored.getName());
		assertEquals("5020000002", stored.getIcCard());
		// The photo was decoded from base64 and saved as 0502.jpg in the head photo folder.
		assertArrayEquals(photo, Files.readAllBytes(photoFile.toPath()));
	}

	@Test
	public void deleteEmployeeRemovesItFromTheDevice() {
		device.putEmployee("0503", "Leaver", "", "", "");
		JPanel screen = open(LabelUtil.menuFace_ReadEmployee, GetListEmployeeFace.class);
		JTable list = getList(screen);
		tickOnly(list, "0503");
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(screen, "Delete Employee");
		ScreenDriver.waitForMessage(before, "Delete Employee Done.");
		ScreenDriver.closeNewWindows(before, 200);

		Object cell = list.getValueAt(rowOf(list, GetListEmployeeFace.table_col_id, "0503"),
				GetListEmployeeFace.table_col_result);
		assertEquals(ProcessInfo.RESULT_SUCCESS, ((ProcessInfo) cell).getProcessResult());
		// Gone from the device itself, not only from the screen.
		assertNull(device.getEmployee("0503"));
		JTable again = getList(screen);
		// A fresh list from the device no longer has the row.
		assertEquals(-1, rowOf(again, GetListEmployeeFace.table_col_id, "0503"));
	}

	/**
	 * Face online port on (HANVON/IS_ACTIVE_PORT_ONLINE): a pushed record lands in the day's TAF
	 * file under the device's face ID, and the device is listed as connected, until it has been
	 * silent for hanvonTimeCheckStatus.
	 */
	@Test
	public void faceOnlinePushLandsInTheTafFileAndASilentDeviceIsDropped() throws IOException {
		GuiCenter guiCenter = ProgramHarness.guiCenter();
		// Settings saved here are put back in finally, whatever the test did.
		boolean active = ProgramHarness.fileIO().isHanvonActiveOnline();
		int checkStatus = LabelUtil.hanvonTimeCheckStatus;
		// The trailing space keeps a longer address that starts with this one from matching.
		String connected = "CONNECTED ==> " + FACE_IP + " ";
		String dropped = "DISCONNECTED ==> " + FACE_IP + " ";
		try {
			ProgramHarness.fileIO().setHanvonActiveOnline(true);
			// Restarted so the server runs with the online port switched on.
			ProgramHarness.restartServer(TIMEOUT_MS);
			device.putEmployee("0601", "Online", "6010000001", "6011", "");

			// Sends a record for 0601 from the device to the program's online port; the reply is
			// the program's answer.
			String reply = device.pushOnline(InetAddress.getLoopbackAddress().getHostAddress(),
					ProgramHarness.fileIO().getHanvonPortOnline(), "0601", 0);

			assertTrue(reply.contains("\"success\""), reply);
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String taf = ProgramHarness.read(ProgramHarness.tafFile(today));
			// Records hold the ID padded to 16 places by StringUtil.padStr, so the search uses the
			// same form.
			assertTrue(taf.contains(StringUtil.padStr("0601", 16, ' ', false)), "no 0601 record in the TAF file:\n" + taf);
			// the reader number after ID, duty and date/time: the face device's ID and its reader digit
			String record = taf.substring(taf.indexOf(StringUtil.padStr("0601", 16, ' ', false)));
			// Face ID 0041 plus reader digit 1 gives "00411" at positions 31–36.
			assertEquals(FACE_ID + "1", record.substring(31, 36), record);
			ProgramHarness.waitUntil(() -> ProgramHarness.connectionLog().contains(connected), TIMEOUT_MS,
					"\"" + connected + "\" in the connection view");
			// The program counts the device as connected.
			assertTrue(guiCenter.getCountHanvon() > 0);

			// A short check-status time lets the silence after the single push count as a drop
			// within TIMEOUT_MS.
			LabelUtil.hanvonTimeCheckStatus = 1000;
			ProgramHarness.waitUntil(() -> ProgramHarness.connectionLog().contains(dropped), TIMEOUT_MS,
					"\"" + dropped + "\" in the connection view");
		} finally {
			LabelUtil.hanvonTimeCheckStatus = checkStatus;
			ProgramHarness.fileIO().setHanvonActiveOnline(active);
			// Restarted again so later tests run with the restored settings.
			ProgramHarness.restartServer(TIMEOUT_MS);
		}
	}

	/* ---------------- steps ---------------- */

	private static void addFace(FaceDB faces, String faceId, String ip, String serial) {
		// Rows of tag and value, the form FaceDB.addXMLDocument takes; the address goes through
		// StringUtil.formatIpAddress.
		faces.addXMLDocument(new Object[][] { { "id", ProgramHarness.LOCATION_ID }, { "faceid", faceId },
				{ "address", StringUtil.formatIpAddress(ip) }, { "des", "Face " + faceId }, { "serial", serial },
				{ "model", "VF1000" } });
	}

	/** Opens the job from the Face Device menu and waits for its new screen. */
	private static <T extends JComponent> T open(String menuLabel, Class<T> type) {
		GuiCenter guiCenter = ProgramHarness.guiCenter();
		// Closes the current generated panel first, so the waitFor below finds the newly opened
		// screen.
		ProgramHarness.onEdt(() -> guiCenter.CloseGeneratePanel());
		ScreenDriver.clickMenu(guiCenter.getFrame(), LabelUtil.menuBarFace, menuLabel);
		return ScreenDriver.waitFor(guiCenter.getFrame(), type, x -> true, menuLabel);
	}

	/** Ticks the face device's row (and only it) in the face selector. */
	private static void tickFaceDevice(String faceId) {
		// The selector may not exist or show until a face screen has built it.
		ProgramHarness.waitUntil(() -> ProgramHarness.guiCenter().faceTablePanel != null
				&& ProgramHarness.guiCenter().faceTablePanel.getTableFace().isShowing(), TIMEOUT_MS, "the face selector");
		JTable faces = ProgramHarness.guiCenter().faceTablePanel.getTableFace();
		ProgramHarness.onEdt(() -> {
			boolean found = false;
			for (int r = 0; r < faces.getRowCount(); r++) {
				// Selector entries start with the face ID and "-", so "0041-" cannot match a
				// longer ID such as "00410".
				boolean mine = String.valueOf(faces.getValueAt(r, 1)).startsWith(faceId + "-");
				// Ticks this device and unticks all others, so the job runs on one device only.
				faces.setValueAt(Boolean.valueOf(mine), r, 0);
				found |= mine;
			}
			assertTrue(found, "face device " + faceId + " not in the selector");
		});
	}

	/** Ticks the face device, presses Get List Employee and returns the filled employee table. */
	private static JTable getList(JPanel screen) {
		tickFaceDevice(FACE_ID);
		Set<Window> before = ScreenDriver.windows();
		ScreenDriver.clickButton(screen, "Get List Employee");
		// The job's message must appear before the table is read.
		ScreenDriver.waitForMessage(before, "Get Employee List Sucessfully");
		ScreenDriver.closeNewWindows(before, 200);
		return ScreenDriver.table(screen);
	}

	/** Leaves only this employee ticked. */
	private static void tickOnly(JTable list, String id) {
		ProgramHarness.onEdt(() -> {
			assertTrue(rowOf(list, GetListEmployeeFace.table_col_id, id) >= 0, id + " not listed");
			for (int r = 0; r < list.getRowCount(); r++) {
				// Compares the raw cell value with the ID; all other rows are unticked.
				list.setValueAt(Boolean.valueOf(id.equals(list.getValueAt(r, GetListEmployeeFace.table_col_id))), r,
						GetListEmployeeFace.table_col_checkSelected);
			}
		});
	}

	/** The result table once its first row has its final result, 1 (success) or 2 (fail). */
	private static JTable waitResultRow(JPanel screen) {
		// Waits for one row, more than 8 columns, and a code of 1 or 2 in column 3; any other
		// value keeps the wait going.
		return ScreenDriver.waitFor(screen, JTable.class, t -> t.getRowCount() == 1 && t.getColumnCount() > 8
				&& (Integer.valueOf(1).equals(t.getValueAt(0, 3)) || Integer.valueOf(2).equals(t.getValueAt(0, 3))),
				"the face device's result");
	}

	private static int rowOf(JTable table, int col, String value) {
		return ProgramHarness.onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// Compares the trimmed string of the cell; -1 when no row matches.
				if (value.equals(String.valueOf(table.getValueAt(r, col)).trim())) {
					return r;
				}
			}
			return -1;
		});
	}

	/** The text the cell's renderer shows. */
	private static String rendered(JTable table, int row, int col) {
		return ProgramHarness.onEdt(() -> {
			// prepareRenderer returns the component as it would be painted, so the text is what
			// the user sees, not the model value.
			Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
			return c instanceof JLabel ? ((JLabel) c).getText().trim() : String.valueOf(c);
		});
	}

	private static byte[] jpeg() throws IOException {
		// A 16×20 RGB image with one set pixel; its JPEG bytes are compared as written, never
		// encoded again.
		BufferedImage image = new BufferedImage(16, 20, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 4, 0x3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
