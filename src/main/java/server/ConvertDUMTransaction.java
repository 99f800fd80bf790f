package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.CommandResultInfo;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

/**
 * Converts the transactions dumped from one device (the .REC files in DATA\client\DUM\) into the
 * configured output formats (data format TXT and STD files). One thread per device; the result
 * column (3) of its row gets 1 when done, 12 when the device has no dump file and 0 when a file
 * could not be read. A device already being converted is not converted twice at the same time.
 */
public class ConvertDUMTransaction extends Thread {
	private static final Object CONVERT_LOCK = ConvertTAFTransaction.CONVERT_LOCK;
	private static final List<String> RUNNING = new ArrayList<String>();
	private static final int COL_RESULT = 3;

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private CommandResultInfo resultInfo = null;
	private CellIndependentTable table = null;
	private DefaultTableModel modelReport = null;
	private int row = 0;
	private Logger log = null;

	public ConvertDUMTransaction(GuiCenter guiCenter, FileIOManager fileIO, CommandResultInfo resultInfo,
			CellIndependentTable table, DefaultTableModel modelReport, int row) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.resultInfo = resultInfo;
		this.table = table;
		this.modelReport = modelReport;
		this.row = row;
		this.log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		String clientRef;
		if (fileIO.getNetworkFeature() == LabelUtil.Network_Local) {
			clientRef = StringUtil.formatIpAddress(resultInfo.getIpAddress());
		} else {
			clientRef = resultInfo.getTaffID();
		}

		synchronized (RUNNING) {
			if (RUNNING.contains(clientRef)) {
				log.info("Convert dump of " + clientRef + " is already running");
				return;
			}
			RUNNING.add(clientRef);
		}
		guiCenter.AddConvertDUMList(clientRef);
		int result = 0;
		try {
			List<File> files = GetDumpFiles(fileIO.getPathDATA() + clientRef + "\\DUM\\");
			if (files.isEmpty()) {
				result = 12;
			} else {
				result = Convert(files);
			}
		} catch (Exception e) {
			log.error("Convert dump of " + clientRef + " : " + e.getMessage());
			result = 0;
		} finally {
			UpdateRow(result);
			guiCenter.RemoveConvertDUMList(clientRef);
			synchronized (RUNNING) {
				RUNNING.remove(clientRef);
			}
		}
	}

	/**
	 * The .REC files of the dump folder, DUM.REC first, then the others by name.
	 */
	static List<File> GetDumpFiles(String dirDUM) {
		List<File> result = new ArrayList<File>();
		// Lists the "\\"-joined folder the way the files were written (see FileUtility).
		File[] files = server.utility.file.FileUtility.listFilesInDirectory(dirDUM);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().toUpperCase().endsWith(".REC"))
				result.add(files[i]);
		}
		Collections.sort(result, (a, b) -> {
			boolean aDum = a.getName().toUpperCase().endsWith("DUM.REC");
			boolean bDum = b.getName().toUpperCase().endsWith("DUM.REC");
			if (aDum != bDum)
				return aDum ? -1 : 1;
			return a.getName().compareTo(b.getName());
		});
		return result;
	}

	private int Convert(List<File> files) {
		int result = 1;
		synchronized (CONVERT_LOCK) {
			ConvertTAFTransaction.ReadOutputFormats(guiCenter, fileIO);
			int transSource = ConvertTAFTransaction.getTransSource(fileIO);
			FileIOTransaction fileTrans = new FileIOTransaction(fileIO);
			for (int i = 0; i < files.size(); i++) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(files.get(i))));
					int[] count = ConvertTAFTransaction.ConvertLines(br, fileTrans, transSource, guiCenter);
					log.info(fileIO.getLogUser("Convert_DUM") + "Convert dump file " + files.get(i).getPath() + " : total "
							+ count[0] + ", success " + count[1]);
				} catch (Exception e) {
					log.error("Convert dump file " + files.get(i).getPath() + " : " + e.getMessage());
					result = 0;
				} finally {
					try {
						if (br != null)
							br.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return result;
	}

	private void UpdateRow(int result) {
		try {
			if (row >= 0 && row < modelReport.getRowCount()) {
				modelReport.setValueAt(result, row, COL_RESULT);
				modelReport.fireTableRowsUpdated(row, row);
				if (table != null)
					table.repaint();
			}
		} catch (Exception e) {
			log.error("Convert dump update row " + row + " : " + e.getMessage());
		}
	}
}
