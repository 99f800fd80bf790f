package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.obj.FormatFileID;
import server.util.LabelUtil;
import server.utility.file.FilterFile;

/**
 * Runs one of the ID/employee file conversions off the calling thread and lists the converted
 * records in the result table (modelReport), then reports the count to GuiCenter:
 * <ul>
 * <li>"Emp_ToCSV": the employee XML file to an employee CSV file;</li>
 * <li>"Emp_ToXML": an employee CSV file into the employee XML file (new IDs added, known IDs
 * updated);</li>
 * <li>"IDs_ToCSV": an ID table file to a CSV file;</li>
 * <li>"CSV_ToIDs": a CSV file to an ID table file.</li>
 * </ul>
 * The employee CSV is the import format read by EmployeeDB(fileName, true): a header line, then
 * 15 comma-separated fields per line (ID Card, First Name, Last Name, Issue, Pin Code, Start Date,
 * Expire Date, Data Update, Start Time, Expire Time, Use Finger, Serial Card, Use Map Card, Time
 * Zone, Reference ID). The ID table file (ID.IDS, as downloaded by 48/A1 into DATA\client\ID\)
 * holds one FormatFileID record per line (FormatFileID.getDataID / SetValuesToObj); the ID CSV
 * has a header line and the 14 fields ID_FIELD_NAME separated by commas (see IDToCSVRow). Files
 * are written in LabelUtil.fontThaiByte.
 */
public class DialogChooseFileIDs extends Thread {
	public static final String[] ID_FIELD_NAME = { "ID Card", "Name", "Issue", "Pin Code", "Start Date",
			"Expire Date", "Data Update", "Start Time", "Expire Time", "Use Finger", "Serial Card", "Use Map Card",
			"Time RD1", "Time RD2" };
	public static final String[] EMP_CSV_HEADER = { "ID Card", "First Name", "Last Name", "Issue", "Pin Code",
			"Start Date", "Expire Date", "Data Update", "Start Time", "Expire Time", "Use Finger", "Serial Card",
			"Use Map Card", "Time Zone", "Reference ID" };
	// Employee XML column (EmployeeDB tag order) of each employee CSV field.
	private static final int[] EMP_CSV_FROM_XML = { 0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 8, 11, 12, 13, 14 };
	/**
	 * Result table width for employee rows; the columns past the 15 CSV fields are filled with ""
	 * or with the record's own extra values.
	 */
	private static final int EMP_TABLE_COLUMNS = 19;

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private DefaultTableModel modelReport = null;
	private JFrame frame = null;
	private Logger log = null;

