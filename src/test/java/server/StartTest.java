package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.file.FileIOManager;
import standin.TerminalState;

/**
 * The start job: the program starts through Main (-A) with a TAFF terminal stand-in connected;
 * an online transaction the terminal pushes is stored in the day's TAF file and answered
 * "1,<seq>"; while the online gate is closed it is answered "0" and not stored.
 */
public class StartTest {

	private static final long TIMEOUT_MS = 15000;

	@BeforeAll
	public static void startProgram() {
		ProgramHarness.start();
	}

	@Test
	public void onlineTransactionIsStoredInTheDaysTafFileAndAcknowledged() {
		assertTrue(ProgramHarness.guiCenter().isConnect());
		// The terminal must already count as connected ("1"), so that a missing answer below
		// cannot come from a missing connection.
		assertEquals("1", ProgramHarness.connectionStatus(ProgramHarness.TAFF_ID));

		TerminalState.Transaction t = ProgramHarness.pushTransaction("4711", "I", "00");
		ProgramHarness.waitUntil(() -> ProgramHarness.isAcknowledged(t), TIMEOUT_MS, "the answer \"1," + t.getSequence() + "\"");
		assertTrue(ProgramHarness.terminalLog().contains("Transaction " + t.getSequence() + " stored by the server"));

		String day = dayOf(t);
		File taf = ProgramHarness.tafFile(day);
		assertNotNull(taf, "no " + day + ".taf under " + ProgramHarness.fileIO().getPathTAF());
		assertTrue(hasLine(ProgramHarness.read(taf), t.getRecord()), "record " + t.getRecord() + " not in " + taf + ":\n" + ProgramHarness.read(taf));
	}

	@Test
	public void transactionIsRefusedAndNotStoredWhileTheOnlineGateIsClosed() {
		FileIOManager fileIO = ProgramHarness.fileIO();
		boolean autoOnline = fileIO.isAutoOnline();
		boolean schedule = fileIO.isOnlineSchedule();
		TerminalState.Transaction t;
		try {
			fileIO.setAutoOnline(false);
			fileIO.setOnlineSchedule(true);
			// With auto-online off and the schedule in use, OnlineSchedule(false) is what closes
			// the gate.
			ProgramHarness.server().OnlineSchedule(false);

			// The shared log keeps earlier "0" answers. The wait therefore needs one more than
			// this snapshot holds, not just any occurrence.
			String before = ProgramHarness.terminalLog();
			t = ProgramHarness.pushTransaction("4712", "O", "00");
			ProgramHarness.waitUntil(() -> count(ProgramHarness.terminalLog(), "Transaction answer \"0\"") > count(before, "Transaction answer \"0\""),
					TIMEOUT_MS, "the answer \"0\"");
			assertFalse(ProgramHarness.isAcknowledged(t));
			assertFalse(hasLine(ProgramHarness.read(ProgramHarness.tafFile(dayOf(t))), t.getRecord()));

			// an open schedule window lets it in again
			ProgramHarness.server().OnlineSchedule(true);
			// The terminal pushes the refused transaction again; with the window open it is now
			// acknowledged.
			ProgramHarness.resendUnacknowledged();
			ProgramHarness.waitUntil(() -> ProgramHarness.isAcknowledged(t), TIMEOUT_MS, "the answer \"1," + t.getSequence() + "\"");
		} finally {
			ProgramHarness.server().OnlineSchedule(false);
			fileIO.setOnlineSchedule(schedule);
			fileIO.setAutoOnline(autoOnline);
			ProgramHarness.resendUnacknowledged();
		}
		assertTrue(hasLine(ProgramHarness.read(ProgramHarness.tafFile(dayOf(t))), t.getRecord()));
	}

	/** yyyyMMdd of the transaction (the record holds ddMMyyyy after the ID and the duty): the day's file name. */
	private static String dayOf(TerminalState.Transaction t) {
		String r = t.getRecord();
		// The record holds ddMMyyyy from position 17. For example, "05032024" there gives
		// "20240305".
		return r.substring(21, 25) + r.substring(19, 21) + r.substring(17, 19);
	}

	/** True when the TAF text has the record as one of its lines (the TAF line is the record as received). */
	private static boolean hasLine(String text, String record) {
		// "\r?\n" accepts both CRLF and LF files. Only a whole line equal to the record counts.
		return Arrays.asList(text.split("\r?\n")).contains(record);
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
