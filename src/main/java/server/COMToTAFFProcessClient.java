package server;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.CommandResponseEvent;
import golfz.mj.server.socketmanager.CommandResponseListener;
import golfz.mj.server.socketmanager.ServerSocketManager;

import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.gui.TextRenderColor;
import server.utility.process.Timer;
import server.utillty.util.StringUtil;

/**
 * Runs the per-ID commands (21, 40, 45, 81 read; 79 delete; 87 admin add/delete) for one terminal:
 * one request per ID, one after the other. COMToTAFFProcess inserted one row per terminal and ID
 * beforehand; each row is found by its terminal (TAFF ID in column 0, or the formatted IP in
 * column 1 in local mode) and its ID in column 4.
 */
public class COMToTAFFProcessClient extends Thread implements CommandResponseListener {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerSocketManager ssMU = null;
	private DefaultTableModel modelReport = null;
	private String client = null;
	private String[] IDArray = null;
	private String command = null;
	private Logger log = null;
	/**
	 * Written by the reply listener's thread and polled by the wait loop in SendID, so a write
	 * must be visible there without a lock.
	 */
	private volatile CommandResponseEvent eventResult = null;
	/** Rows already answered, so a repeated ID takes the next row. */
	private HashSet<Integer> rowsDone = new HashSet<Integer>();

	public COMToTAFFProcessClient(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU,
			CellIndependentTable table, DefaultTableModel modelReport, String client, String[] IDArray, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.ssMU = ssMU;
		this.modelReport = modelReport;
		this.client = client;
		this.IDArray = IDArray;
		this.command = command == null ? "" : command.trim();
		log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		if (IDArray == null) {
			return;
		}
		for (int j = 0; j < IDArray.length; j++) {
			// A null entry is handled as an empty ID, so the remaining IDs are still sent.
			String id = IDArray[j] == null ? "" : IDArray[j];
			// The row is looked up before sending so that a record reply can be written into it;
			// -1 turns every later cell update for this ID into a no-op.
			int row = FindRow(getDisplayID(id));
			int result = SendID(id, row);
			SetCell(row, 3, Integer.valueOf(result));
			// Only a found row is marked, so a repeated ID moves on to the next row showing the
			// same ID.
			if (row >= 0) {
				rowsDone.add(Integer.valueOf(row));
			}
		}
	}

	/** What COMToTAFFProcess shows in column 4: the ID, for 87 without its status character. */
	private String getDisplayID(String id) {
		if (command.equals("87") && id.length() > 0) {
			// The first character is the status character, e.g. "A123" is shown as "123"; an empty
			// ID stays empty.
			return id.substring(1);
		}
		return id;
	}

