/*
 * Registers two terminals and one employee in the XML data and connects one terminal to the
 * running program over a loopback socket, then checks the Result cell the program shows for each
 * terminal in every parameter row. A reader thread answers each command frame with the shared
 * volatile reply. Each test sets that reply before pressing the job button, so it must be set
 * first. After each test the screen is closed so the next open starts from a fresh selector, and
 * the registrations are removed once all tests end.
 */
package server.gui.hardware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static server.gui.hardware.TaffJobs.gc;
import static server.gui.hardware.TaffJobs.open;
import static server.gui.hardware.TaffJobs.press;
import static server.gui.hardware.TaffJobs.result;
import static server.gui.hardware.TaffJobs.tick;
import static server.gui.hardware.TaffJobs.tickIDs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import golfz.mj.server.mu65.MU65Protocol;
import server.ProgramHarness;
import server.ScreenDriver;
import server.data.EmployeeDB;
import server.data.TaffDB;
import server.utillty.util.StringUtil;

/**
 * The result codes every TAFF job rests on, for a command sent to two listed terminals at once:
 * one that is not connected (2 "Not Connect") and one that answers "?" (4 "No Command"), "0"
 * (0 "Fail") or nothing within the command's wait (3). Both sending paths are run: the one-row
 * commands (COMToTAFF) and the per-ID commands (COMToTAFFProcessClient).
 */
public class TaffCommandResultTest {

	/**
	 * The terminal that connects; its socket is bound to this IP so the program links the
	 * connection to this TAFF's registered address.
	 */
	private static final String ANSWERING = "0008";
	private static final String ANSWERING_IP = "127.0.0.8";
	private static final String ABSENT = "0009";
	private static final String EMPLOYEE = "7901";
	/**
	 * Shared with stopTerminals, whose close ends the reader thread.
	 */
	private static Socket socket;
	/** What the answering terminal replies to every command; null = it stays silent. */
	private static volatile String reply = null;

	@BeforeAll
	public static void startTerminals() throws IOException {
		ProgramHarness.start();
		String xml = ProgramHarness.fileIO().getPathXML();
		// Each pair is a TAFF ID and its IP, stored in the form StringUtil.formatIpAddress gives.
		for (String[] t : new String[][] { { ANSWERING, ANSWERING_IP }, { ABSENT, "127.0.0.9" } }) {
			new TaffDB(xml).addXMLDocument(new Object[][] { { "id", ProgramHarness.LOCATION_ID }, { "taffid", t[0] },
					{ "address", StringUtil.formatIpAddress(t[1]) }, { "des", "Test " + t[0] }, { "serial", " " } });
		}
		new EmployeeDB(xml).addXMLDocument(new Object[][] { { "id", EMPLOYEE }, { "fname", "Result" }, { "sname", "Test" },
				{ "issue", "01" }, { "pincode", "1234" }, { "startdate", "01/01/2026" }, { "expiredate", "31/12/2030" },
				{ "dataupdate", "1" }, { "usefinger", "0" }, { "emp_sTime", "00:00" }, { "emp_eTime", "23:59" },
				{ "emp_mapCard", " " }, { "emp_useMapCard", "0" }, { "time_zone", "00" }, { "ref_id", " " } });

		socket = new Socket();
		socket.bind(new InetSocketAddress(ANSWERING_IP, 0));
		socket.connect(new InetSocketAddress("127.0.0.1", ProgramHarness.port()), 5000);
		OutputStream out = socket.getOutputStream();
		InputStream in = socket.getInputStream();
		// The hello frame announces the ANSWERING ID before any command arrives.
		out.write(MU65Protocol.toBytes(MU65Protocol.getHelloMessage(ANSWERING, "CRU-77")));
		Thread t = new Thread(() -> {
			try {
				MU65Protocol.Frame f;
				while ((f = MU65Protocol.readFrame(in)) != null) {
					// The volatile field is read once per frame so the null check and the write
					// use the same value.
					String r = reply;
					// Only command frames are answered; with a null reply nothing is sent and the
					// program waits out its command wait, giving 3.
					if (f.getKind() == MU65Protocol.KIND_COMMAND && r != null) {
						out.write(MU65Protocol.toBytes(MU65Protocol.getResponseMessage(f.getCode(), r)));
					}
				}
			} catch (IOException e) {
				// closed by the test
			}
		}, "answering-terminal");
		// Daemon, so the thread never keeps the JVM alive; it ends on the IOException from the
		// closed socket or when readFrame returns null.
		t.setDaemon(true);
		t.start();
		// Without this wait, an early test could see 2 for the answering terminal too.
		ProgramHarness.waitUntil(() -> ProgramHarness.socketServer().isInClientThreadList(ANSWERING_IP), TaffJobs.TIMEOUT_MS,
				"the answering terminal to be connected");
	}

	@AfterEach
	public void closeScreen() {
		ProgramHarness.onEdt(() -> gc().CloseGeneratePanel());
	}

	@AfterAll
	public static void stopTerminals() throws IOException {
		socket.close();
		String xml = ProgramHarness.fileIO().getPathXML();
		new TaffDB(xml).removeXMLDocument(ANSWERING);
		new TaffDB(xml).removeXMLDocument(ABSENT);
		new EmployeeDB(xml).removeXMLDocument(EMPLOYEE);
	}

	@ParameterizedTest(name = "answer \"{0}\" on {1}")
	@CsvSource({ "?, Get Date/Time, 4", "0, Get Date/Time, 0", "'', Get Date/Time, 3", "?, Get ID Table, 4",
			"0, Get ID Table, 0" })
	public void resultOfEachTerminal(String answer, String job, String expected) {
		// CSV '' yields an empty string, which means silence: the row "'', Get Date/Time, 3"
		// expects the wait to run out.
		reply = answer.isEmpty() ? null : answer;
		open(job);
		tick(ANSWERING, ABSENT);
		// Get ID Table sends per-ID commands, so an employee must be ticked on its ID list before
		// pressing.
		if (job.equals("Get ID Table")) {
			tickIDs(EMPLOYEE);
		}
		press(job);
		// result(2) returns only once both rows hold a final code.
		JTable t = result(2);
		assertEquals(expected, resultOf(t, ANSWERING));
		assertEquals("2", resultOf(t, ABSENT));
	}

	/**
	 * Matches the TAFF ID in column 0 and returns column 3 of that row; throws AssertionError when
	 * no row matches.
	 */
	private static String resultOf(JTable t, String taffId) {
		for (int r = 0; r < t.getRowCount(); r++) {
			if (taffId.equals(ScreenDriver.column(t, 0).get(r))) {
				return ScreenDriver.column(t, 3).get(r);
			}
		}
		throw new AssertionError("no row of " + taffId);
	}
}
