/*
 * Stand-in of a device: a TAFF time-attendance terminal (card/finger reader), for running the
 * server without hardware. It connects to the server, identifies itself, pushes online
 * transactions and answers every command from a small in-memory state (TerminalState). It is not
 * a rebuild of the device.
 *
 * START
 *   java -cp <jar-with-dependencies> standin.TaffTerminal <taffId> <product> <serverHost> <port>
 *        [-bind <localAddress>] [-push <seconds>]
 *   taffId   4 digits, e.g. 0001            product  CRU-67, ACU-67, CRU-71, CRU-77 or ACU-77
 *   -bind    local source address; in Local mode give each stand-in its own loopback address
 *            (127.0.0.2, 127.0.0.3, ...) since the server keys terminals by IP
 *   -push    push one online transaction every <seconds>
 *   Console: "t [idcard] [duty] [event]" push a transaction, "r" resend unacknowledged ones,
 *   "s" status, "q" quit. The terminal reconnects every 5 s while the server is away.
 *
 * ==================== COMMAND PAYLOADS AND REPLIES (the contract) ====================
 * Frames and the hello: see the WIRE FORMAT comment of
 * golfz.mj.server.socketmanager.ServerSocketManager. Every 'C' frame from the server gets one
 * 'R' frame with the same code. Text is one byte per char; CRLF = "\r\n"; <ref> below is the
 * per-terminal folder DATA\<ref>\ (formatted IP in Local mode, TAFF ID in Cloud mode).
 *
 * Reply kinds (test in this order):
 *   "?"     the terminal does not know the code                (result 4 "No Command")
 *   "0"     failed / refused / ID not found / malformed request (result 0)
 *   "1"     done: every set, clear, upload and delete command  (result 1)
 *   data    anything else; never exactly 1 byte (numbers are zero-padded), formats below.
 *           An empty list or empty dump is "" (0 bytes) = success with no data.
 *   file    the exact bytes of a file; the server writes them to DATA\<ref>\<file> unchanged.
 *   list    lines, each ending with CRLF; written as a file where a file is named.
 *   bundle  several files: count(4 digits), then per file nameLength(3 digits) name
 *           size(8 digits) bytes(size). "0000" = no file.
 *
 * Set commands 30-35, 39, 60: ResultCommand writes the file to DATA\<ref>\ and passes ""; the
 * server (COMToTAFF) must send that file's bytes inline as the payload. The terminal stores them
 * verbatim and answers "1" ("0" for an empty payload). The matching get returns them verbatim;
 * before any set it returns a default in the same layout the Set* panel writes.
 *
 * code   request payload                               reply -> where the server puts it
 * 10     "yyyyMMdd,yyyyMMdd" ("" = all)                 bundle of capture pictures
 *                                                       "<yyyyMMddHHmmss>_<id>.jpg" (one per transaction)
 *                                                       -> DATA\<ref>\CAPTURE_PICTURES\FileCapture\<name>
 * 11     employee IDs, ',' separated ("" = all)         bundle "<id>.jpg" -> DATA\<ref>\EMPLOYEE_PICTURES\<id>.jpg
 * 12/13  ""                                             list of video / slide names -> ListVideo.txt / ListSlide.txt
 * 21/40  ID card                                        "<id>,<t1>,<t2>,<yyyyMMddHHmmss>" (t = "1"/"0")
 *                                                       -> cols ID Card, Template 1, Template 2, Date Update
 * 22     "1"                                            templates held, 6 digits "000004" -> Num Of Template
 * 23     "1"                                            "1" all templates cleared
 * 24     ""                                             "<reader 1 type>,<reader 2 type>" e.g. "CRU-77,NONE"
 * 25/41  ID(16, space right-padded) + slot "1"/"2"      quality(1 byte) + template: 385 bytes (41: 818),
 *                                                       after ~1 s; "0" bad request. Creates the ID if new.
 * 26/42  write card (also clear card 260/420 and master card 261/421):
 *        1K: ID16 Name16 Cust3 Issue2 appcode(2) clearTrans("0"/"1") = 40 bytes;
 *        4K: those 40 + useFinger have1 have2 (3) + template block (772; 42: 1638)
 *                                                       "1"; "0" when shorter than 40 bytes
 * 27/43  ""                                             card header, 80 chars: ID16 Name16 Cust3 Issue2
 *                                                       "   " useFinger have1 have2, spaces; or 415 chars
 *                                                       when the card holds a template: same 43 chars,
 *                                                       then the template block ([43] quality,
 *                                                       [44] finger no.), cut at 415
 * 28     ""                                             list "yyyyMMddHHmmss,<duty>,<taffId>" -> rows No., Date/Time, Duty, TAFF ID
 * 29     ""                                             "MIFARE 1K" / "MIFARE 4K" -> Card Type
 * 30     MURD67.CFG bytes                               "1"         (get: 50 -> file MURD67.CFG)
 * 31     EVENTACT.CFG bytes                             "1"         (get: 51 -> file EVENTACT.CFG)
 * 32     TIMEZONE.CFG bytes                             "1"         (get: 52 -> file TIMEZONE.CFG)
 * 33     UNLOCK.CFG bytes                               "1"         (get: 53 -> file UNLOCK.CFG)
 * 34     HOLIDAY.CFG bytes                              "1"         (get: 54 -> file HOLIDAY.CFG)
 * 35     LOCK.CFG bytes                                 "1"         (get: 55 -> file LOCK.CFG)
 * 39     TIMEON_OUT4.CFG bytes                          "1"         (get: 59 -> file TIMEON_OUT4.CFG)
 * 60     MURD67_2.CFG bytes                             "1"         (get: 61 -> file MURD67_2.CFG)
 * 37     the firmware bytes (FW_<product>.tar/.BIN)   "1"
 * 45     ID card                                        "<id>,<name>,<issue>,<pin>,<start date time>,
 *                                                       <expire date time>,<time RD1>,<time RD2>,<data update>,
 *                                                       <serial card>,<use map card>,<use finger>,<t1>,<t2>,
 *                                                       <date update>" = cols 4..18 of the 19-col row; "0" not
 *                                                       found. Dates "yyyyMMdd HHmm" as uploaded, updates
 *                                                       yyyyMMddHHmmss; text keeps the uploaded bytes
 *                                                       (TIS-620 for Thai names)
 * 81     ID card                                        as 45 with "-" for t1 and t2
 * 47/A0  "<count, 6 digits>" + ID.IDS bytes           records stored, 6 digits "000025" -> Num Of ID.
 *        (the DATA\<ref>\ID.IDS that                  47 clears the table first; A0 merges.
 *        FileIOManager.writeDataToUploadID wrote; COMToTAFF appends it to the count that
 *        CreateUploadID passes). ID.IDS = one 86-byte line per ID + CRLF, text space right-padded:
 *        MU(1) RD1(1) RD2(1) idCard(16) idName(16) issue(2) pin(4) startDate(8) expireDate(8)
 *        startTime(4) expireTime(4) timeCode1(2) timeCode2(2) useFinger(1) useSNCard(1)
 *        snCard(8) blank1(2) blank2(4) lenSNCard(1). Update flag MU '2' deletes the ID.
 * 48/A1  ""                                             bundle "ID.IDS" (lines as in 47) and "TEMPLATE"
 *                                                       (per ID with a template: ID16 + slot1 + slot2 +
 *                                                       yyyyMMddHHmmss, slot = quality(1) finger no.(1)
 *                                                       template(384, or 817 after 41), '*'-filled when
 *                                                       empty; = the TPL\<id>.DAT layout)
 *                                                       -> DATA\<ref>\ID\ID.IDS and DATA\<ref>\ID\<LabelUtil.fileTmpTemplate>;
 *                                                       A1 clears the table after answering
 * 50-55,59,61  ""                                       file (see 30-39, 60)
 * 56     ""                                             list of transaction records not yet acknowledged
 *                                                       (they count as delivered afterwards)
 *                                                       -> DATA\<ref>\REC\<yyyyMMddHHmmss>.REC; Transfer Record = lines
 * 57     ""                                             list of every transaction held -> DATA\<ref>\DUM\DUM.REC
 * 69     "yyyyMMddHHmm,yyyyMMddHHmm"                    list of the transactions in that range (inclusive)
 *                                                       -> DATA\<ref>\DUM\DUM.REC; "0" malformed range
 * 58     ""                                             list "dd/MM/yyyy HH:mm:ss <text>" -> Log.txt
 * 62     "1" upload / "0" delete background             "1"
 * 63     ID                                             "1" (employee picture kept for 11)
 * 64     "<name>.mp4"                                   "1" (name added to the video list)
 * 65     "<name>.jpg"                                   "1" (name added to the slide list)
 * 66     "<type 0-7>,<file name>"                       "1"
 *        62-66 carry the file after an LF: 62 DATA\<ref>\PIC.bmp, 63 PHOTOS\<id>.jpg, 64 VIDEO\<name>,
 *        65 IMG_SLIDE\<name>, 66 SOUND\<file name> (COMToTAFF adds it when the file is there).
 * 70     "ddMMyyyyHHmmss"                               "1"; "0" invalid date
 * 71     ""                                             "ddMMyyyyHHmmss" -> Date/Time
 * 72     TAFF ID                                        "1" (used in new transactions; the session key
 *                                                       changes only when the terminal reconnects)
 * 73     ""                                             TAFF ID, 4 digits -> TAFF ID
 * 75     ""                                             "<free>/<full>,<used>" e.g. "9997/10000,3" -> Free/Full ID, Used ID
 * 76     ""                                             "ddMMyyyyHHmmss,<taffId>,<version>,<free>/<full>,<used>"
 *                                                       -> Date/Time, TAFF ID, TAFF Version, Free/Full Rec., Used Rec.
 * 77     ""                                             "<ip>,<gateway>,<subnet mask>,<host ip>,<port>"
 *                                                       -> IP-Address, GateWay, Subnet Mask, Host IP-Address, Port
 * 78     ""                                             "1" ID table cleared
 * 79     ID card                                        "1" deleted; "0" not found
 * 86     ""                                             card serial, 8 hex digits -> Serial No.
 * 87     "<1 add|0 delete><ID>", several may be         "1"; "0" nothing usable
 *        separated by ',' or CRLF
 * 88     ""                                             list of admin IDs -> ListAdmin.txt
 * 92     ""                                             work code (2 chars, "00" when unset) -> Work Code
 * 93     work code                                      "1" (transactions then carry it: 52-char records)
 * D0     "yyyyMMdd,yyyyMMdd" ("" = all)                 "1" capture pictures deleted
 * D1     employee IDs, ',' separated ("" = all)         "1"
 * D2/D3  video / slide names, ',' or CRLF separated     "1"
 * other                                                 "?"
 * Request IDs (21, 40, 45, 79, 81) are trimmed; a leading 3-char flag block "000".."222" is
 * ignored when the ID is not found with it.
 *
 * Terminal-started command: 'C' "84", payload = one transaction record as FormatFileTrans reads:
 *   idcard(16, right-padded) duty(1) ddMMyyyy HHmmss taffId(4) reader(1) seq(4) event(2)
 *   blank(6) [workcode(2), when set by 93] CRC(2)  = 50 (or 52) chars,
 *   CRC = StringUtil.getCrcASCII(the chars before it).
 *   Expected answer: 'R' "84" "1,<seq>" (stored). Anything else leaves the record
 *   unacknowledged: it is resent on reconnect or with "r", and 56 returns it.
 * ====================================================================================
 */
