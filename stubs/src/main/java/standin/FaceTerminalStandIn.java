/*
 * Stand-in of a face terminal (not a device): a small TCP server that speaks the face terminal link
 * defined at the top of nida.vf1000.control.DeviceHostControl, answers get_device_info,
 * get_employee_list, get_employee, set_employee and delete_employee from an in-memory employee list,
 * and can push an online record (server.hanvon.obj.COMMAND_DATA_ONLINE) to the PC's face online port.
 *
 * Start:  java -cp target/taff-server-1.0.jar standin.FaceTerminalStandIn <address> <port> [serverHost serverOnlinePort]
 *         e.g. java -cp target/taff-server-1.0.jar standin.FaceTerminalStandIn 127.0.0.2 9922 127.0.0.1 9933
 * Console commands (stdin): add <id> <name> [card] [pin] | del <id> | list | online <id> [workStatus] | sn <serial> | silent on|off | quit
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FaceTerminalStandIn {

	/** One employee held by the stand-in. */
	public static class Employee {
		public String id = "";
		public String name = "";
		public String icCard = "";
		public String pin = "";
		public String recogPermission = "0";
		public String capturejpg = "";
		public String lastUpdated = "";
	}

	private static final String OK = "success";
	private static final String FAIL = "fail";

	private final String address;
	private final ServerSocket server;
	private final Map<String, Employee> employees = new LinkedHashMap<>();
	private final List<Socket> clients = new ArrayList<>();
	private volatile boolean silent = false;
	private volatile boolean running = true;
	private String serialNumber = "FT0000001";

	/** Binds address:port (port 0 picks a free one) and starts answering. */
	public FaceTerminalStandIn(String address, int port) throws IOException {
		this.address = address;
		this.server = new ServerSocket();
		this.server.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		Thread t = new Thread(this::acceptLoop, "face-standin-" + address + ":" + getPort());
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/** When on, requests are read but never answered (to exercise timeouts). */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public synchronized void putEmployee(String id, String name, String icCard, String pin, String capturejpg) {
		Employee e = new Employee();
		e.id = id;
		e.name = name;
		e.icCard = icCard == null ? "" : icCard;
		e.pin = pin == null ? "" : pin;
		e.capturejpg = capturejpg == null ? "" : capturejpg;
		e.lastUpdated = now();
		employees.put(id, e);
	}

	public synchronized Employee getEmployee(String id) {
		return employees.get(id);
	}

	public synchronized List<String> getEmployeeIds() {
		return new ArrayList<>(employees.keySet());
	}

	public void close() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			clients.clear();
		}
	}

	/**
	 * Pushes one online record of employee id to host:port (the PC's HANVON/SERVER_PORT_ONLINE) and
	 * returns the reply line, or "" when none came within 3 s.
	 */
	public String pushOnline(String host, int port, String id, int workStatus) throws IOException {
		Employee e;
		synchronized (this) {
			e = employees.get(id);
		}
		JsonObject param = new JsonObject();
		param.addProperty("id", id);
		param.addProperty("sn", serialNumber);
		param.addProperty("time", now());
		param.addProperty("workStatus", workStatus);
		param.addProperty("recogType", 1);
		param.addProperty("icCard", e == null ? "" : e.icCard);
		param.addProperty("Pin", e == null ? "" : e.pin);
		param.addProperty("capturejpg", e == null ? "" : e.capturejpg);
		param.addProperty("animalHeat", "36.5");
		param.addProperty("wearMask", 0);
		param.addProperty("workCode", 0);
		param.addProperty("userUpdate", false);
		param.addProperty("Last Updated", e == null ? now() : e.lastUpdated);
		JsonObject msg = new JsonObject();
		msg.addProperty("COMMAND", "data_online");
		msg.addProperty("SN", serialNumber);
		msg.add("PARAM", param);
		try (Socket s = new Socket()) {
			// A device connects from its own address, which the server takes as the device's name.
			s.bind(new InetSocketAddress(server.getInetAddress(), 0));
			s.connect(new InetSocketAddress(host, port), 3000);
			s.setSoTimeout(3000);
			OutputStream out = s.getOutputStream();
			out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String line = in.readLine();
				return line == null ? "" : line;
			} catch (IOException timeout) {
				return "";
			}
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(() -> serve(s), "face-standin-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!running) {
					return;
				}
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				JsonObject reply = answer(line);
				if (!silent) {
					out.write((reply.toString() + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
		} catch (IOException e) {
			// client went away
		} finally {
			synchronized (clients) {
				clients.remove(s);
			}
		}
	}

	/** Builds the reply to one request line. */
	synchronized JsonObject answer(String line) {
		String command = "";
		JsonObject param = new JsonObject();
		JsonObject out = new JsonObject();
		try {
			JsonObject req = JsonParser.parseString(line).getAsJsonObject();
			command = str(req.get("COMMAND"));
			JsonElement p = req.get("PARAM");
			if (p != null && p.isJsonObject()) {
				param = p.getAsJsonObject();
			}
			switch (command) {
			case "get_device_info":
				out.add("deviceInfo", deviceInfo());
				ok(out);
				break;
			case "get_employee_list": {
				JsonArray fids = new JsonArray();
				for (Employee e : employees.values()) {
					JsonObject f = new JsonObject();
					f.addProperty("fid", e.id);
					f.addProperty("Last Updated", e.lastUpdated);
					fids.add(f);
				}
				out.add("fids", fids);
				ok(out);
				break;
			}
			case "get_employee": {
				Employee e = employees.get(str(param.get("id")));
				if (e == null) {
					fail(out, "employee not found: " + str(param.get("id")));
				} else {
					out.addProperty("id", e.id);
					out.addProperty("name", e.name);
					out.addProperty("icCard", e.icCard);
					out.addProperty("Pin", e.pin);
					out.addProperty("recogPermission", e.recogPermission);
					out.addProperty("userType", "0");
					out.addProperty("Last Updated", e.lastUpdated);
					out.addProperty("capturejpg", e.capturejpg);
					ok(out);
				}
				break;
			}
			case "set_employee": {
				String id = str(param.get("id"));
				if (id.isEmpty()) {
					fail(out, "id missing");
					break;
				}
				String jpg = str(param.get("capturejpg"));
				if (!jpg.isEmpty()) {
					try {
						Base64.getMimeDecoder().decode(jpg);
					} catch (IllegalArgumentException bad) {
						fail(out, "capturejpg is not Base64");
						break;
					}
				}
				Employee e = employees.get(id);
				if (e == null) {
					e = new Employee();
					e.id = id;
					employees.put(id, e);
				}
				if (param.has("name")) e.name = str(param.get("name"));
				if (param.has("icCard")) e.icCard = str(param.get("icCard"));
				if (param.has("Pin")) e.pin = str(param.get("Pin"));
				if (param.has("recogPermission")) e.recogPermission = str(param.get("recogPermission"));
				if (param.has("capturejpg")) e.capturejpg = jpg;
				e.lastUpdated = now();
				ok(out);
				break;
			}
			case "delete_employee": {
				String id = str(param.get("id"));
				if (employees.remove(id) == null) {
					fail(out, "employee not found: " + id);
				} else {
					ok(out);
				}
				break;
			}
			default:
				fail(out, "unknown command: " + command);
				break;
			}
		} catch (RuntimeException e) {
			out = new JsonObject();
			fail(out, "bad request: " + e.getMessage());
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("COMMAND", command);
		reply.add("PARAM", out);
		return reply;
	}

	private JsonObject deviceInfo() {
		int faces = 0;
		for (Employee e : employees.values()) {
			if (!e.capturejpg.isEmpty()) {
				faces++;
			}
		}
		// Apart from sn, time, ip, gateway and the employee and photo counts, every field here is
		// a fixed value, so this reply says nothing about a real terminal's firmware, network
		// settings or capacity, which a real device reports for itself.
		JsonObject d = new JsonObject();
		d.addProperty("name", "Face stand-in");
		d.addProperty("sn", serialNumber);
		d.addProperty("type", "FACE-STANDIN");
		d.addProperty("edition", "1.0");
		d.addProperty("alg_edition", "1.0");
		d.addProperty("time", now());
		d.addProperty("ip", address);
		d.addProperty("mac", "00:00:00:00:00:00");
		d.addProperty("netmask", "255.0.0.0");
		d.addProperty("gateway", address);
		d.addProperty("real_employee", Integer.toString(employees.size()));
		d.addProperty("max_employee", "1000");
		d.addProperty("real_facerecord", Integer.toString(faces));
		d.addProperty("max_facerecord", "1000");
		d.addProperty("real_faceregist", Integer.toString(faces));
		d.addProperty("max_faceregist", "1000");
		d.addProperty("real_other", "0");
		d.addProperty("max_other", "0");
		d.addProperty("managernum", "0");
		d.addProperty("max_managernum", "10");
		d.addProperty("managerlock", "0");
		d.addProperty("volume", "5");
		d.addProperty("wiegand", "26");
		return d;
	}

	private static void ok(JsonObject out) {
		out.addProperty("result", OK);
		out.addProperty("reason", "");
	}

	private static void fail(JsonObject out, String reason) {
		out.addProperty("result", FAIL);
		out.addProperty("reason", reason);
	}

	private static String str(JsonElement e) {
		return (e == null || e.isJsonNull()) ? "" : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.out.println("usage: FaceTerminalStandIn <address> <port> [serverHost serverOnlinePort]");
			return;
		}
		FaceTerminalStandIn device = new FaceTerminalStandIn(args[0], Integer.parseInt(args[1]));
		String onlineHost = args.length >= 4 ? args[2] : "127.0.0.1";
		int onlinePort = args.length >= 4 ? Integer.parseInt(args[3]) : 0;
		System.out.println("face stand-in on " + args[0] + ":" + device.getPort()
				+ " (add/del/list/online/sn/silent/quit)");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "add":
					device.putEmployee(w[1], w[2], w.length > 3 ? w[3] : "", w.length > 4 ? w[4] : "", "");
					break;
				case "del":
					synchronized (device) {
						device.employees.remove(w[1]);
					}
					break;
				case "list":
					for (String id : device.getEmployeeIds()) {
						Employee e = device.getEmployee(id);
						System.out.println(e.id + " " + e.name + " card=" + e.icCard + " pin=" + e.pin + " photo="
								+ (e.capturejpg.isEmpty() ? "no" : "yes") + " " + e.lastUpdated);
					}
					break;
				case "online":
					if (onlinePort == 0) {
						System.out.println("no server online port given");
					} else {
						System.out.println("reply: " + device.pushOnline(onlineHost, onlinePort, w[1],
								w.length > 2 ? Integer.parseInt(w[2]) : 0));
					}
					break;
				case "sn":
					device.setSerialNumber(w[1]);
					break;
				case "silent":
					device.setSilent(w.length > 1 && w[1].equals("on"));
					break;
				case "quit":
					device.close();
					return;
				default:
					break;
				}
			} catch (RuntimeException | IOException e) {
				System.out.println("error: " + e);
			}
		}
		// stdin closed (started in the background): keep answering until the process is stopped
		while (device.running) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

}
