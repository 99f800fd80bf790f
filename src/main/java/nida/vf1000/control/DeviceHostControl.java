package nida.vf1000.control;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import nida.vf1000.infor.EmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;

/**
 * Sends requests to a face terminal and reports each outcome to a DeviceProcessListerner.
 *
 * <h3>Wire format of the face terminal link (defined here, once)</h3>
 * <ul>
 * <li>The PC is the TCP client: every request opens its own connection to
 * {@code <device address>:<port>} (port = the constructor argument, 9922 or HANVON/SERVER_PORT_COMMUNICATE),
 * sends one request, reads one reply and closes the connection.</li>
 * <li>A message is one JSON object in UTF-8 on one line, ended by {@code '\n'}.</li>
 * <li>Request: {@code {"COMMAND":"<command>","PARAM":{...}}}</li>
 * <li>Reply: {@code {"COMMAND":"<command>","PARAM":{"result":"success","reason":"", ...}}}. A result other
 * than {@value #RESULT_OK} (compared ignoring case) is a device failure, and its reason becomes the error
 * message.</li>
 * </ul>
 * Commands (keys as in nida.vf1000.infor):
 * <table>
 * <tr><th>command</th><th>request PARAM</th><th>reply PARAM (besides result, reason)</th><th>ProcessInfo buffer</th></tr>
 * <tr><td>get_device_info</td><td>{}</td><td>deviceInfo: {JsonDeviceInfo keys: time, edition, type, sn,
 * real_employee, max_employee, real_facerecord, max_facerecord, ...}</td><td>the deviceInfo object</td></tr>
 * <tr><td>get_employee_list</td><td>{}</td><td>fids: [{"fid":"0001","Last Updated":"yyyy-MM-dd HH:mm:ss"},...]
 * (an array of plain ids is also accepted)</td><td>the fids array, "[]" when absent</td></tr>
 * <tr><td>get_employee</td><td>{"id":"0001"}</td><td>the employee keys of JsonParamGetEmp: id, name, icCard, Pin,
 * recogPermission, "Last Updated", capturejpg (Base64 JPEG), ...</td><td>the PARAM object, capturejpg set to ""
 * when absent</td></tr>
 * <tr><td>set_employee</td><td>id, name, icCard, Pin, recogPermission, capturejpg (keys with no value left
 * out)</td><td>-</td><td>the PARAM object</td></tr>
 * <tr><td>delete_employee</td><td>{"id":"0001"}</td><td>-</td><td>the PARAM object</td></tr>
 * </table>
 *
 * <h3>Behaviour</h3>
 * Every request method returns at once; the exchange runs on a worker thread of its own, which calls
 * notifyConnectedDevice / notifyDisConnectDevice around the link and then notyfyEndofProcess exactly once
 * (reply, device failure, connect failure, timeout or close). The timeout covers connect and reply. The
 * connection is closed before notyfyEndofProcess, so the listener may send the next request, or call
 * closeProcess/closeDevice, from inside the callback. Zero-padded addresses such as 127.000.000.001 are
 * accepted. Nothing listens on the PC side, so any number of instances may use the same port at once.
 */
public class DeviceHostControl {

	public static final String CMD_GET_DEVICE_INFO = "get_device_info";
	public static final String CMD_GET_EMPLOYEE_LIST = "get_employee_list";
	public static final String CMD_GET_EMPLOYEE = "get_employee";
	public static final String CMD_SET_EMPLOYEE = "set_employee";
	public static final String CMD_DELETE_EMPLOYEE = "delete_employee";

	public static final String KEY_COMMAND = "COMMAND";
	public static final String KEY_PARAM = "PARAM";
	public static final String KEY_RESULT = "result";
	public static final String KEY_REASON = "reason";
	public static final String RESULT_OK = "success";

	/** Timeout used when a caller passes zero or less. */
	public static final int DEFAULT_TIMEOUT = 5000;

	private final int port;
	private final DeviceProcessListerner listener;
	/**
	 * Requests started and not yet finished, guarded by synchronizing on the list itself.
	 */
	private final List<Request> running = new ArrayList<>();
	private final Logger log;

