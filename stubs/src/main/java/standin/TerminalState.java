/*
 * Stand-in of a device: the in-memory state of the TAFF terminal stand-in (TaffTerminal) and its
 * answers to the server's commands. The payload and reply of every command code are defined at
 * the top of TaffTerminal.java.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import server.utillty.util.StringUtil;

/**
 * Everything the stand-in terminal remembers. All methods are synchronized: commands run on one
 * worker thread, transactions are made on the push timer and the console thread.
 */
public class TerminalState {
	static final String CRLF = "\r\n";
	static final int ID_CAPACITY = 10000;
	static final int RECORD_CAPACITY = 100000;
	static final int TEMPLATE_LENGTH = 384;
	static final int TEMPLATE_LENGTH_SG = 817;
	static final String VERSION = "STAND-IN 1.0";

	private String taffID;
	private final String productCode;
	private String localAddress = "";
	private String serverAddress = "";
	private int serverPort = 0;

	/** Device clock = this JVM's clock + offset (set by command 70). */
	private long clockOffset = 0;
	private String workCode = "";
	private int sequence = 0;

	/** Stored configuration files by name, exactly as the set commands sent them. */
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, IdRecord> idTable = new LinkedHashMap<String, IdRecord>();
	private final Set<String> admins = new LinkedHashSet<String>();
	private final Map<String, byte[]> employeePictures = new LinkedHashMap<String, byte[]>();
	private final List<Capture> captures = new ArrayList<Capture>();
	private final List<String> videos = new ArrayList<String>();
	private final List<String> slides = new ArrayList<String>();
	private boolean backgroundPicture = false;
	private final List<Transaction> transactions = new ArrayList<Transaction>();
	private final List<String> logLines = new ArrayList<String>();
	private final Card card;
	private byte[] placeholderJpeg = null;

	public TerminalState(String taffID, String productCode) {
		this.taffID = taffID;
		this.productCode = productCode;
		this.card = new Card(taffID);
		log("Terminal " + taffID + " " + productCode + " started");
	}

	/* ============================ context ============================ */

	public synchronized String getTaffID() {
		return taffID;
	}

	public String getProductCode() {
		return productCode;
	}

	public synchronized void setConnection(String localAddress, String serverAddress, int serverPort) {
		this.localAddress = localAddress;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
	}

	public synchronized Date now() {
		return new Date(System.currentTimeMillis() + clockOffset);
	}

	/** Adds a line to the terminal's log (command 58) and prints it. */
	public synchronized void log(String text) {
		String line = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(now()) + " " + text;
		logLines.add(line);
		if (logLines.size() > 1000) {
			logLines.remove(0);
		}
		System.out.println("[TAFF " + taffID + "] " + line);
	}

	/* ========================== transactions ========================== */

	/**
	 * Makes a new transaction record (format FormatFileTrans reads) and keeps it.
	 * @param idCard employee ID, null = an ID from the ID table or the card
	 * @param duty one char, null = alternate I/O
	 * @param event 2 digits, null = "00"
	 */
	public synchronized Transaction newTransaction(String idCard, String duty, String event) {
		if (idCard == null || idCard.trim().equals("")) {
			idCard = pickId();
		}
		if (duty == null || duty.equals("")) {
			duty = (sequence % 2 == 0) ? "I" : "O";
		}
		if (event == null || event.equals("")) {
			event = "00";
		}
		sequence = sequence % 9999 + 1;
		Date when = now();
		String seq = StringUtil.padStr(Integer.toString(sequence), 4, '0', true);
		String data = StringUtil.padStr(idCard.trim(), 16, ' ', false) + duty.substring(0, 1)
				+ new SimpleDateFormat("ddMMyyyy").format(when)
				+ new SimpleDateFormat("HHmmss").format(when)
				+ StringUtil.padStr(taffID, 4, '0', true) + "1" + seq + StringUtil.padStr(event, 2, '0', true) + "      ";
		if (!workCode.equals("")) {
			data += StringUtil.padStr(workCode, 2, '0', true);
		}
		String record = data + StringUtil.getCrcASCII(data);
		Transaction t = new Transaction(record, when, seq, duty.substring(0, 1));
		transactions.add(t);
		if (transactions.size() > RECORD_CAPACITY) {
			transactions.remove(0);
		}
		captures.add(new Capture(new SimpleDateFormat("yyyyMMddHHmmss").format(when) + "_" + idCard.trim() + ".jpg", when));
		if (captures.size() > 1000) {
			captures.remove(0);
		}
		if (idCard.trim().equals(card.getId())) {
			card.transactions.add(new SimpleDateFormat("yyyyMMddHHmmss").format(when) + "," + t.duty + "," + StringUtil.padStr(taffID, 4, '0', true));
		}
		return t;
	}