	/**
	 * Sends the request of one ID and waits for its reply.
	 * @return the result code of the row
	 */
	private int SendID(String id, int row) {
		// Cleared before sending so that a late reply to the previous ID is not taken as this
		// one's.
		eventResult = null;
		int timeout = TAFFCommand.setTimeoutCommand(command, id);
		boolean checkResult = false;
		try {
			if (ssMU != null && ssMU.isInClientThreadList(client)) {
				String data_out = COMToTAFF.toWire(id);
				String outCmd = MU65Protocol.getCommandMessage(command, data_out);
				checkResult = ssMU.sendCommand(client, outCmd, this, timeout);
				String msgDisplay = "Server Request : " + TAFFCommand.getCommandName(command) + "[" + command + "] "
						+ "TAFF " + client + " Data --> " + id + " Length = " + data_out.length() + " [Result : "
						+ checkResult + "]";
				log.info(fileIO.getLogUser(command) + msgDisplay);
				guiCenter.ShowProcess(msgDisplay);
			}
		} catch (Exception e) {
			checkResult = false;
			log.error(fileIO.getLogUser(command) + e.getMessage());
		}
		// Not connected or the send failed: there is no wait, and the row gets RESULT_NOT_CONNECT.
		if (!checkResult) {
			return COMToTAFF.RESULT_NOT_CONNECT;
		}

		// The library reports its own timeout after "timeout" ms; waiting a little longer makes sure
		// that event belongs to this ID and does not reach the wait of the next one.
		Timer timer = new Timer(timeout + 2000, client);
		timer.start();
		// wait until the terminal answers or the timer runs out
		while (timer.isTimeout()) {
			if (eventResult != null) {
				timer.setTimeout(false);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		int result = COMToTAFF.RESULT_TIMEOUT;
		// The volatile field is read once, so the checks below and the decoding use the same
		// event.
		CommandResponseEvent event = eventResult;
		if (event != null && event.getMessageData() != null) {
			byte[] data = event.getMessageDataAsByteArray();
			// A one-byte reply is a status: "?" means unknown command, "1" success, anything else
			// failure. A longer reply is a record, written into the row and counted as success.
			if (data.length == 1) {
				String s = event.getMessageData();
				if (s.equals("?")) {
					result = COMToTAFF.RESULT_NO_COMMAND;
				} else if (s.equals("1")) {
					result = COMToTAFF.RESULT_SUCCESS;
				} else {
					result = COMToTAFF.RESULT_FAIL;
				}
			} else {
				ShowRecord(row, COMToTAFF.toText(data));
				result = COMToTAFF.RESULT_SUCCESS;
			}
		}
		String msgDisplay = "Result : " + TAFFCommand.getCommandName(command) + "[" + command + "] TAFF " + client
				+ " ID " + getDisplayID(id) + " <<< " + TextRenderColor.getResultText(result);
		log.info(fileIO.getLogUser(command) + msgDisplay);
		guiCenter.ShowProcess(msgDisplay);
		return result;
	}

	/**
	 * The record of a read command from column 4 on: 21/40 "id,t1,t2,dateUpdate" (8-column row),
	 * 45/81 the 15 values of the 19-column row.
	 */
	private void ShowRecord(int row, String text) {
		int n = 0;
		if (command.equals("21") || command.equals("40")) {
			n = 4;
		} else if (command.equals("45") || command.equals("81")) {
			n = 15;
		}
		if (n == 0) {
			return;
		}
		// Line breaks are removed before splitting into exactly n values; e.g. command 21 fills
		// columns 4 to 7.
		String[] v = COMToTAFF.split(text.replace("\r", "").replace("\n", ""), n);
		for (int i = 0; i < n; i++) {
			SetCell(row, 4 + i, v[i]);
		}
	}

	/**
	 * First row of this terminal showing the ID in column 4 and not yet answered; -1 when none.
	 */
	private int FindRow(String id) {
		if (modelReport == null) {
			return -1;
		}
		boolean local = fileIO.getNetworkFeature() == LabelUtil.Network_Local;
		String key = local ? StringUtil.formatIpAddress(client) : client;
		int col = local ? 1 : 0;
		synchronized (modelReport) {
			for (int r = 0; r < modelReport.getRowCount(); r++) {
				// Rows answered earlier are skipped even when terminal and ID match.
				if (rowsDone.contains(Integer.valueOf(r))) {
					continue;
				}
				Object terminal = modelReport.getValueAt(r, col);
				Object rowID = modelReport.getColumnCount() > 4 ? modelReport.getValueAt(r, 4) : null;
				if (terminal != null && terminal.toString().trim().equals(key.trim()) && rowID != null
						&& rowID.toString().trim().equals(id.trim())) {
					return r;
				}
			}
		}
		return -1;
	}

	private void SetCell(int row, int col, Object value) {
		if (modelReport == null) {
			return;
		}
		try {
			synchronized (modelReport) {
				// A row of -1 or past the end, or a column the model lacks, is ignored instead of
				// throwing.
				if (row >= 0 && row < modelReport.getRowCount() && col < modelReport.getColumnCount()) {
					modelReport.setValueAt(value, row, col);
					modelReport.fireTableRowsUpdated(row, row);
				}
			}
		} catch (Exception e) {
			log.error(fileIO.getLogUser(command) + "Update row " + row + " : " + e.getMessage());
		}
	}

	@Override
	public void CommandResponseEvent(CommandResponseEvent event) {
		// Set before logging, so the wait loop sees the reply even if the logging throws.
		eventResult = event;
		String msgDisplay = "TAFF Response : " + TAFFCommand.getCommandName(event.getCommandCode()) + "["
				+ event.getCommandCode() + "] TAFF " + event.getClientIdentifier() + " Data --> "
				+ COMToTAFF.preview(event.getMessageData()) + " Length = " + event.getMessageDataAsByteArray().length
				+ " [Result : " + event.getEventType() + "]";
		log.info(fileIO.getLogUser(command) + msgDisplay);
		guiCenter.ShowProcess(msgDisplay);
	}
}