	public DeviceHostControl(int port, DeviceProcessListerner listener) {
		this.port = port;
		this.listener = listener;
		this.log = LogManager.getLogger(this.getClass().getName());
	}

	/** get_device_info; ProcessInfo id 1. */
	public void getInformation(String ipAddress, int timeout) {
		start(new Request(ProcessInfo.PROCESS_GET_DEVICE_INFO, CMD_GET_DEVICE_INFO, ipAddress, "", new JsonObject(),
				timeout));
	}

	/** get_employee_list; ProcessInfo id 3. */
	public void getEmployeeList(String ipAddress, int timeout) {
		start(new Request(ProcessInfo.PROCESS_GET_EMPLOYEE_LIST, CMD_GET_EMPLOYEE_LIST, ipAddress, "",
				new JsonObject(), timeout));
	}

	/** get_employee; ProcessInfo id 4. */
	public void getEmployeeInfor(String ipAddress, String empId, int timeout) {
		start(new Request(ProcessInfo.PROCESS_GET_EMPLOYEE, CMD_GET_EMPLOYEE, ipAddress, empId, idParam(empId),
				timeout));
	}

	/**
	 * set_employee; ProcessInfo id 5. Writes one employee with its face photo to the device.
	 *
	 * @param employee   the employee as kept in EMPLOYEE_FACE
	 * @param capturejpg the face photo as Base64 JPEG, or null/"" for none
	 */
	public void setEmployeeInfor(String ipAddress, EmployeeInfo employee, String capturejpg, int timeout) {
		JsonObject param = new JsonObject();
		addIfSet(param, "id", employee.getId());
		addIfSet(param, "name", employee.getName());
		addIfSet(param, "icCard", employee.getIcCard());
		addIfSet(param, "Pin", employee.getPin());
		addIfSet(param, "recogPermission", employee.getRecogPermission());
		addIfSet(param, "capturejpg", capturejpg);
		start(new Request(ProcessInfo.PROCESS_SET_EMPLOYEE, CMD_SET_EMPLOYEE, ipAddress, employee.getId(), param,
				timeout));
	}

	/** delete_employee; ProcessInfo id 6. */
	public void delEmployee(String ipAddress, String empId, int timeout) {
		start(new Request(ProcessInfo.PROCESS_DELETE_EMPLOYEE, CMD_DELETE_EMPLOYEE, ipAddress, empId,
				idParam(empId), timeout));
	}

	/**
	 * Stops the requests of this instance that are still waiting for the device; each of them is then
	 * reported with result RESULT_CLOSED. A request whose callback is running is already finished and is
	 * not touched. Later requests work as usual.
	 */
	public void closeProcess() {
		List<Request> copy;
		// Snapshot under the lock, cancel outside it. cancel takes each request's monitor and
		// closes sockets, while a worker removes itself from running under this same lock.
		synchronized (running) {
			copy = new ArrayList<>(running);
		}
		for (Request request : copy) {
			request.cancel();
		}
	}

	/**
	 * Closes the device connections of this instance. Each request has its own connection, so this is the
	 * same as closeProcess.
	 */
	public void closeDevice() {
		closeProcess();
	}

	/**
	 * "127.000.000.001" to "127.0.0.1"; anything that is not four decimal parts is returned trimmed.
	 */
	private static String normalizeAddress(String ipAddress) {
		if (ipAddress == null) {
			return "";
		}
		String ip = ipAddress.trim();
		String[] parts = ip.split("\\.");
		if (parts.length != 4) {
			return ip;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Each part must be 1 to 3 digits; otherwise the trimmed text is used as the host
			// unchanged.
			if (parts[i].isEmpty() || parts[i].length() > 3 || !parts[i].chars().allMatch(Character::isDigit)) {
				return ip;
			}
			if (i > 0) {
				sb.append('.');
			}
			// parseInt drops leading zeros: "000" gives 0 and "010" gives 10.
			sb.append(Integer.parseInt(parts[i]));
		}
		return sb.toString();
	}