	/** The server stored the transaction with this sequence ("1,<seq>"). */
	public synchronized boolean acknowledge(String seq) {
		for (int i = transactions.size() - 1; i >= 0; i--) {
			Transaction t = transactions.get(i);
			if (t.seq.equals(seq) && !t.acked) {
				t.acked = true;
				return true;
			}
		}
		return false;
	}

	/** Transactions the server has not acknowledged yet, oldest first. */
	public synchronized List<Transaction> getUnacknowledged() {
		List<Transaction> list = new ArrayList<Transaction>();
		for (Transaction t : transactions) {
			if (!t.acked) {
				list.add(t);
			}
		}
		return list;
	}

	private String pickId() {
		if (!idTable.isEmpty()) {
			List<String> ids = new ArrayList<String>(idTable.keySet());
			return ids.get(sequence % ids.size());
		}
		return card.getId().equals("") ? "0000000001" : card.getId();
	}

	/* ============================ commands ============================ */

	/**
	 * Answers one command from the server.
	 * @return the reply payload (one byte per char)
	 */
	public synchronized byte[] handle(String code, byte[] payload) {
		String text = new String(payload, StandardCharsets.ISO_8859_1);
		String reply;
		switch (code) {
		case "10": return bundleCaptures(text);
		case "11": return bundleEmployeePictures(text);
		case "12": reply = lines(videos); break;
		case "13": reply = lines(slides); break;
		case "21":
		case "40": reply = idTemplateInfo(text); break;
		case "22": reply = StringUtil.padStr(Integer.toString(countTemplates()), 6, '0', true); break;
		case "23": reply = clearTemplates(); break;
		case "24": reply = productCode + ",NONE"; break;
		case "25": return enroll(text, TEMPLATE_LENGTH);
		case "41": return enroll(text, TEMPLATE_LENGTH_SG);
		case "26":
		case "42": reply = card.write(payload) ? "1" : "0"; break;
		case "27":
		case "43": return card.readHeader();
		case "28": reply = lines(card.transactions); break;
		case "29": reply = card.type == 4 ? "MIFARE 4K" : "MIFARE 1K"; break;
		case "30": reply = storeFile("MURD67.CFG", payload); break;
		case "31": reply = storeFile("EVENTACT.CFG", payload); break;
		case "32": reply = storeFile("TIMEZONE.CFG", payload); break;
		case "33": reply = storeFile("UNLOCK.CFG", payload); break;
		case "34": reply = storeFile("HOLIDAY.CFG", payload); break;
		case "35": reply = storeFile("LOCK.CFG", payload); break;
		case "39": reply = storeFile("TIMEON_OUT4.CFG", payload); break;
		case "60": reply = storeFile("MURD67_2.CFG", payload); break;
		case "50": return getFile("MURD67.CFG");
		case "51": return getFile("EVENTACT.CFG");
		case "52": return getFile("TIMEZONE.CFG");
		case "53": return getFile("UNLOCK.CFG");
		case "54": return getFile("HOLIDAY.CFG");
		case "55": return getFile("LOCK.CFG");
		case "59": return getFile("TIMEON_OUT4.CFG");
		case "61": return getFile("MURD67_2.CFG");
		// Firmware bytes are only counted and logged here. Nothing is stored or applied, and the
		// reply is "1" for any payload, even an empty one. A real terminal would install the
		// firmware it receives.
		case "37": reply = "1"; log("Firmware received (" + payload.length + " bytes)"); break;
		case "45": reply = idDetails(text, true); break;
		case "81": reply = idDetails(text, false); break;
		case "47": reply = uploadIdTable(text, true); break;
		case "A0": reply = uploadIdTable(text, false); break;
		case "48": return downloadIdTable(false);
		case "A1": return downloadIdTable(true);
		case "56": reply = downloadBuffer(); break;
		case "57": reply = dump(null, null); break;
		case "69": reply = dumpByDateTime(text); break;
		case "58": reply = lines(logLines); break;
		case "62": reply = background(text); break;
		case "63": reply = uploadEmployeePicture(payload); break;
		case "64": reply = addMedia(videos, text, "video"); break;
		case "65": reply = addMedia(slides, text, "slide"); break;
		case "66": reply = uploadSound(text); break;
		case "70": reply = setDateTime(text); break;
		case "71": reply = new SimpleDateFormat("ddMMyyyyHHmmss").format(now()); break;
		case "72": reply = setTaffID(text); break;
		case "73": reply = StringUtil.padStr(taffID, 4, '0', true); break;
		case "75": reply = (ID_CAPACITY - idTable.size()) + "/" + ID_CAPACITY + "," + idTable.size(); break;
		case "76": reply = new SimpleDateFormat("ddMMyyyyHHmmss").format(now()) + "," + StringUtil.padStr(taffID, 4, '0', true) + ","
				+ productCode + " " + VERSION + "," + (RECORD_CAPACITY - transactions.size()) + "/" + RECORD_CAPACITY + "," + transactions.size(); break;
		case "77": reply = network(); break;
		case "78": idTable.clear(); reply = "1"; break;
		case "79": reply = idTable.remove(cleanId(text)) != null ? "1" : "0"; break;
		case "86": reply = card.serial; break;
		case "87": reply = setAdmins(text); break;
		case "88": reply = lines(new ArrayList<String>(admins)); break;
		case "92": reply = workCode.equals("") ? "00" : workCode; break;
		case "93": reply = setWorkCode(text); break;
		case "D0": reply = deleteCaptures(text); break;
		case "D1": reply = deleteEmployeePictures(text); break;
		case "D2": reply = deleteMedia(videos, text); break;
		case "D3": reply = deleteMedia(slides, text); break;
		default: reply = "?"; break;
		}
		return reply.getBytes(StandardCharsets.ISO_8859_1);
	}