	public DialogChooseFileIDs(GuiCenter guiCenter, FileIOManager fileIO, String command, DefaultTableModel modelReport) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.modelReport = modelReport;
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		int total = 0;
		try {
			if (command.equals("Emp_ToCSV")) {
				total = EmployeeToCSV();
			} else if (command.equals("Emp_ToXML")) {
				total = CSVToEmployee();
			} else if (command.equals("IDs_ToCSV")) {
				total = IDFileToCSV();
			} else if (command.equals("CSV_ToIDs")) {
				total = CSVToIDFile();
			}
		} catch (Exception e) {
			log.error("[" + command + "] " + e.getMessage());
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "Convert file error.", 300, 50);
		}
		// Also reached after a cancel or an error; total stays 0 when the conversion threw.
		guiCenter.UpdateTotalGenDataIDs(total);
	}

	// ------------------------------------------------------------------ employee XML <-> CSV

	private int EmployeeToCSV() throws UnsupportedEncodingException {
		EmployeeDB empDB = new EmployeeDB(fileIO.getPathXML());
		Object[][] xml = empDB.getDataTemp();
		if (xml == null || xml.length == 0) {
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "No employee data to convert.", 300, 50);
			return 0;
		}
		File target = ChooseSaveFile("Employee.csv");
		if (target == null)
			return 0;
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < xml.length; i++) {
			String[] row = EmployeeXMLToCSVRow(xml[i]);
			// An empty Reference ID is written as one space (the XML's empty value).
			if (row[row.length - 1].length() == 0)
				row[row.length - 1] = " ";
			rows.add(row);
		}
		// The table is filled only after the file was written, so a failed write lists nothing.
		if (!WriteFile(target, EMP_CSV_HEADER, rows, ","))
			return 0;
		for (int i = 0; i < rows.size(); i++)
			InsertRow(rows.get(i), EMP_TABLE_COLUMNS);
		log.info(fileIO.getLogUser(command) + "Convert employee file to " + target.getPath() + " : " + rows.size() + " records");
		return rows.size();
	}

	/**
	 * An employee XML record (EmployeeDB tag order) as the 15 fields of the employee CSV; commas
	 * inside a value are replaced by spaces.
	 */
	static String[] EmployeeXMLToCSVRow(Object[] xml) {
		String[] row = new String[EMP_CSV_FROM_XML.length];
		for (int j = 0; j < row.length; j++) {
			int col = EMP_CSV_FROM_XML[j];
			// A null or short record gives empty fields rather than an exception.
			Object value = (xml != null && col < xml.length) ? xml[col] : null;
			row[j] = value == null ? "" : value.toString().trim().replace(',', ' ');
		}
		return row;
	}

	private int CSVToEmployee() {
		File source = ChooseOpenFile(fileIO.getCurPath(), FilterFile.getFilterCSV());
		if (source == null)
			return 0;
		EmployeeDB csvDB = new EmployeeDB(source.getPath(), true);
		Object[][] csv = csvDB.getDataTemp();
		// Only read results 3 and 4 are taken as valid data; with any other result the employee
		// XML file is not touched.
		if (csvDB.getReadFileResult() != 3 && csvDB.getReadFileResult() != 4) {
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "File " + source.getName() + " has no correct data.", 300, 50);
			return 0;
		}
		EmployeeDB xmlDB = new EmployeeDB(fileIO.getPathXML());
		String[] tags = xmlDB.getTagElement();
		Set<String> known = new HashSet<String>();
		if (xmlDB.getDataTemp() != null) {
			for (int i = 0; i < xmlDB.getDataTemp().length; i++)
				known.add(xmlDB.getDataTemp()[i][0].toString().trim());
		}
		int total = 0;
		for (int r = 0; r < csv.length; r++) {
			Object[][] record = new Object[tags.length][2];
			for (int t = 0; t < tags.length; t++) {
				// CSV values are taken by tag position; when the CSV row is shorter than the tags,
				// the remaining tags get no value.
				Object value = t < csv[r].length ? csv[r][t] : null;
				String text = value == null ? "" : value.toString().trim();
				record[t][0] = tags[t];
				// An empty element is stored as one space, as the data screens do.
				record[t][1] = text.length() == 0 ? " " : text;
			}
			String id = record[0][1].toString().trim();
			boolean ok;
			if (known.contains(id)) {
				// updateXMLDocument reports success with 1.
				ok = xmlDB.updateXMLDocument(id, record) == 1;
			} else {
				ok = xmlDB.addXMLDocument(record);
				// An ID added here counts as known, so the same ID later in the CSV updates the
				// new entry instead of adding a second one.
				if (ok)
					known.add(id);
			}
			if (ok) {
				// Rows that failed to save are neither listed nor counted.
				String[] row = EmployeeXMLToCSVRow(csv[r]);
				String[] shown = new String[EMP_TABLE_COLUMNS];
				for (int j = 0; j < shown.length; j++) {
					if (j < row.length)
						shown[j] = row[j];
					else
						shown[j] = (j < csv[r].length && csv[r][j] != null) ? csv[r][j].toString() : "";
				}
				InsertRow(shown, EMP_TABLE_COLUMNS);
				total++;
			}
		}
		log.info(fileIO.getLogUser(command) + "Convert " + source.getPath() + " to employee file : " + total + " records");
		return total;
	}

	// ------------------------------------------------------------------ ID table file <-> CSV

	private int IDFileToCSV() throws IOException {
		File source = ChooseOpenFile(fileIO.getPathDATA(), null);
		if (source == null)
			return 0;
		return ConvertIDFileToCSV(source);
	}

	private int ConvertIDFileToCSV(File source) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (FormatFileID id : ReadIDFile(source))
			rows.add(IDToCSVRow(id));
		if (rows.isEmpty()) {
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "File " + source.getName() + " has no ID data.", 300, 50);
			return 0;
		}
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		// The default name is the source name with its last extension replaced, e.g. "ID.IDS"
		// gives "ID.csv"; a name with no dot, or with only a leading dot, keeps the whole name.
		File target = ChooseSaveFile((dot > 0 ? name.substring(0, dot) : name) + ".csv");
		if (target == null)
			return 0;
		if (!WriteFile(target, ID_FIELD_NAME, rows, ","))
			return 0;
		// modelReport is null when started from ExportDownloadedIDTable; then only the file is
		// written.
		if (modelReport != null) {
			for (int i = 0; i < rows.size(); i++)
				InsertRow(rows.get(i), ID_FIELD_NAME.length);
		}
		log.info("Convert ID file " + source.getPath() + " to " + target.getPath() + " : " + rows.size() + " records");
		return rows.size();
	}

	private int CSVToIDFile() throws IOException {
		File source = ChooseOpenFile(fileIO.getCurPath(), FilterFile.getFilterCSV());
		if (source == null)
			return 0;
		List<String[]> rows = ReadIDCSV(source);
		if (rows.isEmpty()) {
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "File " + source.getName() + " has no ID data.", 300, 50);
			return 0;
		}
		File target = ChooseSaveFile(FileIOManager.FILE_ID_TABLE);
		if (target == null)
			return 0;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int i = 0; i < rows.size(); i++) {
			// Each record is followed by LabelUtil.endline, including the last one.
			data.write(CSVRowToID(rows.get(i)).getDataID());
			data.write(LabelUtil.endline.getBytes(Charset.forName(LabelUtil.fontThaiByte)));
		}
		if (!WriteBytes(target, data.toByteArray()))
			return 0;
		for (int i = 0; i < rows.size(); i++)
			InsertRow(rows.get(i), ID_FIELD_NAME.length);
		log.info(fileIO.getLogUser(command) + "Convert " + source.getPath() + " to ID file " + target.getPath() + " : " + rows.size() + " records");
		return rows.size();
	}

	/**
	 * The ID_FIELD_NAME fields of one ID record: the serial card is the 8 + 2 + 4 characters of
	 * SNCard, Blank1 and Blank2 together, "Data Update" is the DateData (not part of the record,
	 * so empty for a record read from a file); commas inside a value are replaced by spaces.
	 */
	static String[] IDToCSVRow(FormatFileID id) {
		String[] row = { id.getIdCard(), id.getIdName(), id.getIssue(), id.getPinCode(), id.getStartDate(),
				id.getExpireDate(), id.getDateData(), id.getStartTime(), id.getExpireTime(), id.getUseFinger(),
				id.getSNCard() + id.getBlank1() + id.getBlank2(), id.getUseSNCard(), id.getTimeCode1(),
				id.getTimeCode2() };
		for (int j = 0; j < row.length; j++)
			row[j] = row[j] == null ? "" : row[j].trim().replace(',', ' ');
		return row;
	}

	/**
	 * The ID record of one CSV row (ID_FIELD_NAME order). The CSV carries no update flags: MU and
	 * both readers get '1' (update). A 14-character serial card is split 8 + 2 + 4 with length flag
	 * '1', any other is kept in SNCard with flag '0' (as EmployeeDB.getEmployeeDetails does).
	 */
	static FormatFileID CSVRowToID(String[] fields) {
		String[] f = new String[ID_FIELD_NAME.length];
		for (int j = 0; j < f.length; j++)
			f[j] = (fields != null && j < fields.length && fields[j] != null) ? fields[j].trim() : "";
		FormatFileID id = new FormatFileID();
		id.setUpdateMU("1");
		id.setUpdateCRU1("1");
		id.setUpdateCRU2("1");
		id.setIdCard(f[0]);
		id.setIdName(f[1]);
		id.setIssue(f[2]);
		id.setPinCode(f[3]);
		id.setStartDate(f[4]);
		id.setExpireDate(f[5]);
		id.setDateData(f[6]);
		id.setStartTime(f[7]);
		id.setExpireTime(f[8]);
		id.setUseFinger(f[9]);
		// e.g. "12345678AB1234" gives SNCard "12345678", Blank1 "AB" and Blank2 "1234".
		if (f[10].length() == 14) {
			id.setSNCard(f[10].substring(0, 8));
			id.setBlank1(f[10].substring(8, 10));
			id.setBlank2(f[10].substring(10, 14));
			id.setLenSNCard("1");
		} else {
			id.setSNCard(f[10]);
			id.setLenSNCard("0");
		}
		id.setUseSNCard(f[11]);
		id.setTimeCode1(f[12]);
		id.setTimeCode2(f[13]);
		return id;
	}

	/**
	 * The ID records of an ID table file, one per line (CR/LF separated); a short line is padded
	 * with spaces, a line without ID card is skipped.
	 */
	public static List<FormatFileID> ReadIDFile(File file) throws IOException {
		List<FormatFileID> ids = new ArrayList<FormatFileID>();
		byte[] data = Files.readAllBytes(file.toPath());
		int start = 0;
		// i runs up to data.length so that a last line without a line break is still read.
		for (int i = 0; i <= data.length; i++) {
			if (i < data.length && data[i] != '\r' && data[i] != '\n')
				continue;
			// Empty segments, such as the gap between CR and LF, are skipped.
			if (i > start) {
				// The copy is at least RECORD_LENGTH bytes long. Everything after the line end,
				// whether bytes of the next line or zero padding past the data, is overwritten
				// with spaces.
				byte[] line = Arrays.copyOfRange(data, start, Math.max(i, start + FormatFileID.RECORD_LENGTH));
				Arrays.fill(line, i - start, line.length, (byte) ' ');
				FormatFileID id = new FormatFileID();
				id.SetValuesToObj(line);
				if (id.getIdCard().length() > 0)
					ids.add(id);
			}
			start = i + 1;
		}
		return ids;
	}

	private List<String[]> ReadIDCSV(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		List<String> lines = ReadLines(file);
		// The first line is the header.
		for (int i = 1; i < lines.size(); i++) {
			if (lines.get(i).trim().length() == 0)
				continue;
			// The -1 limit keeps trailing empty fields, and a row with fewer than 14 fields is
			// padded with "". Values are split at every comma, with no quoting.
			String[] tmp = lines.get(i).split(",", -1);
			String[] fields = new String[ID_FIELD_NAME.length];
			for (int j = 0; j < fields.length; j++)
				fields[j] = j < tmp.length ? tmp[j].trim() : "";
			// Rows without an ID card are dropped.
			if (fields[0].length() > 0)
				rows.add(fields);
		}
		return rows;
	}

	// ------------------------------------------------------------------ the link of URLSelection

	/**
	 * "Export Data" link of the download-ID-table result: asks for the ID table file downloaded
	 * into DATA\subDir\ID\ and exports it to a CSV file.
	 */
	public static void ExportDownloadedIDTable(GuiCenter guiCenter, String subDir) {
		// The instance helpers are used without starting the thread, so the conversion runs on the
		// caller's thread.
		DialogChooseFileIDs export = new DialogChooseFileIDs(guiCenter, guiCenter.getFileIO(), "IDs_ToCSV", null);
		try {
			File source = export.ChooseOpenFile(guiCenter.getFileIO().getPathDATA() + subDir + "\\ID\\", null);
			if (source != null)
				export.ConvertIDFileToCSV(source);
		} catch (Exception e) {
			export.log.error("[Export ID table " + subDir + "] " + e.getMessage());
			Dialogbox.createDialogWarning(guiCenter.getFrame(), LabelUtil.dlg_err_open_file, "Convert file error.", 300, 50);
		}
	}

	// ------------------------------------------------------------------ helpers

	private File ChooseOpenFile(String dir, javax.swing.filechooser.FileFilter filter) {
		CreateFileChooser chooser = new CreateFileChooser();
		JFileChooser chooserFile = filter == null ? chooser.createFileChooserOpen(dir, null) : chooser.createFileChooserOpen(dir, filter);
		if (chooserFile == null)
			return null;
		chooserFile.setMultiSelectionEnabled(false);
		if (filter == null)
			chooserFile.setAcceptAllFileFilterUsed(true);
		if (chooserFile.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooserFile.getSelectedFile();
	}

	private File ChooseSaveFile(String defaultName) {
		CreateFileChooser chooser = new CreateFileChooser();
		JFileChooser chooserFile = chooser.createFileChooserSave(fileIO.getCurPath() + defaultName);
		if (chooserFile == null)
			return null;
		chooserFile.setMultiSelectionEnabled(false);
		if (chooserFile.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooserFile.getSelectedFile();
	}

	private List<String> ReadLines(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Read in LabelUtil.fontThaiByte, the charset the files are written in.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), LabelUtil.fontThaiByte));
		try {
			String line;
			while ((line = br.readLine()) != null)
				lines.add(line);
		} finally {
			br.close();
		}
		return lines;
	}

	private boolean WriteFile(File target, String[] header, List<String[]> rows, String separator) {
		List<String> lines = new ArrayList<String>();
		lines.add(String.join(separator, header));
		for (int i = 0; i < rows.size(); i++)
			lines.add(String.join(separator, rows.get(i)));
		return WriteLines(target, lines);
	}

	private boolean WriteLines(File target, List<String> lines) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++)
			text.append(lines.get(i)).append(LabelUtil.endline);
		return WriteBytes(target, text.toString().getBytes(Charset.forName(LabelUtil.fontThaiByte)));
	}

	private boolean WriteBytes(File target, byte[] data) {
		boolean ok = false;
		try {
			Files.write(target.toPath(), data);
			ok = true;
		} catch (IOException e) {
			log.error("Write file " + target.getPath() + " : " + e.getMessage());
			ok = false;
		}
		if (!ok)
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_open_file, "Can't write file " + target.getName() + ".", 300, 50);
		return ok;
	}

	private void InsertRow(String[] values, int columns) {
		if (modelReport == null)
			return;
		// The row is added on the event dispatch thread, since this method is called from the
		// worker thread. It is as wide as the model when the model is wider than columns.
		SwingUtilities.invokeLater(() -> {
			Object[] row = new Object[Math.max(columns, modelReport.getColumnCount())];
			for (int i = 0; i < row.length; i++)
				row[i] = i < values.length ? values[i] : "";
			modelReport.addRow(row);
		});
	}
}