	private static JsonObject idParam(String empId) {
		JsonObject param = new JsonObject();
		// A null id is sent as "".
		param.addProperty("id", empId == null ? "" : empId);
		return param;
	}

	private static void addIfSet(JsonObject param, String key, String value) {
		// Null and "" are both left out of PARAM.
		if (value != null && !value.equals("")) {
			param.addProperty(key, value);
		}
	}

	private void start(Request request) {
		synchronized (running) {
			// Registered before the thread starts, so a closeProcess right after the request
			// method returns already finds it.
			running.add(request);
		}
		Thread worker = new Thread(request, "DeviceHostControl-" + request.info.getCommandName() + "-"
				+ request.info.getIpAddress());
		// Daemon, so a request still waiting for a device does not keep the JVM alive.
		worker.setDaemon(true);
		worker.start();
	}

	/** One request: its own socket, its own thread, one callback. */
	private class Request implements Runnable {

		private final ProcessInfo info;
		private final JsonObject param;
		private final int timeout;
		private Socket socket = null;
		/**
		 * socket and cancelled are guarded by this Request's monitor. attach and cancel both hold
		 * it, so either cancel sees the socket and closes it, or attach sees the flag.
		 */
		private boolean cancelled = false;

		Request(int processId, String command, String ipAddress, String empId, JsonObject param, int timeout) {
			this.info = new ProcessInfo(processId, command, ipAddress, empId);
			this.param = param;
			// Zero or less means DEFAULT_TIMEOUT, 5000 ms.
			this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
		}

		/** Registers the socket; false when the request was cancelled before. */
		private synchronized boolean attach(Socket s) {
			if (cancelled) {
				return false;
			}
			socket = s;
			return true;
		}