	/* ---- files ---- */

	private String storeFile(String name, byte[] payload) {
		if (payload.length == 0) {
			log("Set " + name + " refused: empty payload");
			return "0";
		}
		files.put(name, payload.clone());
		log("Set " + name + " (" + payload.length + " bytes)");
		return "1";
	}

	private byte[] getFile(String name) {
		byte[] b = files.get(name);
		if (b == null) {
			b = defaultFile(name).getBytes(StandardCharsets.ISO_8859_1);
		}
		return b.clone();
	}

	/** What a terminal holds before anything is set (same layouts as the Set* panels write). */
	static String defaultFile(String name) {
		StringBuilder sb = new StringBuilder();
		switch (name) {
		case "MURD67.CFG":
			sb.append(StringUtil.padStr("", 135, ' ', true)).append("***");
			break;
		case "MURD67_2.CFG":
			sb.append("5").append("005").append("1000000000000").append(StringUtil.padStr("", 131, ' ', true));
			break;
		case "EVENTACT.CFG":
			for (int i = 1; i <= 9; i++) {
				sb.append(StringUtil.padStr(Integer.toString(i), 2, '0', true)).append("000000000").append(CRLF);
			}
			break;
		case "TIMEZONE.CFG":
			for (int i = 1; i <= 20; i++) {
				for (int j = 1; j <= 8; j++) {
					sb.append(StringUtil.padStr(Integer.toString(i), 2, '0', true)).append(j);
					sb.append(i == 1 ? "0000235910********00********00********00********00"
							: "********00********00********00********00********00");
					sb.append(CRLF);
				}
			}
			break;
		case "UNLOCK.CFG":
		case "LOCK.CFG":
			for (int i = 1; i <= 8; i++) {
				sb.append(i).append(StringUtil.padStr("", 40, '*', true)).append(CRLF);
			}
			break;
		case "HOLIDAY.CFG":
			for (int i = 0; i < 100; i++) {
				sb.append("********").append(CRLF);
			}
			break;
		case "TIMEON_OUT4.CFG":
			for (int i = 1; i <= 8; i++) {
				for (int j = 0; j < 30; j++) {
					sb.append(i).append(StringUtil.padStr("", 13, '*', true)).append(CRLF);
				}
			}
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/* ---- ID table ---- */

	private String idTemplateInfo(String text) {
		IdRecord r = idTable.get(cleanId(text));
		if (r == null) {
			return "0";
		}
		return r.id + "," + (r.template1 != null ? "1" : "0") + "," + (r.template2 != null ? "1" : "0") + "," + r.dateUpdate;
	}

	private String idDetails(String text, boolean withTemplate) {
		IdRecord r = idTable.get(cleanId(text));
		return r == null ? "0" : r.details(withTemplate);
	}

	private int countTemplates() {
		int n = 0;
		for (IdRecord r : idTable.values()) {
			n += (r.template1 != null ? 1 : 0) + (r.template2 != null ? 1 : 0);
		}
		return n;
	}

	private String clearTemplates() {
		for (IdRecord r : idTable.values()) {
			r.template1 = null;
			r.template2 = null;
			r.dateUpdate = stamp();
		}
		log("All templates cleared");
		return "1";
	}

	/**
	 * Upload of ID.IDS: "<count 6 digits>" then the records, one per line.
	 * @param replace true = the table is cleared first (47)
	 */
	private String uploadIdTable(String text, boolean replace) {
		if (replace) {
			idTable.clear();
		}
		String body = text.length() > 6 ? text.substring(6) : "";
		int stored = 0;
		for (String line : body.split("\r\n|\n|\r")) {
			if (line.trim().equals("")) {
				continue;
			}
			IdRecord r = IdRecord.parse(line);
			if (r == null) {
				continue;
			}
			if (r.updateMU().equals("2")) {
				idTable.remove(r.id);
			} else {
				IdRecord old = idTable.get(r.id);
				if (old != null) {
					r.template1 = old.template1;
					r.template2 = old.template2;
				}
				r.dateUpdate = stamp();
				idTable.put(r.id, r);
			}
			stored++;
		}
		log("ID table upload: " + stored + " records (announced " + (text.length() >= 6 ? text.substring(0, 6) : text) + ")");
		return StringUtil.padStr(Integer.toString(stored), 6, '0', true);
	}

	private byte[] downloadIdTable(boolean clearAfter) {
		StringBuilder ids = new StringBuilder();
		ByteArrayOutputStream tpl = new ByteArrayOutputStream();
		for (IdRecord r : idTable.values()) {
			ids.append(r.format()).append(CRLF);
			if (r.template1 != null || r.template2 != null) {
				int len = Math.max(r.template1 != null ? r.template1.length : TEMPLATE_LENGTH + 1,
						r.template2 != null ? r.template2.length : TEMPLATE_LENGTH + 1) - 1;
				write(tpl, StringUtil.padStr(r.id, 16, ' ', false).getBytes(StandardCharsets.ISO_8859_1));
				write(tpl, slot(r.template1, '1', len));
				write(tpl, slot(r.template2, '2', len));
				write(tpl, StringUtil.padStr(r.dateUpdate, 14, '0', false).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		Map<String, byte[]> bundle = new LinkedHashMap<String, byte[]>();
		bundle.put("ID.IDS", ids.toString().getBytes(StandardCharsets.ISO_8859_1));
		bundle.put("TEMPLATE", tpl.toByteArray());
		log("ID table download: " + idTable.size() + " records" + (clearAfter ? ", table cleared" : ""));
		if (clearAfter) {
			idTable.clear();
		}
		return bundle(bundle);
	}

	/** quality(1) + finger no.(1) + template(len), or '*' x (len+2) when empty. */
	private static byte[] slot(byte[] qualityAndTemplate, char finger, int len) {
		byte[] s = new byte[len + 2];
		if (qualityAndTemplate == null) {
			java.util.Arrays.fill(s, (byte) '*');
			return s;
		}
		s[0] = qualityAndTemplate[0];
		s[1] = (byte) finger;
		System.arraycopy(qualityAndTemplate, 1, s, 2, Math.min(len, qualityAndTemplate.length - 1));
		return s;
	}

	/** Enroll: "<ID 16><slot 1|2>"; reply quality + template. */
	private byte[] enroll(String text, int templateLength) {
		if (text.length() < 17) {
			return "0".getBytes(StandardCharsets.ISO_8859_1);
		}
		String id = text.substring(0, 16).trim();
		char slotNo = text.charAt(16);
		if (id.equals("") || (slotNo != '1' && slotNo != '2')) {
			return "0".getBytes(StandardCharsets.ISO_8859_1);
		}
		try {
			Thread.sleep(1000); // time to place a finger
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		IdRecord r = idTable.get(id);
		if (r == null) {
			r = new IdRecord(id);
			idTable.put(id, r);
		}
		byte[] t = new byte[templateLength + 1];
		t[0] = (byte) 80; // quality
		// The template here is pseudo-random capital letters from a linear congruential step,
		// seeded by the ID, the slot and nanoTime, and its quality byte is always 80. A real
		// reader builds both from a scanned finger. Here the same ID and slot give different bytes
		// on every call.
		long seed = (id + slotNo + System.nanoTime()).hashCode();
		for (int i = 1; i < t.length; i++) {
			seed = seed * 6364136223846793005L + 1442695040888963407L;
			t[i] = (byte) ('A' + (int) ((seed >>> 33) % 26 + 26) % 26);
		}
		if (slotNo == '1') {
			r.template1 = t;
		} else {
			r.template2 = t;
		}
		r.setUseFinger("1");
		r.dateUpdate = stamp();
		log("Finger " + slotNo + " enrolled for " + id + " (" + t.length + " bytes)");
		return t.clone();
	}

	private String setAdmins(String text) {
		boolean any = false;
		for (String item : splitList(text)) {
			if (item.length() < 2) {
				continue;
			}
			String id = item.substring(1).trim();
			if (item.charAt(0) == '1') {
				admins.add(id);
				any = true;
			} else if (item.charAt(0) == '0') {
				admins.remove(id);
				any = true;
			}
		}
		return any ? "1" : "0";
	}

	/* ---- transactions ---- */

	/** 56: the records the server has not acknowledged; they count as delivered afterwards. */
	private String downloadBuffer() {
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (Transaction t : transactions) {
			if (!t.acked) {
				sb.append(t.record).append(CRLF);
				t.acked = true;
				n++;
			}
		}
		log("Online buffer downloaded: " + n + " records");
		return sb.toString();
	}

	private String dump(Date from, Date to) {
		StringBuilder sb = new StringBuilder();
		for (Transaction t : transactions) {
			if ((from == null || !t.when.before(from)) && (to == null || !t.when.after(to))) {
				sb.append(t.record).append(CRLF);
			}
		}
		return sb.toString();
	}

	private String dumpByDateTime(String text) {
		String[] range = text.split(",");
		if (range.length != 2) {
			return "0";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
			f.setLenient(false);
			Date from = f.parse(range[0].trim());
			Date to = new Date(f.parse(range[1].trim()).getTime() + 59999);
			return dump(from, to);
		} catch (ParseException e) {
			return "0";
		}
	}

	/* ---- pictures and media ---- */

	private byte[] bundleCaptures(String text) {
		Date[] range = dayRange(text);
		Map<String, byte[]> bundle = new LinkedHashMap<String, byte[]>();
		if (range != null) {
			for (Capture c : captures) {
				if (inDayRange(c.when, range)) {
					bundle.put(c.name, jpeg());
				}
			}
		}
		return bundle(bundle);
	}

	private String deleteCaptures(String text) {
		Date[] range = dayRange(text);
		if (range == null) {
			return "0";
		}
		for (Iterator<Capture> it = captures.iterator(); it.hasNext();) {
			if (inDayRange(it.next().when, range)) {
				it.remove();
			}
		}
		return "1";
	}

	/** "yyyyMMdd,yyyyMMdd" or "" (all) to {from, to}; {null, null} = all; null = malformed. */
	private static Date[] dayRange(String text) {
		if (text.trim().equals("")) {
			return new Date[] { null, null };
		}
		String[] p = text.split(",");
		if (p.length != 2) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			f.setLenient(false);
			return new Date[] { f.parse(p[0].trim()), new Date(f.parse(p[1].trim()).getTime() + 86399999L) };
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean inDayRange(Date d, Date[] range) {
		return (range[0] == null || !d.before(range[0])) && (range[1] == null || !d.after(range[1]));
	}

	private byte[] bundleEmployeePictures(String text) {
		List<String> ids = splitList(text);
		Map<String, byte[]> bundle = new LinkedHashMap<String, byte[]>();
		for (Map.Entry<String, byte[]> e : employeePictures.entrySet()) {
			if (ids.isEmpty() || ids.contains(e.getKey())) {
				bundle.put(e.getKey() + ".jpg", e.getValue());
			}
		}
		return bundle(bundle);
	}

	private String uploadEmployeePicture(byte[] payload) {
		String[] nameAndBytes = splitNameAndBytes(payload);
		String id = nameAndBytes[0].trim();
		if (id.equals("")) {
			return "0";
		}
		byte[] pic = nameAndBytes[1] == null ? jpeg() : bytes(nameAndBytes[1]);
		employeePictures.put(id, pic);
		log("Employee picture of " + id + " stored (" + pic.length + " bytes)");
		return "1";
	}

	private String deleteEmployeePictures(String text) {
		List<String> ids = splitList(text);
		if (ids.isEmpty()) {
			employeePictures.clear();
		} else {
			for (String id : ids) {
				employeePictures.remove(id);
			}
		}
		return "1";
	}

	private String addMedia(List<String> list, String text, String what) {
		String name = splitNameAndBytes(bytes(text))[0].trim();
		if (name.equals("")) {
			return "0";
		}
		if (!list.contains(name)) {
			list.add(name);
		}
		log("Upload " + what + " " + name);
		return "1";
	}

	private String deleteMedia(List<String> list, String text) {
		for (String name : splitList(text)) {
			list.remove(name);
		}
		return "1";
	}

	private String uploadSound(String text) {
		String head = splitNameAndBytes(bytes(text))[0];
		String[] p = head.split(",", 2);
		if (p.length != 2 || p[0].trim().equals("")) {
			return "0";
		}
		log("Upload sound " + p[0].trim() + " = " + p[1].trim());
		return "1";
	}

	private String background(String text) {
		String flag = splitNameAndBytes(bytes(text))[0].trim();
		if (!flag.equals("0") && !flag.equals("1")) {
			return "0";
		}
		backgroundPicture = flag.equals("1");
		log(backgroundPicture ? "Background picture uploaded" : "Background picture deleted");
		return "1";
	}

	/* ---- settings ---- */

	private String setDateTime(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("ddMMyyyyHHmmss");
			f.setLenient(false);
			Date d = f.parse(text.trim());
			clockOffset = d.getTime() - System.currentTimeMillis();
			log("Date/time set to " + text.trim());
			return "1";
		} catch (ParseException e) {
			return "0";
		}
	}

	private String setTaffID(String text) {
		String id = text.trim();
		if (id.equals("") || !id.matches("[0-9]{1,4}")) {
			return "0";
		}
		taffID = StringUtil.padStr(id, 4, '0', true);
		log("TAFF ID set to " + taffID);
		return "1";
	}

	private String setWorkCode(String text) {
		String wc = text.trim();
		if (wc.equals("")) {
			return "0";
		}
		workCode = StringUtil.padStr(wc, 2, '0', true);
		log("Work code set to " + workCode);
		return "1";
	}

	private String network() {
		String ip = localAddress;
		String gateway = ip.lastIndexOf('.') > 0 ? ip.substring(0, ip.lastIndexOf('.')) + ".1" : "";
		return ip + "," + gateway + ",255.255.255.0," + serverAddress + "," + serverPort;
	}

	/* ============================ helpers ============================ */

	String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(now());
	}

	/** ID from a request: trimmed; a leading 3-char update flag block ("000".."222") is dropped if the ID is unknown. */
	private String cleanId(String text) {
		String id = text.trim();
		if (!idTable.containsKey(id) && id.length() > 3 && id.substring(0, 3).matches("[0-2]{3}")) {
			return id.substring(3).trim();
		}
		return id;
	}

	/** Items separated by ',', ';' or line breaks, trimmed, blanks dropped. */
	static List<String> splitList(String text) {
		List<String> list = new ArrayList<String>();
		for (String s : text.split("[,;\r\n]")) {
			if (!s.trim().equals("")) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/** "name" or "name" LF bytes: {name, bytes or null}. */
	private static String[] splitNameAndBytes(byte[] payload) {
		String s = new String(payload, StandardCharsets.ISO_8859_1);
		int lf = s.indexOf('\n');
		if (lf < 0) {
			return new String[] { s, null };
		}
		String name = s.substring(0, lf);
		if (name.endsWith("\r")) {
			name = name.substring(0, name.length() - 1);
		}
		return new String[] { name, s.substring(lf + 1) };
	}

	private static String lines(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s).append(CRLF);
		}
		return sb.toString();
	}

	/** count(4) then per file nameLength(3) name size(8) bytes. */
	static byte[] bundle(Map<String, byte[]> entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, StringUtil.padStr(Integer.toString(entries.size()), 4, '0', true).getBytes(StandardCharsets.ISO_8859_1));
		for (Map.Entry<String, byte[]> e : entries.entrySet()) {
			byte[] name = e.getKey().getBytes(StandardCharsets.ISO_8859_1);
			write(out, StringUtil.padStr(Integer.toString(name.length), 3, '0', true).getBytes(StandardCharsets.ISO_8859_1));
			write(out, name);
			write(out, StringUtil.padStr(Integer.toString(e.getValue().length), 8, '0', true).getBytes(StandardCharsets.ISO_8859_1));
			write(out, e.getValue());
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}

	/** A small JPEG standing in for a photo. */
	private byte[] jpeg() {
		if (placeholderJpeg == null) {
			try {
				// Every capture picture, and every employee picture uploaded without bytes, gets
				// this same 64x48 image with the TAFF ID drawn on it. It is built once and cached,
				// where a real terminal returns photos from its camera.
				BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(new Color(60, 120, 180));
				g.fillRect(0, 0, 64, 48);
				g.setColor(Color.WHITE);
				g.drawString(taffID, 8, 28);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", out);
				placeholderJpeg = out.toByteArray();
			} catch (Exception e) {
				placeholderJpeg = new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };
			}
		}
		return placeholderJpeg.clone();
	}

	/* ============================ records ============================ */

	/** One transaction the terminal made. */
	public static final class Transaction {
		final String record;
		final Date when;
		final String seq;
		final String duty;
		boolean acked = false;

		Transaction(String record, Date when, String seq, String duty) {
			this.record = record;
			this.when = when;
			this.seq = seq;
			this.duty = duty;
		}

		public String getRecord() {
			return record;
		}

		public String getSequence() {
			return seq;
		}
	}

	private static final class Capture {
		final String name;
		final Date when;

		Capture(String name, Date when) {
			this.name = name;
			this.when = when;
		}
	}

	/**
	 * One ID-table entry. ID.IDS line (the layout FileIOManager.writeUploadIDTable writes, 86
	 * bytes + CRLF): MU(1) RD1(1) RD2(1) idCard(16) idName(16) issue(2) pin(4) startDate(8)
	 * expireDate(8) startTime(4) expireTime(4) timeCode1(2) timeCode2(2) useFinger(1)
	 * useSNCard(1) snCard(8) blank1(2) blank2(4) lenSNCard(1), text fields space right-padded.
	 */
	static final class IdRecord {
		static final int[] WIDTHS = { 1, 1, 1, 16, 16, 2, 4, 8, 8, 4, 4, 2, 2, 1, 1, 8, 2, 4, 1 };
		final String[] f = new String[WIDTHS.length];
		final String id;
		byte[] template1 = null, template2 = null;
		String dateUpdate = "";

		IdRecord(String id) {
			this.id = id;
			java.util.Arrays.fill(f, "");
			f[0] = "1";
			f[1] = "1";
			f[2] = "1";
			f[3] = id;
			f[13] = "0";
			f[14] = "0";
			f[18] = "0";
		}

		/** Reads one ID.IDS line; null when it holds no ID. */
		static IdRecord parse(String line) {
			String[] v = new String[WIDTHS.length];
			int pos = 0;
			for (int i = 0; i < WIDTHS.length; i++) {
				int end = Math.min(line.length(), pos + WIDTHS[i]);
				v[i] = pos < line.length() ? line.substring(pos, end).trim() : "";
				pos += WIDTHS[i];
			}
			if (v[3].equals("")) {
				return null;
			}
			IdRecord r = new IdRecord(v[3]);
			System.arraycopy(v, 0, r.f, 0, v.length);
			return r;
		}

		String updateMU() {
			return f[0];
		}

		void setUseFinger(String useFinger) {
			f[13] = useFinger;
		}

		/** The line as ID.IDS holds it (without CRLF). */
		String format() {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < WIDTHS.length; i++) {
				sb.append(StringUtil.padStr(f[i], WIDTHS[i], ' ', false));
			}
			return sb.toString();
		}

		/** Reply of 45/81: the 15 columns ID Card .. Date Update. */
		String details(boolean withTemplate) {
			String t1 = withTemplate ? (template1 != null ? "1" : "0") : "-";
			String t2 = withTemplate ? (template2 != null ? "1" : "0") : "-";
			return id + "," + f[4] + "," + f[5] + "," + f[6] + "," + (f[7] + " " + f[9]).trim() + "," + (f[8] + " " + f[10]).trim() + ","
					+ f[11] + "," + f[12] + "," + dateUpdate + "," + (f[15] + f[16] + f[17]).trim() + "," + f[14] + "," + f[13] + ","
					+ t1 + "," + t2 + "," + dateUpdate;
		}
	}

	/** The card lying on the reader. */
	static final class Card {
		String header;			// ID16 + Name16 + Cust3 + Issue2 = 37 chars
		int type = 1;
		String fingerFlags = "000";	// useFinger, have1, have2
		byte[] templateBlock = null;
		final List<String> transactions = new ArrayList<String>();
		final String serial;

		Card(String taffID) {
			header = StringUtil.padStr("9" + taffID + "0001", 16, ' ', false) + StringUtil.padStr("CARD " + taffID, 16, ' ', false) + "***" + "01";
			serial = String.format("%08X", Math.abs(("card" + taffID).hashCode()));
		}

		String getId() {
			return header.substring(0, 16).trim();
		}

		/** 26/42: 40 bytes (1K) or 40 + 3 flags + template block (4K). */
		boolean write(byte[] data) {
			if (data.length < 40) {
				return false;
			}
			header = new String(data, 0, 37, StandardCharsets.ISO_8859_1);
			if (data[39] == '1') {
				transactions.clear();
			}
			if (data.length > 40) {
				type = 4;
				fingerFlags = new String(data, 40, Math.min(3, data.length - 40), StandardCharsets.ISO_8859_1);
				fingerFlags = StringUtil.padStr(fingerFlags, 3, '0', false);
				templateBlock = data.length > 43 ? java.util.Arrays.copyOfRange(data, 43, data.length) : null;
			} else {
				type = 1;
				fingerFlags = "000";
				templateBlock = null;
			}
			return true;
		}

		/** 27/43: 80 chars, or 415 when the card holds a template. */
		byte[] readHeader() {
			StringBuilder sb = new StringBuilder(header).append("   ");
			boolean withTemplate = type == 4 && templateBlock != null && (fingerFlags.charAt(1) == '1' || fingerFlags.charAt(2) == '1');
			if (!withTemplate) {
				sb.append(fingerFlags);
				return StringUtil.padStr(sb.toString(), 80, ' ', false).getBytes(StandardCharsets.ISO_8859_1);
			}
			byte[] out = new byte[415];
			java.util.Arrays.fill(out, (byte) '*');
			byte[] head = (sb.toString() + fingerFlags).getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(head, 0, out, 0, Math.min(43, head.length));
			System.arraycopy(templateBlock, 0, out, 43, Math.min(415 - 43, templateBlock.length));
			return out;
		}
	}

	/** Bytes of a one-char-per-byte String. */
	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}
}