package standin;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.mu65.MU65Protocol.Frame;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.utillty.util.StringUtil;

/**
 * The terminal stand-in: connection, hello, online transactions and the console.
 */
public class TaffTerminal {
	private static final String[] PRODUCTS = { "CRU-67", "ACU-67", "CRU-71", "CRU-77", "ACU-77" };

	private final TerminalState state;
	private final String serverHost;
	private final int serverPort;
	private final String bindAddress;
	private final int pushSeconds;

	private volatile boolean running = true;
	private volatile Socket socket = null;
	private volatile OutputStream out = null;
	private final Object writeLock = new Object();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "taff-command");
		t.setDaemon(true);
		return t;
	});

	public TaffTerminal(String taffID, String productCode, String serverHost, int serverPort, String bindAddress, int pushSeconds) {
		this.state = new TerminalState(taffID, productCode);
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.bindAddress = bindAddress;
		this.pushSeconds = pushSeconds;
	}

	public static void main(String[] args) {
		if (args.length < 4) {
			usage();
			return;
		}
		String taffID = args[0];
		String product = args[1].toUpperCase();
		String host = args[2];
		int port;
		String bind = null;
		int push = 0;
		try {
			port = Integer.parseInt(args[3]);
			for (int i = 4; i < args.length; i++) {
				if (args[i].equals("-bind") && i + 1 < args.length) {
					bind = args[++i];
				} else if (args[i].equals("-push") && i + 1 < args.length) {
					push = Integer.parseInt(args[++i]);
				} else {
					usage();
					return;
				}
			}
		} catch (NumberFormatException e) {
			usage();
			return;
		}
		if (!taffID.matches("[0-9]{1,4}")) {
			System.err.println("TAFF ID must be up to 4 digits");
			return;
		}
		boolean known = false;
		for (String p : PRODUCTS) {
			known |= p.equals(product);
		}
		if (!known) {
			System.err.println("Product must be one of CRU-67, ACU-67, CRU-71, CRU-77, ACU-77");
			return;
		}
		new TaffTerminal(StringUtil.padStr(taffID, 4, '0', true), product, host, port, bind, push).run();
	}

	private static void usage() {
		System.err.println("usage: TaffTerminal <taffId> <CRU-67|ACU-67|CRU-71|CRU-77|ACU-77> <serverHost> <port> [-bind <localAddress>] [-push <seconds>]");
	}

	/** Runs until "q" is typed or the process ends. */
	public void run() {
		if (pushSeconds > 0) {
			ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "taff-push");
				t.setDaemon(true);
				return t;
			});
			timer.scheduleAtFixedRate(() -> push(null, null, null), pushSeconds, pushSeconds, TimeUnit.SECONDS);
		}
		Thread console = new Thread(this::console, "taff-console");
		console.setDaemon(true);
		console.start();
		while (running) {
			try {
				connectAndServe();
			} catch (IOException e) {
				System.out.println("[TAFF " + state.getTaffID() + "] connection: " + e.getMessage());
			}
			out = null;
			socket = null;
			if (running) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void connectAndServe() throws IOException {
		Socket s = new Socket();
		try {
			if (bindAddress != null) {
				s.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), 0));
			}
			s.connect(new InetSocketAddress(serverHost, serverPort), 5000);
			s.setTcpNoDelay(true);
			socket = s;
			out = s.getOutputStream();
			state.setConnection(s.getLocalAddress().getHostAddress(), s.getInetAddress().getHostAddress(), serverPort);
			send(MU65Protocol.getHelloMessage(state.getTaffID(), state.getProductCode()));
			state.log("Connected to " + serverHost + ":" + serverPort + " from " + s.getLocalAddress().getHostAddress());
			resendUnacknowledged();
			InputStream in = new BufferedInputStream(s.getInputStream());
			while (running) {
				Frame f = MU65Protocol.readFrame(in);
				if (f == null) {
					break;
				}
				onFrame(f);
			}
			state.log("Disconnected by the server");
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private void onFrame(Frame f) {
		if (f.getKind() == MU65Protocol.KIND_COMMAND) {
			final String code = f.getCode();
			final byte[] data = f.getData();
			worker.submit(() -> {
				byte[] reply;
				try {
					reply = state.handle(code, data);
				} catch (RuntimeException e) {
					state.log("Command " + code + " failed: " + e);
					reply = "0".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
				}
				state.log("Command " + code + " (" + data.length + " bytes) -> reply " + reply.length + " bytes" + (reply.length <= 1 ? " \"" + MU65Protocol.toText(reply) + "\"" : ""));
				try {
					send(MU65Protocol.getResponseMessage(code, MU65Protocol.toText(reply)));
				} catch (IOException e) {
					state.log("Reply " + code + " not sent: " + e.getMessage());
				}
			});
		} else if (f.getKind() == MU65Protocol.KIND_RESPONSE && f.getCode().equals("84")) {
			String ack = f.getDataAsString();
			String[] p = ack.split(",", 2);
			if (p.length == 2 && p[0].equals("1") && state.acknowledge(p[1].trim())) {
				state.log("Transaction " + p[1].trim() + " stored by the server");
			} else {
				state.log("Transaction answer \"" + ack + "\": kept for resend");
			}
		} else {
			state.log("Frame " + f.getKind() + " " + f.getCode() + " ignored");
		}
	}

	private void send(String frame) throws IOException {
		OutputStream o = out;
		if (o == null) {
			throw new IOException("not connected");
		}
		synchronized (writeLock) {
			o.write(MU65Protocol.toBytes(frame));
			o.flush();
		}
	}

	/** Makes a transaction and sends it as command 84 (kept for later when not connected). */
	void push(String idCard, String duty, String event) {
		TerminalState.Transaction t;
		try {
			t = state.newTransaction(idCard, duty, event);
		} catch (RuntimeException e) {
			state.log("Transaction not made: " + e);
			return;
		}
		try {
			send(MU65Protocol.getCommandMessage("84", t.getRecord()));
			state.log("Online transaction sent: " + t.getRecord());
		} catch (IOException e) {
			state.log("Online transaction kept (" + e.getMessage() + "): " + t.getRecord());
		}
	}

	private void resendUnacknowledged() {
		List<TerminalState.Transaction> list = state.getUnacknowledged();
		int from = Math.max(0, list.size() - 100);
		for (int i = from; i < list.size(); i++) {
			try {
				send(MU65Protocol.getCommandMessage("84", list.get(i).getRecord()));
			} catch (IOException e) {
				return;
			}
		}
		if (list.size() > from) {
			state.log("Resent " + (list.size() - from) + " unacknowledged transactions");
		}
	}

	private void console() {
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		String line;
		try {
			while ((line = r.readLine()) != null) {
				String[] p = line.trim().split("\\s+");
				if (p[0].equals("")) {
					continue;
				}
				switch (p[0]) {
				case "t":
					push(p.length > 1 ? p[1] : null, p.length > 2 ? p[2] : null, p.length > 3 ? p[3] : null);
					break;
				case "r":
					resendUnacknowledged();
					break;
				case "s":
					System.out.println("TAFF " + state.getTaffID() + " " + state.getProductCode() + (out != null ? " connected to " : " waiting for ")
							+ serverHost + ":" + serverPort + ", unacknowledged transactions: " + state.getUnacknowledged().size());
					break;
				case "q":
					running = false;
					Socket s = socket;
					if (s != null) {
						s.close();
					}
					System.exit(0);
					break;
				default:
					System.out.println("t [idcard] [duty] [event] = push a transaction, r = resend, s = status, q = quit");
					break;
				}
			}
		} catch (IOException e) {
			// console closed; keep running
		}
	}
}
