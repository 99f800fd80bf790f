package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.CreateFileChooser;
import server.obj.FormatFileTrans;
import server.utility.file.FilterFile;
import server.utility.gui.ArrayColumnComparatorDate;

/**
 * Runs the file import off the calling thread; one instance imports the files picked in one
 * chooser dialog and tallies rows per transaction date.
 */
public class DialogChooseFileTAF extends Thread {
	private GuiCenter guiCenter				= null;	//Center Gui
	private FileIOManager fileIO			= null; //Main File IO
	private String command					= null;	//Command Get Transaction
	private CellIndependentTable table		= null; //Table of Date
	private DefaultTableModel modelReport	= null;
	private ArrayColumnComparatorDate sortDate	= null;	//Sort Date Table Array
	/**
	 * One entry per distinct date seen in this run; lookup is linear, so cost grows with the
	 * number of dates times the number of lines.
	 */
	private List<DateFile> dateList			= new ArrayList<DateFile>(); //Dates from all files
	/**
	 * Insert position for the next new date row; it only grows, and rows are re-sorted by date
	 * right after each insert.
	 */
	private int rowIndex = 0;
	
	private Logger log = null;
	public DialogChooseFileTAF(GuiCenter guiCenter, FileIOManager fileIO, String command, CellIndependentTable table, DefaultTableModel modelReport) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.table = table;
		this.modelReport = modelReport;
		log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public void run() {
		/**
		 * Open File Dialog popup
		 */
		CreateFileChooser chooser = new CreateFileChooser();
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterREC());
		if(chooserFile != null) {
			sortDate = new ArrayColumnComparatorDate();
			//Process open file if File Chooser dialogs shows
			int returnVal = chooserFile.showOpenDialog(this.guiCenter.getFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The data format is read only when the file format came back non-null, so a
				// missing "@" section leaves the data format unchanged.
				fileIO.setFormatFile(fileIO.readDataFormat("@"));
				if(fileIO.getFormatFile()!=null){
					fileIO.setFormatData(fileIO.readDataFormat("#"));
				}
				fileIO.setStdObj(guiCenter.GenerateSTD());
				FileIOTransaction fileTrans = new FileIOTransaction(fileIO);
				FileInputStream fstream = null;
				DataInputStream in	= null;
				BufferedReader br	= null;
				/**
				 * Go readLine to end of file and process each file to database
				 */
				File files[] = chooserFile.getSelectedFiles();
				// Each selected file is read in turn; an open or read error on one file is printed
				// and the loop goes on with the next file.
				for(int i = 0;i < files.length;i++) {
					String fileName = files[i].getAbsolutePath();
					if (fileName != null && fileName.trim().length() > 0) { // Check filename is not null or length is 0
						try {
							/**
							 * Open a file
							 */
							fstream = new FileInputStream(fileName);
							in = new DataInputStream(fstream);
							br = new BufferedReader(new InputStreamReader(in));
							String fileError = "";
							/**
							 * Get transaction from file and insert to table array
							 */
							String strLine = null;
							try {
								while ((strLine = br.readLine()) != null){
									// Blank or whitespace-only lines are skipped without being
									// counted or written to the error file.
									if (strLine.trim().length() != 0) {
										FormatFileTrans transFormat = new FormatFileTrans();
										// A line that fails setTransaction is written to the error
										// file and never reaches the date tally.
										if(transFormat.setTransaction(strLine,"")) {
											transFormat.setTypeTransaction(Integer.parseInt(fileIO.getTransSourceID()));
											if(fileTrans.transToFormatTAF(transFormat)) {
												//Enroll : Search for new date and not exists in old date then add new else update total / success count
												DateFile df = FindDateFileInArray(new DateFile(transFormat.getDateFile()));
												if(df == null) {
													df = new DateFile(transFormat.getDateFile());
													// A new date starts its success count at zero; a
													// known date resumes from its stored count, so
													// transEventAction increments per date rather than
													// per file.
													fileTrans.setNumDataFormat(0);
													InsertRecord(df, command);
													dateList.add(df);
												}
												else {
													fileTrans.setNumDataFormat(df.getSuccess());
												}
												fileTrans.transEventAction(transFormat, guiCenter);
												// Total counts every valid line for the date, while
												// success holds whatever count transEventAction left
												// behind.
												df.setTotal(df.getTotal() + 1);//Increase TA total record
												df.setSuccess(fileTrans.getNumDataFormat()); //Save number of transaction insert
												UpdateRecord(df, command);
											}
											else {
												fileError = fileTrans.transToFileError(transFormat);
												log.debug("Write transaction online to " + fileError + " : Data DateTime is error [" +
														 transFormat.getTrans() + "]");				
											}
										}
										else {
											fileError = fileTrans.transToFileError(transFormat);
											log.debug("Write transaction online to " + fileError + " : Wrong CRC in data [" +
													 transFormat.getTrans() + "]");		
										}
									}
								}
							} 
							catch (IOException e) {
								e.printStackTrace();
							}
							finally {
								try {
									br.close();
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Runs even when the dialog is cancelled, so every table row is marked done and the
			// date count is reported either way.
			UpdateStatus();
		}
	}
	
	/**
	 * Find DateFile Object in Array List
	 * @param d dateFile to search
	 * @return DateFile Object or null if not found
	 */
	private DateFile FindDateFileInArray(DateFile d) {
		DateFile result = null;
		if(d!=null) {
			for(int i=0;i<dateList.size();i++) {
				// Null entries are skipped; the first date that matches is returned.
				result = (DateFile)dateList.get(i);
				if(result != null && result.getDateFile().equals(d.getDateFile())) 
					return result;
			}
			// The result is null both when d is null and when no date matches.
			return null;
		}
		return result;
	}
	
	/**
	 * Insert record to Table
	 * @param compObj object to compare
	 * @param cmd command
	 */
	private void InsertRecord(DateFile compObj,String cmd) {
		Object obj[] = new Object[4];
		obj[0] = compObj.getDate();
		// Column 1 is the status; -1 marks a date still in progress, and UpdateStatus sets it to
		// 1.
		obj[1] = -1;
		obj[2] = compObj.getTotal();
		obj[3] = compObj.getSuccess();
		if(obj != null) {
			try {
				modelReport.insertRow(rowIndex, obj);
				// Re-sorts by column 0 after every insert, so a row's index can change; updates
				// therefore look the row up by date rather than trusting rowIndex.
				sortDate.ArrayColumComparatorDateTable(modelReport, 0, false);
				modelReport.fireTableRowsInserted(0, table.getRowCount());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			rowIndex++;
		}
	}
	
	/**
	 * Update Total/Success in table report
	 * @param compObj DateFile to update
	 * @param cmd Command
	 */
	private void UpdateRecord(DateFile compObj,String cmd) {
		// A date with no row in the table (-1) is skipped without an error.
		int row = GetRowFromTable(compObj.getDate());
		if(row >= 0) {
			if(table != null) {
				table.setValueAt(compObj.getTotal(),row,2);
				table.setValueAt(compObj.getSuccess(),row,3);
			}
		}
	}
	
	/**
	 * Update Status Dates are done !!
	 */
	private void UpdateStatus() {
		for(int i=0;i<table.getRowCount();i++)table.setValueAt(1,i,1);
		guiCenter.UpdateTotalConvertTAF(dateList.size());
	}
	
	/**
	 * Get row index from date in Table Array
	 * @param date date to search
	 * @return row index in table
	 */
	private int GetRowFromTable(String date) {
		for(int i=0;i<table.getRowCount();i++) {
			// Compares column 0 against the date string, so a cell value that is not a String
			// never matches.
			if(table.getValueAt(i, 0).equals(date)) {
				return i;
			}
		}
		return -1;
	}
}
