/*
 * For each client entry in clientArray, inserts one report row per ID in IDArray, with a row index
 * that keeps counting across all clients. It then starts a COMToTAFFProcessClient thread for that
 * client with the full ID list and the command. The client address is the IP address when the
 * network feature is local, and the client ID otherwise.
 */
package server;

import golfz.mj.server.socketmanager.ServerSocketManager;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.CommandResultInfo;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

public class COMToTAFFProcess extends Thread {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerSocketManager ssMU = null;
	private CellIndependentTable table = null;
	private DefaultTableModel modelReport = null;
	private ArrayList<ArrayList> clientArray = null;
	private String command = null;
	private String[] IDArray = null;

	public COMToTAFFProcess(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU,
			CellIndependentTable table, DefaultTableModel modelReport, ArrayList<ArrayList> clientArray, String command, String[] IDArray) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.ssMU = ssMU;
		this.table = table;
		this.clientArray = clientArray;
		this.modelReport = modelReport;
		this.command = command.trim();
		this.IDArray = IDArray;
	}

	@Override
	public void run() {
		int index = 0;

		for (int i = 0; i < clientArray.size(); i++) {

			// Each inner list must hold at least three entries: index 0 is the ID, 1 the IP
			// address and 2 the description.
			ArrayList<String> array = clientArray.get(i);

			CommandResultInfo resultInfo = new CommandResultInfo();
			resultInfo.setCommand(command);
			resultInfo.setTaffID(array.get(0));
			resultInfo.setIpAddress(array.get(1));
			resultInfo.setTaffDesc(array.get(2));

			String client = "";

			if (fileIO.getNetworkFeature() == LabelUtil.Network_Local) {
				client = resultInfo.getIpAddress();
			} else {
				client = resultInfo.getTaffID();
			}
			
			// For example, 2 clients and 3 IDs give rows 0 to 2 for the first client and 3 to 5
			// for the second. One resultInfo is reused, and InsertRecord copies its values into a
			// fresh array each time.
			for(int j=0;j<IDArray.length;j++){
			resultInfo.setDataRequest(IDArray[j]);
			resultInfo.setRowCurrent(index);
			InsertRecord(resultInfo);
			index++;
			}

			try {
				// Pauses 200 ms after inserting a client's rows and before starting that client's
				// thread.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			COMToTAFFProcessClient comToTAFFIPByID = new COMToTAFFProcessClient(guiCenter, fileIO, ssMU, table, modelReport, client,
					IDArray, command);
			comToTAFFIPByID.start();
		}

	}

	/**
	 * The row width depends on the command: 21 or 40 give 8 columns, 45 or 81 give 19, and 79 or
	 * 87 give 5. Any other command, including one that does not parse and so stays 0, inserts no
	 * row. Column 3 starts at -1, and columns from 5 onward start as "-".
	 */
	private void InsertRecord(CommandResultInfo resultInfo) {
		Object[] obj = null;
		int cmd = 0;
		try {
			cmd = Integer.parseInt(resultInfo.getCommand());
		} catch (Exception e) {

		}

		switch (cmd) {
		case 21:
		case 40:
			obj = new Object[8];
			break;
		case 45:
		case 81:
			obj = new Object[19];
			break;
		case 79:
		case 87:
			obj = new Object[5];
			break;

		default:
			break;
		}

		if (obj != null) {

			obj[0] = resultInfo.getTaffID();
			obj[1] = StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] = resultInfo.getTaffDesc();
			obj[3] = -1;// result
			obj[4] = resultInfo.getDataRequest();

			if (cmd == 87) {
				// For command 87 the first character of the request is dropped, so "X123" is shown
				// as "123".
				obj[4] = resultInfo.getDataRequest().substring(1, resultInfo.getDataRequest().length());
			}

			for (int i = 5; i < obj.length; i++) {
				obj[i] = "-";
			}

			try {
				modelReport.insertRow(resultInfo.getRowCurrent(), obj);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
