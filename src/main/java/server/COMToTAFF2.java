/*
 * Runs on its own thread to ask one device, through DeviceHostControl, for its information. It
 * then waits while the listener callback notyfyEndofProcess receives the reply and writes it into
 * one row of the report table. run must set command and client before any callback arrives,
 * because the callbacks read both. The callback stores a copy of the reply in pInfor, the state
 * the waiting loop in run polls. If the request cannot be sent, run closes the process itself and
 * marks the row with status 2.
 */
package server;

import java.net.Socket;

import javax.swing.table.DefaultTableModel;

import nida.vf1000.control.DeviceHostControl;
import nida.vf1000.infor.JsonDeviceInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.CommandResultInfo;
import server.util.TAFFCommand;
import server.utility.process.Timer;
import server.utillty.util.StringUtil;

public class COMToTAFF2 extends Thread implements DeviceProcessListerner {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private DeviceHostControl deviceManage = null;
	private CellIndependentTable table = null;
	private DefaultTableModel modelReport = null;
	private CommandResultInfo resultInfo = null;
	private Logger log = null;
	private String command = null;
	private String client = null;
	private String clientRef = null;
	private byte[] data_req = null;
	private ProcessInfo pInfor = null;

	public COMToTAFF2(GuiCenter guiCenter, FileIOManager fileIO, CellIndependentTable table,
			DefaultTableModel modelReport, CommandResultInfo resultInfo) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.table = table;
		this.modelReport = modelReport;
		this.resultInfo = resultInfo;
		log = LogManager.getLogger(this.getClass().getName());
	}

	public COMToTAFF2(GuiCenter guiCenter, CellIndependentTable table, DefaultTableModel modelReport,
			CommandResultInfo resultInfo) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.table = table;
		this.modelReport = modelReport;
		this.resultInfo = resultInfo;
		log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		// These fields are shared with the callbacks, which use command for table updates and
		// client in log messages.
		command = resultInfo.getCommand();
		client = resultInfo.getIpAddress();
		clientRef = StringUtil.formatIpAddress(client);
		data_req = resultInfo.getDataRequest().getBytes();
		// The same value is used as the getInformation argument and as the Timer length.
		int times = 3000;
		boolean checkResult = false;

		try {
			deviceManage = new DeviceHostControl(fileIO.getHanvonPortCommunicate(), this);
			deviceManage.getInformation(client, times);
			checkResult = true;
			// data_out stays empty, so the request message always reports "Length = 0".
			String data_out = "";
			String msgDisplay = "Server Request : " + TAFFCommand.getCommandName(command) + "[" + command + "] "
					+ "FACE " + client + " Data --> " + data_out + " Length = " + data_out.length() + " [Result : "
					+ checkResult + "]";
			log.info(fileIO.getLogUser(command) + msgDisplay);
			guiCenter.ShowProcess(msgDisplay);
		} catch (Exception e) {
			checkResult = false;
			log.error(fileIO.getLogUser(command) + e.getMessage());

		}

		if (checkResult) {

			int timeout = times;
			Timer timer = new Timer(timeout, client);
			timer.start();
			// wait until the device reports back or the timer runs out
			while (timer.isTimeout()) {
				// pInfor is set only by notyfyEndofProcess on a result of 1. A failed reply leaves
				// it null, so the loop is then ended by the Timer alone.
				if (pInfor != null) {
					timer.setTimeout(false);
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		} else {
			// deviceManage is still null if its constructor threw.
			if (deviceManage != null) {
				deviceManage.closeProcess();
			}
			UpdateTableResult(command, 2);
		}

	}

	/**
	 * Writes the outcome into row resultInfo.getRowCurrent(). A non-numeric command, or command 47
	 * or 48, clears chk_case so only the final status write runs. For example, command "501" with
	 * type 1 fills columns 3 to 8 from the device JSON, while "47" goes straight to the final
	 * write.
	 */
	private void UpdateTableResult(String command, int type) {
		int result = 0;
		int cmd = 0, row_update = resultInfo.getRowCurrent();
		boolean chk_case = true;
		try {
			cmd = Integer.parseInt(command);
			chk_case = true;
			if (cmd == 47 || cmd == 48) {
				chk_case = false;
			}
		} catch (Exception e) {
			chk_case = false;
		}

		switch (type) {
		case 1:
			if (chk_case) {
				switch (cmd) {
				case 501:
					// Type 1 comes only from notyfyEndofProcess, which sets pInfor from a reply
					// whose result is 1 just before the call, so the device JSON is read from
					// pInfor's output buffer.
					if (pInfor.getProcessResult() == 1) {
						// Any parse or table error is swallowed, leaving whichever columns were
						// already written.
						try {
							JsonDeviceInfo jsondeviceinfo = new JsonDeviceInfo(pInfor.getBufferOut());
							table.setValueAt(pInfor, row_update, 3);
							table.setValueAt(jsondeviceinfo.getTime(), row_update, 4);
							table.setValueAt(jsondeviceinfo.getEdition(), row_update, 5);
							table.setValueAt(jsondeviceinfo.getType(), row_update, 6);
							// Shown as real/max, for example "120/3000"; a missing key appears as
							// the text "null" through string concatenation.
							table.setValueAt(
									jsondeviceinfo.getReal_facerecord() + "/" + jsondeviceinfo.getMax_facerecord(),
									row_update, 7);
							table.setValueAt(
									jsondeviceinfo.getReal_employee() + "/" + jsondeviceinfo.getMax_employee(),
									row_update, 8);
						} catch (Exception e) {

						}
					} else {
						table.setValueAt(pInfor, row_update, 3);

					}
					modelReport.fireTableRowsUpdated(row_update, row_update);
					modelReport.fireTableRowsUpdated(row_update, row_update);
					break;
				default:

					break;
				}

			}
			break;

		default:

			break;
		}


		// Runs for every type after the switch, so column 3 ends up holding the numeric status (1
		// or 2 from the calls in this class) in place of any value set above.
		table.setValueAt(type, row_update, 3);
		modelReport.fireTableRowsUpdated(row_update, row_update);

	}

	@Override
	public void notifyConnectedDevice(Socket deviceSocket, String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " Connected ";
		guiCenter.ShowTAFFConnection(msgDisplay);
		// The log tag uses the fixed command 501 rather than the current command.
		log.info(fileIO.getLogUser(Integer.toString(501)) + msgDisplay);
	}

	@Override
	public void notifyDisConnectDevice(String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " DisConnected ";
		guiCenter.ShowTAFFConnection(msgDisplay);
		log.info(fileIO.getLogUser(Integer.toString(501)) + msgDisplay);
	}

	@Override
	public void notyfyEndofProcess(ProcessInfo processInfo) {
		// A process result of 1 counts as success; any other value closes the device and marks the
		// row with status 2.
		if (processInfo.getProcessResult() == 1) {

			guiCenter
					.ShowProcess("notyfyEndofProcess : " + processInfo.getCommandName() + " Result " + Integer.toString(
							processInfo.getProcessResult()) + " " + processInfo.getErrorMsg());

			String msgDisplay = "Face Response : " + "Get Information ID: " + client + " Data --> "
					+ processInfo.getBufferOut() + " [Result : " + processInfo.getProcessResult() + "] "
					+ processInfo.getErrorMsg();
			log.info(fileIO.getLogUser(Integer.toString(501)) + msgDisplay);
			// SerializationUtils makes a deep copy through Java serialization, so ProcessInfo must
			// be Serializable. Setting pInfor also lets the wait loop in run see that a reply
			// arrived.
			pInfor = SerializationUtils.clone(processInfo);

			UpdateTableResult(command, 1);

		} else {
			try {
				deviceManage.closeDevice();
			} catch (Exception e) {
				e.printStackTrace();
			}
			UpdateTableResult(command, 2);

		}
	}

}
