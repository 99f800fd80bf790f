package server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.obj.FormatFileTrans;

/**
 * Converts one day's TAF file (the raw transactions kept by the server) again into the configured
 * output formats (data format TXT and STD files), e.g. after the data configuration changed. One
 * thread per date; the threads and the device dump conversions (ConvertDUMTransaction) run one
 * after another so that two never append to the same output file at once. The result row (File
 * Name, Result, Total TAF Record, Success TXT Record) at index gets 1 and the counts when the file
 * was read, 0 when it could not be read.
 */
public class ConvertTAFTransaction extends Thread {
	static final Object CONVERT_LOCK = new Object();
	private static final int COL_RESULT = 1;
	private static final int COL_TOTAL = 2;
	private static final int COL_SUCCESS = 3;

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String date = null;
	private String pathFile = null;
	private CellIndependentTable table = null;
	private DefaultTableModel modelReport = null;
	private int index = 0;
	private Logger log = null;

	public ConvertTAFTransaction(GuiCenter guiCenter, FileIOManager fileIO, String date, String pathFile,
			CellIndependentTable table, DefaultTableModel modelReport, int index) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.date = date;
		this.pathFile = pathFile;
		this.table = table;
		this.modelReport = modelReport;
		this.index = index;
		this.log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		guiCenter.AddConvertTAFDateList(date);
		int[] count = null;
		try {
			synchronized (CONVERT_LOCK) {
				ReadOutputFormats(guiCenter, fileIO);
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(pathFile)));
					count = ConvertLines(br, new FileIOTransaction(fileIO), getTransSource(fileIO), guiCenter);
				} finally {
					if (br != null)
						br.close();
				}
			}
		} catch (Exception e) {
			log.error("Convert TAF file " + pathFile + " : " + e.getMessage());
			count = null;
		}

		if (count != null) {
			UpdateRow(1, count[0], count[1]);
			guiCenter.UpdateSuccessConvertTAF();
			log.info("Convert TAF file " + pathFile + " : total " + count[0] + ", success " + count[1]);
		} else {
			UpdateRow(0, 0, 0);
			guiCenter.UpdateFailConvertTAF();
		}
		guiCenter.RemoveConvertTAFDateList(date);
	}

	/**
	 * The output formats are read fresh, as the USB import does, so a conversion follows the
	 * current data configuration.
	 */
	static void ReadOutputFormats(GuiCenter guiCenter, FileIOManager fileIO) {
		synchronized (fileIO) {
			fileIO.setFormatFile(fileIO.readDataFormat("@"));
			if (fileIO.getFormatFile() != null) {
				fileIO.setFormatData(fileIO.readDataFormat("#"));
			}
			fileIO.setStdObj(guiCenter.GenerateSTD());
		}
	}

	/** TRANS_SOURCE_ID as a number; 0 when it is not one. */
	static int getTransSource(FileIOManager fileIO) {
		try {
			return Integer.parseInt(fileIO.getTransSourceID().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Converts every transaction line of reader: blank lines are skipped, lines that are not a
	 * valid transaction are counted as neither. Returns {valid lines, TXT records written}. The
	 * TAF file itself is not written again.
	 */
	static int[] ConvertLines(BufferedReader reader, FileIOTransaction fileTrans, int transSource, GuiCenter guiCenter)
			throws IOException {
		int total = 0;
		fileTrans.setNumDataFormat(0);
		String strLine = null;
		while ((strLine = reader.readLine()) != null) {
			if (strLine.trim().length() == 0)
				continue;
			FormatFileTrans transFormat = new FormatFileTrans();
			if (transFormat.setTransaction(strLine, "")) {
				transFormat.setTypeTransaction(transSource);
				fileTrans.transEventAction(transFormat, guiCenter);
				total++;
			}
		}
		return new int[] { total, fileTrans.getNumDataFormat() };
	}

	private void UpdateRow(int result, int total, int success) {
		try {
			if (index >= 0 && index < modelReport.getRowCount()) {
				modelReport.setValueAt(result, index, COL_RESULT);
				modelReport.setValueAt(total, index, COL_TOTAL);
				modelReport.setValueAt(success, index, COL_SUCCESS);
				modelReport.fireTableRowsUpdated(index, index);
				if (table != null)
					table.repaint();
			}
		} catch (Exception e) {
			log.error("Convert TAF update row " + index + " : " + e.getMessage());
		}
	}
}
