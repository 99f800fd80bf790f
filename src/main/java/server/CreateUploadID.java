/*
 * Reads a list of requested IDs and keeps those the employee store knows. It logs them to a CSV
 * file for the current date and passes them to the upload ID table. Then, for each client row, it
 * writes the bytes of ID.IDS to that client's upload file and starts a COMToTAFF thread that
 * carries the found-ID count. Every step appends to the same CSV file, so the ID rows come before
 * the client rows. The ID file is removed once every client thread has been started; the loop does
 * not wait for those threads to finish.
 */
package server;

import golfz.mj.server.socketmanager.ServerSocketManager;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.CommandResultInfo;
import server.obj.FormatFileID;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Runs as a separate thread; the constructor only stores references and the trimmed command, and
 * all work happens in run().
 */
public class CreateUploadID extends Thread {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerSocketManager ssMU = null;
	private CellIndependentTable table = null;

	private DefaultTableModel modelReport = null;
	private ArrayList<ArrayList> clientArray = null;
	private String command = null;
	private String[] IDArray = null;
	private EmployeeDB empDB = null;

	public CreateUploadID(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, CellIndependentTable table, DefaultTableModel modelReport, ArrayList<ArrayList> clientArray, String command, String[] IDArray, EmployeeDB empDB) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.ssMU = ssMU;
		this.table = table;
		this.clientArray = clientArray;
		this.modelReport = modelReport;
		this.command = command.trim();
		this.IDArray = IDArray;
		this.empDB = empDB;

	}

	public void run() {
		// A null ID array makes the thread end without logging, writing or contacting any client.
		if (IDArray != null) {
			int numID = 0;
			String date = DatetimeUtil.getCurrentDateBase();
			// The log folder is named by the first four characters of the current date string, so
			// files for dates sharing that prefix land in one folder.
			String path = fileIO.getPathLOG() + "IDUpload\\" + date.substring(0, 4) + "\\";
			String fName = "IDUpload-" + date + ".csv";

			ArrayList<FormatFileID> empArray = new ArrayList<FormatFileID>();
			FormatFileID obj = null;
			for (int i = 0; i < IDArray.length; i++) {
				obj = empDB.getEmployeeDetails(IDArray[i]);
				if (obj != null) {
					empArray.add(obj);

					// The timestamp and column header lines are written once, just before the
					// first found ID; IDs missing from empDB get no row and do not advance the row
					// number.
					if (++numID == 1) {
						FileUtility.writeLineDataToFile(path, fName, "Date Time : " + DatetimeUtil.formatDateTime.format(new Date()) + " Create File Upload ID Table To TAFF");
						FileUtility.writeLineDataToFile(path, fName, "No.,IDCard,Status MU,Status CRU1,Status CRU2");
					}
					String str = new StringBuilder().append(numID).append(",").append(obj.getIdCard()).append(",").append(obj.getUpdateMU()).append(",").append(obj.getUpdateCRU1()).append(",")
							.append(obj.getUpdateCRU2()).toString();
					FileUtility.writeLineDataToFile(path, fName, str);
				}
			}
			// The status remark is added only when at least one ID was written.
			if (numID >= 1) {
				FileUtility.writeLineDataToFile(path, fName, "**Remark [Status : ‘0’ = No Update | ‘1’ = Update | ‘2’ = Delete]");
			}
			// Only the IDs found in empDB go into the table, and the count sent below counts only
			// those IDs.
			fileIO.writeUploadIDTable(empArray);

			byte[] data = FileUtility.readFileToByte(fileIO.getPathDATA() + "ID.IDS");
			// The found-ID count is padded with '0' to six characters and sent as the request data
			// to every client.
			String dataSendToTAFF = StringUtil.padStr(Integer.toString(numID), 6, '0', true);
			ArrayList<String> array = null;
			CommandResultInfo resultInfo = null;
			COMToTAFF comToTAFF = null;
			String client = "";
			String clientRef = "";
			// j advances with i, so each result row index equals the client's position in
			// clientArray.
			int j = -1;
			for (int i = 0; i < clientArray.size(); i++) {
				j++;
				array = clientArray.get(i);
				resultInfo = new CommandResultInfo();
				resultInfo.setCommand(command);
				resultInfo.setTaffID(array.get(0));
				resultInfo.setIpAddress(array.get(1));
				resultInfo.setTaffDesc(array.get(2));
				resultInfo.setDataRequest(dataSendToTAFF);
				resultInfo.setRowCurrent(j);

				client = "";
				clientRef = "";
				// On a local network the client is keyed by its formatted IP address (column 1);
				// otherwise by its TAFF ID (column 0).
				if (fileIO.getNetworkFeature() == LabelUtil.Network_Local) {
					client = array.get(1);
					clientRef = StringUtil.formatIpAddress(client);
				}
				else {
					client = array.get(0);
					clientRef = client;
				}
				fileIO.writeDataToUploadID(clientRef, data);
				// The client section header is written before the first client row, and the
				// separator plus a blank line after the last, so each run's block is closed off.
				if (i == 0) {
					FileUtility.writeLineDataToFile(path, fName, "No.,TAFF ID,IP-Address,Description");
				}
				FileUtility.writeLineDataToFile(path, fName, new StringBuilder().append((i + 1)).append(",").append(array.get(0)).append(",").append(array.get(1)).append(",").append(array.get(2)).toString());
				if ((i + 1) == clientArray.size()) {
					FileUtility.writeLineDataToFile(path, fName, "#==================================#");
					FileUtility.writeLineDataToFile(path, fName, "");
				}
				comToTAFF = new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
				comToTAFF.start();
				try {
					// Waits 200 ms before starting the next client thread; an interrupt is only
					// printed and the loop continues.
					Thread.sleep(200);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			fileIO.removeFileID();
		}
	}
}
