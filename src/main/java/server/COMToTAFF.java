package server;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.CommandResponseEvent;
import golfz.mj.server.socketmanager.CommandResponseListener;
import golfz.mj.server.socketmanager.ServerSocketManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.CommandResultInfo;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.TextRenderColor;
import server.utility.process.Timer;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Sends one command to one TAFF terminal for a single result row, waits for the reply, stores
 * what the reply carries where the result screens read it (DATA\&lt;client&gt;\...) and writes the
 * result code into column 3 of the row. The payload and reply of every code follow the contract
 * at the top of standin.TaffTerminal.
 */
public class COMToTAFF extends Thread implements CommandResponseListener {

	/**
	 * Result codes of the "Result" column (shown by TextRenderColor / URLRender).
	 * The terminal answered "0": failed, refused, not found, malformed request.
	 */
	public static final int RESULT_FAIL = 0;
	/** Done, or the data came back and was stored. */
	public static final int RESULT_SUCCESS = 1;
	/** No client thread for the terminal (or the command could not be written to it). */
	public static final int RESULT_NOT_CONNECT = 2;
	/** No reply within the wait time. */
	public static final int RESULT_TIMEOUT = 3;
	/** The terminal answered "?": it does not know the command. */
	public static final int RESULT_NO_COMMAND = 4;

	/** Set commands whose payload is the file ResultCommand wrote into DATA\&lt;client&gt;\. */
	private static final String[][] SET_FILES = { { "30", "MURD67.CFG" }, { "31", "EVENTACT.CFG" },
			{ "32", "TIMEZONE.CFG" }, { "33", "UNLOCK.CFG" }, { "34", "HOLIDAY.CFG" }, { "35", "LOCK.CFG" },
			{ "39", "TIMEON_OUT4.CFG" }, { "60", "MURD67_2.CFG" } };

	/** Get commands whose reply is a whole file (or a list) stored as DATA\&lt;client&gt;\&lt;file&gt;. */
	private static final String[][] GET_FILES = { { "50", "MURD67.CFG" }, { "51", "EVENTACT.CFG" },
			{ "52", "TIMEZONE.CFG" }, { "53", "UNLOCK.CFG" }, { "54", "HOLIDAY.CFG" }, { "55", "LOCK.CFG" },
			{ "59", "TIMEON_OUT4.CFG" }, { "61", "MURD67_2.CFG" }, { "12", "ListVideo.txt" },
			{ "13", "ListSlide.txt" }, { "58", "Log.txt" }, { "88", "ListAdmin.txt" } };

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerSocketManager ssMU = null;
	private DefaultTableModel modelReport = null;
	private CommandResultInfo resultInfo = null;
	private JTextField txt = null;
	private Logger log = null;
	private String command = null;
	private String client = null;
	private String clientRef = null;
	/**
	 * Written by the socket manager's thread in CommandResponseEvent and polled by run, hence
	 * volatile.
	 */
	private volatile CommandResponseEvent eventResult = null;

