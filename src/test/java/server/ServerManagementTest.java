package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.WaitForConnecting;

/**
 * The server side's connect and disconnect (System Configuration's buttons, WaitForConnecting):
 * the terminal port, the status icon, the TAFF connection table and the connected list follow; and
 * Reset Application at its time stops and starts the server.
 */
public class ServerManagementTest {

	private static final long TIMEOUT_MS = 20000;
	private static final String DISCONNECTED = "] DISCONNECTED ==> " + ProgramHarness.TAFF_IP + " ";
	private static final String CONNECTED = "] CONNECTED ==> " + ProgramHarness.TAFF_IP + " ";

	@BeforeAll
	public static void startProgram() {
		ProgramHarness.start();
	}

	@Test
	public void disconnectAndConnectUpdateTheStatusTheConnectionTableAndTheConnectedList() throws Exception {
		GuiCenter guiCenter = ProgramHarness.guiCenter();
		ProgramHarness.waitTerminalConnected(TIMEOUT_MS);
		try {
			// Counted before the step because the view's log keeps lines from earlier connects;
			// the wait below needs one line more than this count.
			int disconnectedBefore = count(ProgramHarness.connectionLog(), DISCONNECTED);
			new WaitForConnecting(guiCenter, false);
			ProgramHarness.waitUntil(() -> !guiCenter.isConnect(), TIMEOUT_MS, "the server to disconnect");
			ProgramHarness.waitUntil(() -> "Server Disconnect".equals(statusIconTip()), TIMEOUT_MS, "the disconnected icon");
			assertEquals("0", ProgramHarness.connectionStatus(ProgramHarness.TAFF_ID));
			ProgramHarness.waitUntil(() -> count(ProgramHarness.connectionLog(), DISCONNECTED) > disconnectedBefore, TIMEOUT_MS,
					"\"" + DISCONNECTED + "\" in the connection view");
			// Connecting must fail once the server socket is closed; a successful connect means
			// the port still listens, and the assertion fails.
			assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), ProgramHarness.port()).close(),
					"the terminal port still listens");

			int connectedBefore = count(ProgramHarness.connectionLog(), CONNECTED);
			new WaitForConnecting(guiCenter, true);
			ProgramHarness.waitUntil(() -> guiCenter.isConnect(), TIMEOUT_MS, "the server to connect");
			ProgramHarness.waitUntil(() -> "Server Connected".equals(statusIconTip()), TIMEOUT_MS, "the connected icon");
			// the stand-in comes back by itself (it retries every 5 s)
			ProgramHarness.waitTerminalConnected(TIMEOUT_MS);
			ProgramHarness.waitUntil(() -> count(ProgramHarness.connectionLog(), CONNECTED) > connectedBefore, TIMEOUT_MS,
					"\"" + CONNECTED + "\" in the connection view");
			String log = ProgramHarness.connectionLog();
			// Searches only from the last CONNECTED line on, so a connected list logged before the
			// disconnect cannot pass the check.
			assertTrue(log.substring(log.lastIndexOf(CONNECTED)).contains("[ 1 ] " + ProgramHarness.TAFF_IP),
					"the connected list does not show the stand-in:\n" + log);
		} finally {
			// Reconnects even after a failed assertion, so the shared program is not left
			// disconnected for the tests that follow.
			if (!guiCenter.isConnect()) {
				new WaitForConnecting(guiCenter, true);
				ProgramHarness.waitUntil(() -> guiCenter.isConnect(), TIMEOUT_MS, "the server to connect");
			}
		}
	}

	@Test
	public void resetApplicationAtItsTimeStopsAndStartsTheServer() {
		FileIOManager fileIO = ProgramHarness.fileIO();
		ProgramHarness.waitTerminalConnected(TIMEOUT_MS);
		boolean resetApp = fileIO.isResetApp();
		String time1 = fileIO.getResetAppTime1();
		String time2 = fileIO.getResetAppTime2();
		int disconnectedBefore = count(ProgramHarness.connectionLog(), DISCONNECTED);
		try {
			// this minute and the next, so the 10 s clock check meets one of them
			DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
			LocalTime now = LocalTime.now();
			fileIO.setResetAppTime1(now.format(hhmm));
			fileIO.setResetAppTime2(now.plusMinutes(1).format(hhmm));
			fileIO.setResetApp(true);
			// Twice the timeout because the reset fires only when the clock check meets a set
			// minute; at 10:59:55, for example, the times are 10:59 and 11:00.
			ProgramHarness.waitUntil(() -> count(ProgramHarness.connectionLog(), DISCONNECTED) > disconnectedBefore, 2 * TIMEOUT_MS,
					"the reset to drop the stand-in's session");
		} finally {
			// Restored once the drop is seen or the wait times out, before the reconnect checks
			// below.
			fileIO.setResetApp(resetApp);
			fileIO.setResetAppTime1(time1);
			fileIO.setResetAppTime2(time2);
		}
		ProgramHarness.waitTerminalConnected(TIMEOUT_MS);
		assertTrue(ProgramHarness.guiCenter().isConnect());
		assertFalse(ProgramHarness.socketServer() == null || !ProgramHarness.socketServer().isServerSocketOpened());
	}

	/** Tooltip of the status bar's connection icon. */
	private static String statusIconTip() {
		return ProgramHarness.onEdt(() -> {
			JLabel icon = ProgramHarness.findComponent(ProgramHarness.guiCenter().getStatusBar(), JLabel.class);
			return icon == null ? null : icon.getToolTipText();
		});
	}

	private static int count(String text, String part) {
		int n = 0;
		// Each search starts one past the last hit, so overlapping matches count; "aa" in "aaa"
		// counts 2.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
