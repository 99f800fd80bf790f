/*
 * Shows the results of one device or file command as a single Swing table inside this panel. Each
 * constructor first builds the table through CreateBody, whose columns, sizing and resize mode are
 * all picked from the command string. It then either opens a dialog, whose ActionListener later
 * calls a GenerateCommand overload, or calls an overload straight away. The overloads walk the
 * device list, prepare per-device files or payloads, insert one status row per device through
 * InsertRecord and start a worker object that is given the same table and modelReport. CreateBody
 * must therefore run before any GenerateCommand call. The client and clientRef fields are
 * rewritten on every loop pass.
 */
package server.gui;

import golfz.mj.server.socketmanager.ServerSocketManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import server.COMToTAFF;
import server.COMToTAFF2;
import server.COMToTAFFProcess;
import server.ConvertDUMTransaction;
import server.ConvertTAFTransaction;
import server.CreateUploadID;
import server.DialogChooseFileIDs;
import server.DialogChooseFileTAF;
import server.data.EmployeeDB;
import server.data.TaffDB;
import server.file.FileIOManager;
import server.gui.dialogbox.DialogConvertTAF;
import server.gui.dialogbox.DialogFindDataID;
import server.gui.dialogbox.DialogFindDataTAF;
import server.gui.dialogbox.DialogFindDataUSB;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.hanvon.FaceDeviceInfor;
import server.obj.CommandResultInfo;
import server.obj.DeviceInfo;
import server.obj.FindDataInfo;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.file.Picture;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;