		private synchronized void cancel() {
			// The flag is set even when there is no socket yet, so a later attach refuses to
			// connect.
			cancelled = true;
			if (socket != null) {
				try {
					// Closing makes a blocked connect or readLine in run throw.
					socket.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
		}

		private synchronized boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void run() {
			String ipAddress = info.getIpAddress();
			String host = normalizeAddress(ipAddress);
			// The deadline is taken before connecting, so the reply wait only gets what connect
			// left over. With timeout 5000 and a 1200 ms connect, the reads get at most 3800 ms.
			long deadline = System.currentTimeMillis() + timeout;
			boolean connected = false;
			Socket s = new Socket();
			try {
				// The socket is registered before connect, so a cancel during connect closes it
				// and connect fails. A cancel before this point makes attach refuse, and the
				// request ends as RESULT_CLOSED.
				if (!attach(s)) {
					throw new IOException("closed");
				}
				if (host.isEmpty()) {
					throw new IOException("no device address");
				}
				s.connect(new InetSocketAddress(host, port), timeout);
				connected = true;
				// A listener exception is only logged; the request goes on.
				try {
					listener.notifyConnectedDevice(s, ipAddress);
				} catch (RuntimeException e) {
					log.error("notifyConnectedDevice " + ipAddress + ": " + e);
				}
				JsonObject message = new JsonObject();
				message.addProperty(KEY_COMMAND, info.getCommandName());
				message.add(KEY_PARAM, param);
				OutputStream out = s.getOutputStream();
				out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();

				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String line = null;
				// Blank lines before the reply are skipped.
				while (line == null || line.trim().isEmpty()) {
					// Each read gets only the time left, so blank lines cannot stretch the wait.
					// The difference never exceeds the int timeout, so the cast cannot overflow.
					int left = (int) (deadline - System.currentTimeMillis());
					if (left <= 0) {
						throw new SocketTimeoutException();
					}
					s.setSoTimeout(left);
					line = in.readLine();
					if (line == null) {
						throw new IOException("connection closed by the device");
					}
				}
				readReply(line);
			} catch (SocketTimeoutException e) {
				if (connected) {
					fail(ProcessInfo.RESULT_TIMEOUT, "no reply within " + timeout + " ms");
				} else {
					fail(ProcessInfo.RESULT_CONNECT_FAIL, "connect timeout " + host + ":" + port);
				}
			} catch (IOException e) {
				// Checked first, because a socket closed by cancel surfaces here as an ordinary
				// IOException.
				if (isCancelled()) {
					fail(ProcessInfo.RESULT_CLOSED, "process closed");
				} else if (connected) {
					fail(ProcessInfo.RESULT_ERROR, e.getMessage());
				} else {
					fail(ProcessInfo.RESULT_CONNECT_FAIL, "cannot connect " + host + ":" + port + " " + e.getMessage());
				}
			} catch (RuntimeException e) {
				fail(ProcessInfo.RESULT_ERROR, "bad reply: " + e.getMessage());
			} finally {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
				synchronized (running) {
					running.remove(this);
				}
			}
			// notifyDisConnectDevice follows only a successful connect, matching
			// notifyConnectedDevice.
			if (connected) {
				try {
					listener.notifyDisConnectDevice(ipAddress);
				} catch (RuntimeException e) {
					log.error("notifyDisConnectDevice " + ipAddress + ": " + e);
				}
			}
			// Reached exactly once on every path. processResult was set by fail or readReply, and
			// stays RESULT_ERROR otherwise.
			try {
				listener.notyfyEndofProcess(info);
			} catch (RuntimeException e) {
				log.error("notyfyEndofProcess " + info.getCommandName() + " " + ipAddress + ": " + e);
			}
		}

		/**
		 * Marks the request failed and empties the buffer. A failed list gets "[]", so listeners
		 * that parse it as an array still can.
		 */
		private void fail(int result, String msg) {
			info.setProcessResult(result);
			info.setErrorMsg(msg);
			info.setBufferOut(info.getProcessId() == ProcessInfo.PROCESS_GET_EMPLOYEE_LIST ? "[]" : "");
			log.info(info.getCommandName() + " " + info.getIpAddress() + " " + info);
		}

		private void readReply(String line) {
			JsonObject reply = JsonParser.parseString(line).getAsJsonObject();
			JsonElement p = reply.get(KEY_PARAM);
			// A missing or non-object PARAM reads as empty, so its result is "" and the reply
			// counts as a device failure.
			JsonObject replyParam = (p != null && p.isJsonObject()) ? p.getAsJsonObject() : new JsonObject();
			String result = text(replyParam.get(KEY_RESULT));
			String reason = text(replyParam.get(KEY_REASON));
			if (!RESULT_OK.equalsIgnoreCase(result)) {
				// Without a reason, the message names the result, e.g. "device result fail".
				fail(ProcessInfo.RESULT_DEVICE_FAIL, reason.equals("") ? "device result " + result : reason);
				return;
			}
			switch (info.getProcessId()) {
			case ProcessInfo.PROCESS_GET_DEVICE_INFO:
				JsonElement deviceInfo = replyParam.get("deviceInfo");
				if (deviceInfo == null || !deviceInfo.isJsonObject()) {
					fail(ProcessInfo.RESULT_ERROR, "reply without deviceInfo");
					return;
				}
				info.setBufferOut(deviceInfo.toString());
				break;
			case ProcessInfo.PROCESS_GET_EMPLOYEE_LIST:
				JsonElement fids = replyParam.get("fids");
				info.setBufferOut(fids != null && fids.isJsonArray() ? fids.toString() : new JsonArray().toString());
				break;
			case ProcessInfo.PROCESS_GET_EMPLOYEE:
				JsonElement jpg = replyParam.get("capturejpg");
				if (jpg == null || jpg.isJsonNull()) {
					// An absent or JSON-null photo becomes "", so the buffer always carries the
					// key.
					replyParam.addProperty("capturejpg", "");
				}
				info.setBufferOut(replyParam.toString());
				break;
			default:
				info.setBufferOut(replyParam.toString());
				break;
			}
			info.setProcessResult(ProcessInfo.RESULT_SUCCESS);
			// On success, errorMsg holds whatever reason the device sent, usually "".
			info.setErrorMsg(reason);
		}

		/**
		 * Absent or JSON null gives "". An object or array value throws, which run reports as a
		 * bad reply.
		 */
		private String text(JsonElement e) {
			return (e == null || e.isJsonNull()) ? "" : e.getAsString();
		}
	}

}