	public COMToTAFF(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, CellIndependentTable table,
			DefaultTableModel modelReport, CommandResultInfo resultInfo) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.ssMU = ssMU;
		this.modelReport = modelReport;
		this.resultInfo = resultInfo;
		log = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * No result row exists for this request: the outcome (the value read, or the result word)
	 * goes into txt instead.
	 */
	public COMToTAFF(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, CellIndependentTable table,
			DefaultTableModel modelReport, CommandResultInfo resultInfo, JTextField txt) {
		this(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
		this.txt = txt;
	}

	@Override
	public void run() {
		// A null command is treated as "", which matches no code.
		command = resultInfo.getCommand() == null ? "" : resultInfo.getCommand().trim();
		// On a local network a terminal is found by IP address, otherwise by TAFF ID. clientRef
		// names its folder under DATA.
		if (fileIO.getNetworkFeature() == LabelUtil.Network_Local) {
			client = resultInfo.getIpAddress();
			clientRef = StringUtil.formatIpAddress(client);
		} else {
			client = resultInfo.getTaffID();
			clientRef = client;
		}
		String data_req = resultInfo.getDataRequest() == null ? "" : resultInfo.getDataRequest();
		String data_out = "";
		String fileSent = "";
		int timeout = TAFFCommand.setTimeoutCommand(command, data_req);
		boolean checkResult = false;

		try {
			// Without the socket manager or a client thread nothing is sent. checkResult stays
			// false and the row gets RESULT_NOT_CONNECT.
			if (ssMU != null && ssMU.isInClientThreadList(client)) {
				// The request text came from new String(byte[]) with the platform charset; getBytes()
				// gives those bytes back, and the frame carries one char per byte.
				data_out = toWire(data_req);
				fileSent = getSetFileName(command);
				if (fileSent != null) {
					// The set commands carry the file ResultCommand wrote beforehand. A missing file
					// is sent as "" and the terminal refuses it.
					data_out = readClientFile("", fileSent);
				} else if (command.equals("47") || command.equals("A0")) {
					// Count of IDs (6 digits) followed by this terminal's copy of the ID table.
					fileSent = FileIOManager.FILE_ID_TABLE;
					data_out = data_out + readClientFile("", FileIOManager.FILE_ID_TABLE);
				} else if (command.equals("37")) {
					// The firmware ResultCommand copied for the reader's product code, e.g. CRU-77 -> FW_CRU77.tar.
					String product = ssMU.getClientProductCode(client);
					// A product code ending in "67" gets ".BIN" instead of ".tar".
					fileSent = "FW_" + product.replace("-", "") + (product.endsWith("67") ? ".BIN" : ".tar");
					data_out = readClientFile("", fileSent);
				} else if ((fileSent = getUploadFile(data_req)) != null) {
					// Uploads carry the file their screen prepared: the request, LF, then the file's bytes.
					byte[] b = FileUtility.readFileToByte(fileSent);
					if (b != null) {
						// ISO_8859_1 maps each byte to one char, so the file bytes reach the frame
						// unchanged. A missing file sends the request alone, without the LF.
						data_out = data_out + "\n" + new String(b, StandardCharsets.ISO_8859_1);
					}
				} else {
					// "" rather than the null left by getUploadFile, since the log line below
					// calls fileSent.length().
					fileSent = "";
				}
				String outCmd = MU65Protocol.getCommandMessage(command, data_out);
				// false here also ends as RESULT_NOT_CONNECT.
				checkResult = ssMU.sendCommand(client, outCmd, this, timeout);
				String msgDisplay = "Server Request : " + TAFFCommand.getCommandName(command) + "[" + command + "] "
						+ "TAFF " + client + " Data --> " + (fileSent.length() > 0 ? (data_req.length() > 0 ? data_req + " + " : "") + fileSent : data_req)
						+ " Length = " + data_out.length() + " [Result : " + checkResult + "]";
				log.info(fileIO.getLogUser(command) + msgDisplay);
				guiCenter.ShowProcess(msgDisplay);
			} else {
				String msgDisplay = "Server Request : " + TAFFCommand.getCommandName(command) + "[" + command + "] "
						+ "TAFF " + client + " Not Connected";
				log.info(fileIO.getLogUser(command) + msgDisplay);
				guiCenter.ShowProcess(msgDisplay);
			}
		} catch (Exception e) {
			checkResult = false;
			log.error(fileIO.getLogUser(command) + e.getMessage());
		}

		if (!checkResult) {
			UpdateTableResult(RESULT_NOT_CONNECT, null);
			return;
		}

		Timer timer = new Timer(timeout, client);
		timer.start();
		// wait until the terminal answers or the timer runs out
		while (timer.isTimeout()) {
			// A reply ends the wait through timer.setTimeout(false), and it is seen at most one
			// 200 ms sleep late.
			if (eventResult != null) {
				timer.setTimeout(false);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// No event, or an event without data, stays RESULT_TIMEOUT.
		int result = RESULT_TIMEOUT;
		String value = null;
		// The volatile field is read once, so the checks below and StoreReply see the same event.
		CommandResponseEvent event = eventResult;
		if (event != null && event.getMessageData() != null) {
			byte[] data = event.getMessageDataAsByteArray();
			// A one-byte reply is a status: "?" unknown command, "1" done, anything else failed.
			// Longer replies, and empty ones, carry data.
			if (data.length == 1) {
				String s = event.getMessageData();
				if (s.equals("?")) {
					result = RESULT_NO_COMMAND;
				} else if (s.equals("1")) {
					result = RESULT_SUCCESS;
				} else {
					result = RESULT_FAIL;
				}
			} else {
				try {
					value = StoreReply(data);
					result = RESULT_SUCCESS;
				} catch (Exception e) {
					log.error(fileIO.getLogUser(command) + "Reply of " + command + " from " + client + " : " + e.getMessage());
					value = null;
					result = RESULT_FAIL;
				}
			}
		}
		String msgDisplay = "Result : " + TAFFCommand.getCommandName(command) + "[" + command + "] TAFF " + client
				+ " <<< " + TextRenderColor.getResultText(result);
		log.info(fileIO.getLogUser(command) + msgDisplay);
		guiCenter.ShowProcess(msgDisplay);
		UpdateTableResult(result, value);
	}

	/**
	 * Stores a data reply (more than one byte; "" = nothing) where the screens read it and fills
	 * the extra columns of the row.
	 * @return the value put into the text field of the JTextField overload
	 * @throws Exception when the reply is malformed or cannot be written
	 */
	private String StoreReply(byte[] data) throws Exception {
		// One char per byte, so text lengths and offsets match the reply bytes.
		String text = new String(data, StandardCharsets.ISO_8859_1);
		String fileName = getGetFileName(command);
		// For these codes the value returned is the stored file name.
		if (fileName != null) {
			// Whole file or list, stored byte for byte.
			WriteClientFile("", fileName, data);
			return fileName;
		}

		int row = resultInfo.getRowCurrent();
		String[] v = null;
		switch (command) {
		case "10": {
			ArrayList<String> names = WriteBundle(data, "CAPTURE_PICTURES\\FileCapture", null);
			// Index of the pictures just stored (the folder itself is no file to open).
			WriteClientFile("CAPTURE_PICTURES", "ListCapture.txt", joinLines(names).getBytes(StandardCharsets.ISO_8859_1));
			return Integer.toString(names.size());
		}
		case "11":
			return Integer.toString(WriteBundle(data, "EMPLOYEE_PICTURES", null).size());

		case "48":
		case "A1": {
			ArrayList<String> names = WriteBundle(data, "ID", "TEMPLATE");
			// The client view opens only when the template file exists, even an empty one.
			if (!FileUtility.checkFileOnly(getClientPath("ID") + LabelUtil.fileTmpTemplate)) {
				WriteClientFile("ID", LabelUtil.fileTmpTemplate, new byte[0]);
			}
			byte[] ids = FileUtility.readFileToByte(getClientPath("ID") + FileIOManager.FILE_ID_TABLE);
			// The ID count is the number of non-blank lines in the stored ID table; a missing file
			// gives 0.
			int numID = ids == null ? 0 : countLines(new String(ids, StandardCharsets.ISO_8859_1));
			SetCell(row, 4, Integer.toString(numID));
			return Integer.toString(numID);
		}

		case "56": {
			int lines = countLines(text);
			// An empty reply writes no file but still shows 0 lines. The name has one-second
			// resolution, so two replies in the same second replace each other.
			if (data.length > 0) {
				String name = DatetimeUtil.getCurrentDateTimeFormat("yyyyMMddHHmmss") + ".REC";
				WriteClientFile("REC", name, data);
			}
			SetCell(row, 4, Integer.toString(lines));
			return Integer.toString(lines);
		}
		case "57":
		case "69": {
			int lines = countLines(text);
			// Each reply replaces the previous DUM.REC.
			WriteClientFile("DUM", "DUM.REC", data);
			SetCell(row, 4, Integer.toString(lines));
			return Integer.toString(lines);
		}

		case "28":
			ShowCardTransaction(row, text);
			return Integer.toString(countLines(text));

		case "22":
		case "47":
		case "A0":
			SetCell(row, 4, toNumber(text));
			return toNumber(text);

		case "71":
			SetCell(row, 4, formatDateTime(text.trim()));
			return formatDateTime(text.trim());

		case "24":
		case "75":
			// E.g. "12,34" puts 12 in column 4 and 34 in column 5; a missing value shows "-".
			v = split(text, 2);
			SetCell(row, 4, v[0]);
			SetCell(row, 5, v[1]);
			return v[0] + " , " + v[1];

		case "76":
			// Only the first of the five values is a terminal timestamp.
			v = split(text, 5);
			v[0] = formatDateTime(v[0]);
			for (int i = 0; i < v.length; i++) {
				SetCell(row, 4 + i, v[i]);
			}
			return v[0];

		case "77":
			v = split(text, 5);
			for (int i = 0; i < v.length; i++) {
				SetCell(row, 4 + i, v[i]);
			}
			return v[0];

		case "29":
		case "73":
		case "86":
		case "92":
			// Decoded as Thai text rather than byte for byte, since this value is shown to the
			// user.
			SetCell(row, 4, toText(data).trim());
			return toText(data).trim();

		default:
			// Set, clear, upload and delete commands answer "1"/"0"; any other data counts as done.
			return toText(data).trim();
		}
	}

	/**
	 * Card transactions (28) replace the placeholder row: one row per line
	 * "yyyyMMddHHmmss,duty,taffId" as {No., Date/Time, Duty, TAFF ID}; none for an empty card.
	 */
	private void ShowCardTransaction(int row, String text) {
		// The text-field overload has no table to fill.
		if (txt != null || modelReport == null) {
			return;
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		for (String line : text.split("\r\n|\r|\n")) {
			if (line.trim().length() == 0) {
				continue;
			}
			String[] v = split(line, 3);
			// A missing duty or TAFF ID shows "-", and numbering starts at 1.
			rows.add(new Object[] { Integer.toString(rows.size() + 1), formatDateTimeYMD(v[0]), v[1], v[2] });
		}
		// Other result threads change the same model; this method and SetCell both lock on it.
		synchronized (modelReport) {
			// If the placeholder row is gone, the transaction rows are appended at the end.
			if (row >= 0 && row < modelReport.getRowCount()) {
				modelReport.removeRow(row);
			} else {
				row = modelReport.getRowCount();
			}
			for (int i = 0; i < rows.size(); i++) {
				modelReport.insertRow(row + i, rows.get(i));
			}
		}
	}

	/**
	 * Writes the result code into column 3, or into txt for the text-field overload.
	 */
	private void UpdateTableResult(int result, String value) {
		if (txt != null) {
			// A value is shown only on success and when it is non-empty; otherwise the result word
			// is shown.
			if (result == RESULT_SUCCESS && value != null && value.length() > 0) {
				txt.setText(value);
			} else {
				txt.setText(TextRenderColor.getResultText(result));
			}
			return;
		}
		int row_update = resultInfo.getRowCurrent();
		if (command.equals("28")) {
			// Its columns hold card transactions; the rows were replaced on success.
			if (result != RESULT_SUCCESS || value == null) {
				SetCell(row_update, 3, TextRenderColor.getResultText(result));
			}
			return;
		}
		if (command.equals("63")) {
			// Its "ID" column shows the employee whose picture was sent.
			SetCell(row_update, 4, resultInfo.getDataRequest());
		} else if (command.equals("87") && resultInfo.getDataRequest() != null && resultInfo.getDataRequest().length() > 1) {
			// Sent here only from the admin list of one terminal ("0<ID>" deletes); its "ID"
			// column shows that ID.
			SetCell(row_update, 4, resultInfo.getDataRequest().substring(1));
		}
		SetCell(row_update, 3, Integer.valueOf(result));
	}

	/**
	 * Any failure is logged and swallowed, so a table error never changes the result.
	 */
	private void SetCell(int row, int col, Object value) {
		if (txt != null || modelReport == null) {
			return;
		}
		try {
			synchronized (modelReport) {
				// The row may be gone or shifted by the time the reply arrives, e.g. after card
				// transactions replaced it. Out-of-range writes are skipped.
				if (row >= 0 && row < modelReport.getRowCount() && col < modelReport.getColumnCount()) {
					modelReport.setValueAt(value, row, col);
					modelReport.fireTableRowsUpdated(row, row);
				}
			}
		} catch (Exception e) {
			log.error(fileIO.getLogUser(command) + "Update row " + row + " : " + e.getMessage());
		}
	}

	// ------------------------------------------------------------------ files of DATA\<client>\

	/** DATA\&lt;client&gt;\ or DATA\&lt;client&gt;\&lt;subDir&gt;\ as the readers build it. */
	private String getClientPath(String subDir) {
		String path = FileUtility.checkBackSlash(fileIO.getPathDATA() + clientRef);
		if (subDir.length() > 0) {
			path = path + subDir + "\\";
		}
		return path;
	}

	/** The file as a wire string (one char per byte), "" when missing. */
	private String readClientFile(String subDir, String fileName) {
		byte[] b = FileUtility.readFileToByte(getClientPath(subDir) + fileName);
		if (b == null) {
			log.error(fileIO.getLogUser(command) + "File " + getClientPath(subDir) + fileName + " not found");
			return "";
		}
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/**
	 * A failed write throws, which run turns into RESULT_FAIL.
	 */
	private void WriteClientFile(String subDir, String fileName, byte[] data) throws Exception {
		String dir = fileIO.getPathDATA() + clientRef;
		if (subDir.length() > 0) {
			dir = dir + "\\" + subDir;
		}
		if (!FileUtility.writeDataToFileOnReplace(dir, fileName, data)) {
			throw new Exception("Write " + getClientPath(subDir) + fileName + " fail");
		}
	}

	/**
	 * Stores the files of a bundle reply (count(4), then per file nameLength(3) name size(8)
	 * bytes) in DATA\&lt;client&gt;\&lt;subDir&gt;\. An entry named templateName is stored as
	 * LabelUtil.fileTmpTemplate.
	 * @return the names written
	 */
	private ArrayList<String> WriteBundle(byte[] data, String subDir, String templateName) throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		if (data.length == 0) {
			return names;
		}
		int pos = 0;
		// Example: "0001" "007" "PIC.jpg" "00000005" followed by 5 bytes is one entry, PIC.jpg, of
		// 5 bytes.
		int count = parseField(data, pos, 4);
		pos += 4;
		for (int i = 0; i < count; i++) {
			int nameLen = parseField(data, pos, 3);
			pos += 3;
			// Lengths are checked before reading, so a truncated reply throws a described
			// Exception rather than an index error.
			if (pos + nameLen > data.length) {
				throw new Exception("Bundle entry " + (i + 1) + " cut short");
			}
			String name = new String(data, pos, nameLen, StandardCharsets.ISO_8859_1);
			pos += nameLen;
			int size = parseField(data, pos, 8);
			pos += 8;
			if (pos + size > data.length) {
				throw new Exception("Bundle entry " + name + " cut short");
			}
			byte[] body = new byte[size];
			System.arraycopy(data, pos, body, 0, size);
			pos += size;
			// Only the bare name: an entry never writes outside its folder.
			name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
			// The template name is compared after the path has been stripped.
			if (templateName != null && name.equals(templateName)) {
				name = LabelUtil.fileTmpTemplate;
			}
			// A skipped entry has already been consumed, so the next entry is still read from the
			// right offset.
			if (name.length() == 0 || name.equals("..")) {
				continue;
			}
			WriteClientFile(subDir, name, body);
			names.add(name);
		}
		return names;
	}

	/**
	 * Reads len digits at pos. Too few bytes, or text that is not a number, throws.
	 */
	private static int parseField(byte[] data, int pos, int len) throws Exception {
		if (pos + len > data.length) {
			throw new Exception("Bundle cut short at byte " + pos);
		}
		String s = new String(data, pos, len, StandardCharsets.ISO_8859_1);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new Exception("Bundle field [" + s + "] is not a number");
		}
	}

	// ------------------------------------------------------------------ helpers

	/** The file an upload 62-66 sends after its request; null for other commands and requests naming none. */
	private String getUploadFile(String data_req) {
		if (data_req.length() == 0) {
			return null;
		}
		switch (command) {
		case "62":
			// Only request "1" sends this terminal's PIC.bmp.
			return data_req.equals("1") ? getClientPath("") + "PIC.bmp" : null;
		case "63":
			return fileIO.getPathPhotos() + data_req + ".jpg";
		case "64":
			return fileIO.getPathVideo() + data_req;
		case "65":
			return fileIO.getPathImgSlide() + data_req;
		case "66":
			// The text after the first comma names the sound file; a request without a comma sends
			// no file.
			return data_req.indexOf(',') < 0 ? null : fileIO.getPathSound() + data_req.substring(data_req.indexOf(',') + 1);
		default:
			return null;
		}
	}

	private static String getSetFileName(String command) {
		return lookup(SET_FILES, command);
	}

	private static String getGetFileName(String command) {
		return lookup(GET_FILES, command);
	}

	/**
	 * Linear search; the first matching code wins.
	 */
	private static String lookup(String[][] list, String command) {
		for (int i = 0; i < list.length; i++) {
			if (list[i][0].equals(command)) {
				return list[i][1];
			}
		}
		return null;
	}

	/** The bytes of a request text (platform charset) as a wire string of one char per byte. */
	static String toWire(String text) {
		if (text == null) {
			return "";
		}
		// ISO_8859_1 turns each byte into one char from 0 to 255, which the frame carries
		// unchanged.
		return new String(text.getBytes(), StandardCharsets.ISO_8859_1);
	}

	/** Reply text for display: the terminal keeps Thai text in LabelUtil.fontThaiByte. */
	static String toText(byte[] data) {
		try {
			return new String(data, LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to one char per byte.
			return new String(data, StandardCharsets.ISO_8859_1);
		}
	}

	/** Splits a comma separated reply into exactly n trimmed values ("-" when missing). */
	static String[] split(String text, int n) {
		// The limit keeps extra commas in the last value: "a,b,c" with n = 2 gives "a" and "b,c".
		String[] tmp = text.split(",", n);
		String[] v = new String[n];
		for (int i = 0; i < n; i++) {
			v[i] = i < tmp.length && tmp[i].trim().length() > 0 ? tmp[i].trim() : "-";
		}
		return v;
	}

	/** "000025" -> "25"; other text unchanged. */
	static String toNumber(String text) {
		String s = text.trim();
		try {
			// Values beyond the int range stay as text, e.g. "12345678901".
			return Integer.toString(Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return s;
		}
	}

	/** ddMMyyyyHHmmss (terminal clock) -> dd/MM/yyyy HH:mm:ss; other text unchanged. */
	static String formatDateTime(String s) {
		if (s == null || !s.matches("[0-9]{14}")) {
			return s;
		}
		return StringUtil.subStrDMYToDate(s.substring(0, 8)) + " " + StringUtil.subStrToTime(s.substring(8));
	}

	/** yyyyMMddHHmmss (card transaction) -> dd/MM/yyyy HH:mm:ss; other text unchanged. */
	static String formatDateTimeYMD(String s) {
		if (s == null || !s.matches("[0-9]{14}")) {
			return s;
		}
		// Positions 6-8, 4-6 and 0-4 hold day, month and year; they are reordered into the
		// terminal clock layout.
		return formatDateTime(s.substring(6, 8) + s.substring(4, 6) + s.substring(0, 4) + s.substring(8, 14));
	}

	/**
	 * Counts non-blank lines, splitting on CRLF, CR or LF; "" gives 0.
	 */
	static int countLines(String text) {
		int n = 0;
		for (String line : text.split("\r\n|\r|\n")) {
			if (line.trim().length() > 0) {
				n++;
			}
		}
		return n;
	}

	private static String joinLines(ArrayList<String> names) {
		StringBuilder sb = new StringBuilder();
		for (String s : names) {
			// Every name, the last one included, ends with LabelUtil.endline.
			sb.append(s).append(LabelUtil.endline);
		}
		return sb.toString();
	}

	/** Short form of a reply for the log and the process view. */
	static String preview(String data) {
		if (data == null) {
			return "null";
		}
		String s = data.replace('\r', ' ').replace('\n', ' ');
		// Longer data is cut to 100 chars plus "...".
		if (s.length() > 100) {
			s = s.substring(0, 100) + "...";
		}
		return s;
	}

	@Override
	public void CommandResponseEvent(CommandResponseEvent event) {
		// Set before logging, so the wait loop in run sees the reply even if the logging throws.
		eventResult = event;
		String msgDisplay = "TAFF Response : " + TAFFCommand.getCommandName(event.getCommandCode()) + "["
				+ event.getCommandCode() + "] TAFF " + event.getClientIdentifier() + " Data --> "
				+ preview(event.getMessageData()) + " Length = " + event.getMessageDataAsByteArray().length
				+ " [Result : " + event.getEventType() + "]";
		log.info(fileIO.getLogUser(command) + msgDisplay);
		guiCenter.ShowProcess(msgDisplay);
	}
}