/**
 * The raw and unchecked warnings come from the device list, which is declared as
 * ArrayList<ArrayList> but read back as ArrayList<String> in every loop below.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class ResultCommand extends JPanel {

	// Supplies the parent frame for dialogs and its width for SetDefaultBegin, and receives the
	// progress and total counters from the convert and find paths.
	private GuiCenter guiCenter 							= null;
	private FileIOManager fileIO 							= null;
	// Drives column choice, column sizing, resize mode and branch selection. GenerateCommand may
	// shorten it, for example turning "420" into "42", after the columns were already chosen from
	// the original value.
	private String command 									= null;
	// Used to test whether a device is in the connected client list and to read its product code;
	// it stays null for the file-only constructors.
	private ServerSocketManager ssMU 						= null;
	// One entry per selected device; across every loop here, index 0 holds the TAFF ID, index 1
	// the IP address and index 2 the description. A null list makes the device overloads do
	// nothing.
	private ArrayList<ArrayList> clientArray 				= null;
	// Created in CreateBody and handed to every worker, so rows inserted here at index i are the
	// rows the workers later address through the row number set on CommandResultInfo.
	private DefaultTableModel modelReport 					= null;
	private CellIndependentTable table 						= null;
	private String columnNameTable[] 						= null;
	// An empty data array, so the model starts with zero rows and InsertRecord builds the table up
	// one row at a time.
	private Object[][] dataResult 							= new Object[][]{};
	// Set only when a dialog is opened; every dialog listener calls setDone(false) on it before
	// running the search or download.
	private DestroyDialogbox dlgThread 						= null;

	// Only the dialog that matches the command is created, and each listener reads its dates and
	// ID from that one dialog.
	private DialogConvertTAF dlgConvertTAF 					= null;
	private DialogFindDataID dlgFindData 					= null;
	private DialogFindDataTAF dlgFindTAF 					= null;
	private DialogFindDataUSB dlgFindUSB 					= null;

	private JFrame frame									= null;

	// Per-device key and folder name, rewritten on each loop pass: client is the key passed to
	// ServerSocketManager, and clientRef is the folder name placed after getPathDATA(). In local
	// network mode client is the IP from index 1 and clientRef is that IP passed through
	// formatIpAddress; otherwise both are the TAFF ID from index 0.
	private String client									= null;
	private String clientRef								= null;

	// Every device result layout starts with the same four columns, so InsertRecord can fill the
	// first four cells the same way and add "-" for the rest.
	private String columnNamesDefault[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result"};
	private String columnNamesDateTime[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Date/Time"};
	private String columnNamesReaderID[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "TAFF ID"};
	private String columnNamesReadTypeCard[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Card Type"};
	private String columnNamesReadCardSerial[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Serial No."};
	private String columnNamesWorkCode[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Work Code"};
	private String columnNamesTypeCUR[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Reader 1", "Reader 2"};
	private String columnNamesDeleteIDTable[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "ID"};	
	private String columnNamesUploadIDTable[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Num Of ID"};	
	private String columnNamesNumTemplate[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Num Of Template"};
	private String columnNamesNumIDTable[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Free/Full ID", "Used ID"};
	private String columnNamesDownloadIDTable[] 			= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Num Of ID", "Export Data"};
	// Nineteen columns; InsertRecord gives commands 45 and 81 only four values, and
	// DefaultTableModel pads the row with nulls up to the column count.
	private String columnNamesIDTableDetails[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "ID Card", "Name", "Issue", "Pin Code", 
																			"Start Date/Time", "Expire Date/Time", "Time RD 1", "Time RD 2", "Data Update", 
																			"Serial Card", "Use Map Card", "Use Finger", "Template 1", "Template 2", "Date Update"};
	private String columnNamesIDTemplate[] 					= new String[]{"TAFF ID", "IP Address", "Description", "Result", "ID Card", "Template 1", "Template 2", "Date Update"};
	private String columnNamesDownloadTransaction[] 		= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Transfer Record"};
	private String columnNamesInformation[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "Date/Time", "TAFF ID", "TAFF Version", "Free/Full Rec.", "Used Rec."};
	private String columnNamesNetworkProperties[] 			= new String[]{"TAFF ID", "IP Address", "Description", "Result", "IP-Address", "GateWay", "Subnet Mask", "Host IP-Address", "Port"};
	private String columnNamesReadHeadCard[] 				= new String[]{"TAFF ID", "IP Address", "Description", "Result", "ID Card", "Name", "Customer Code", "Issue", "Branch"};
	// Used for command 28, the only layout here without the shared device columns.
	private String columnNamesReadTransCard[] 				= new String[]{"No.", "Date/Time", "Duty", "TAFF ID"};
	private String columnNamesConvertData[] 				= new String[]{"File Name", "Result", "Total TAF Record", "Success TXT Record"};
	// Eight columns, matching the eight fields that the FindDataInfo overload of InsertRecord puts
	// into each row.
	private String columnNamesFindDATA[] 					= new String[]{"No.", "ID CARD", "DUTY", "DATE", "TIME", "TAFF ID", "SEQUENCE", "EVENT"};
	private String columnNamesGenIDs[] 						= new String[]{"ID Card", "Name", "Issue", "Pin Code", "Start Date", "Expire Date", "Data Update",
																		   "Start Time", "Expire Time", "Use Finger", "Serial Card", "Use Map Card", 
																		   "Time RD1", "Time RD2"};
	private String columnNamesConvertXML[] 					= new String[]{"ID Card", "First Name", "Last Name", "Issue", "Pin Code", "Start Date", "Expire Date", 
																		   "Data Update", "Start Time", "Expire Time", "Use Finger", "Serial Card",
																		   "Use Map Card", "Time Zone", "Reference ID.", "Name(Eng)", "Serial Card", 
																		   "Pin Code", "Recognition"};

	// Face recognition
	private String columnNamesFaceInfor[] 					= new String[]{"Face ID", "IP Address", "Description", "Result", "Date/Time", "Version", "Model",
																		   "Free/Full Rec.", "Employee Rec."};
	private String columnNamesSetEmployeeFace[] 				= new String[]{"Face ID", "IP Address", "Description", "Success/All", "Result"};
	private String columnNamesGetEmployeeList[] 			= new String[]{"", "ID", "Last Update", "Result"};
	private String columnNamesEmpFaceTable[] 				= new String[]{"", "ID", "Name", "SN.Card", "PIN", "RECONG."};
	
	
	// Used for commands that work on files rather than on connected devices, so ssMU and
	// clientArray stay null.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		// Find and convert commands only open a dialog here; the real work starts when the dialog
		// fires its ActionListener, defined at the end of this class.
		if(command.equals("Find_TAF")){
			dlgFindTAF = new DialogFindDataTAF(guiCenter.getFrame(), FindDataTAFFAction);
			this.dlgThread = new DestroyDialogbox(dlgFindTAF);
      		dlgThread.start();
		}else if(command.equals("Find_USB")){
			dlgFindUSB = new DialogFindDataUSB(guiCenter.getFrame(), FindDataUSBAction);
			this.dlgThread = new DestroyDialogbox(dlgFindUSB);
      		dlgThread.start();
		}else if(command.equals("Convert_TAF")){
			dlgConvertTAF = new DialogConvertTAF(guiCenter.getFrame(), ConvertTAFTransaction);
			this.dlgThread = new DestroyDialogbox(dlgConvertTAF);
      		dlgThread.start();
		}else if(command.equals("Convert_USB")){
			// The chooser receives the table and model that CreateBody has just built, which is
			// why the body is added before this branch runs.
			DialogChooseFileTAF dlgChooseFlie = new DialogChooseFileTAF(guiCenter, fileIO, command, table, modelReport);
			dlgChooseFlie.start();
		}else if(command.equals("IDs_ToCSV") || command.equals("CSV_ToIDs")|| command.equals("Emp_ToCSV") || command.equals("Emp_ToXML")){
			DialogChooseFileIDs dlgChooseFlie = new DialogChooseFileIDs(guiCenter, fileIO, command, modelReport);
			dlgChooseFlie.start();
		}
	}
	
	// Used for the dump search, which needs the device list but no socket manager.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ArrayList<ArrayList> clientArray) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.clientArray 							= clientArray;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		// The dialog opens only when guiCenter.CheckSelectTAFF() returns true; otherwise the panel
		// keeps its empty find table.
		if(guiCenter.CheckSelectTAFF() && command.equals("Find_DUM")){
			dlgFindData = new DialogFindDataID(guiCenter.getFrame(), FindDataDumpAction);
			this.dlgThread = new DestroyDialogbox(dlgFindData);
      		dlgThread.start();
		}
	}
	
	// Used for the device commands that run over the socket manager.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ServerSocketManager ssMU, ArrayList<ArrayList> clientArray) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.ssMU 									= ssMU;
		this.clientArray 							= clientArray;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		// Download, dump and dump-convert run only after the user confirms in a warning dialog,
		// whose DownloadTransaction listener calls GenerateCommand. A null or empty list skips the
		// dialog; GenerateCommand then either returns at once or loops zero times.
		if((command.equals("56") || command.equals("57") || command.equals("Convert_DUM")) && clientArray != null && clientArray.size() > 0){
			String title_dlg 							= "";
      		String msg_dlg 								= "";
      		if(command.equals("56")){
      			title_dlg 								= LabelUtil.dlg_confirm_download_trasaction;
      			msg_dlg 								= LabelUtil.msg_confirm_download_transaction;
      		}else if(command.equals("57")){
      			title_dlg 								= LabelUtil.dlg_confirm_dump_trasaction;
      			msg_dlg 								= LabelUtil.msg_confirm_dump_transaction;
      		}else if(command.equals("Convert_DUM")){
      			title_dlg 								= LabelUtil.dlg_confirm_convert_dump_trasaction;
      			msg_dlg 								= LabelUtil.msg_confirm_convert_dump_transaction;
      		}
      		// Size 350 by 90; the two trailing nulls are passed through unchanged to
      		// createDialogWarningConfirm.
      		JDialog dlg 								= Dialogbox.createDialogWarningConfirm(guiCenter.getFrame(), title_dlg, msg_dlg, 350, 90, DownloadTransaction, null, null);
      		this.dlgThread 								= new DestroyDialogbox(dlg);
      		dlgThread.start();
		}else{
			GenerateCommand(guiCenter, fileIO, ssMU);
		}
	}
	
	// For numeric commands whose request body comes as bytes, such as configuration writes or
	// capture requests.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ServerSocketManager ssMU, ArrayList<ArrayList> clientArray, byte[] data_request) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.ssMU 									= ssMU;
		this.clientArray 							= clientArray;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		GenerateCommand(guiCenter, fileIO, ssMU, data_request);
	}
	
	// For ID table commands; data_request is a comma-separated ID list and empDB goes only to the
	// upload path.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ServerSocketManager ssMU, ArrayList<ArrayList> clientArray, String data_request, EmployeeDB empDB) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.ssMU 									= ssMU;
		this.clientArray 							= clientArray;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		GenerateCommand(guiCenter, fileIO, ssMU, data_request, empDB);
	}
	
	// For commands whose worker writes its output to the given text field.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ServerSocketManager ssMU, ArrayList<ArrayList> clientArray, JTextField txt) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.ssMU 									= ssMU;
		this.clientArray 							= clientArray;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		GenerateCommand(guiCenter, fileIO, ssMU, txt);
	}
	
	// Targets one device given by its key rather than a list, so clientArray stays null and the
	// single-device GenerateCommand overload handles it.
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, ServerSocketManager ssMU, byte[] data_request, String client) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		this.ssMU 									= ssMU;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		GenerateCommand(guiCenter, fileIO, ssMU, data_request, client);
	}
	
	// Face recognition
	public ResultCommand(GuiCenter guiCenter, FileIOManager fileIO, String command, int timeout, ArrayList<FaceDeviceInfor> deviceList) {
		this.guiCenter 								= guiCenter;
		this.fileIO 								= fileIO;
		this.command 								= command;
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
		// Face devices go through their own loop, which starts COMToTAFF2 workers instead of
		// COMToTAFF.
		GenerateCommandFace(guiCenter, fileIO, deviceList);
	}
	// Face recognition
	private void GenerateCommandFace(GuiCenter guiCenter, FileIOManager fileIO, ArrayList<FaceDeviceInfor> clientArray) {
		// Every face row starts with status -1; nothing in this loop changes it before the worker
		// starts.
		int isResult 								= -1;
		
		for (int i = 0; i < clientArray.size(); i++) {
			FaceDeviceInfor device 					= new FaceDeviceInfor();
			device 									= clientArray.get(i);
			
			CommandResultInfo resultInfo            = new CommandResultInfo();
			
			resultInfo.setCommand(command);
			resultInfo.setTaffID(device.getDeviceId());
			// The device IP is formatted once here, and InsertRecord formats the stored value
			// again for the IP column.
			resultInfo.setIpAddress(StringUtil.formatIpAddress(device.getDeviceIp()));
			resultInfo.setTaffDesc(device.getDevDescription());
			// Face commands carry no request payload, so "-" is stored as the data request.
			resultInfo.setDataRequest("-");
			resultInfo.setRowCurrent(i);							
			// The command must parse as an integer, such as "501"; a non-numeric command throws
			// NumberFormatException out of the constructor. The numeric value also selects the row
			// width, nine cells for 501.
			InsertRecord(resultInfo, Integer.parseInt(command), isResult, i);
			
			// Each device gets its own worker, which is given the row index through
			// setRowCurrent(i) so it can update the row just inserted.
			COMToTAFF2 comToTAFF2                   = new COMToTAFF2(guiCenter, fileIO, table, modelReport, resultInfo);
  			comToTAFF2.start();
		}
	}
	
	private JComponent CreateBody(){
		// table interface.
		columnNameTable 							= GetColumnNames(command);
		// A single model instance is shared by this table and every worker started later, so it
		// must not be replaced after construction.
		modelReport 								= new DefaultTableModel(dataResult, columnNameTable);
		table 										= new CellIndependentTable(modelReport);  

		// These commands use the initColumnSizes overload that also receives guiCenter; every
		// other command uses the overload without it.
		if( command.equals("10") ||	command.equals("11") || command.equals("12") || command.equals("13") ||
			command.equals("48") || command.equals("50") || command.equals("51") || command.equals("52") ||
			command.equals("53") || command.equals("54") || command.equals("55") || command.equals("58") ||
			command.equals("59") || command.equals("61") || command.equals("88") || command.equals("A1")){
			
			table.initColumnSizes(command, columnNameTable.length, guiCenter);
      	
		}else{
			table.initColumnSizes(command, columnNameTable.length);
		}
		// Search results keep the columns fixed and disable row selection.
		if(command.equals("Find_TAF") || command.equals("Find_USB")){
			table.setAutoCreateColumnsFromModel(false);
			table.setRowSelectionAllowed(false);
		}
		
		final JTableHeader header 					= table.getTableHeader();
		final Font boldFont 						= header.getFont().deriveFont(Font.BOLD);
		final TableCellRenderer headerRenderer 		= header.getDefaultRenderer();
		// Wraps the default header renderer so every header cell is drawn in bold while keeping
		// the look and border of the default renderer.
		header.setDefaultRenderer(new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {

				Component comp 						= headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				// The cast relies on the default header renderer returning a JLabel; a different
				// renderer would throw ClassCastException here.
				final JLabel cellSpacingLabel 		= (JLabel) comp;
				
				cellSpacingLabel.setFont(boldFont);
				// The zero-inset empty border adds no space, so the label keeps its existing
				// border inside the compound border.
				cellSpacingLabel.setBorder(new CompoundBorder(new EmptyBorder(new Insets(0, 0, 0, 0)), cellSpacingLabel.getBorder()));

				return comp;
			}
		});

		// Must run after the table exists, because it sets the table's resize mode.
		SetDefaultBegin();
		
		JScrollPane scrollTable 					= new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Only the bottom edge gets a one-pixel inset.
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		scrollTable.setBackground(getBackground());

		return scrollTable;
	}
	
	// Chooses the resize mode from the command and the current frame width, with 1200 pixels as
	// the limit. For example, command 76 with its nine columns in a 1024-pixel frame gets
	// AUTO_RESIZE_OFF, keeping natural column widths with a horizontal scrollbar. In a 1400-pixel
	// frame the same command gets AUTO_RESIZE_ALL_COLUMNS.
	private void SetDefaultBegin(){
		int miniWidth 								= 1200;
		int currentWidth 							= guiCenter.getFrame().getWidth();
		boolean chkCmd 								= false;
		int cmd 									= -1;
		
		// Non-numeric commands such as "Find_TAF" throw here and are handled in the else branch
		// below.
		try{
			cmd 									= Integer.parseInt(command);
			chkCmd 									= true;
		}catch(Exception ex){
			
		}
		
		if(chkCmd){
			switch (cmd) {
			case 21:
			case 40:
			case 76:
			case 77:
				// The test is inclusive, so a frame exactly 1200 pixels wide still turns automatic
				// resizing off.
				if(currentWidth <= miniWidth){
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}else{
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
				break;
				
			// The two widest layouts, nineteen columns each, never squeeze into the frame,
			// whatever its width.
			case 45:
			case 81:
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				break;
			
			case 501:
				if(currentWidth <= miniWidth){
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}else{
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
				break;
				
			default:
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS); // Fit the table columns to the width of the table.
				break;
			}
		}else{
			// Conversion tables follow the same width rule as the wide device layouts. Any other
			// non-numeric command keeps JTable's default mode, AUTO_RESIZE_SUBSEQUENT_COLUMNS.
			if(command.equals("IDs_ToCSV") || command.equals("CSV_ToIDs") || command.equals("Emp_ToCSV") || command.equals("Emp_ToXML")){
				if(currentWidth <= miniWidth){
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}else{
					table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
			}
		}
	}
	
	// Runs the parameterless device commands: for each device it prepares files, inserts a status
	// row at the device's list position and starts a COMToTAFF worker only for devices still
	// marked OK. "48" and "A1" take the ID download path and "Convert_DUM" takes the
	// dump-conversion path.
	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU){
  		guiCenter.ClearTextMouseListener();
  		if(clientArray != null){
  			boolean chkCmd 							= false;
  			int cmd 								= -1;
  			
  			try{
  				// "48" is numeric but must not reach the numeric switch, so it is excluded here
  				// along with "A1" to reach the ID download branch below.
  				if(!command.equals("48") && !command.equals("A1")){
  					cmd 							= Integer.parseInt(command);
  					chkCmd 							= true;
  				}
			}catch(Exception ex){

			}
  			
  			if(chkCmd){
  				for (int i = 0; i < clientArray.size(); i++) {
  	  				String dataSendToTAFF 			= "";
  		  			int isResult 					= -1;
  		  			boolean isOK 					= true;
  		
  		  			ArrayList<String> array 		= clientArray.get(i);
  		  			
  		  			// The key used for the connection check depends on the network feature. Local
  		  			// mode keys on the IP in index 1 and uses its formatted form as the folder
  		  			// name, while other modes use the TAFF ID for both.
  		  			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
  		  				client 						= array.get(1);
  	  					clientRef 					= StringUtil.formatIpAddress(client);
  	  				}else{
  	  					client 						= array.get(0);
  	  					clientRef 					= client;
  	  				}
  		  			
  		  			// Only connected devices get the per-command preparation. A disconnected
  		  			// device gets status 2 and no worker, but still receives a row.
  		  			if(ssMU.isInClientThreadList(client)){
  		  				switch (cmd) {
  						// Each listed command hands its device folder and one file name to
  						// checkAndDeleteCFGFile before the request is started.
  						case 12: // List Video
  							fileIO.checkAndDeleteCFGFile(clientRef, "ListVideo.txt");
  							break;
  						
  						case 13: // List Slide
  							fileIO.checkAndDeleteCFGFile(clientRef, "ListSlide.txt");
  							break;
  							
  						// Commands 22 and 23 send the payload "1".
  						case 22: // Read Number Of Template.
  						case 23:
  							dataSendToTAFF 			= "1";
  							break;
  							
  						case 37: // Firmware Update.
  		  					// Picks the firmware file from the device's product code, for example
  		  					// "CRU-71" gives "FW_CRU71.tar". The file is then copied from
  		  					// getCurPath() into the device folder under getPathDATA(). A failed
  		  					// copy gives status 12; an unknown product code gives status 10. In
  		  					// both cases no worker is started.
  		  					String ckVer 			= ssMU.getClientProductCode(client);
  		  					String fileFW 			= "";
  		  					
  		  					if(ckVer.equals("CRU-67")){
  		  						fileFW 				= "FW_CRU67.BIN";
  		  					}else if(ckVer.equals("ACU-67")){
  		  						fileFW 				= "FW_ACU67.BIN";
  		  					}else if(ckVer.equals("CRU-71")){
  		  						fileFW 				= "FW_CRU71.tar";
  		  					}else if(ckVer.equals("CRU-77")){
  		  						fileFW 				= "FW_CRU77.tar";
  		  					}else if(ckVer.equals("ACU-77")){
  		  						fileFW 				= "FW_ACU77.tar";
  		  					}
  		  					
  		  					if(!fileFW.equals("")){
  		  						isOK 				= fileIO.readWriteFile(fileIO.getCurPath() + fileFW, fileIO.getPathDATA() + clientRef, fileFW);
  		  						
  		  						if(!isOK){
  		  							isResult 		= 12;
  		  						}
  		  					}else{
  		  						isOK 				= false;
  		  						isResult 			= 10;
  		  					}
  		  					break;
  		  					
  						case 50: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "MURD67.CFG");
  							break;
  						
  						case 51: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "EVENTACT.CFG");
  							break;
  						
  						case 52: // Read Time Zone.
  							fileIO.checkAndDeleteCFGFile(clientRef, "TIMEZONE.CFG");
  							break;
  						
  						case 53: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "UNLOCK.CFG");
  							break;
  						
  						case 54: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "HOLIDAY.CFG");
  							break;
  						
  						case 55: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "LOCK.CFG");
  							break;
  							
  						case 56: // download transaction online.
  							// For download and dump, a false result from
  							// checkAndDeleteCFGFileExtension marks the row with status 14 and
  							// stops the worker from starting.
  							isOK 					= fileIO.checkAndDeleteCFGFileExtension(clientRef, "REC", ".REC");
  							if(!isOK){
  								isResult 			= 14;
  							}
  							break;
  							
  						case 57: // Dump Off line 
  							isOK 					= fileIO.checkAndDeleteCFGFileExtension(clientRef, "DUM", ".REC");
  							if(!isOK){
  								isResult 			= 14;
  							}
  							break;
  							
  						case 58: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "Log.txt");
  							break;
  							
  						case 59: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "TIMEON_OUT4.CFG");
  							break;
  						
  						case 61: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "MURD67_2.CFG");
  							break;
  							
  						case 72: // utility.
  							// The utility command sends the device's own TAFF ID from index 0 as
  							// its payload.
  							dataSendToTAFF 			= array.get(0);
  							break;
  							
  						case 88: 
  							fileIO.checkAndDeleteCFGFile(clientRef, "ListAdmin.txt");
  							break;
  							
  		  				}
  		  			}else{
  		  				isResult 					= 2;
  		  				isOK 						= false;
  		  			}
  		  			
  		  			// The row is inserted for every device, connected or not, at index i, so the
  		  			// table rows follow the order of clientArray.
  		  			CommandResultInfo resultInfo 	= new CommandResultInfo();
  		  			
  		  			resultInfo.setCommand(command);
  		  			resultInfo.setTaffID(array.get(0));
  					resultInfo.setIpAddress(array.get(1));
  					resultInfo.setTaffDesc(array.get(2));
  					resultInfo.setDataRequest(dataSendToTAFF);
  					resultInfo.setRowCurrent(i);
  					// The integer overload is used here, so the parsed command decides the row
  					// width.
  					InsertRecord(resultInfo, cmd, isResult, i);
  		  			
  		  			if(isOK){
  		  				COMToTAFF comToTAFF 		= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
  			  			comToTAFF.start();
  		  			}
  		  		}
  			}else{
  				// ID download clears every "ID" file of a connected device through
  				// checkAndDeleteCFGFileAll. The string overload of InsertRecord then gives the six
  				// cells of the download layout.
  				if(command.equals("A1") || command.equals("48")){ // Download ID Table.
  					for (int i = 0; i < clientArray.size(); i++) {
  						int isResult 				= -1;
  	  		  			boolean isOK 				= true;
  	  		
  	  		  			ArrayList<String> array 	= clientArray.get(i);
  	  		  			
  	  		  			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
  	  		  				client 					= array.get(1);
  	  	  					clientRef 				= StringUtil.formatIpAddress(client);
  	  	  				}else{
  	  	  					client 					= array.get(0);
  	  	  					clientRef 				= client;
  	  	  				}
  	  	  			
  	  					if(ssMU.isInClientThreadList(client)){
  		  					fileIO.checkAndDeleteCFGFileAll(clientRef, "ID");
	  					}else{
	  						isResult 				= 2;
	  		  				isOK 					= false;
	  					}
  	  	  				
  	  	  				CommandResultInfo resultInfo= new CommandResultInfo();
  	  	  			
  	  	  				resultInfo.setCommand(command);
  	  		  			resultInfo.setTaffID(array.get(0));
  	  					resultInfo.setIpAddress(array.get(1));
  	  					resultInfo.setTaffDesc(array.get(2));
  	  					resultInfo.setDataRequest("");
  	  					resultInfo.setRowCurrent(i);
  	  					InsertRecord(resultInfo, command, isResult, i);
  	  	  			
  	  	  				if(isOK){
  	  	  					COMToTAFF comToTAFF 	= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
  	  	  					comToTAFF.start();
  	  	  				}
  	  				}
  	  			}else if(command.equals("Convert_DUM")){
  	  				for (int i = 0; i < clientArray.size(); i++) {
  		  				ArrayList<String> array 	= clientArray.get(i);
  		  	  			
  		  	  			CommandResultInfo resultInfo= new CommandResultInfo();
  		  	  		
  		  	  			resultInfo.setCommand(command);
  		  	  			resultInfo.setTaffID(array.get(0));
  		  				resultInfo.setIpAddress(array.get(1));
  		  				resultInfo.setTaffDesc(array.get(2));
  		  				resultInfo.setDataRequest("");
  		  				resultInfo.setRowCurrent(i);
  		  				InsertRecord(resultInfo, command, -1, i);
  		  		  			
  		  	  			ConvertDUMTransaction convert = new ConvertDUMTransaction(guiCenter, fileIO, resultInfo, table, modelReport, i);
  		  	  			convert.start();
  		  	  		}
  	  			}
  			}
  		}
  	}
	
  	// Same per-device pattern as the parameterless overload, but with a byte payload. The payload
  	// is either sent as text, using the platform default charset of new String, or written into a
  	// device configuration file.
  	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, byte[] data_request){
  		guiCenter.ClearTextMouseListener();
  		if(clientArray != null){
  			boolean chkCmd 							= false;
  			int cmd 								= -1;
  			
  			try{
  				// "D0" and "D1" fail to parse and are handled by the non-numeric loop further
  				// down.
  				cmd 								= Integer.parseInt(command);
  				chkCmd 								= true;
			}catch(Exception ex){
				
			}
  			
  			if(chkCmd){
  				for (int i = 0; i < clientArray.size(); i++) {
  	  				String dataSendToTAFF 			= "";
  		  			int isResult 					= -1;
  		  			boolean isOK 					= true;
  		
  		  			ArrayList<String> array 		= clientArray.get(i);
  		  			
  		  			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
  		  				client 						= array.get(1);
  	  					clientRef 					= StringUtil.formatIpAddress(client);
  	  				}else{
  	  					client 						= array.get(0);
  	  					clientRef 					= client;
  	  				}
  		  			
  		  			if(ssMU.isInClientThreadList(client)){
  		  				switch (cmd) {
  						case 10: // capture file picture.
  							// Capture requests run two checkAndDeleteCFGFileExtension calls, one
  							// for ".tar" in CAPTURE_PICTURES and one for ".jpg" in its FileCapture
  							// subfolder, before the request text is sent.
  							fileIO.checkAndDeleteCFGFileExtension(clientRef, "CAPTURE_PICTURES", ".tar");
  							fileIO.checkAndDeleteCFGFileExtension(clientRef, "CAPTURE_PICTURES\\FileCapture", ".jpg");
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						case 69: // Delete transaction in dumping off line.
  	  						// Status 14 when the dump folder check fails; the request text is
  	  						// still stored but no worker starts.
  	  						isOK 					= fileIO.checkAndDeleteCFGFileExtension(clientRef, "DUM", ".REC");
  	  						if(!isOK){
  	  							isResult 			= 14;
  	  						}
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						case 11: // employee pictures.
  							fileIO.checkAndDeleteCFGFileExtension(clientRef, "EMPLOYEE_PICTURES", ".jpg");
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						case 63:
  						case 64:
  						case 65:
  						case 66:
  						case 70:
  						case 93:
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						// 320 rewrites the command field to "32" and, having no break, falls
  						// through into case 32 to write TIMEZONE.CFG. The local cmd stays 320, so
  						// every later device takes the same path and InsertRecord still uses the
  						// four-cell default row.
  						case 320: // set Time Zone
  							command 				= "32";
  						case 32: // set Time Zone.
  							fileIO.writeDataToCFGFile(clientRef, "TIMEZONE.CFG", data_request);
  							break;
  							
  						case 260:
  						case 420:
  							// Drops the third digit, for example "420" becomes "42". On the next
  							// device "42".substring(0, 2) is still "42", so multi-device loops
  							// stay consistent. The table columns were already chosen from the
  							// three-digit value in CreateBody.
  							command 				= command.substring(0, 2);
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						case 261:
  						case 421:
  							// Same truncation as above: "261" becomes "26" and "421" becomes "42",
  							// with the request text sent as payload.
  							command 				= command.substring(0, 2);
  							dataSendToTAFF 			= new String(data_request);
  							break;
  							
  						case 620:
  							// "620" becomes "62" with payload "0", while a direct 62 sends "1"
  							// together with a bitmap.
  							command 				= command.substring(0, 2);
  							dataSendToTAFF 			= "0";
  							break;
  							
  						case 30:
  							// Configuration writes store the raw request bytes in the named file
  							// inside the device folder; nothing is sent as payload text.
  							fileIO.writeDataToCFGFile(clientRef, "MURD67.CFG", data_request);
  							break;
  							
  						case 31:
  							fileIO.writeDataToCFGFile(clientRef, "EVENTACT.CFG", data_request);
  							break;
  							
  						case 33:
  							fileIO.writeDataToCFGFile(clientRef, "UNLOCK.CFG", data_request);
  							break;
  							
  						case 34: 
  							fileIO.writeDataToCFGFile(clientRef, "HOLIDAY.CFG", data_request);
  							break;
  							
  						case 35: 
  							fileIO.writeDataToCFGFile(clientRef, "LOCK.CFG", data_request);
  							break;
  							
  						case 39:
  							fileIO.writeDataToCFGFile(clientRef, "TIMEON_OUT4.CFG", data_request);
  							break;
  							
  						case 60: 
  							fileIO.writeDataToCFGFile(clientRef, "MURD67_2.CFG", data_request);
  							break;
  							
  						// Writes the bitmap, then reads it back and overwrites it resized to the
  						// screen size. The size is 800 by 480 by default, or 480 by 182 when the
  						// product code is "CRU-67". An IOException is swallowed, leaving the file
  						// as first written.
  						case 62: // background picture, resized to the device screen.
  							dataSendToTAFF 			= "1";
  							fileIO.writeDataToCFGFile(clientRef, "PIC.bmp", data_request);
  							try{
  		        				int width 			= 800;
  		        				int height 			= 480;
  		        				String ckVer 		= ssMU.getClientProductCode(client);
  		        				
  		        				if(ckVer.equals("CRU-67")){
  		        					width 			= 480;
  		    	        			height 			= 182;
  		    	        		}
  		        				
  		        				String fileName 	= fileIO.getPathDATA() + clientRef + "\\" + "PIC.bmp";
  		        				BufferedImage originalImage = ImageIO.read(new File(fileName));
  		        				BufferedImage resizeImage   = Picture.resizeImage(originalImage, width, height);
  		        				ImageIO.write(resizeImage, "bmp", new File(fileName));
  		        			}catch(IOException ex){
  		        				
  		        			}
  							break;
  							
  		  				}
  		  			}else{
  		  				isResult 					= 2;
  		  				isOK 						= false;
  		  			}
  		  			
  		  			CommandResultInfo resultInfo 	= new CommandResultInfo();
  		  			
  		  			resultInfo.setCommand(command);
  		  			resultInfo.setTaffID(array.get(0));
  					resultInfo.setIpAddress(array.get(1));
  					resultInfo.setTaffDesc(array.get(2));
  					resultInfo.setDataRequest(dataSendToTAFF);
  					resultInfo.setRowCurrent(i);
  					InsertRecord(resultInfo, cmd, isResult, i);
  		  			
  		  			if(isOK){
  		  				COMToTAFF comToTAFF 		= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
  			  			comToTAFF.start();
  		  			}
  		  		}
  			}else{
  				// Non-numeric byte commands share this loop, and only "D0" and "D1" carry the
  				// request text. The string overload of InsertRecord builds rows only for the
  				// command strings it lists.
  				for (int i = 0; i < clientArray.size(); i++) {
	  				String dataSendToTAFF 			= "";
		  			int isResult 					= -1;
		  			boolean isOK 					= true;
		
		  			ArrayList<String> array 		= clientArray.get(i);
		  			
		  			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
		  				client 						= array.get(1);
	  					clientRef 					= StringUtil.formatIpAddress(client);
	  				}else{
	  					client 						= array.get(0);
	  					clientRef 					= client;
	  				}
		  			
		  			if(ssMU.isInClientThreadList(client)){
  						if(command.equals("D0") || command.equals("D1")){
  							dataSendToTAFF 			= new String(data_request);
  						}
  					}else{
  						isResult 					= 2;
  		  				isOK 						= false;
  					}
		  			
		  			CommandResultInfo resultInfo 	= new CommandResultInfo();
		  			
		  			resultInfo.setCommand(command);
		  			resultInfo.setTaffID(array.get(0));
					resultInfo.setIpAddress(array.get(1));
					resultInfo.setTaffDesc(array.get(2));
					resultInfo.setDataRequest(dataSendToTAFF);
					resultInfo.setRowCurrent(i);
					InsertRecord(resultInfo, command, isResult, i);
		  			
		  			if(isOK){
		  				COMToTAFF comToTAFF 		= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
			  			comToTAFF.start();
		  			}
	  			}
  			}
  		}
  	}
  	
  	// Runs a command against one device found by IP or TAFF ID in the XML-backed TaffDB, always
  	// using row 0 of the table.
  	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, byte[] data_request, String client){
  		guiCenter.ClearTextMouseListener();
  		if(client != null){
  			String dataSendToTAFF 					= "";
  			int isResult 							= -1;
  			boolean isOK 							= true;
  			
  			// The device record is looked up by IP in local mode and by TAFF ID otherwise. The
  			// client key and clientRef are then rebuilt from the stored record, so the lookup
  			// result decides which connection is checked.
  			TaffDB taffdb 							= new TaffDB(fileIO.getPathXML());
  			DeviceInfo deviceInfo 					= null;
  			
  			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
  				deviceInfo 							= taffdb.getDescriptionByIPAddr(client);
  				client 								= StringUtil.formatIpAddr(deviceInfo.getIpAddress());
  				clientRef 							= StringUtil.formatIpAddress(client);
  			}else{
  				deviceInfo 							= taffdb.getDescriptionByTAFFID(client);
  				client 								= deviceInfo.getTaffID();
  				clientRef 							= client;
  			}
  			
  			if(ssMU.isInClientThreadList(client)){
  				// Only "D2", "D3" and "87" send the request text; any other command sends an empty
  				// payload.
  				if(command.equals("D2") || command.equals("D3") || command.equals("87")){
  					dataSendToTAFF 					= new String(data_request);
  				}
  			}else{
  				isResult 							= 2;
  				isOK 								= false;
  			}
  			
  			CommandResultInfo resultInfo 			= new CommandResultInfo();
  			
  			resultInfo.setCommand(command);
  			resultInfo.setTaffID(deviceInfo.getTaffID());
			resultInfo.setIpAddress(StringUtil.formatIpAddr(deviceInfo.getIpAddress()));
			resultInfo.setTaffDesc(deviceInfo.getDescription());
			resultInfo.setDataRequest(dataSendToTAFF);
			resultInfo.setRowCurrent(0);
			InsertRecord(resultInfo, command, isResult, 0);
  			
  			if(isOK){
  				COMToTAFF comToTAFF 				= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo);
  	  			comToTAFF.start();
  			}
  		}
  	}
  	
  	// Runs ID table commands over the device list. Numeric read or delete commands hand the whole
  	// list to one COMToTAFFProcess, while upload commands "47" and "A0" go to CreateUploadID
  	// together with the employee database.
  	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, String data_request, EmployeeDB empDB){
  		guiCenter.ClearTextMouseListener();
  		if(clientArray != null){
  			String IDArray[] 						= null;
  			
  			if(data_request != null){
  				// A comma list such as "1001,1002" becomes two IDs. A null request leaves IDArray
  				// null, and it is passed on as null.
  				IDArray 							= data_request.split(",");
  			}
  			
  			boolean chkCmd 							= false;
  			int cmd 								= -1;
  			
  			try{
  				// "47" is numeric but must reach the upload branch, so it is kept out of the
  				// numeric switch together with "A0".
  				if(!command.equals("47") && !command.equals("A0")){
  					cmd 							= Integer.parseInt(command);
  					chkCmd 							= true;
  				}
			}catch(Exception ex){
				
			}
  			
  			if(chkCmd){
  				// No rows are inserted here; the single process gets the table, model and full
  				// device list and fills the table itself. Numeric commands outside the listed
  				// cases do nothing.
  				switch (cmd) {
				case 21: // read ID table.
				case 40: // read full ID table with template.
				case 45: // read full ID table details.
				case 79: // delete ID from data base.
				case 81: // read full ID table with no template.
				case 87: // delete ID from ID Table.
					COMToTAFFProcess comToTAFF 		= new COMToTAFFProcess(guiCenter, fileIO, ssMU, table, modelReport, clientArray, command, IDArray);
  					comToTAFF.start();
					break;

				default:
					break;
				}
  			}else{
  				if(command.equals("A0") || command.equals("47")){ // Upload ID Table or Upload ID Table and Delete.
  					// One status -1 row per device is inserted before the upload starts, with six
  					// cells from the string overload of InsertRecord.
  					for (int i = 0; i < clientArray.size(); i++) {
	  					ArrayList<String> array 	= clientArray.get(i);
	  		  			
	  		  			CommandResultInfo resultInfo= new CommandResultInfo();
	  		  			
	  		  			resultInfo.setTaffID(array.get(0));
  						resultInfo.setIpAddress(array.get(1));
  						resultInfo.setTaffDesc(array.get(2));
  						InsertRecord(resultInfo, command, -1, i);
	  				}
	  				
  					// One CreateUploadID object handles all devices, so it is started once, after
  					// the loop.
  					CreateUploadID createIDTable	= new CreateUploadID(guiCenter, fileIO, ssMU, table, modelReport, clientArray, command, IDArray, empDB);
  		  			createIDTable.start();
	  			}
  			}
  		}
  	}
  	
	// Every device in the list gets a COMToTAFF that writes into the text field. No connection
	// check is made and no table row is inserted here.
	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, ServerSocketManager ssMU, JTextField txt){
  		guiCenter.ClearTextMouseListener();
  		if(clientArray != null){
  			for (int i = 0; i < clientArray.size(); i++) {
  				ArrayList<String> array 			= clientArray.get(i);
	  			
	  			CommandResultInfo resultInfo 		= new CommandResultInfo();
	  			
	  			resultInfo.setCommand(command);
  				resultInfo.setTaffID(array.get(0));
				resultInfo.setIpAddress(array.get(1));
				resultInfo.setTaffDesc(array.get(2));
				resultInfo.setDataRequest("");
				resultInfo.setRowCurrent(i);
	  			
  				COMToTAFF comToTAFF 				= new COMToTAFF(guiCenter, fileIO, ssMU, table, modelReport, resultInfo, txt);
  				comToTAFF.start();
  			}
  		}
  	}
  	
	// Converts one TAF file per day across a date range. Each day gets a row at the next index. If
	// the day's file exists, the row reads status -1 and a ConvertTAFTransaction starts for it; if
	// not, the row reads status 12 and the fail counter goes up.
	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, String start_date, String exprie_date){
  		guiCenter.ClearTextMouseListener();
  		if(command.equals("Convert_TAF")){
  			if(start_date != null && exprie_date != null){
  	  			boolean isDone 							= true;
  	  			String tmp_date 						= start_date;
  	  			int index 								= 0;
  	  			
  	  			// Walks one day at a time from start_date through exprie_date. The loop ends
  	  			// when compareDateToInt returns 1, or when an exception from a bad date is
  	  			// caught.
  	  			while(isDone){
  	  				try{
						Date tmp 						= DatetimeUtil.formatDate.parse(tmp_date);
						
  	  					if(DatetimeUtil.isValidateFormat(tmp_date, DatetimeUtil.formatDate)){
  	  						String date 			= DatetimeUtil.formatDBase.format(tmp);
  	  						String fileName 		= date + ".taf";
  	  						// The first four and the next two characters of the formatted date
  	  						// become two folder levels under getPathTAF(), followed by the file
  	  						// name itself.
  	  						String pathFile 		= fileIO.getPathTAF() + fileName.substring(0, 4) + "\\" + fileName.substring(4, 6) + "\\" + fileName;
  	  						CommandResultInfo resultInfo= new CommandResultInfo();
  	  						
  	  						resultInfo.setTaffID(fileName);
  	  						if(FileUtility.checkFileOnly(pathFile)){
  	  							// The Convert_TAF branch of InsertRecord shows getRowCurrent() in
  	  							// the Result column, so the row value here acts as the status: -1
  	  							// while converting, 12 when the file is missing.
  	  							resultInfo.setRowCurrent(-1);
  	  							InsertRecord(resultInfo, command, -1, index);
  	  		  					
  	  		  					ConvertTAFTransaction convertTAF = new ConvertTAFTransaction(guiCenter, fileIO, date, pathFile, table, modelReport, index);
  	  		  					convertTAF.start();
  	  	  					}else{
  	  	  						resultInfo.setRowCurrent(12);
  	  	  						InsertRecord(resultInfo, command, -1, index);
  	  	  						guiCenter.UpdateFailConvertTAF();
  	  	  					}
  	  						
  	  	  					// The index advances only for days whose text passes isValidateFormat,
  	  	  					// so rows stay contiguous, and the total counter receives the running
  	  	  					// row count.
  	  	  					index++;
  	  	  					guiCenter.UpdateTotalConvertTAF(index);
  	  					}
  	  					
  	  					// The end test runs after the current day is handled, so the day on which
  	  					// compareDateToInt first returns 1 is still converted.
  	  					if(DatetimeUtil.compareDateToInt(tmp_date, exprie_date) == 1){
  	  						isDone 					= false;
  	  					}
  	  					
  	  					tmp_date 					= DatetimeUtil.increaseDate("dd/MM/yyyy", tmp, 1, 0, 0);
  	  	        	}catch(Exception ex){
  	  					isDone 					= false;
  	  					
  	  				}
  	  	  		}
  			}
  		}
  	}
  	
  	// Searches transaction records for one ID within a date range, from the device dump files,
  	// from per-day TAF files or from one chosen USB file. Matches are appended with a running
  	// number that continues across all sources. The total is then reported to guiCenter.
  	private void GenerateCommand(GuiCenter guiCenter, FileIOManager fileIO, String start_date, String exprie_date, String path_file, String id){
  		guiCenter.ClearTextMouseListener();
  		// Matching is done on the upper-cased ID; for Find_TAF the value also carries the door
  		// after a comma.
  		id 										= id.toUpperCase();
  		int total								= 0;
  		
  		if(start_date != null && exprie_date != null){
  			if(command.equals("Find_DUM")){ // find transaction in dump off line.
  				if(clientArray != null){
  					Object data[][] 			= null;
  					String fileName				= "";
  					for (int j = 0; j < clientArray.size(); j++) {
						ArrayList<String> array = clientArray.get(j);
		  			    
		  			    if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
		  				  client 				= array.get(1);
		  				  clientRef 			= StringUtil.formatIpAddress(client);
		  			    }else{
		  				  client 				= array.get(0);
		  				  clientRef 			= client;
		  			    }
		  				
		  				// Each selected device's dump file is read from its DUM folder inside the
		  				// device data folder.
		  				fileName 				= fileIO.getPathDATA() + clientRef + "\\DUM\\" + "DUM.REC";
		  				
		  				data 					= fileIO.findIDFromFile(fileName, id);
		  				
		  				if(data != null){
		  					if(data.length != 0){
		  						for (int i = 0; i < data.length - 1; i++) {
	  								// Both the record date and the range ends are turned into
	  								// integers, so the range test is numeric and includes both
	  								// ends.
	  								if(Integer.parseInt(StringUtil.subStrDMYToDBase(data[i][2].toString())) >= Integer.parseInt(StringUtil.subStrDateToDBase(start_date)) && 
	  								   Integer.parseInt(StringUtil.subStrDMYToDBase(data[i][2].toString())) <= Integer.parseInt(StringUtil.subStrDateToDBase(exprie_date))){
												FindDataInfo findInfo 		= new FindDataInfo();
												findInfo.setNo(Integer.toString(total + 1));
												findInfo.setId(data[i][0].toString());
												findInfo.setDuty(data[i][1].toString());
												findInfo.setDate(data[i][2].toString());
												findInfo.setTime(data[i][3].toString());
												findInfo.setTaff_id(data[i][4].toString());
												findInfo.setSequence(data[i][5].toString());
												findInfo.setEvent(data[i][6].toString());
												
												// Rows go in at index total, so they are appended in
												// the order found. The status value is not written
												// into the row.
												InsertRecord(findInfo, command, 8, total); // case 8 for Result not show.
											total++;
	  								}
	  							}
		  					}
		  				}
					}
  					
  					// The totals are reported once, after every device file has been searched,
  					// with the range dates converted back for display.
  					guiCenter.UpdateTotalFindData(command, total, modelReport, id, StringUtil.subStrDateToDMY(start_date), StringUtil.subStrDateToDMY(exprie_date));
  		  		}
  			}else if(command.equals("Find_TAF")){ // find transaction in TAFF File.
  	  			boolean isDone 							= true;
  	  			String tmp_date 						= start_date;
  	  			Object data[][] 						= null;
  	  			
  	  			// Same day-by-day walk as the convert loop; a date that cannot be parsed ends
  	  			// the walk when the exception is caught.
  	  			while(isDone){
  	  				try{
						Date tmp 						= DatetimeUtil.formatDate.parse(tmp_date);
						
  	  					if(DatetimeUtil.isValidateFormat(tmp_date, DatetimeUtil.formatDate)){
  	  						String date 			= DatetimeUtil.formatDBase.format(tmp);
  	  						String fileName 		= date + ".taf";
  	  						String pathFile 		= fileIO.getPathTAF() + fileName.substring(0, 4) + "\\" + fileName.substring(4, 6) + "\\" + fileName;
  	  						
  	  						// Each day has its own file, so records from it are added without a
  	  						// second date filter.
  	  						data 					= fileIO.findIDFromFile(pathFile, id);
  	  						
  	  						if(data != null){
  	  		  					if(data.length != 0){
  	  		  						for (int i = 0; i < data.length - 1; i++) {
  	  		  								FindDataInfo findInfo 		= new FindDataInfo();
  	  										findInfo.setNo(Integer.toString(total + 1));
  	  										findInfo.setId(data[i][0].toString());
  	  										findInfo.setDuty(data[i][1].toString());
  	  										findInfo.setDate(data[i][2].toString());
  	  										findInfo.setTime(data[i][3].toString());
  	  										findInfo.setTaff_id(data[i][4].toString());
  	  										findInfo.setSequence(data[i][5].toString());
  	  										findInfo.setEvent(data[i][6].toString());
  	  										
  	  										InsertRecord(findInfo, command, 8, total); // case 8 for Result not show.
  	  									total++;
  	  							}
  	  		  					}
  	  						}
  	  					}
  	  					
  	  					if(DatetimeUtil.compareDateToInt(tmp_date, exprie_date) == 1){
  	  						isDone 					= false;
  	  					}
  	  					
  	  					tmp_date 					= DatetimeUtil.increaseDate("dd/MM/yyyy", tmp, 1, 0, 0);
  	  	        	}catch(Exception ex){
  	  					isDone 					= false;
  	  				}
  	  	  		}
  	  			
  	  			guiCenter.UpdateTotalFindData(command, total, modelReport, id, StringUtil.subStrDateToDMY(start_date), StringUtil.subStrDateToDMY(exprie_date));
  			}else if(command.equals("Find_USB")){ // find data in USB.
  				// The USB search reads only the single file chosen in the dialog and applies the
  				// same inclusive date filter as the dump search.
  				Object data[][] 					= null;
  				data 								= fileIO.findIDFromFile(path_file, id);
  				
  				if(data != null){
  					if(data.length != 0){
  						for (int i = 0; i < data.length - 1; i++) {
								if(Integer.parseInt(StringUtil.subStrDMYToDBase(data[i][2].toString())) >= Integer.parseInt(StringUtil.subStrDateToDBase(start_date)) && 
								   Integer.parseInt(StringUtil.subStrDMYToDBase(data[i][2].toString())) <= Integer.parseInt(StringUtil.subStrDateToDBase(exprie_date))){
									FindDataInfo findInfo 		= new FindDataInfo();
									findInfo.setNo(Integer.toString(total + 1));
									findInfo.setId(data[i][0].toString());
									findInfo.setDuty(data[i][1].toString());
									findInfo.setDate(data[i][2].toString());
									findInfo.setTime(data[i][3].toString());
									findInfo.setTaff_id(data[i][4].toString());
									findInfo.setSequence(data[i][5].toString());
									findInfo.setEvent(data[i][6].toString());
							
									InsertRecord(findInfo, command, 8, total); // case 8 for Result not show.
								total++;
								}
							}
  						}
  				}
  					
  				guiCenter.UpdateTotalFindData(command, total, modelReport, id, StringUtil.subStrDateToDMY(start_date), StringUtil.subStrDateToDMY(exprie_date));
  			}
  		}
  	}
  	
  	// Maps a command to its column headers. Numeric commands go through the switch, with 47 and 48
  	// forced onto the string path. Other strings are matched by name, and a string that matches
  	// nothing returns null.
  	private String[] GetColumnNames(String command){
  		String result[] 							= null;
  		boolean isNumberic 							= true;
  		int cmd 									= 0;
  		
  		try{
			cmd 									= Integer.parseInt(command);
			isNumberic 								= true;
			
			switch (cmd) {
				case 47:
				case 48: 
					isNumberic 						= false;
					break;

			}
		}catch(Exception ex){
			// Any command that is not a plain integer, such as "A0" or "Find_DUM", lands here.
			isNumberic 								= false;
		}
  		
  		if(isNumberic){
  			switch (cmd) {
			case 21: // read ID table.
			case 40: // read full ID table with template.
				result 								= columnNamesIDTemplate;
				break;
				
			case 71: // read online transaction
				result 								= columnNamesDateTime;
				break;
				
			case 22: // read number of template.
				result 								= columnNamesNumTemplate;
				break;
				
			case 69: // delete transaction in dumping off line. 
			case 56: // download transaction to computer on line.
			case 57: // dump off line to computer.
				result 								= columnNamesDownloadTransaction;
				break;
				
			case 45: // read full ID table details.
			case 81: // read full ID table with no template.
				result 								= columnNamesIDTableDetails;
				break;
				
			case 24: // read number of ID records change reader.
				result 								= columnNamesTypeCUR;
				break;
				
			case 86: // read online card serial number after scan smart card.
				result 								= columnNamesReadCardSerial;
				break;
				
			case 87: // delet ID from ID Table, Template
			case 63: // delete data in transaction
			case 79: // delet ID from ID Database
				result 								= columnNamesDeleteIDTable;
				break;
				
			case 73: // read ID Online.
				result 								= columnNamesReaderID;
				break;
				
			case 76: // get system information.
				result 								= columnNamesInformation;
				break;
				
			case 77: // read network Properties.
				result 								= columnNamesNetworkProperties;
				break;
				
			case 29: // read type of card.
				result 								= columnNamesReadTypeCard;
				break;
				
			case 92: // read work code.
				result 								= columnNamesWorkCode;
				break;
				
			case 75: // read number of free or full ID table.
				result 								= columnNamesNumIDTable;
				break;
				
			case 27: // Read Head Card (Read Only).
			case 43: // Read Head Card (Read Write).
				result 								= columnNamesReadHeadCard;
				break;
				
			case 28: // Read and Display Transaction Card.
				result 								= columnNamesReadTransCard;
				break;
				
			// Face recognition
			case 501: // Get Facial System Information.
				result 								= columnNamesFaceInfor;
				break;
				
			// Every numeric command not listed, including 10 to 13 and the configuration writes,
			// gets the four-column default layout.
			default:
				result 								= columnNamesDefault;
				break;
			
			}
  		}else{
  			if(command.equals("47") || command.equals("A0")){ // Upload Table Part.
  				result 								= columnNamesUploadIDTable;
  	  		}else if(command.equals("48") || command.equals("A1")){ // Download To Table or Download To Table and Delete.
  	  			result 								= columnNamesDownloadIDTable;
  	  		}else if(command.equals("Convert_DUM") || command.equals("D0") || command.equals("D1") ||
  	  				 command.equals("D2") || command.equals("D3") || command.equals("87")){
  	  			result 								= columnNamesDefault;
  	  		}else if(command.equals("Convert_TAF") || command.equals("Convert_USB")){
  	  			result 								= columnNamesConvertData;
  	  		}else if(command.equals("Find_DUM") || command.equals("Find_TAF") || command.equals("Find_USB")){
  	  			result 								= columnNamesFindDATA;
  	  		}else if(command.equals("IDs_ToCSV") || command.equals("CSV_ToIDs")){
  	  			result 								= columnNamesGenIDs;
  	  		}else if(command.equals("Emp_ToCSV") || command.equals("Emp_ToXML")){
  	  			result 								= columnNamesConvertXML;
  	  		}
  		}
  		
  		return result;
  	}
  	
  	// Builds a row whose width follows the numeric command. Only the fixed device cells and the
  	// status are set, and extra columns start as "-" for the worker to fill. Rows shorter than the
  	// column count, such as four cells for command 45, are padded with nulls by DefaultTableModel.
  	private void InsertRecord(CommandResultInfo resultInfo, int cmd, int status, int row){
  		Object[] obj 								= null;
  		
  		switch (cmd) {
		case 22: // read number of template.
		case 24: // read number of ID records change reader.
		case 56: // download transaction to computer on line.
		case 57: // dump off line to computer.
		case 63: // delete data in transaction
		case 69: // delete transaction in dumping off line.
		case 71: // read online transaction
		case 73: // read ID Online.
		case 75: // read Number Of ID Table.
		case 86: // read online card serial number after scan smart card.
		case 29: // read type card.
		case 92: // read work code.
			obj 									= new Object[5];
			
			obj[0] 									= resultInfo.getTaffID();
			obj[1] 									= StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] 									= resultInfo.getTaffDesc();
			obj[3] 									= status;
			obj[4] 									= "-";
			
			// Commands 24 and 75 replace the five-cell row with a six-cell row for their two
			// result columns.
			if(cmd == 24 || cmd == 75){
				obj 								= new Object[6];
				
				obj[0] 								= resultInfo.getTaffID();
				obj[1] 								= StringUtil.formatIpAddress(resultInfo.getIpAddress());
				obj[2] 								= resultInfo.getTaffDesc();
				obj[3] 								= status;
				obj[4] 								= "-";
				obj[5] 								= "-";
			}
			break;
			
		case 76: //get system information. 
		case 77: // read network Properties.
		case 501: // get Facial System Information.
			obj 									= new Object[9];
			
			obj[0] 									= resultInfo.getTaffID();
			obj[1] 									= StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] 									= resultInfo.getTaffDesc();
			obj[3] 									= status;
			obj[4] 									= "-";
			obj[5] 									= "-";
			obj[6] 									= "-";
			obj[7] 									= "-";
			obj[8] 									= "-";
			break;
			
		default:
			obj 									= new Object[4];
			
			obj[0] 									= resultInfo.getTaffID();
			obj[1] 									= StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] 									= resultInfo.getTaffDesc();
			obj[3] 									= status;
			break;
		}
  		
  		if(obj != null){
  			try {
				// insertRow throws when row exceeds the current row count. The callers insert 0,
				// 1, 2 in order, so each insert lands at the end; a failure is only printed.
				modelReport.insertRow(row, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
  		}
  	}
  	
  	// Builds rows for non-numeric command strings and for the string forms "47", "48" and "87". A
  	// command not listed here produces no row.
  	private void InsertRecord(CommandResultInfo resultInfo, String cmd, int status, int row){
  		Object[] obj 								= null;
  		
  		if(cmd.equals("A0") || cmd.equals("A1") || cmd.equals("47") || cmd.equals("48")){
  			obj 								= new Object[6];
			
			obj[0] 									= resultInfo.getTaffID();
			obj[1] 									= StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] 									= resultInfo.getTaffDesc();
			obj[3] 									= status;
			obj[4] 									= "-";
			obj[5] 									= "-";
  		}else if(cmd.equals("D0") || cmd.equals("D1") ||
  	  			 cmd.equals("D2") || cmd.equals("D3") || cmd.equals("87") || cmd.equals("Convert_DUM")){
  			obj 									= new Object[4];
			
			obj[0] 									= resultInfo.getTaffID();
			obj[1] 									= StringUtil.formatIpAddress(resultInfo.getIpAddress());
			obj[2] 									= resultInfo.getTaffDesc();
			obj[3] 									= status;
  		}else if(cmd.equals("Convert_TAF")){
  			obj 									= new Object[4];
			
			obj[0] 									= resultInfo.getTaffID();
			// For Convert_TAF the second cell takes the row value, which the convert loop uses as
			// its status.
			obj[1] 									= resultInfo.getRowCurrent();
			obj[2] 									= "-";
			obj[3] 									= "-";
  		}
  		
  		if(obj != null){
  			try {
  				modelReport.insertRow(row, obj);
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}
  	
  	// Copies the eight fields of one search hit into a row in the order of the find-data columns.
  	private void InsertRecord(FindDataInfo findInfo, String cmd, int status, int row){
  		Object[] obj 								= null;
  		
  		obj 										= new Object[8];
		
  		obj[0] 										= findInfo.getNo();
		obj[1] 										= findInfo.getId();
		obj[2] 										= findInfo.getDuty();
		obj[3] 										= findInfo.getDate();
		obj[4] 										= findInfo.getTime();
		obj[5] 										= findInfo.getTaff_id();
		obj[6] 										= findInfo.getSequence();
		obj[7] 										= findInfo.getEvent();

		
  		if(obj != null){
  			try {
  				modelReport.insertRow(row, obj);
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}
	
	// Runs the TAF conversion when compareDate accepts the start and end dates in dialog order.
	// Otherwise the same conversion runs with the two dates passed in swapped order.
	ActionListener ConvertTAFTransaction 			= new ActionListener() {
		public void actionPerformed(ActionEvent ac) {
			if(DatetimeUtil.compareDate(dlgConvertTAF.GetStartDate(), dlgConvertTAF.GetExpireDate())){
				if(dlgThread != null){
					dlgThread.setDone(false);
				}
				GenerateCommand(guiCenter, fileIO, dlgConvertTAF.GetStartDate(), dlgConvertTAF.GetExpireDate());
			}else{
				GenerateCommand(guiCenter, fileIO, dlgConvertTAF.GetExpireDate(), dlgConvertTAF.GetStartDate());
			}
		}
	};
	
	// A date pair that compareDate rejects only shows a warning, and nothing is searched.
	ActionListener FindDataDumpAction 				= new ActionListener() {
      	public void actionPerformed(ActionEvent ac) {
      		if(DatetimeUtil.compareDate(dlgFindData.GetStartDate(), dlgFindData.GetExpireDate())){
      			if(dlgThread != null){
					dlgThread.setDone(false);
				}
      			GenerateCommand(guiCenter, fileIO, dlgFindData.GetStartDate(), dlgFindData.GetExpireDate(), null, dlgFindData.GetId());
      		}else{
      			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_no_data, LabelUtil.dlg_warning_chkdate, 300, 50);
      		}
      	}
      };
      
      ActionListener FindDataTAFFAction 			= new ActionListener() {
      	public void actionPerformed(ActionEvent ac) {
      		if(DatetimeUtil.compareDate(dlgFindTAF.GetStartDate(), dlgFindTAF.GetExpireDate())){
      			if(dlgThread != null){
					dlgThread.setDone(false);
				}
      			// The TAF search joins the ID and the door with a comma into one search value.
      			GenerateCommand(guiCenter, fileIO, dlgFindTAF.GetStartDate(), dlgFindTAF.GetExpireDate(), null, dlgFindTAF.GetId() + "," + dlgFindTAF.GetDoor());
      		}else{
      			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_no_data, LabelUtil.dlg_warning_chkdate, 300, 50);
      		}
      	}
      };
      
	ActionListener FindDataUSBAction 				= new ActionListener() {
      	public void actionPerformed(ActionEvent ac) {
      		if(DatetimeUtil.compareDate(dlgFindUSB.GetStartDate(), dlgFindUSB.GetExpireDate())){
      			if(dlgThread != null){
					dlgThread.setDone(false);
				}
      			// The USB search is the only one that passes a file path; the other searches pass
      			// null.
      			GenerateCommand(guiCenter, fileIO, dlgFindUSB.GetStartDate(), dlgFindUSB.GetExpireDate(), dlgFindUSB.GetPathFile(), dlgFindUSB.GetId());
      		}else{
      			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_no_data, LabelUtil.dlg_warning_chkdate, 300, 50);
      		}
      	}
      };
      
      // Fires from the confirmation dialog opened for 56, 57 and Convert_DUM, and then runs the
      // same device loop that other commands run directly from the constructor.
      ActionListener DownloadTransaction 			= new ActionListener() {
      	public void actionPerformed(ActionEvent ac) {
      		if(dlgThread != null){
				dlgThread.setDone(false);
			}
  			GenerateCommand(guiCenter, fileIO, ssMU);
      	}
      };
      
}
