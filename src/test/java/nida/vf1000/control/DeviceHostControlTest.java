package nida.vf1000.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.JsonDeviceInfo;
import nida.vf1000.infor.JsonEmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;
import standin.FaceTerminalStandIn;

/**
 * DeviceHostControl against the face terminal stand-in on a free loopback port: every request ends
 * in exactly one notyfyEndofProcess, with the device's data or a failure.
 */
public class DeviceHostControlTest {

	/**
	 * Base64 text of five fixed bytes; the round-trip test expects getCapturejpg to hand back
	 * exactly this string.
	 */
	private static final String PHOTO = Base64.getEncoder().encodeToString(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });

	/** Collects the callbacks; a hook may react from inside notyfyEndofProcess. */
	private static class Recorder implements DeviceProcessListerner {
		/**
		 * A blocking queue, because the callbacks may arrive on other threads while the test
		 * thread polls. Each entry is one notyfyEndofProcess.
		 */
		final BlockingQueue<ProcessInfo> ends = new LinkedBlockingQueue<>();
		/**
		 * Tests compare these counters with exact numbers, such as one connect and one disconnect
		 * for one answered request.
		 */
		final AtomicInteger connected = new AtomicInteger();
		final AtomicInteger disconnected = new AtomicInteger();
		/**
		 * Volatile because it is set on the test thread and read inside the callback.
		 */
		volatile java.util.function.Consumer<ProcessInfo> hook = null;

		@Override
		public void notifyConnectedDevice(Socket deviceSocket, String ipAddress) {
			connected.incrementAndGet();
		}

		@Override
		public void notifyDisConnectDevice(String ipAddress) {
			disconnected.incrementAndGet();
		}

		@Override
		public void notyfyEndofProcess(ProcessInfo processInfo) {
			ends.add(processInfo);
			// The result is queued before the hook runs, so a hook that sends the next request
			// cannot put its reply ahead of this one.
			if (hook != null) {
				hook.accept(processInfo);
			}
		}

		ProcessInfo next() throws InterruptedException {
			// Ten seconds bounds each wait, so a lost callback fails the test instead of hanging
			// it.
			ProcessInfo info = ends.poll(10, TimeUnit.SECONDS);
			assertNotNull(info, "no notyfyEndofProcess");
			return info;
		}

		void assertNoMore() throws InterruptedException {
			// A second end callback that arrives within this 300 ms window fails the test.
			assertNull(ends.poll(300, TimeUnit.MILLISECONDS), "more than one notyfyEndofProcess");
		}
	}

	private FaceTerminalStandIn device;
	private Recorder recorder;
	private DeviceHostControl control;

	@BeforeEach
	public void start() throws Exception {
		device = new FaceTerminalStandIn("127.0.0.1", 0);
		recorder = new Recorder();
		control = new DeviceHostControl(device.getPort(), recorder);
	}

	@AfterEach
	public void stop() {
		device.close();
	}

	@Test
	public void informationComesBackWithTheDeviceValues() throws Exception {
		device.putEmployee("0001", "Somchai", "123456", "1111", PHOTO);
		device.setSerialNumber("SN-TEST-42");

		// COMToTAFF2 passes the zero-padded form of the address
		control.getInformation("127.000.000.001", 3000);

		ProcessInfo info = recorder.next();
		assertEquals(ProcessInfo.RESULT_SUCCESS, info.getProcessResult(), info.toString());
		assertEquals(ProcessInfo.PROCESS_GET_DEVICE_INFO, info.getProcessId());
		JsonDeviceInfo deviceInfo = new JsonDeviceInfo(info.getBufferOut());
		assertEquals("SN-TEST-42", deviceInfo.getSn());
		assertEquals("1", deviceInfo.getReal_employee());
		assertEquals("1", deviceInfo.getReal_facerecord());
		assertEquals("1000", deviceInfo.getMax_employee());
		assertEquals(1, recorder.connected.get());
		assertEquals(1, recorder.disconnected.get());
		recorder.assertNoMore();
	}

	@Test
	public void setListGetAndDeleteRoundTripAnEmployee() throws Exception {
		EmployeeInfo employee = new EmployeeInfo();
		employee.setId("0042");
		employee.setName("Malee");
		employee.setIcCard("987654");
		employee.setPin("4321");
		employee.setRecogPermission("3");

		control.setEmployeeInfor("127.0.0.1", employee, PHOTO, 3000);
		ProcessInfo set = recorder.next();
		assertEquals(ProcessInfo.RESULT_SUCCESS, set.getProcessResult(), set.toString());
		assertEquals(ProcessInfo.PROCESS_SET_EMPLOYEE, set.getProcessId());
		assertEquals("0042", set.getEmployeeId());

		control.getEmployeeList("127.0.0.1", 3000);
		ProcessInfo list = recorder.next();
		assertEquals(ProcessInfo.PROCESS_GET_EMPLOYEE_LIST, list.getProcessId());
		// The list reply is a JSON array with one object per employee, carrying "fid" and "Last
		// Updated".
		JsonArray fids = JsonParser.parseString(list.getBufferOut()).getAsJsonArray();
		assertEquals(1, fids.size());
		assertEquals("0042", fids.get(0).getAsJsonObject().get("fid").getAsString());
		assertTrue(fids.get(0).getAsJsonObject().has("Last Updated"));

		control.getEmployeeInfor("127.0.0.1", "0042", 3000);
		ProcessInfo get = recorder.next();
		assertEquals(ProcessInfo.RESULT_SUCCESS, get.getProcessResult(), get.toString());
		assertEquals(ProcessInfo.PROCESS_GET_EMPLOYEE, get.getProcessId());
		JsonEmployeeInfo read = new JsonEmployeeInfo(get.getBufferOut());
		assertEquals("0042", read.getId());
		assertEquals("Malee", read.getName());
		assertEquals("987654", read.getIcCard());
		assertEquals("4321", read.getPin());
		assertEquals("3", read.getRecogPermission());
		assertEquals(PHOTO, read.getCapturejpg());
		// Converting the record that was read back into an EmployeeInfo must keep the pin and fill
		// in Last_Updated.
		EmployeeInfo stored = new EmployeeInfo(read);
		assertEquals("4321", stored.getPin());
		assertNotNull(stored.getLast_Updated());

		control.delEmployee("127.0.0.1", "0042", 3000);
		ProcessInfo del = recorder.next();
		assertEquals(ProcessInfo.RESULT_SUCCESS, del.getProcessResult(), del.toString());
		assertEquals(ProcessInfo.PROCESS_DELETE_EMPLOYEE, del.getProcessId());
		assertTrue(device.getEmployeeIds().isEmpty());

		control.getEmployeeList("127.0.0.1", 3000);
		assertEquals("[]", recorder.next().getBufferOut());
		recorder.assertNoMore();
	}

	@Test
	public void unknownEmployeeIsReportedAsDeviceFailureWithItsReason() throws Exception {
		control.getEmployeeInfor("127.0.0.1", "9999", 3000);

		ProcessInfo info = recorder.next();
		// The device answers but refuses the request. The result is RESULT_DEVICE_FAIL, the error
		// message names the id, and the buffer stays empty.
		assertEquals(ProcessInfo.RESULT_DEVICE_FAIL, info.getProcessResult());
		assertTrue(info.getErrorMsg().contains("9999"), info.getErrorMsg());
		assertEquals("", info.getBufferOut());
	}

	@Test
	public void requestToAnAddressWhereNothingListensGetsItsFailureCallback() throws Exception {
		int freePort;
		// The ServerSocket is bound to port 0 and closed at once, which yields a port with no
		// listener, so the connection is refused.
		try (ServerSocket probe = new ServerSocket(0)) {
			freePort = probe.getLocalPort();
		}
		DeviceHostControl nobody = new DeviceHostControl(freePort, recorder);

		nobody.getEmployeeList("127.0.0.1", 2000);

		ProcessInfo info = recorder.next();
		assertEquals(ProcessInfo.RESULT_CONNECT_FAIL, info.getProcessResult());
		assertEquals(ProcessInfo.PROCESS_GET_EMPLOYEE_LIST, info.getProcessId());
		// GetListEmployeeFace parses the buffer of a list; it stays a JSON array
		assertEquals("[]", info.getBufferOut());
		// No connect or disconnect is reported when the connection never opened.
		assertEquals(0, recorder.connected.get());
		assertEquals(0, recorder.disconnected.get());
		recorder.assertNoMore();
	}

	@Test
	public void silentDeviceEndsInOneTimeoutCallback() throws Exception {
		device.setSilent(true);
		long t0 = System.currentTimeMillis();

		control.getInformation("127.0.0.1", 500);

		ProcessInfo info = recorder.next();
		long took = System.currentTimeMillis() - t0;
		assertEquals(ProcessInfo.RESULT_TIMEOUT, info.getProcessResult());
		// With a 500 ms timeout, the callback may come no earlier than 450 ms, which allows 50 ms
		// of timer slack, and must come well before 3 s.
		assertTrue(took >= 450 && took < 3000, "took " + took + " ms");
		// The timed-out request still reports its disconnect exactly once.
		assertEquals(1, recorder.disconnected.get());
		recorder.assertNoMore();
	}

	@Test
	public void closeProcessEndsAWaitingRequestWithOneClosedCallback() throws Exception {
		device.setSilent(true);
		control.getInformation("127.0.0.1", 10000);
		// let it connect and wait for the reply
		long until = System.currentTimeMillis() + 3000;
		// Polls for up to 3 s for the connect callback, so that closeProcess hits a request that
		// is waiting for its reply rather than one still connecting.
		while (recorder.connected.get() == 0 && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}

		control.closeProcess();

		ProcessInfo info = recorder.next();
		// The 10 s timeout is still far off, so this result can only come from closeProcess, and
		// no timeout callback may follow.
		assertEquals(ProcessInfo.RESULT_CLOSED, info.getProcessResult());
		recorder.assertNoMore();
	}

	@Test
	public void nextRequestAndCloseAreAcceptedFromInsideTheCallback() throws Exception {
		device.putEmployee("0001", "A", "", "", "");
		device.putEmployee("0002", "B", "", "", "");
		device.putEmployee("0003", "C", "", "", "");
		List<String> ids = Arrays.asList("0001", "0002", "0003");
		List<String> order = new ArrayList<>();
		// the step machine of the read-employees screen: each reply sends the next request, the last closes
		recorder.hook = info -> {
			// The id is read from the reply itself, so order records the sequence in which replies
			// actually came back.
			order.add(new Gson().fromJson(info.getBufferOut(), JsonEmployeeInfo.class).getId());
			if (order.size() < ids.size()) {
				// order.size() is both the number of replies so far and the index of the next id
				// to request.
				control.getEmployeeInfor("127.0.0.1", ids.get(order.size()), 3000);
			} else {
				// Closing from inside the last callback must not add another end callback;
				// assertNoMore checks this after the three successes.
				control.closeProcess();
			}
		};

		control.getEmployeeInfor("127.0.0.1", ids.get(0), 3000);

		for (int i = 0; i < ids.size(); i++) {
			assertEquals(ProcessInfo.RESULT_SUCCESS, recorder.next().getProcessResult());
		}
		recorder.assertNoMore();
		// The replies came back in request order: 0001, 0002, 0003.
		assertEquals(ids, order);
	}

}
