package server.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import server.utillty.util.StringUtil;

/**
 * The check characters of a transaction record, as FormatFileTrans.setTransaction reads them:
 * the last two characters (for 51-character records the two at 48-50) must equal
 * StringUtil.getCrcASCII of the text they cover, i.e. the sum of the character codes modulo 256
 * as two upper-case hex digits.
 */
public class FormatFileTransTest
{
	// idcard(16) duty(1) ddMMyyyy HHmmss TAFF id(4) reader(1) sequence(4) event(2) blank(6)
	private static final String BODY = "0000000000001234" + "I" + "01022024" + "083015" + "1234" + "1" + "0001" + "01"
			+ "      ";
	// Sum of the character codes of BODY, modulo 256, in hex.
	private static final String BODY_CRC = "EC";

	@Test
	public void acceptsRecordWithGoodCrc()
	{
		FormatFileTrans trans = new FormatFileTrans();
		assertTrue(trans.setTransaction(BODY + BODY_CRC, "127.0.0.1"));
		assertEquals("0000000000001234", trans.getIdcard());
		assertEquals("0001", trans.getSequence());
		assertEquals("20240201", trans.getDateFile());
		assertEquals("127.000.000.001", trans.getIpAddress());
	}

	@Test
	public void refusesRecordWithBadCrc()
	{
		FormatFileTrans trans = new FormatFileTrans();
		assertFalse(trans.setTransaction(BODY + "ED", "127.0.0.1"));
		// A refused record still gets the file date of its own date field.
		assertEquals("20240201", trans.getDateFile());
	}

	@Test
	public void refusesRecordWhoseTextWasChanged()
	{
		FormatFileTrans trans = new FormatFileTrans();
		String changed = BODY.replace("083015", "083016");
		assertFalse(trans.setTransaction(changed + BODY_CRC, "127.0.0.1"));
	}

	@Test
	public void recordOf51CharactersChecksTheFirst48AndKeepsTheAction()
	{
		FormatFileTrans trans = new FormatFileTrans();
		assertTrue(trans.setTransaction(BODY + BODY_CRC + "A", "127.0.0.1"));
		assertEquals("A", trans.getAction());
	}

	@Test
	public void recordWrittenByGetDataFormatHanvonIsAccepted()
	{
		FormatFileTrans source = new FormatFileTrans();
		source.setIdcard("EMP001");
		source.setDuty("O");
		source.setDate("15032024");
		source.setTime("174501");
		source.setReaderno("56781");
		source.setEventcode("02");
		source.setWorkcode("07");
		source.setTemperature("3650");
		source.setWearingMask("1");
		String record = source.getDataFormatHanvon();
		assertEquals(60, record.length());

		FormatFileTrans trans = new FormatFileTrans();
		assertTrue(trans.setTransaction(record, "127.0.0.1"));
		assertEquals("3650", trans.getTemperature());
		assertEquals("07 ", trans.getWorkcode());
	}

	@Test
	public void recordsSentFromTwoThreadsAtOnceKeepTheirOwnTimes() throws Exception
	{
		String[] bodies = { BODY, BODY.replace("01022024083015", "17112025221745") };
		FormatFileTrans[] trans = new FormatFileTrans[2];
		String[] expected = new String[2];
		for (int i = 0; i < 2; i++)
		{
			trans[i] = new FormatFileTrans();
			assertTrue(trans[i].setTransaction(bodies[i] + StringUtil.getCrcASCII(bodies[i]), "127.0.0.1"));
			expected[i] = trans[i].getTransactionJSONObjectToMasterTime();
		}
		assertTrue(expected[1].contains("2025-11-17T"), expected[1]);
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<String>> runs = new ArrayList<Future<String>>();
		for (int i = 0; i < 2; i++)
		{
			int k = i;
			runs.add(pool.submit(() -> {
				for (int n = 0; n < 3000; n++)
				{
					String json = trans[k].getTransactionJSONObjectToMasterTime();
					if (!expected[k].equals(json)) return json;
				}
				return expected[k];
			}));
		}
		for (int i = 0; i < 2; i++) assertEquals(expected[i], runs.get(i).get());
		pool.shutdown();
	}
}
