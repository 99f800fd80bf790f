/*
 * Runs the program's web API jobs end to end against a local HTTP server (WebApiStandIn) that
 * records posted transactions, employees and refused requests. Setup writes the API settings into
 * the INI file and restarts the server so the jobs start from them; teardown writes back the saved
 * INI bytes and restarts again. The tests run in order because they share one server object and
 * its credentials: tests 2 and 6 stop it and create a new one on the same port, and each leaves
 * the program's own credentials set for what follows. Queue checks read the program's local.db
 * directly.
 */
package server.mastertime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.google.gson.JsonObject;

import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeDB;
import server.file.INIFileManager;
import server.gui.SelectIDCardTable;
import server.gui.dialogbox.DialogGetTransactionMTT;
import server.mastertime.util.IntegrationUtil;
import server.obj.EmployeeInfo;
import server.util.LabelUtil;
import server.utility.encrypt.Base64Utils;
import server.utillty.util.StringUtil;
import standin.WebApiStandIn;

/**
 * The web API jobs as the running program starts them (ServerManagement on connect, the Web API
 * menu), against the web API stand-in: online transactions are posted (AutoPostTransactionAPI) and
 * wait in the queue while the web API is down or refuses the login; the manual fetch
 * (AutoGetTransactionAPI) writes the web API's transactions into the day's TAF file; employee
 * changes reach the integration endpoint (AutoIntegrationAPIThread), and nothing is posted there
 * with a wrong password.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class WebApiJobsTest {

	/**
	 * One wait limit for every poll, since the jobs run on their own threads.
	 */
	private static final long TIMEOUT_MS = 30000;
	/**
	 * The key the server records for a refused login; tests look for it in getRefusedRequests.
	 */
	private static final String LOGIN = "POST /auth/login/software3rdparty";

	private static WebApiStandIn api;
	/**
	 * Kept so a recreated server listens where the saved URL already points.
	 */
	private static int apiPort;
	private static Path iniPath;
	/**
	 * Null until setup reads the file; teardown then skips the restore.
	 */
	private static byte[] iniBefore;

	@BeforeAll
	public static void startProgramAndWebApi() throws Exception {
		ProgramHarness.start();
		ProgramHarness.ensureDatabase();
		// Port 0 takes any free port, read back through getPort.
		api = new WebApiStandIn(0);
		apiPort = api.getPort();

		// what System Configuration saves, then connect again so the jobs start from it
		iniPath = ProgramHarness.workDir().resolve("CONFIG").resolve(INIFileManager.INI_FILE_NAME);
		iniBefore = Files.readAllBytes(iniPath);
		INIFileManager ini = ProgramHarness.iniFile();
		ini.saveIniValue("API_PROCESS", "API_LOCAL_SERVER", "1");
		ini.saveIniValue("API_PROCESS", "URL", api.getURL());
		ini.saveIniValue("API_PROCESS", "ACTIVE_POST", "1");
		ini.saveIniValue("MASTERTIME_API", "COMPANY_UUID", api.getCompanyUuid());
		ini.saveIniValue("INTEGRATION_API", "ACTIVE_INTEGRATION_API", "1");
		ini.saveIniValue("INTEGRATION_API", "URL", api.getURL());
		// Both credentials are saved Base64-encoded, as test 5 does for its wrong password.
		ini.saveIniValue("INTEGRATION_API", "USERNAME", Base64Utils.encodeValue(LabelUtil.userLocal));
		ini.saveIniValue("INTEGRATION_API", "PASSWORD", Base64Utils.encodeValue(LabelUtil.passLocal));
		ini.saveIniValue("INTEGRATION_API", "ORGANIZATION_CODE", "ORG1");
		ini.saveIniValue("INTEGRATION_API", "POSITION_CODE", "POS1");
		ini.saveIniValue("INTEGRATION_API", "EMPLOYEE_TYPE_CODE", "T1");
		ini.saveIniValue("INTEGRATION_API", "SHIFT_CODE", "S1");
		// setINIToFileIO hands the saved values to the program; the restart lets the jobs that
		// start on connect pick them up.
		ini.setINIToFileIO();
		ProgramHarness.restartServer(TIMEOUT_MS);
	}

	@AfterAll
	public static void restoreSettings() throws Exception {
		// The finally stops the server even when restoring the INI file fails.
		try {
			if (iniBefore != null) {
				Files.write(iniPath, iniBefore);
				ProgramHarness.iniFile().reloadINIFile();
				ProgramHarness.iniFile().setINIToFileIO();
				ProgramHarness.restartServer(TIMEOUT_MS);
			}
		} finally {
			if (api != null) {
				api.stop();
			}
		}
	}

	@Test
	@Order(1)
	public void onlineTransactionIsPostedToTheWebApi() {
		ProgramHarness.pushTransaction("5101", "I", "01");
		ProgramHarness.waitUntil(() -> posted("5101") != null, TIMEOUT_MS, "the transaction of 5101 at the web API");
		JsonObject body = posted("5101");
		assertEquals("01", body.get("event_code").getAsString());
		assertEquals(ProgramHarness.TAFF_ID, body.get("device_code").getAsString());
		// The row leaves the queue only after a successful post, so the wait catches a row left
		// behind.
		ProgramHarness.waitUntil(() -> queued("POST_TRANSACTION", "5101") == 0, TIMEOUT_MS, "the posted row to leave the queue");
	}

	@Test
	@Order(2)
	public void transactionWaitsInTheQueueWhileTheWebApiIsDownOrRefusesTheLoginAndIsPostedLater() throws Exception {
		api.stop();
		try {
			// the post job starts on connect, cannot log in and ends
			ProgramHarness.restartServer(TIMEOUT_MS);
			ProgramHarness.pushTransaction("5102", "I", "01");
			// Exactly one row shows the transaction waits rather than being dropped or doubled.
			ProgramHarness.waitUntil(() -> queued("POST_TRANSACTION", "5102") == 1, TIMEOUT_MS, "the transaction in the post queue");

			// back, but with other app credentials: the job's login is refused, nothing is posted
			api = new WebApiStandIn(apiPort);
			api.setAppCredentials("other-app", "other-secret");
			// A refused login proves the job keeps trying against the restored server, while
			// nothing is posted yet.
			ProgramHarness.waitUntil(() -> api.getRefusedRequests().contains(LOGIN), TIMEOUT_MS, "a refused login");
			assertTrue(api.getPostedTransactions().isEmpty());
			assertEquals(1, queued("POST_TRANSACTION", "5102"));

			// the program's credentials again: the waiting transaction goes out
			api.setAppCredentials(LabelUtil.appIDLocal, LabelUtil.secretLocal);
			ProgramHarness.waitUntil(() -> posted("5102") != null, TIMEOUT_MS, "the transaction of 5102 at the web API");
			ProgramHarness.waitUntil(() -> queued("POST_TRANSACTION", "5102") == 0, TIMEOUT_MS, "the posted row to leave the queue");
		} finally {
			// If the test failed before the server came back, one is started on the same port; the
			// credentials are reset either way for the later tests.
			if (!isUp()) {
				api = new WebApiStandIn(apiPort);
			}
			api.setAppCredentials(LabelUtil.appIDLocal, LabelUtil.secretLocal);
		}
	}

	@Test
	@Order(3)
	public void manualFetchWritesTheWebApisTransactionsIntoTheDaysTafFile() throws Exception {
		// a transaction another source (the mobile app) gave the web API, today at noon local time
		LocalDateTime noon = LocalDate.now().atTime(12, 0, 0);
		// The offset is taken for that noon, so a daylight-saving change is accounted for.
		ZoneOffset offset = ZoneId.systemDefault().getRules().getOffset(noon);
		JsonObject t = new JsonObject();
		t.addProperty("employee_code", "5201");
		// At offset +07:00, for example, local 12:00:00 becomes 05:00:00Z.
		t.addProperty("transaction_time", OffsetDateTime.of(noon, offset).withOffsetSameInstant(ZoneOffset.UTC)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")));
		// The id of ZoneOffset.UTC is "Z", so it is written as +00:00 to keep the signed form.
		t.addProperty("timezone", offset.getId().equals("Z") ? "+00:00" : offset.getId());
		t.addProperty("event_code", "01");
		t.addProperty("duty_code", "I");
		t.addProperty("device_code", ProgramHarness.TAFF_ID);
		t.addProperty("transaction_source_code", "MOBILE");
		api.addTransaction(t.toString());

		// Web API > Get Transaction by Date; the dialog offers today 00:00 - 23:59
		SwingUtilities.invokeLater(() -> menuItem(LabelUtil.menuBarWebAPI, LabelUtil.menuManualGetTransMTTByDate).doClick());
		ProgramHarness.waitUntil(() -> dialog() != null, TIMEOUT_MS, "the Get Transaction by Date dialog");
		// OK keeps the dialog's offered range of today 00:00 to 23:59.
		SwingUtilities.invokeLater(() -> button(dialog(), "OK").doClick());

		String day = noon.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		// The expected TAF line: 5201 padded to 16 characters by padStr, the duty I, the time as
		// ddMMyyyyHHmmss (ending 120000), then the TAFF ID.
		String line = StringUtil.padStr("5201", 16, ' ', false) + "I" + noon.format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"))
				+ ProgramHarness.TAFF_ID;
		// The line must begin at the file's start or after a newline, so a match in the middle of
		// another line does not count.
		ProgramHarness.waitUntil(() -> ProgramHarness.read(ProgramHarness.tafFile(day)).contains("\n" + line)
				|| ProgramHarness.read(ProgramHarness.tafFile(day)).startsWith(line), TIMEOUT_MS, "\"" + line + "...\" in " + day + ".taf");
		// Waiting for the fetch flag to clear keeps the fetch from overlapping the next test.
		ProgramHarness.waitUntil(() -> !ProgramHarness.guiCenter().isManualGetTransMTT(), TIMEOUT_MS, "the fetch to end");
	}

	@Test
	@Order(4)
	public void employeesTickedOnUploadEmployeeReachTheIntegrationEndpoint() {
		EmployeeDB employees = new EmployeeDB(ProgramHarness.fileIO().getPathXML());
		String[] tags = employees.getTagElement();
		String[] ids = { "5301", "5303" };
		for (String id : ids) {
			Object[][] record = new Object[tags.length][];
			for (int i = 0; i < tags.length; i++) {
				// Built from the database's own tag list: the first tag gets the ID, the second
				// the first name, every other tag a single space.
				record[i] = new Object[] { tags[i], i == 0 ? id : i == 1 ? "Somchai" : " " };
			}
			employees.addXMLDocument(record);
		}
		try {
			JFrame frame = ProgramHarness.guiCenter().getFrame();
			ScreenDriver.clickMenu(frame, LabelUtil.menuBarWebAPI, LabelUtil.menuUploadEmployee);
			JTable table = ScreenDriver.table(ScreenDriver.waitFor(frame, SelectIDCardTable.class, x -> true, "the employee list"));
			Set<Window> before = ScreenDriver.windows();
			// A first click with nothing ticked must show the select-employee error, which is
			// closed before going on.
			ScreenDriver.clickButton(frame, LabelUtil.menuUploadEmployee);
			ScreenDriver.waitForMessage(before, LabelUtil.msg_err_select_emp_for_upload);
			ScreenDriver.closeNewWindows(before, 100);

			ProgramHarness.onEdt(() -> {
				for (int r = 0; r < table.getRowCount(); r++) {
					// Sets every row's tick, true only for 5301 and 5303, so a tick left from
					// elsewhere is cleared.
					table.setValueAt(List.of(ids).contains(String.valueOf(table.getValueAt(r, 1)).trim()), r, 0);
				}
			});
			ScreenDriver.clickButton(frame, LabelUtil.menuUploadEmployee);
			ProgramHarness.waitUntil(() -> api.getEmployees().keySet().containsAll(List.of(ids)), TIMEOUT_MS,
					"employees 5301 and 5303 at the integration endpoint");
			JsonObject e = api.getEmployees().get("5301");
			assertEquals("Somchai", e.get("firstname_th").getAsString());
			// organization_code must carry ORG1 from the INI settings saved in setup.
			assertEquals("ORG1", e.get("organization_code").getAsString());
		} finally {
			// The employees are removed and the panel closed even when an assertion fails.
			for (String id : ids) {
				employees.removeXMLDocument(id);
			}
			ProgramHarness.onEdt(() -> ProgramHarness.guiCenter().CloseGeneratePanel());
		}
	}

	@Test
	@Order(5)
	public void nothingReachesTheIntegrationEndpointWithAWrongPassword() throws Exception {
		INIFileManager ini = ProgramHarness.iniFile();
		try {
			// The wrong password is saved only inside the try, and the finally puts the right one
			// back.
			ini.saveIniValue("INTEGRATION_API", "PASSWORD", Base64Utils.encodeValue("wrong"));
			ini.setINIToFileIO();
			// The post is made through IntegrationUtil directly, not through the screen.
			new IntegrationUtil(ProgramHarness.guiCenter()).postIntegrationAPI("851", "5302", employee("5302"));
			ProgramHarness.waitUntil(() -> api.getRefusedRequests().contains("POST /std/func/new-employee"), TIMEOUT_MS,
					"the refused employee post");
			assertFalse(api.getEmployees().containsKey("5302"));
			// The refused post must leave exactly one row for 5302 in the integration queue.
			assertEquals(1, queued("INTEGRATION_API", "5302"));
		} finally {
			ini.saveIniValue("INTEGRATION_API", "PASSWORD", Base64Utils.encodeValue(LabelUtil.passLocal));
			ini.setINIToFileIO();
		}
	}

	@Test
	@Order(6)
	public void aPostRefusedWithAForgottenTokenWaitsWhenTheLoginIsRefused() throws Exception {
		// a web API restarted meanwhile forgot the job's token and refuses its login
		api.stop();
		api = new WebApiStandIn(apiPort);
		api.setAppCredentials("other-app", "other-secret");
		ProgramHarness.pushTransaction("5104", "I", "01");
		ProgramHarness.waitUntil(() -> api.getRefusedRequests().contains(LOGIN), TIMEOUT_MS, "a refused login");
		// After three seconds, fewer than 10 refused requests shows the job does not retry a
		// refused login in a tight loop.
		Thread.sleep(3000);
		assertTrue(api.getRefusedRequests().size() < 10, api.getRefusedRequests().toString());
		api.setAppCredentials(LabelUtil.appIDLocal, LabelUtil.secretLocal);
		// After the restart with the program's credentials, the queued 5104 must go out.
		ProgramHarness.restartServer(TIMEOUT_MS);
		ProgramHarness.waitUntil(() -> posted("5104") != null, TIMEOUT_MS, "the transaction of 5104 at the web API");
	}

	/* ---------------- helpers ---------------- */

	private static EmployeeInfo employee(String idCard) {
		EmployeeInfo e = new EmployeeInfo();
		e.setIdCard(idCard);
		e.setName("Somchai");
		e.setSurname("Jaidee");
		e.setNameE("Somchai Jaidee");
		return e;
	}

	/** The body the web API received for this employee's transaction, or null. */
	private static JsonObject posted(String employee) {
		// Returns the first body whose trimmed employee_code matches, so padding on either side
		// does not matter.
		for (JsonObject b : api.getPostedTransactions()) {
			if (b.has("employee_code") && b.get("employee_code").getAsString().trim().equals(employee)) {
				return b;
			}
		}
		return null;
	}

	/** Rows of the program's local.db queue table whose request mentions this ID. */
	private static int queued(String table, String id) {
		String sql = "SELECT DATA_REQUEST FROM " + table;
		List<String> rows = new ArrayList<String>();
		// Opens local.db in the work directory on every call through SQLite JDBC; any failure is
		// rethrown unchecked.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + ProgramHarness.workDir().resolve("local.db"));
				PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		int n = 0;
		for (String r : rows) {
			// A row counts if it starts with the ID padded to 16 characters, as a transaction row
			// does, or ends with "_" and the ID; for 5102 that is "5102" plus 12 padding
			// characters.
			if (r.startsWith(StringUtil.padStr(id, 16, ' ', false)) || r.endsWith("_" + id)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * True only when getPort does not throw and a loopback connection to apiPort succeeds.
	 */
	private static boolean isUp() {
		try {
			api.getPort();
			new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), apiPort).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Searches only the direct items of each top-level menu; null items are skipped.
	 */
	private static JMenuItem menuItem(String menu, String item) {
		javax.swing.JMenuBar bar = ProgramHarness.guiCenter().getFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m != null && menu.equals(m.getText())) {
				for (int k = 0; k < m.getItemCount(); k++) {
					if (m.getItem(k) != null && item.equals(m.getItem(k).getText())) {
						return m.getItem(k);
					}
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/**
	 * Returns the first showing dialog of this type, or null, so waitUntil can poll it.
	 */
	private static DialogGetTransactionMTT dialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof DialogGetTransactionMTT && w.isShowing()) {
				return (DialogGetTransactionMTT) w;
			}
		}
		return null;
	}

	/**
	 * Returns the first match in depth-first order from the window down.
	 */
	private static AbstractButton button(Window w, String text) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		collect(w, text, found);
		if (found.isEmpty()) {
			throw new AssertionError("no button " + text);
		}
		return found.get(0);
	}

	/**
	 * Walks every container recursively, so nested panels are searched too.
	 */
	private static void collect(java.awt.Component c, String text, List<AbstractButton> found) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			found.add((AbstractButton) c);
		}
		if (c instanceof java.awt.Container) {
			for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
				collect(k, text, found);
			}
		}
	}
}
