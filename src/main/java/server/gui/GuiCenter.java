/*
 * Runs the server's Swing window: it owns the frame, the body panel and the status bar, and swaps
 * one panel at a time into the body as the menu calls its Call... methods. Device commands go
 * through GenerateCommand, which maps a command string to its hardware or face panel. The Call...
 * methods place that panel to the right of a device-selection split pane, and they reuse the pane
 * while isCallCommand or isCallCommandOnly says one is showing. The object also keeps shared
 * run-time registries: clients busy converting or uploading, connected hanvonClient entries
 * stamped with their last-seen time, and the post, get and integration API workers, each keyed by
 * server code. ini must run after the constructor, because it creates the panels and stores the
 * servM that most methods read.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.ServerManagement;
import server.base.SQLiteManager;
import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.file.INIFileManager;
import server.file.PwdManager;
import server.file.STDSetManager;
import server.gui.data.FileDataCenter;
import server.gui.dialogbox.DialogLog;
import server.gui.dialogbox.DialogViewEmployeePicture;
import server.gui.hanvon.GetInformationFacePanel;
import server.gui.hanvon.GetListEmployeeFace;
import server.gui.hanvon.SetEmployeeFacePanel;
import server.gui.hardware.ClearCardPanel;
import server.gui.hardware.ClearIDTablePanel;
import server.gui.hardware.ClearIDTemplatePanel;
import server.gui.hardware.DeleteCapturePicturePanel;
import server.gui.hardware.DeleteEmployeePicturePanel;
import server.gui.hardware.DeleteIDTablePanel;
import server.gui.hardware.DeletePicturePanel;
import server.gui.hardware.DeletePictureSlidePanel;
import server.gui.hardware.DeleteVideoPanel;
import server.gui.hardware.DownloadCapturePicturePanel;
import server.gui.hardware.DownloadEmployeePicturePanel;
import server.gui.hardware.DownloadIDTablePanel;
import server.gui.hardware.DownloadLogFilePanel;
import server.gui.hardware.DownloadTransactionPanel;
import server.gui.hardware.DumpTransactionByDateTimePanel;
import server.gui.hardware.DumpTransactionPanel;
import server.gui.hardware.GetDateTimePanel;
import server.gui.hardware.GetEventActionPanel;
import server.gui.hardware.GetHolidayPanel;
import server.gui.hardware.GetIDTablePanel;
import server.gui.hardware.GetIDTemplatePanel;
import server.gui.hardware.GetIDUserAdminPanel;
import server.gui.hardware.GetInformationPanel;
import server.gui.hardware.GetNetworkProperties;
import server.gui.hardware.GetNumIDTablePanel;
import server.gui.hardware.GetNumIDTemplatePanel;
import server.gui.hardware.GetReaderIDPanel;
import server.gui.hardware.GetTimeLockPanel;
import server.gui.hardware.GetTimeOnOut4Panel;
import server.gui.hardware.GetTimeUnLockPanel;
import server.gui.hardware.GetTimeZonePanel;
import server.gui.hardware.GetTypeCRUPanel;
import server.gui.hardware.GetWorkCodePanel;
import server.gui.hardware.ReadCardHeaderPanel;
import server.gui.hardware.ReadCardSerialPanel;
import server.gui.hardware.ReadCardTransactionPanel;
import server.gui.hardware.ReadCardTypePanel;
import server.gui.hardware.SetDateTimePanel;
import server.gui.hardware.SetEventActionPanel;
import server.gui.hardware.SetHolidayPanel;
import server.gui.hardware.SetIDUserAdminPanel;
import server.gui.hardware.SetReaderIDPanel;
import server.gui.hardware.SetTimeLockPanel;
import server.gui.hardware.SetTimeOnOut4Panel;
import server.gui.hardware.SetTimeUnLockPanel;
import server.gui.hardware.SetTimeZoneDefaultPanel;
import server.gui.hardware.SetTimeZonePanel;
import server.gui.hardware.SetWorkCodePanel;
import server.gui.hardware.TAFFConfiguration2Panel;
import server.gui.hardware.TAFFConfigurationPanel;
import server.gui.hardware.UpdateFirmwarePanel;
import server.gui.hardware.UploadEmployeePicturePanel;
import server.gui.hardware.UploadIDTablePanel;
import server.gui.hardware.UploadPicturePanel;
import server.gui.hardware.UploadPictureSlidePanel;
import server.gui.hardware.UploadSoundPanel;
import server.gui.hardware.UploadVideoPanel;
import server.gui.hardware.WriteCardMasterPanel;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.gui.utility.WaitForConnecting;
import server.mastertime.AutoGetTransactionAPI;
import server.mastertime.AutoIntegrationAPI;
import server.mastertime.AutoPostTransactionAPI;
import server.obj.FormatFileSTD;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.MyJFrame;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.splitPaneUI.MySplitPane;
import utility.statusUI.StatusBarUI;

public class GuiCenter {

	/**
	 * Shared with every panel built here; it supplies the current user, data paths and network
	 * mode.
	 */
	private FileIOManager fileIO = null;
	private INIFileManager iniFile = null;
	private PwdManager pwd = null;
	/**
	 * Built in the constructor with DO_NOTHING_ON_CLOSE, so the window's close box does nothing by
	 * itself; the program ends through ExitConfirmAction.
	 */
	private JFrame frame = null;
	/**
	 * Body area that holds exactly one content panel; every Create/Call method empties it before
	 * adding the next panel.
	 */
	private JPanel panelBody = null;
	private StatusBarUI statusBar = null;
	/**
	 * Created in ini, so GenerateSTD needs ini to have run.
	 */
	private STDSetManager stdSet = null;
	/**
	 * Set by ini; read by checkConnectionTAFF, getCountTAFF and the CallResultCommandPanel
	 * overloads, which fail if it is still null.
	 */
	private ServerManagement servM = null;

	/**
	 * Cleared by each selection-panel builder and replaced by CallFileDataCenter.
	 */
	private FileDataCenter fileDataCenter = null;
	private DataTransferPanel dataTransfer = null;
	private DataProcessPanel dataProcess = null;
	private TAFFConnectionPanel taffConnection = null;
	private TAFFConnectionTablePanel taffConnectTable = null;

	/**
	 * Replaced each time a TAFF selection pane is built. Case 72 of GenerateCommand, the
	 * CallResultCommandPanel overloads and GenerateCommandDownload read its selection, so it must
	 * exist before they run.
	 */
	private SelectTAFFTable taffTablePanel = null;
	/**
	 * Set by the face selection builders; CallResultCommandFacePanel reads the selected face
	 * devices from it.
	 */
	public SelectFaceTable faceTablePanel = null;
	private SelectLocationTable locationTablePanel = null;

	/* convert taf panel */
	private ConvertTAFTransactionPanel convertTAF = null;

	/* find data dump panel */
	private FindDataDumpPanel findDump = null;

	/* find data taff panel */
	private FindDataTAFFPanel findTaff = null;

	/* generate data ID's panel */
	private GenDataIDsPanel genDataIDs = null;

	/* set reader id panel */
	private SetReaderIDPanel setReaderID = null;

	/* system config */
	private SystemConfigurationPanel systemConfig = null;

	/* data config */
	private DataConfigurationPanel dataConfig = null;

	/* manual set employee for upload to mastertime */
	private UploadEmployeeAPIPanel uploadEmp = null;

	/* main window */
	private MainGUI mainGui = null;

	/* status connection onTable */
	private boolean isConnect = false;

	private boolean isManualGetTransMTT = false;

	/**
	 * Outer pane with the device selection on the left and the command panel on the right. It is
	 * reused, with only its right side replaced, while isCallCommand or isCallCommandOnly is true.
	 */
	private MySplitPane splitPanel = null;

	/**
	 * Table handed in by the GenerateCommandDownload methods and later passed on by
	 * GenerateTableCommand.
	 */
	private JTable tableResultCommand = null;

	/**
	 * Set true only by CreateSelectTAFFPanel, and cleared by the face builders and by any panel
	 * that takes the whole body. While it is true, CallSelectTAFFPanel keeps the existing
	 * selection and swaps only the command panel.
	 */
	private boolean isCallCommand = false;

	/**
	 * Same role as isCallCommand for the filtered TAFF-only pane; CreateSelectTAFFOnlyPanel sets
	 * it true only when not called for a dialog.
	 */
	private boolean isCallCommandOnly = false;

	/**
	 * Clients with a transaction conversion running; ExitProgram refuses to exit while this list
	 * or either of the next two lists is non-empty.
	 */
	private ArrayList<String> ConvertTransactionList = new ArrayList<String>();

	private ArrayList<String> ConvertDUMList = new ArrayList<String>();

	private ArrayList<String> ConvertTAFDateList = new ArrayList<String>();

	/**
	 * Reset to zero by CallResultCommandDataPanel and raised by one per converted file through
	 * UpdateSuccessConvertTAF; the next field works the same way for failures.
	 */
	private int total_sucess_taff_file = 0;

	private int total_fail_taff_file = 0;

	/**
	 * Last command that GenerateCommand recorded. Password-guarded cases compare it with their own
	 * code to pick the constructor without the password manager.
	 */
	private String loginCommand = "";

	/**
	 * Chosen in the constructor from the current user and written to the INI file as "1" or "0" by
	 * saveAdvancedMenuINIFile.
	 */
	private boolean isAdvancedMenu = false;

	/* client */
	private String client = null;

	/* Employee ID */
	private String EmployeeID = null;

	/* Dialog Confirm */
	private JDialog dlgConfirm = null;

	/* Dialog Picture */
	private DialogViewEmployeePicture dlgSetViewPic = null;

	/* Table */
	private JTextFieldBorder filterText = null;
	/**
	 * The table and sorter below belong to whichever filtered-only pane was built last; newFilter
	 * works on them.
	 */
	private JTable table = null;
	private TableRowSorter sorter = null;

	/* clients currently uploading templates */
	private ArrayList<String> listClientUploadTPL = new ArrayList<String>();

	/* clients currently uploading IDs */
	private ArrayList<String> listClientUploadID = new ArrayList<String>();

	/* ClientPost by MasterTime */
	private ArrayList<AutoPostTransactionAPI> postList = new ArrayList<AutoPostTransactionAPI>();

	/* ClientGet by MasterTime */
	private ArrayList<AutoGetTransactionAPI> getList = new ArrayList<AutoGetTransactionAPI>();

	/* Mastertime integration */
	private ArrayList<AutoIntegrationAPI> integrateList = new ArrayList<AutoIntegrationAPI>();

	/* Hanvon client list, entries are "client=datetime" */
	private ArrayList<String> hanvonClient = new ArrayList<String>();

	/**
	 * Only stored and exposed through the getter and setter here.
	 */
	private SQLiteManager sqLite = null;

	private Logger log = null;

	/**
	 * Stores the managers and builds the frame, body panel and status bar. Panels that need
	 * ServerManagement are left for ini.
	 */
	public GuiCenter(FileIOManager _fileIO, INIFileManager _iniFile, SQLiteManager _sqLite, PwdManager _pwd) {
		this.fileIO = _fileIO;
		this.iniFile = _iniFile;
		this.sqLite = _sqLite;
		this.pwd = _pwd;
		this.log = LogManager.getLogger(this.getClass().getName());

		frame = new MyJFrame(setTitleFrame(), StringUtil.createImageIcon(getClass(), LabelUtil.appIcon, true).getImage(),
				JFrame.DO_NOTHING_ON_CLOSE, 800, 600);
		panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		statusBar = new StatusBarUI(null, "", FontUtil.angsaNormal11);

		// Only the exact user name "user" gets the basic menu; any other name turns the advanced
		// menu on. A null user name throws here.
		if (fileIO.getUserCurrent().equals("user")) {
			this.setAdvancedMenu(false);
		} else {
			this.setAdvancedMenu(true);
		}
	}

	/**
	 * Also writes the static LabelUtil.moduleType as a side effect, so other readers of that field
	 * see " For " plus the module message. The title is name, version, module type and the current
	 * date and time, in that order.
	 */
	public String setTitleFrame() {
		LabelUtil.moduleType = " For " + fileIO.getModuleFMsg();
		String result = LabelUtil.project_name + " " + LabelUtil.project_version + LabelUtil.moduleType + " ["
				+ DatetimeUtil.formatDtTitle.format(new Date()) + "]";
		return result;
	}

	public void ini(ServerManagement _servM) {
		// Order matters: dataProcess must exist before ShowProcess below writes to it, and
		// WaitForConnecting starts last, after every panel it may report to has been built.
		this.servM = _servM;
		this.systemConfig = new SystemConfigurationPanel(this, this.fileIO, this.iniFile, _servM);
		this.stdSet = new STDSetManager(this.iniFile);
		this.dataTransfer = new DataTransferPanel(this);
		this.dataProcess = new DataProcessPanel(this);
		this.taffConnection = new TAFFConnectionPanel(this);
		this.taffConnectTable = new TAFFConnectionTablePanel(this);
		ShowProcess("##### Start Program #####");
		new WaitForConnecting(this, true);
	}

	/**
	 * Clearing both flags makes the next Call...Panel build a fresh split pane instead of swapping
	 * the right side of one that is no longer shown. repaint, invalidate and validate run the
	 * layout again after removeAll.
	 */
	public void CloseGeneratePanel() {
		this.isCallCommand = false;
		this.isCallCommandOnly = false;
		this.panelBody.removeAll();
		this.panelBody.repaint();
		this.panelBody.invalidate();
		this.panelBody.validate();
	}

	/**
	 * Used for any full-body panel. It clears the split-pane flags for the same reason as
	 * CloseGeneratePanel and then shows the given text on the status bar.
	 */
	public void CreateGeneratePanel(JPanel innerPanel, String statusBar) {
		this.isCallCommand = false;
		this.isCallCommandOnly = false;
		this.panelBody.removeAll();
		this.panelBody.add(innerPanel, BorderLayout.CENTER);
		this.panelBody.repaint();
		this.panelBody.invalidate();
		this.panelBody.validate();
		UpdateMsgStatusBar(statusBar);
	}

	/**
	 * Shows the splitPanel field, so callers must assign it first; the command flags are left as
	 * they are.
	 */
	public void CreateBodySelectTAFF() {
		this.panelBody.removeAll();
		this.panelBody.add(splitPanel, BorderLayout.CENTER);
		this.panelBody.repaint();
		this.panelBody.invalidate();
		this.panelBody.validate();
	}

	/**
	 * Sets isCallCommand, so later CallSelectTAFFPanel calls only replace the command side. The
	 * location table is built on the TAFF table, and its model is then handed back to the TAFF
	 * table, so each one can reach the other. The local splitPanel shadows the field and is
	 * returned to become the left side of the outer pane.
	 */
	public MySplitPane CreateSelectTAFFPanel(String cmd) {
		fileDataCenter = null;
		this.isCallCommand = true;
		this.isCallCommandOnly = false;

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

		taffTablePanel = new SelectTAFFTable(fileIO, cmd, this);
		locationTablePanel = new SelectLocationTable(fileIO, taffTablePanel);
		taffTablePanel.SetCellIndependentTableLocationModel(locationTablePanel.getCTableModelLocation());

		JPanel panelTaff = new PanelBasic("TAFF-IP Address", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelTaff.add(taffTablePanel, BorderLayout.CENTER);

		JPanel panelLocation = new PanelBasic("Location", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelLocation.setPreferredSize(new Dimension(190, 0));
		panelLocation.add(locationTablePanel, BorderLayout.CENTER);

		MySplitPane splitPanel = new MySplitPane(0, 0.0, 2, panelLocation, panelTaff, false, ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(120);
		return splitPanel;
	}

	// TAFF list with a text filter
	public MySplitPane CreateSelectTAFFOnlyPanel(String cmd, Boolean isCallDialog) {
		// A true isCallDialog leaves isCallCommandOnly false, so the next CallSelectTAFFOnlyPanel
		// builds a new pane; a null Boolean throws when it is unboxed.
		fileDataCenter = null;
		this.isCallCommand = false;

		if (isCallDialog) {
			this.isCallCommandOnly = false;
		} else {
			this.isCallCommandOnly = true;
		}

		filterText = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// Every insert, removal or attribute change in the find box runs newFilter again, so the
		// table narrows as the user types.
		filterText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});

		// Create Label & TextField
		JPanel findPanel = new JPanel(new SpringLayout());
		findPanel.add(new MyLabelUI("Find:"));
		findPanel.add(filterText);
		SpringUtilities.makeCompactGridSouthDifXcolLast(findPanel, 1, 2, // rows,
																			// cols,
				3, 5, // ค่าเริ่มต้น initialX, initialY
				3, 0, 5, 140, 20, 0);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		taffTablePanel = new SelectTAFFTable(fileIO, cmd, this);

		// The sorter is built on the table's model but is not attached here; newFilter attaches it
		// on the first edit of the find box.
		sorter = new TableRowSorter<>(taffTablePanel.getTableTAFFModel());
		table = taffTablePanel.getTableTAFF();

		// Create Panel for Search
		JPanel taffPanel = new JPanel(new BorderLayout());
		taffPanel.add(findPanel, BorderLayout.NORTH);
		taffPanel.add(taffTablePanel, BorderLayout.CENTER);

		JPanel panelTaff = new PanelBasic("TAFF-IP Address", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelTaff.add(taffPanel, BorderLayout.CENTER);

		// Only one side is filled; the right component is null until the caller nests this pane.
		MySplitPane splitPanel = new MySplitPane(0, 0.0, 0, panelTaff, null, false, ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(120);
		return splitPanel;
	}

	/**
	 * Unlike the TAFF version, this leaves isCallCommand false, so every CallSelectFacePanel
	 * builds a new pane.
	 */
	public MySplitPane CreateSelectFacePanel(String cmd) {
		fileDataCenter = null;
		this.isCallCommand = false;
		this.isCallCommandOnly = false;

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

		faceTablePanel = new SelectFaceTable(fileIO, cmd, this);
		locationTablePanel = new SelectLocationTable(fileIO, faceTablePanel);
		faceTablePanel.SetCellIndependentTableLocationModel(locationTablePanel.getCTableModelLocation());

		JPanel panelface = new PanelBasic("Face-IP Address", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelface.add(faceTablePanel, BorderLayout.CENTER);

		JPanel panelLocation = new PanelBasic("Location", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelLocation.setPreferredSize(new Dimension(190, 0));
		panelLocation.add(locationTablePanel, BorderLayout.CENTER);

		MySplitPane splitPanel = new MySplitPane(0, 0.0, 2, panelLocation, panelface, false, ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(120);
		return splitPanel;
	}

	/**
	 * Mirrors CreateSelectTAFFOnlyPanel for face devices, and replaces the shared filterText,
	 * sorter and table fields with the face table's.
	 */
	public MySplitPane CreateSelectFaceOnlyPanel(String cmd, Boolean isCallDialog) {
		fileDataCenter = null;
		this.isCallCommand = false;

		if (isCallDialog) {
			this.isCallCommandOnly = false;
		} else {
			this.isCallCommandOnly = true;
		}

		filterText = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		filterText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});

		// Create Label & TextField
		JPanel findPanel = new JPanel(new SpringLayout());
		findPanel.add(new MyLabelUI("Find:"));
		findPanel.add(filterText);
		SpringUtilities.makeCompactGridSouthDifXcolLast(findPanel, 1, 2, // rows,
																			// cols,
				3, 5, // ค่าเริ่มต้น initialX, initialY
				3, 0, 5, 140,
				20, 0);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		faceTablePanel = new SelectFaceTable(fileIO, cmd, this);

		// Overwrites the sorter and table used by newFilter, so only the most recently built
		// filtered pane responds to its find box.
		sorter = new TableRowSorter<>(faceTablePanel.getTableFaceModel());
		table = faceTablePanel.getTableFace();

		// Create Panel for Search
		JPanel facePanel = new JPanel(new BorderLayout());

		facePanel.add(findPanel, BorderLayout.NORTH);
		facePanel.add(faceTablePanel, BorderLayout.CENTER);

		JPanel panelFace = new PanelBasic("Face-IP Address", Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				this);
		panelFace.add(facePanel, BorderLayout.CENTER);

		MySplitPane splitPanel = new MySplitPane(0, 0.0, 0, panelFace, null, false, ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(120);

		return splitPanel;
	}

	/**
	 * Case-insensitive regex match on column 1; column 0 is the check box. For example, typing
	 * "10.1" keeps every row whose second column contains "10.1", where "." matches any character. An empty box
	 * gives "(?i)", which matches every row. An incomplete pattern such as "[" throws
	 * PatternSyntaxException, and the previous filter stays in place.
	 */
	private void newFilter() {
		RowFilter<Object, Object> rfFirst;
		try {
			rfFirst = RowFilter.regexFilter("(?i)" + filterText.getText().trim(), 1);
			List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(1);
			filters.add(rfFirst);

			// An OR over a one-element list keeps the same rows as rfFirst alone.
			RowFilter<Object, Object> rfLast = RowFilter.orFilter(filters);
			sorter.setRowFilter(rfLast);
			// The table gets the sorter again on every edit; the first call is where it is
			// attached.
			table.setRowSorter(sorter);
		} catch (PatternSyntaxException e) {
			return;
		}
	}

	/**
	 * Java evaluates arguments left to right, so CreateSelectTAFFPanel replaces taffTablePanel
	 * before GenerateCommand runs, and case 72 reads the new selection. The divider is set to 175
	 * in both branches.
	 */
	public void CallSelectTAFFPanel(String cmd) {
		if (isCallCommand) {
			splitPanel.setRightComponent(GenerateCommand(cmd));
			splitPanel.setDividerLocation(175);
		} else {
			splitPanel = new MySplitPane(1, 0.0, 2, CreateSelectTAFFPanel(cmd),
					GenerateCommand(cmd), false, ColorUtil.colorBgPanel);
			splitPanel.setDividerLocation(175);
			CreateBodySelectTAFF();
		}
	}

	/**
	 * Same flow as the single-argument version, but the panel is built for one client by the
	 * client overload, which does not record loginCommand.
	 */
	public void CallSelectTAFFPanel(String cmd, String client) {
		if (isCallCommand) {
			splitPanel.setRightComponent(GenerateCommand(cmd, client));
			splitPanel.setDividerLocation(175);
		} else {
			splitPanel = new MySplitPane(1, 0.0, 2, CreateSelectTAFFPanel(cmd),
					GenerateCommand(cmd, client), false, ColorUtil.colorBgPanel);
			splitPanel.setDividerLocation(175);
			CreateBodySelectTAFF();
		}
	}

	/**
	 * Same flow, using the table overload of GenerateCommand, which also leaves loginCommand
	 * alone.
	 */
	public void CallSelectTAFFPanel(String cmd, JTable table) {
		if (isCallCommand) {
			splitPanel.setRightComponent(GenerateCommand(cmd, table));
			splitPanel.setDividerLocation(175);
		} else {
			splitPanel = new MySplitPane(1, 0.0, 2, CreateSelectTAFFPanel(cmd),
					GenerateCommand(cmd, table), false, ColorUtil.colorBgPanel);
			splitPanel.setDividerLocation(175);
			CreateBodySelectTAFF();
		}
	}

	/**
	 * Reuses the pane only while isCallCommandOnly is true; CreateSelectTAFFOnlyPanel(cmd, false)
	 * sets that flag, so repeated calls then swap just the command side.
	 */
	public void CallSelectTAFFOnlyPanel(String cmd) {
		if (isCallCommandOnly) {
			splitPanel.setRightComponent(GenerateCommand(cmd));
			splitPanel.setDividerLocation(175);
		} else {
			splitPanel = new MySplitPane(1, 0.0, 2,
					CreateSelectTAFFOnlyPanel(cmd, false), GenerateCommand(cmd), false, ColorUtil.colorBgPanel);
			splitPanel.setDividerLocation(175);
			CreateBodySelectTAFF();
		}
	}

	/**
	 * Always builds a new pane, because the face builder never sets a reuse flag.
	 */
	public void CallSelectFacePanel(String cmd) {
		splitPanel = new MySplitPane(1, 0.0, 2, CreateSelectFacePanel(cmd),
				GenerateCommand(cmd), false, ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(175);
		CreateBodySelectTAFF();
	}

	public void CallSelectFaceOnlyPanel(String cmd) {
		// The flag is cleared just before the test, so each call takes the else branch and builds
		// a new face-only pane.
		this.isCallCommandOnly = false;
		if (isCallCommandOnly) {
			splitPanel.setRightComponent(GenerateCommand(cmd));
			splitPanel.setDividerLocation(175);
		} else {
			splitPanel = new MySplitPane(1, 0.0, 2,
					CreateSelectFaceOnlyPanel(cmd, false), GenerateCommand(cmd), false, ColorUtil.colorBgPanel);
			splitPanel.setDividerLocation(175);
			CreateBodySelectTAFF();
		}
	}

	/**
	 * Numeric codes go through the switch, except 47 and 48, which join non-numeric strings in the
	 * string branch. A failed parse leaves command at 0. For example "TAFFConfig" fails to parse,
	 * command stays 0, and the string branch picks TAFFConfigurationPanel. An unmatched code such
	 * as 99 hits default, so the method returns null and the status bar gets a null label.
	 */
	private JPanel GenerateCommand(String cmd) {

		JPanel panel = null;
		int command = 0;
		boolean isChk = true;

		try {
			command = Integer.parseInt(cmd);
			if (command == 47 || command == 48) {
				isChk = false;
			}
		} catch (Exception e2) {
			isChk = false;
		}
		// commands that ask for a password do not overwrite the login command
		if (!(command == 23 || command == 32 || command == 37 || command == 78 || command == 79 || command == 87
				|| command == 261 || command == 421 || cmd.equals("D0") || cmd.equals("D1"))) {
			// For example "TAFFConfig" is recorded here, while "D0" or 37 leave the previous
			// value.
			setLoginCommand(cmd);
		}

		String labelBar = null;
		if (isChk) {
			switch (command) {
			case 45:
			case 81: {
				labelBar = LabelUtil.menuGetIDTable;
				panel = new GetIDTablePanel(this, fileIO, cmd);
				break;
			}

			case 56: {
				labelBar = LabelUtil.menuDownloadTrans;
				panel = new DownloadTransactionPanel(this, fileIO, cmd);
				break;
			}

			case 69: {
				labelBar = LabelUtil.menuDumpTransByDateTime;
				panel = new DumpTransactionByDateTimePanel(this, fileIO, cmd);
				break;
			}

			case 57: {
				labelBar = LabelUtil.menuDumpTrans;
				panel = new DumpTransactionPanel(this, fileIO, cmd);
				break;
			}

			case 21:
			case 40: {
				labelBar = LabelUtil.menuGetIDTemplate;
				panel = new GetIDTemplatePanel(this, fileIO, cmd);
				break;
			}
			case 22: {
				labelBar = LabelUtil.menuGetNumIDTemplate;
				panel = new GetNumIDTemplatePanel(this, fileIO, cmd);
				break;
			}
			case 23: {
				labelBar = LabelUtil.menuClearIDTemplate;
				// Guarded codes never record themselves above, so this equality holds only if
				// setLoginCommand was called with this code elsewhere; otherwise the pwd-taking
				// constructor is used. Cases 261/421, 79, 78, 37, 87, D0 and D1 follow the same
				// rule.
				if (this.getLoginCommand().equals(cmd)) {
					panel = new ClearIDTemplatePanel(this, fileIO, cmd);
				} else {
					panel = new ClearIDTemplatePanel(this, fileIO, cmd, pwd);
				}
				break;
			}

			case 75: {
				labelBar = LabelUtil.menuGetNumIDTable;
				panel = new GetNumIDTablePanel(this, fileIO, cmd);
				break;
			}
			case 24: {
				labelBar = LabelUtil.menuGetTypeCRU;
				panel = new GetTypeCRUPanel(this, fileIO, cmd);
				break;
			}
			case 27:
			case 43: {
				labelBar = LabelUtil.menuCardReadHead;
				panel = new ReadCardHeaderPanel(this, fileIO, cmd);
				break;
			}
			case 28: {
				labelBar = LabelUtil.menuCardReadTrans;
				panel = new ReadCardTransactionPanel(this, fileIO, cmd);
				break;
			}
			case 29: {
				labelBar = LabelUtil.menuCardReadType;
				panel = new ReadCardTypePanel(this, fileIO, cmd);
				break;
			}
			case 260:
			case 420: {
				labelBar = LabelUtil.menuCardClear;
				panel = new ClearCardPanel(this, fileIO, cmd);
				break;
			}
			case 261:
			case 421: {
				labelBar = LabelUtil.menuCardWriteMaster;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new WriteCardMasterPanel(this, fileIO, cmd);
				} else {
					panel = new WriteCardMasterPanel(this, fileIO, cmd, pwd);
				}
				break;
			}
			case 79: {
				labelBar = LabelUtil.menuDeleteIDTable;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new DeleteIDTablePanel(this, fileIO, cmd);
				} else {
					panel = new DeleteIDTablePanel(this, fileIO, cmd, pwd);
				}
				break;
			}
			case 78: {
				labelBar = LabelUtil.menuClearIDTable;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new ClearIDTablePanel(this, fileIO, cmd);
				} else {
					panel = new ClearIDTablePanel(this, fileIO, cmd, pwd);
				}
				break;
			}
			case 58: {
				labelBar = LabelUtil.menuDownloadLogFile;
				panel = new DownloadLogFilePanel(this, fileIO, cmd);
				break;
			}
			case 10: {
				labelBar = LabelUtil.menuDownloadCapturePic;
				panel = new DownloadCapturePicturePanel(this, fileIO, cmd);
				break;
			}
			case 11: {
				labelBar = LabelUtil.menuDownloadEmpPic;
				panel = new DownloadEmployeePicturePanel(this, fileIO, cmd);
				break;
			}
			case 37: {
				labelBar = LabelUtil.menuUpdateFirmware;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new UpdateFirmwarePanel(this, fileIO, cmd);
				} else {
					panel = new UpdateFirmwarePanel(this, fileIO, cmd, pwd);
				}
				break;
			}
			case 51: {
				labelBar = LabelUtil.menuGetEvent;
				panel = new GetEventActionPanel(this, fileIO, cmd);
				break;
			}
			case 31: {
				labelBar = LabelUtil.menuSetEvent;
				panel = new SetEventActionPanel(this, fileIO, cmd);
				break;
			}
			case 92: {
				labelBar = LabelUtil.menuGetWorkCode;
				panel = new GetWorkCodePanel(this, fileIO, cmd);
				break;
			}
			case 93: {
				labelBar = LabelUtil.menuSetWorkCode;
				panel = new SetWorkCodePanel(this, fileIO, cmd);
				break;
			}
			case 52: {
				labelBar = LabelUtil.menuGetTimeZone;
				panel = new GetTimeZonePanel(this, fileIO, cmd);
				break;
			}
			case 320: {
				labelBar = LabelUtil.menuSetTimeZoneTA;
				panel = new SetTimeZoneDefaultPanel(this, fileIO, cmd);
				break;
			}
			case 32: {
				labelBar = LabelUtil.menuSetTimeZone;
				panel = new SetTimeZonePanel(this, fileIO, cmd);
				break;
			}
			case 59: {
				labelBar = LabelUtil.menuGetTimeOnOut4;
				panel = new GetTimeOnOut4Panel(this, fileIO, cmd);
				break;
			}
			case 39: {
				labelBar = LabelUtil.menuSetTimeOnOut4;
				panel = new SetTimeOnOut4Panel(this, fileIO, cmd);
				break;
			}
			case 53: {
				labelBar = LabelUtil.menuGetTimeUnLock;
				panel = new GetTimeUnLockPanel(this, fileIO, cmd);
				break;
			}
			case 33: {
				labelBar = LabelUtil.menuSetTimeUnLock;
				panel = new SetTimeUnLockPanel(this, fileIO, cmd);
				break;
			}
			case 55: {
				labelBar = LabelUtil.menuGetTimeLock;
				panel = new GetTimeLockPanel(this, fileIO, cmd);
				break;
			}
			case 35: {
				labelBar = LabelUtil.menuSetTimeLock;
				panel = new SetTimeLockPanel(this, fileIO, cmd);
				break;
			}
			case 54: {
				labelBar = LabelUtil.menuGetHoliday;
				panel = new GetHolidayPanel(this, fileIO, cmd);
				break;
			}
			case 34: {
				labelBar = LabelUtil.menuSetHoliday;
				panel = new SetHolidayPanel(this, fileIO, cmd);
				break;
			}
			case 70: {
				labelBar = LabelUtil.menuSetDateTime;
				panel = new SetDateTimePanel(this, fileIO, cmd);
				break;
			}
			case 71: {
				labelBar = LabelUtil.menuGetDateTime;
				panel = new GetDateTimePanel(this, fileIO, cmd);
				break;
			}
			case 72: {
				labelBar = LabelUtil.menuSetReaderID;
				// Reads the current TAFF selection, so taffTablePanel must already exist. The
				// panel is also kept in setReaderID so that getReaderTable and getReaderTableModel
				// can reach it later.
				panel = setReaderID = new SetReaderIDPanel(this, fileIO, cmd, taffTablePanel.GetTaffSelect());
				break;
			}
			case 73: {
				labelBar = LabelUtil.menuGetReaderID;
				panel = new GetReaderIDPanel(this, fileIO, cmd);
				break;
			}
			case 76: {
				labelBar = LabelUtil.menuGetInfo;
				panel = new GetInformationPanel(this, fileIO, cmd);
				break;
			}
			case 77: {
				labelBar = LabelUtil.menuGetNetwork;
				panel = new GetNetworkProperties(this, fileIO, cmd);
				break;
			}
			case 86: {
				labelBar = LabelUtil.menuCardReadSerial;
				panel = new ReadCardSerialPanel(this, fileIO, cmd);
				break;
			}
			case 87: {
				labelBar = LabelUtil.menuSetIDUserAdmin;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new SetIDUserAdminPanel(this, fileIO, cmd);
				} else {
					panel = new SetIDUserAdminPanel(this, fileIO, cmd, pwd);
				}
				break;
			}

			case 88: {
				labelBar = LabelUtil.menuGetIDUserAdmin;
				panel = new GetIDUserAdminPanel(this, fileIO, cmd);
				break;
			}

			case 620: {
				labelBar = LabelUtil.menuDelPicture;
				panel = new DeletePicturePanel(this, fileIO, cmd);
				break;
			}
			case 64: {
				labelBar = LabelUtil.menuSetVideo;
				panel = new UploadVideoPanel(this, fileIO, cmd);
				break;
			}
			case 12: {
				labelBar = LabelUtil.menuDelVideo;
				panel = new DeleteVideoPanel(this, fileIO, cmd);
				break;
			}
			case 66: {
				labelBar = LabelUtil.menuSetSound;
				panel = new UploadSoundPanel(this, fileIO, cmd);
				break;
			}
			case 65: {
				labelBar = LabelUtil.menuSetPicSlide;
				panel = new UploadPictureSlidePanel(this, fileIO, cmd);
				break;
			}
			case 13: {
				labelBar = LabelUtil.menuDelPicSlide;
				panel = new DeletePictureSlidePanel(this, fileIO, cmd);
				break;
			}

			case 62: {
				labelBar = LabelUtil.menuSetPicture;
				panel = new UploadPicturePanel(this, fileIO, cmd);
				break;
			}

			case 63: {
				labelBar = LabelUtil.menuUploadEmpPic;
				panel = new UploadEmployeePicturePanel(this, fileIO, cmd);
				break;
			}

			// Codes 501, 505 and 503 open face-device panels; 501 reuses the generic info label.
			case 501: {
				labelBar = LabelUtil.menuGetInfo;
				panel = new GetInformationFacePanel(this, fileIO, cmd);
				break;
			}

			case 505: {
				labelBar = LabelUtil.menuFace_ReadEmployee;
				panel = new GetListEmployeeFace(this, fileIO, cmd);
				break;
			}

			case 503: {
				labelBar = LabelUtil.menuFace_WriteEmployee;
				panel = new SetEmployeeFacePanel(this, fileIO, cmd);
				break;
			}

			default:
				break;
			}
		} else {
			// Reached for non-numeric strings and for "47" and "48", which share branches with
			// "A0" and "A1".
			if (cmd.equals("TAFFConfig")) {
				labelBar = LabelUtil.menuTaffConfig;
				panel = new TAFFConfigurationPanel(this, fileIO, cmd);
			} else if (cmd.equals("TAFFConfig2")) {
				labelBar = LabelUtil.menuTaffConfig2;
				panel = new TAFFConfiguration2Panel(this, fileIO, cmd);
			} else if (cmd.equals("A0") || cmd.equals("47")) {
				labelBar = LabelUtil.menuUploadIDTable;
				panel = new UploadIDTablePanel(this, fileIO, cmd);
			} else if (cmd.equals("A1") || cmd.equals("48")) {
				labelBar = LabelUtil.menuDownloadIDTable;
				panel = new DownloadIDTablePanel(this, fileIO, cmd);
			} else if (cmd.equals("Convert_DUM")) {
				labelBar = LabelUtil.menuConvertDump;
				panel = new ConvertDUMTransactionPanel(this, fileIO, cmd);
			} else if (cmd.equals("Find_DUM")) {
				labelBar = LabelUtil.menuFindDump;
				// Kept in findDump so that UpdateTotalFindData can push results into it later.
				panel = findDump = new FindDataDumpPanel(this, fileIO, cmd);
			} else if (cmd.equals("D0")) {
				labelBar = LabelUtil.menuDeleteCapturePic;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new DeleteCapturePicturePanel(this, fileIO, cmd);
				} else {
					panel = new DeleteCapturePicturePanel(this, fileIO, cmd, pwd);
				}
			} else if (cmd.equals("D1")) {
				labelBar = LabelUtil.menuDeleteEmpPic;
				if (this.getLoginCommand().equals(cmd)) {
					panel = new DeleteEmployeePicturePanel(this, fileIO, cmd);
				} else {
					panel = new DeleteEmployeePicturePanel(this, fileIO, cmd, pwd);
				}
			}
		}
		// labelBar is still null when nothing matched, and that null goes to the status bar.
		UpdateMsgStatusBar(labelBar);
		return panel;
	}

	/**
	 * Builds panels bound to an existing result table. Only 48 is sent to the string branch here,
	 * so 47 and any code missing from this switch give null. Unlike the single-argument version,
	 * it does not change loginCommand.
	 */
	private JPanel GenerateCommand(String cmd, JTable table) {

		JPanel panel = null;
		int command = 0;
		boolean isChk = true;

		try {
			command = Integer.parseInt(cmd);
			if (command == 48) {
				isChk = false;
			}
		} catch (Exception e2) {
			isChk = false;
		}

		String labelBar = null;
		if (isChk) {
			switch (command) {
			case 58: {
				labelBar = LabelUtil.menuDownloadLogFile;
				panel = new DownloadLogFilePanel(this, fileIO, cmd, table);
				break;
			}
			case 10: {
				labelBar = LabelUtil.menuDownloadCapturePic;
				panel = new DownloadCapturePicturePanel(this, fileIO, cmd, table);
				break;
			}
			case 12: {
				labelBar = LabelUtil.menuDelVideo;
				panel = new DeleteVideoPanel(this, fileIO, cmd, table);
				break;
			}
			case 13: {
				labelBar = LabelUtil.menuDelPicSlide;
				panel = new DeletePictureSlidePanel(this, fileIO, cmd, table);
				break;
			}
			case 51: {
				labelBar = LabelUtil.menuGetEvent;
				panel = new GetEventActionPanel(this, fileIO, cmd, table);
				break;
			}
			case 52: {
				labelBar = LabelUtil.menuGetTimeZone;
				panel = new GetTimeZonePanel(this, fileIO, cmd, table);
				break;
			}
			case 59: {
				labelBar = LabelUtil.menuGetTimeOnOut4;
				panel = new GetTimeOnOut4Panel(this, fileIO, cmd, table);
				break;
			}
			case 53: {
				labelBar = LabelUtil.menuGetTimeUnLock;
				panel = new GetTimeUnLockPanel(this, fileIO, cmd, table);
				break;
			}
			case 54: {
				labelBar = LabelUtil.menuGetHoliday;
				panel = new GetHolidayPanel(this, fileIO, cmd, table);
				break;
			}
			case 55: {
				labelBar = LabelUtil.menuGetTimeLock;
				panel = new GetTimeLockPanel(this, fileIO, cmd, table);
				break;
			}
			case 88: {
				labelBar = LabelUtil.menuGetIDUserAdmin;
				panel = new GetIDUserAdminPanel(this, fileIO, cmd, table);
				break;
			}
			default:
				break;
			}
		} else {
			if (cmd.equals("TAFFConfig")) {
				labelBar = LabelUtil.menuTaffConfig;
				panel = new TAFFConfigurationPanel(this, fileIO, cmd, table);
			} else if (cmd.equals("TAFFConfig2")) {
				labelBar = LabelUtil.menuTaffConfig2;
				panel = new TAFFConfiguration2Panel(this, fileIO, cmd, table);
			} else if (cmd.equals("A1") || command == 48) {
				labelBar = LabelUtil.menuDownloadIDTable;
				panel = new DownloadIDTablePanel(this, fileIO, cmd, table);
			}
		}
		UpdateMsgStatusBar(labelBar);
		return panel;
	}

	/**
	 * Builds panels for one named client and leaves loginCommand unchanged. Both 87 and 88 open
	 * GetIDUserAdminPanel, and the strings "D2" and "D3" stand in for the delete panels that
	 * GenerateCommandDownload maps from 12 and 13.
	 */
	private JPanel GenerateCommand(String cmd, String client) {

		JPanel panel = null;
		int command = 0;
		boolean isChk = true;

		try {
			command = Integer.parseInt(cmd);
			if (command == 48) {
				isChk = false;
			}
		} catch (Exception e2) {
			isChk = false;
		}

		String labelBar = null;
		if (isChk) {
			switch (command) {
			case 58: {
				labelBar = LabelUtil.menuDownloadLogFile;
				panel = new DownloadLogFilePanel(this, fileIO, cmd, client);
				break;
			}
			case 10: {
				labelBar = LabelUtil.menuDownloadCapturePic;
				panel = new DownloadCapturePicturePanel(this, fileIO, cmd, client);
				break;
			}
			case 51: {
				labelBar = LabelUtil.menuGetEvent;
				panel = new GetEventActionPanel(this, fileIO, cmd, client);
				break;
			}
			case 52: {
				labelBar = LabelUtil.menuGetTimeZone;
				panel = new GetTimeZonePanel(this, fileIO, cmd, client);
				break;
			}
			case 59: {
				labelBar = LabelUtil.menuGetTimeOnOut4;
				panel = new GetTimeOnOut4Panel(this, fileIO, cmd, client);
				break;
			}
			case 53: {
				labelBar = LabelUtil.menuGetTimeUnLock;
				panel = new GetTimeUnLockPanel(this, fileIO, cmd, client);
				break;
			}
			case 54: {
				labelBar = LabelUtil.menuGetHoliday;
				panel = new GetHolidayPanel(this, fileIO, cmd, client);
				break;
			}
			case 55: {
				labelBar = LabelUtil.menuGetTimeLock;
				panel = new GetTimeLockPanel(this, fileIO, cmd, client);
				break;
			}
			case 87:
			case 88: {
				labelBar = LabelUtil.menuGetIDUserAdmin;
				panel = new GetIDUserAdminPanel(this, fileIO, cmd, client);
				break;
			}
			default:
				break;
			}
		} else {

			if (cmd.equals("TAFFConfig")) {
				labelBar = LabelUtil.menuTaffConfig;
				panel = new TAFFConfigurationPanel(this, fileIO, cmd, client);
			} else if (cmd.equals("TAFFConfig2")) {
				labelBar = LabelUtil.menuTaffConfig2;
				panel = new TAFFConfiguration2Panel(this, fileIO, cmd, client);
			} else if (cmd.equals("A1") || command == 48) {
				labelBar = LabelUtil.menuDownloadIDTable;
				panel = new DownloadIDTablePanel(this, fileIO, cmd, client);
			} else if (cmd.equals("D2")) {
				labelBar = LabelUtil.menuDelVideo;
				panel = new DeleteVideoPanel(this, fileIO, cmd, client);
			} else if (cmd.equals("D3")) {
				labelBar = LabelUtil.menuDelPicSlide;
				panel = new DeletePictureSlidePanel(this, fileIO, cmd, client);
			}
		}
		UpdateMsgStatusBar(labelBar);
		return panel;
	}

	/**
	 * Reads the connection state from systemConfig and then blocks the calling thread for 3000 ms
	 * even after it has the answer. It returns false at once, without sleeping, when systemConfig
	 * is null. An interrupt only prints the stack trace, and the value already read is still
	 * returned.
	 */
	public boolean GenerateAutoConnect() {
		boolean result = false;
		if (systemConfig != null) {
			result = systemConfig.isConnect();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Needs a face selection pane to have been built, since it reads faceTablePanel's selected
	 * devices.
	 */
	public JPanel CallResultCommandFacePanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd, int timeout) {
		return new ResultCommand(guiCenter, _fileIO, cmd, timeout, faceTablePanel.GetFaceDeviceSelect());
	}

	/**
	 * These overloads need both servM and taffTablePanel to be set; they pass the server's socket
	 * manager and the current TAFF selection to ResultCommand.
	 */
	public JPanel CallResultCommandPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd) {
		return new ResultCommand(guiCenter, _fileIO, cmd, servM.getSsMU(), taffTablePanel.GetTaffSelect());
	}

	public JPanel CallResultCommandPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd, byte[] data_request) {
		return new ResultCommand(guiCenter, _fileIO, cmd, servM.getSsMU(), taffTablePanel.GetTaffSelect(), data_request);
	}

	public JPanel CallResultCommandPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd, byte[] data_request,
			String client) {
		// The only overload here that skips the TAFF selection and targets the named client
		// instead.
		return new ResultCommand(guiCenter, _fileIO, cmd, servM.getSsMU(), data_request, client);
	}

	public JPanel CallResultCommandPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd, String data_request,
			EmployeeDB empDB) {
		return new ResultCommand(guiCenter, _fileIO, cmd, servM.getSsMU(), taffTablePanel.GetTaffSelect(), data_request,
				empDB);
	}

	public JPanel CallResultCommandPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd, JTextField txt) {
		return new ResultCommand(guiCenter, _fileIO, cmd, servM.getSsMU(), taffTablePanel.GetTaffSelect(), txt);
	}

	/**
	 * Resets the success and fail counters before a data run. Find_DUM also passes the TAFF
	 * selection; every other command gets the overload without devices.
	 */
	public JPanel CallResultCommandDataPanel(GuiCenter guiCenter, FileIOManager _fileIO, String cmd) {
		this.total_sucess_taff_file = 0;
		this.total_fail_taff_file = 0;
		if (cmd.equals("Find_DUM")) {
			return new ResultCommand(guiCenter, _fileIO, cmd, taffTablePanel.GetTaffSelect());
		}
		return new ResultCommand(guiCenter, _fileIO, cmd);
	}

	/**
	 * An unknown cmd leaves the body empty and sets an empty status text. The built panel is kept
	 * in convertTAF, findTaff or genDataIDs so that later progress and total updates can reach it.
	 */
	public void CallDataTransactionAndDataID(String cmd) {
		String labelBar = "";
		this.isCallCommand = false;
		this.isCallCommandOnly = false;
		this.panelBody.removeAll();

		if (cmd.equals("Convert_TAF")) {
			labelBar = LabelUtil.menuConvertTAFF;
			convertTAF = new ConvertTAFTransactionPanel(this, fileIO, cmd);
			this.panelBody.add(convertTAF, BorderLayout.CENTER);
		} else if (cmd.equals("Convert_USB")) {
			labelBar = LabelUtil.menuConvertUSB;
			convertTAF = new ConvertTAFTransactionPanel(this, fileIO, cmd);
			this.panelBody.add(convertTAF, BorderLayout.CENTER);
		} else if (cmd.equals("Find_TAF")) {
			labelBar = LabelUtil.menuFindTAFF;
			findTaff = new FindDataTAFFPanel(this, fileIO, cmd);
			this.panelBody.add(findTaff, BorderLayout.CENTER);
		} else if (cmd.equals("Find_USB")) {
			labelBar = LabelUtil.menuFindUSB;
			findTaff = new FindDataTAFFPanel(this, fileIO, cmd);
			this.panelBody.add(findTaff, BorderLayout.CENTER);
		} else if (cmd.equals("IDs_ToCSV")) {
			labelBar = LabelUtil.lb_desc_export_ids;
			genDataIDs = new GenDataIDsPanel(this, fileIO, cmd);
			this.panelBody.add(genDataIDs, BorderLayout.CENTER);
		} else if (cmd.equals("CSV_ToIDs")) {
			labelBar = LabelUtil.lb_desc_import_ids;
			genDataIDs = new GenDataIDsPanel(this, fileIO, cmd);
			this.panelBody.add(genDataIDs, BorderLayout.CENTER);
		} else if (cmd.equals("Emp_ToCSV")) {
			labelBar = LabelUtil.lb_desc_convert_csv;
			genDataIDs = new GenDataIDsPanel(this, fileIO, cmd);
			this.panelBody.add(genDataIDs, BorderLayout.CENTER);
		} else if (cmd.equals("Emp_ToXML")) {
			labelBar = LabelUtil.lb_desc_convert_xml;
			genDataIDs = new GenDataIDsPanel(this, fileIO, cmd);
			this.panelBody.add(genDataIDs, BorderLayout.CENTER);
		}
		this.panelBody.repaint();
		this.panelBody.invalidate();
		this.panelBody.validate();
		UpdateMsgStatusBar(labelBar);
	}

	/**
	 * While the server socket is open, the location, TAFF and face file options are turned off;
	 * when it is closed, only the employee file option is turned off. servM must be set.
	 */
	public void CallFileDataCenter() {
		fileDataCenter = new FileDataCenter(this);
		if (checkConnectionTAFF()) {
			fileDataCenter.SetEnableLocationFile(false);
			fileDataCenter.SetEnableTAFFFile(false);
			fileDataCenter.SetEnableFaceFile(false);
		} else {
			fileDataCenter.SetEnableEmployeeFile(false);
		}
		CreateGeneratePanel(fileDataCenter, LabelUtil.menuOpenFile);
	}

	public void CallTAFFConnection() {
		CreateGeneratePanel(taffConnection, LabelUtil.viewTAFFConnection);
	}

	public void CallDataTransfer() {
		CreateGeneratePanel(dataTransfer, LabelUtil.viewOnline);
	}

	public void CallDataProcess() {
		CreateGeneratePanel(dataProcess, LabelUtil.viewProcess);
	}

	public void CallIntegrationAPI() {
		CreateGeneratePanel(new UploadEmployeeAPIPanel(this, fileIO, ""), LabelUtil.menuUploadEmployee);
	}

	public void CallDialogViewLog(JFrame frame) {
		// The log folder is built from the current path with backslash separators.
		new DialogLog(frame, this.fileIO.getCurPath() + "LOG\\Server\\", "server", true, true);
	}

	public void CallPanelSystemConfig() {
		// The panel is created in ini; here only its default enabled state is refreshed from
		// isConnect before it is shown.
		systemConfig.SetEnabledDefault(isConnect);
		CreateGeneratePanel(systemConfig, LabelUtil.menuSystemConfig);
	}

	public void CallPanelDataConfig() {
		// Built once; later visits reload the saved data config into the same panel, passing the
		// inverse of isConnect each time.
		if (dataConfig == null) {
			dataConfig = new DataConfigurationPanel(this, fileIO, iniFile, !isConnect);
		} else {
			dataConfig.SetConfigToGUI(FileUtility.checkFileExists(fileIO.getPathConfig(), LabelUtil.fileConfigData),
					LabelUtil.fileConfigData, false, !isConnect);
		}
		CreateGeneratePanel(dataConfig, LabelUtil.menuDataConfig);
	}

	/**
	 * The three Show methods append a newline and write to panels created in ini, so they throw if
	 * called before ini.
	 */
	public void ShowDataOnline(String msg) {
		this.dataTransfer.DisplayMsg(msg + "\n");
	}

	public void ShowProcess(String msg) {
		this.dataProcess.DisplayMsg(msg + "\n");
	}

	public void ShowTAFFConnection(String msg) {
		this.taffConnection.DisplayMsg(msg + "\n");
	}

	/**
	 * False when the socket manager is missing or its server socket is not open.
	 */
	public boolean checkConnectionTAFF() {
		boolean result = false;
		if (servM.getSsMU() != null) {
			result = servM.getSsMU().isServerSocketOpened();
		}
		return result;
	}

	/**
	 * Numbers entries across both sources: with two socket clients and one hanvonClient entry, the
	 * lines read [ 1 ], [ 2 ] and [ 3 ]. A hanvonClient entry that does not split into exactly two
	 * parts on "=" is counted by getCountClient but not listed.
	 */
	public void showTAFFConnectList() {
		int countList = getCountClient();
		if (countList > 0) {
			ShowTAFFConnection("Count Connection = " + countList);
			ShowTAFFConnection("*********** List Device Connecting ***********");
			countList = 0;
			if (servM.getSsMU().getOnlineClientIdentifierArray() != null
					&& servM.getSsMU().getOnlineClientIdentifierArray().length > 0) {
				for (int i = 0; i < servM.getSsMU().getOnlineClientIdentifierArray().length; i++) {
					countList++;
					ShowTAFFConnection(" [ " + countList + " ] " + servM.getSsMU().getOnlineClientIdentifierArray()[i]);
				}
			}
			for (int i = 0; i < hanvonClient.size(); i++) {
				String tmp = hanvonClient.get(i);
				if (tmp != null) {
					String[] list = tmp.split("=");
					if (list.length == 2) {
						countList++;
						ShowTAFFConnection(" [ " + countList + " ] " + list[0]);
					}
				}
			}
			ShowTAFFConnection("************************************************");
		} else {
			ShowTAFFConnection("*********** Device Not Connecting ***********");
		}
	}

	public TAFFConnectionPanel getTaffConnection() {
		return taffConnection;
	}

	public void setTaffConnection(TAFFConnectionPanel taffConnection) {
		this.taffConnection = taffConnection;
	}

	public TAFFConnectionTablePanel getTaffConnectTable() {
		return taffConnectTable;
	}

	public void setTaffConnectTable(TAFFConnectionTablePanel taffConnectTable) {
		this.taffConnectTable = taffConnectTable;
	}

	public void InsertObjConnectionTable(Object[] dataToTable) {
		if (this.taffConnectTable != null) {
			this.taffConnectTable.insertObjToConnection(dataToTable);
		}
	}

	public void UpdateObjConnectionTable(int row, Object[] dataToTable) {
		if (this.taffConnectTable != null) {
			this.taffConnectTable.updateObjToConnection(row, dataToTable);
		}
	}

	public void RemoveObjConnectionTable(int row) {
		if (this.taffConnectTable != null) {
			this.taffConnectTable.removeObjFromConnection(row);
		}
	}

	public void ClearConnectionTable() {
		if (this.taffConnectTable != null) {
			this.taffConnectTable.clearConnectionStatus();
		}
	}

	/**
	 * In local network mode it turns the client's IP into a TAFF ID through the connection table,
	 * and falls back to the raw client string when that lookup is empty or the mode differs. It
	 * returns a suffix for log lines when the row update fails, and "" otherwise, including when
	 * no table exists.
	 */
	public String UpdateStatusConnectionTable(String client, String msg) {
		String result = "";
		String door_id = "";
		if (this.taffConnectTable != null) {
			if (fileIO.getNetworkFeature() == LabelUtil.Network_Local) {
				door_id = this.taffConnectTable.getTAFFIDByIP(StringUtil.formatIpAddress(client));
			}
			if (StringUtil.isEmpty(door_id)) {
				door_id = client;
			}
			int row = this.taffConnectTable.getRowCurrentByID(door_id);

			if (!this.taffConnectTable.updateConnectionStatus(msg, row)) {
				result = " , Not Found in TAFF Connection List";
			}
		}
		return result;
	}

	public void UpdateLocationIDToTable(String old_id, String new_id) {
		this.taffConnectTable.updateLocationIDToConnection(old_id, new_id);
	}

	public FileIOManager getFileIO() {
		return fileIO;
	}

	public void setFileIO(FileIOManager fileIO) {
		this.fileIO = fileIO;
	}

	public INIFileManager getIniFile() {
		return iniFile;
	}

	public void setIniFile(INIFileManager iniFile) {
		this.iniFile = iniFile;
	}

	/**
	 * Stores the value in the INI manager first and then copies that manager's value back into
	 * fileIO, so both hold the same runtime setting.
	 */
	public void setRuntimeSetINIFile(String value) {
		iniFile.setRuntimeSet(value);
		fileIO.setRuntimeSet(iniFile.getRuntimeSet());
	}

	public void saveAdvancedMenuINIFile() {
		if (this.isAdvancedMenu) {
			iniFile.setAdvancedMenu("1");
		} else {
			iniFile.setAdvancedMenu("0");
		}
	}

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public JPanel getPanelBody() {
		return panelBody;
	}

	public void setPanelBody(JPanel panel) {
		this.panelBody = panel;
	}

	public StatusBarUI getStatusBar() {
		return statusBar;
	}

	public void setStatusBar(StatusBarUI statusBar) {
		this.statusBar = statusBar;
	}

	public void UpdateIconStatusBar(boolean isConnect) {
		// The icon file name and tooltip switch on the given flag; the isConnect field is not
		// changed.
		if (isConnect) {
			statusBar.ChangeIcon(LabelUtil.pathImages + "com-connect.png", "Server Connected");
		} else {
			statusBar.ChangeIcon(LabelUtil.pathImages + "com-disconnect.png", "Server Disconnect");
		}
	}

	public void UpdateMsgStatusBar(String msg) {
		statusBar.setTextTotal(msg);
	}

	public void RegisterMouseListener(Component[] comArr) {
		statusBar.registerMouseListener(comArr);
	}

	public void ClearTextMouseListener() {
		statusBar.ClearText();
	}

	public PwdManager getPwd() {
		return pwd;
	}

	public void setPwd(PwdManager pwd) {
		this.pwd = pwd;
	}

	public String getLoginCommand() {
		return loginCommand;
	}

	public void setLoginCommand(String loginCommand) {
		this.loginCommand = loginCommand;
	}

	public boolean isAdvancedMenu() {
		return isAdvancedMenu;
	}

	public void setAdvancedMenu(boolean isAdvancedMenu) {
		this.isAdvancedMenu = isAdvancedMenu;
	}

	public ServerManagement getServM() {
		return servM;
	}

	public void setServM(ServerManagement servM) {
		this.servM = servM;
	}

	public SystemConfigurationPanel getSystemConfig() {
		return systemConfig;
	}

	public void setSystemConfig(SystemConfigurationPanel systemConfig) {
		this.systemConfig = systemConfig;
	}

	public MainGUI getMainGui() {
		return mainGui;
	}

	public void setMainGui(MainGUI mainGui) {
		this.mainGui = mainGui;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public boolean isManualGetTransMTT() {
		return isManualGetTransMTT;
	}

	public void setManualGetTransMTT(boolean isManualGetTransMTT) {
		this.isManualGetTransMTT = isManualGetTransMTT;
	}

	/**
	 * Does nothing until a TAFF selection table has been built.
	 */
	public void ChangSelection(int row) {
		if (taffTablePanel != null) {
			taffTablePanel.ChangSelection(row);
		}
	}

	public boolean CheckSelectTAFF() {
		boolean result = false;
		if (taffTablePanel != null) {
			result = taffTablePanel.checkTaffSelect();
		}
		return result;
	}

	public boolean CheckSelectFace() {
		boolean result = false;
		if (faceTablePanel != null) {
			result = faceTablePanel.checkFaceSelect();
		}
		return result;
	}

	/**
	 * Each warning dialog below also moves the TAFF table selection back to row 0 through
	 * ChangSelection, including the face warnings.
	 */
	public void ShowDialogWarningSelectTAFF() {
		Dialogbox.createDialogWarningY(this.frame, LabelUtil.dlg_warning_select_taff, LabelUtil.msg_warning_select_taff,
				290, 50);
		this.ChangSelection(0);
	}

	public void ShowDialogWarningSelectFace() {
		Dialogbox.createDialogWarningY(this.frame, LabelUtil.dlg_warning_select_face, LabelUtil.msg_warning_select_face,
				290, 50);
		this.ChangSelection(0);
	}

	public void ShowDialogWarningSelectEmpFace() {
		Dialogbox.createDialogWarningY(this.frame, LabelUtil.dlg_warning_select_empface,
				LabelUtil.dlg_warning_select_empface, 290, 50);
		this.ChangSelection(0);
	}

	public void ShowDialogWarningSelectOnlyFace() {
		Dialogbox.createDialogWarningY(this.frame, LabelUtil.dlg_warning_select_face,
				LabelUtil.msg_warning_select_onlyface, 290, 50);
		this.ChangSelection(0);
	}

	/**
	 * Returns the first element of the TAFF selection cast to a raw ArrayList, or null when no
	 * TAFF table exists.
	 */
	public ArrayList GetOnlyIPTAFF() {
		ArrayList result = null;
		if (taffTablePanel != null) {
			result = (ArrayList) taffTablePanel.GetTaffSelect().get(0);
		}
		return result;
	}

	/**
	 * Returns "" when no password manager was supplied, even if fileIO knows a user.
	 */
	public String GetUserCurrent() {
		String result = "";
		if (pwd != null) {
			result = fileIO.getUserCurrent();
		}
		return result;
	}

	public void ExitProgram() {
		// Exit is offered only when no conversion of any kind is registered; otherwise a warning
		// asks the user to try later.
		if (ConvertTransactionList.size() <= 0 && ConvertDUMList.size() <= 0 && ConvertTAFDateList.size() <= 0) {
			Dialogbox.createDialogExitConfirm(frame, LabelUtil.dlg_confirm_exit_program,
					LabelUtil.msg_confirm_exit_program, ExitConfirmAction, null, null).setVisible(true);
		} else {
			Dialogbox.createDialogWarning(frame, "Error Exit Program",
					"Can't Exit Program : Program is processing.\nWait a moment so please try again later.", 300, 50);
		}
	}

	/**
	 * Logs the program name and version and then ends the JVM at once with System.exit(0).
	 */
	ActionListener ExitConfirmAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			log.info("Exit Program " + LabelUtil.project_name + " " + LabelUtil.project_version);
			log.info("****************************************");
			System.exit(0);
		}
	};

	/**
	 * Given to DialogViewEmployeePicture; only the "Save" action opens the confirmation, and its
	 * result goes to ConfirmSaveAction.
	 */
	ActionListener addDataConfig = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Save")) {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, "Confirm Save Employee Picture",
						" Are you sure to save employee picture to path photos ?", 400, 80, ConfirmSaveAction, null,
						null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	/**
	 * Uses the client and EmployeeID stored by the last ViewAndSaveEmployeePicture call, and
	 * dlgConfirm set by addDataConfig. It copies the client's stored picture into the photos path,
	 * replacing any existing file, hands the file to checkAndDeleteCFGFile, and then hides both
	 * dialogs.
	 */
	ActionListener ConfirmSaveAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			String jpgFile = EmployeeID + ".jpg";
			byte[] data = FileUtility.readFileToByte(
					fileIO.getPathDATA() + client + "\\EMPLOYEE_PICTURES\\" + jpgFile);

			FileUtility.writeDataToFileOnReplace(fileIO.getPathPhotos(), jpgFile, data);
			fileIO.checkAndDeleteCFGFile(client, jpgFile, "EMPLOYEE_PICTURES");

			dlgConfirm.setVisible(false);
			dlgSetViewPic.setVisible(false);
			dlgSetViewPic.dispose();
		}
	};

	/**
	 * Adds the client only if it is not already listed, so each client appears at most once; the
	 * result is always true.
	 */
	public boolean AddConvertTransactionList(String client) {
		boolean result = true;
		if (FindConvertTransactionList(client) < 0) {
			ConvertTransactionList.add(client);
		}
		return result;
	}

	/**
	 * remove(Object) drops the first equal entry and does nothing when the client is absent.
	 */
	public void RemoveConvertTransactionList(String client) {
		ConvertTransactionList.remove(client);
	}

	private int FindConvertTransactionList(String client) {
		return ConvertTransactionList.indexOf(client);
	}

	/**
	 * Same add-once rule as the transaction list, for DUM conversions.
	 */
	public boolean AddConvertDUMList(String client) {
		boolean result = true;
		if (FindConvertDUMList(client) < 0) {
			ConvertDUMList.add(client);
		}
		return result;
	}

	public void RemoveConvertDUMList(String client) {
		ConvertDUMList.remove(client);
	}

	private int FindConvertDUMList(String client) {
		return ConvertDUMList.indexOf(client);
	}

	/**
	 * Same add-once rule, keyed by date string.
	 */
	public boolean AddConvertTAFDateList(String date) {
		boolean result = true;
		if (FindConvertTAFDateList(date) < 0) {
			ConvertTAFDateList.add(date);
		}
		return result;
	}

	public void RemoveConvertTAFDateList(String date) {
		ConvertTAFDateList.remove(date);
	}

	private int FindConvertTAFDateList(String date) {
		return ConvertTAFDateList.indexOf(date);
	}

	/**
	 * Increments first and then pushes the running count, so the first success shows 1; without a
	 * convert panel only the counter changes.
	 */
	public void UpdateSuccessConvertTAF() {
		this.total_sucess_taff_file++;
		if (convertTAF != null) {
			convertTAF.SetSuccess(total_sucess_taff_file);
		}
	}

	public void UpdateFailConvertTAF() {
		this.total_fail_taff_file++;
		if (convertTAF != null) {
			convertTAF.SetFail(total_fail_taff_file);
		}
	}

	public void UpdateTotalConvertTAF(int total) {
		if (convertTAF != null) {
			convertTAF.SetTotal(total);
		}
	}

	/**
	 * Writes a fixed CSV header and then each table row with its cells joined by commas and ended
	 * by LabelUtil.endline. For example a row (1, 123, IN) becomes "1,123,IN" plus the line end. A
	 * null cell is written as the text "null". The bytes use the charset named by
	 * LabelUtil.fontThaiByte. A failed write shows a dialog, while an unsupported charset only
	 * prints a trace.
	 */
	public void ExportFindTransaction(String pathFile, String fileName, DefaultTableModel modelReport) {
		if (modelReport.getRowCount() >= 0) {
			String tmp = "No.,ID CARD,DUTY,DATE,TIME,TAFF ID,SEQUENCE,EVENT" + LabelUtil.endline;
			for (int i = 0; i < modelReport.getRowCount(); i++) {
				for (int j = 0; j < modelReport.getColumnCount(); j++) {
					tmp += modelReport.getValueAt(i, j);
					if (j == modelReport.getColumnCount() - 1) {
						tmp += LabelUtil.endline;
					} else {
						tmp += ",";
					}
				}
			}
			if (tmp.length() != 0) {
				try {
					if (!FileUtility.writeDataToFileOnReplace(pathFile, fileName, tmp.getBytes(LabelUtil.fontThaiByte))) {
						Dialogbox.createDialogWarning(frame, "End Of Process", "Export File Error", 300, 50);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void UpdateTotalFindData(String cmd, int total, DefaultTableModel modelReport, String IDCard,
			String StartDate, String ExpireDate) {
		// Routes results to the panel kept by the last matching GenerateCommand or
		// CallDataTransactionAndDataID call, which must exist; other commands are ignored.
		if (cmd.equals("Find_DUM")) {
			findDump.SetTotal(total);
			findDump.SetModelReport(modelReport, IDCard, StartDate, ExpireDate);
		} else if (cmd.equals("Find_TAF") || cmd.equals("Find_USB")) {
			findTaff.SetTotal(total);
			findTaff.SetModelReport(modelReport, IDCard, StartDate, ExpireDate);
		}
	}

	public void UpdateTotalGenDataIDs(int total) {
		if (genDataIDs != null) {
			genDataIDs.SetTotal(total);
		}
	}

	/**
	 * Creates the panel lazily only if ini has not already done so, and then links it back to this
	 * object.
	 */
	public SystemConfigurationPanel getSystemConfig(ServerManagement _servM) {
		if (systemConfig == null) {
			systemConfig = new SystemConfigurationPanel(this, fileIO, iniFile, _servM);
			systemConfig.setGuiCenter(this);
		}
		return systemConfig;
	}

	public void SetButtonControlSystem(boolean visible) {
		systemConfig.SetButtonControl(visible);
	}

	public FormatFileSTD GenerateSTD() {
		return stdSet.SetSTDToSystemConfig();
	}

	/**
	 * Reopens the selection pane bound to the table stored by the last GenerateCommandDownload
	 * call.
	 */
	public void GenerateTableCommand(String cmd) {
		CallSelectTAFFPanel(cmd, tableResultCommand);
	}

	public boolean GetClientForUploadTPL(String client) {
		boolean result = true;
		for (int i = 0; i < listClientUploadTPL.size(); i++) {
			String tmp = listClientUploadTPL.get(i).trim();
			if (tmp != null && tmp.equals(client.trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Adds only when not already present, and returns false when the client is already uploading.
	 */
	public boolean AddClientForUploadTPL(String client) {
		boolean result = false;
		if (GetClientForUploadTPL(client)) {
			try {
				listClientUploadTPL.add(client);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Removes the exact string, without trimming, and returns true even when nothing was removed.
	 */
	public boolean RemoveClientForUploadTPL(String client) {
		boolean result = false;
		try {
			listClientUploadTPL.remove(client);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Same trimmed busy check as the template list, for ID uploads.
	 */
	public boolean GetClientForUploadID(String client) {
		boolean result = true;
		for (int i = 0; i < listClientUploadID.size(); i++) {
			String tmp = listClientUploadID.get(i).trim();
			if (tmp != null && tmp.equals(client.trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Adds only when absent; false means an ID upload for this client is already registered.
	 */
	public boolean AddClientForUploadID(String client) {
		boolean result = false;
		if (GetClientForUploadID(client)) {
			try {
				listClientUploadID.add(client);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Exact-string removal that reports true whether or not the client was listed.
	 */
	public boolean RemoveClientForUploadID(String client) {
		boolean result = false;
		try {
			listClientUploadID.remove(client);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * subDir is the client folder under the DATA path. The panel opens only when that folder holds
	 * the file for this command. Some download codes are remapped before opening: 50 to
	 * TAFFConfig, 61 to TAFFConfig2, 12 to D2, 13 to D3 and 88 to 87, while any other code passes
	 * through. The client's row is then selected when found.
	 */
	public boolean GenerateCommandDownload(String cmd, String subDir, JTable table) {
		boolean result = false;
		String dataPath = fileIO.getPathDATA() + subDir + "\\" + TAFFCommand.getCommandFileName(cmd);
		if (FileUtility.checkFileOnly(dataPath)) {
			tableResultCommand = table;
			if (cmd.equals("50")) {
				CallSelectTAFFPanel("TAFFConfig", subDir);
			} else if (cmd.equals("61")) {
				CallSelectTAFFPanel("TAFFConfig2", subDir);
			} else if (cmd.equals("12")) {
				CallSelectTAFFPanel("D2", subDir);
			} else if (cmd.equals("13")) {
				CallSelectTAFFPanel("D3", subDir);
			} else if (cmd.equals("88")) {
				CallSelectTAFFPanel(Integer.toString(87), subDir);
			} else {
				CallSelectTAFFPanel(cmd, subDir);
			}
			// CallSelectTAFFPanel has just built or kept taffTablePanel; a negative row means the
			// client is not listed, and the selection is left unchanged.
			int row = this.taffTablePanel.GetRowIPTAFF(subDir);
			if (row >= 0) {
				ChangSelection(row);
			}
		} else {
			Dialogbox.createDialogWarning(this.frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_file, 300,
					50);
		}
		return result;
	}

	/**
	 * Same flow as GenerateCommandDownload, but it checks for the temporary template file in the
	 * client's ID folder and passes the command through unchanged.
	 */
	public boolean GenerateCommandDownloadID(String command, String subDir, JTable table) {
		boolean result = false;
		String dataPath = fileIO.getPathDATA() + subDir + "\\ID\\" + LabelUtil.fileTmpTemplate;
		if (FileUtility.checkFileOnly(dataPath)) {
			tableResultCommand = table;
			CallSelectTAFFPanel(command, subDir);
			int row = this.taffTablePanel.GetRowIPTAFF(subDir);
			if (row >= 0) {
				ChangSelection(row);
			}
		} else {
			Dialogbox.createDialogWarning(this.frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_file, 300,
					50);
		}
		return result;
	}

	/**
	 * Opens Find_DUM for the client only when its DUM.REC file exists in the DUM folder.
	 */
	public boolean GenerateCommandFindDATA(String subDir, JTable table) {
		boolean result = false;
		String dataPath = fileIO.getPathDATA() + subDir + "\\" + LabelUtil.dirDUM + "DUM.REC";
		if (FileUtility.checkFileOnly(dataPath)) {
			tableResultCommand = table;
			CallSelectTAFFPanel("Find_DUM", subDir);
			int row = this.taffTablePanel.GetRowIPTAFF(subDir);
			if (row >= 0) {
				ChangSelection(row);
			}
		} else {
			Dialogbox.createDialogWarning(this.frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_file, 300,
					50);
		}
		return result;
	}

	/**
	 * Both reader getters need a case 72 panel to have been built, since setReaderID is assigned
	 * only there.
	 */
	public CellIndependentTable getReaderTable() {
		return setReaderID.getTable();
	}

	public DefaultTableModel getReaderTableModel() {
		return setReaderID.getModelTable();
	}

	/**
	 * Stores client and EmployeeID for ConfirmSaveAction. File.length() is 0 for a missing file,
	 * so the dialog shrinks from 320 to 100 pixels high when there is no picture.
	 */
	public void ViewAndSaveEmployeePicture(String client, String EmployeeID) {
		this.client = client;
		this.EmployeeID = EmployeeID;
		int x = 330;
		int y = 200;
		int width = 350;
		int higth = 320;

		File file = new File(
				StringUtil.changeFormatPath(fileIO.getPathDATA() + client + "\\EMPLOYEE_PICTURES\\" + EmployeeID + ".jpg"));
		if (file.length() == 0)
			higth = 100;
		this.dlgSetViewPic = new DialogViewEmployeePicture(this.frame, x, y, width, higth, addDataConfig, client,
				EmployeeID);
		this.dlgSetViewPic.setVisible(true);
	}

	/**
	 * True when no registered post worker has this server code. Only the argument is trimmed, so a
	 * stored code with spaces never matches.
	 */
	public boolean GetServerPostList(String postServer) {
		boolean result = true;
		for (int i = 0; i < postList.size(); i++) {
			AutoPostTransactionAPI postTmp = postList.get(i);
			String tmp = postTmp.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(postServer.trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Same duplicate test, comparing the new worker's own server code, without trimming; it scans
	 * the whole list.
	 */
	public boolean GetPostServer(AutoPostTransactionAPI postServerNew) {
		boolean result = true;
		for (int i = 0; i < postList.size(); i++) {
			AutoPostTransactionAPI postServer = postList.get(i);
			String tmp = postServer.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(postServerNew.getServerInfo().getServer_code())) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Registers the worker only when its server code is new, and returns false for a duplicate.
	 */
	public boolean AddPostServer(AutoPostTransactionAPI postServer) {
		boolean result = false;
		if (GetPostServer(postServer)) {
			try {
				postList.add(postServer);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Marks the worker not done before dropping it from the list, and returns true even when it
	 * was not listed.
	 */
	public boolean RemovePostServer(AutoPostTransactionAPI postServer) {
		boolean result = false;
		try {
			postServer.setDone(false);
			postList.remove(postServer);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * The get-worker methods follow the same rules as the post ones: a trimmed code lookup, an
	 * untrimmed object lookup, add-once by server code, and setDone(false) before removal.
	 */
	public boolean GetServerGetList(String getServer) {
		boolean result = true;
		for (int i = 0; i < getList.size(); i++) {
			AutoGetTransactionAPI getTmp = getList.get(i);
			String tmp = getTmp.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(getServer.trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean GetGetServer(AutoGetTransactionAPI getServerNew) {
		boolean result = true;
		for (int i = 0; i < getList.size(); i++) {
			AutoGetTransactionAPI getServer = getList.get(i);
			String tmp = getServer.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(getServerNew.getServerInfo().getServer_code())) {
				result = false;
			}
		}
		return result;
	}

	public boolean AddGetServer(AutoGetTransactionAPI getServer) {
		boolean result = false;
		if (GetGetServer(getServer)) {
			try {
				getList.add(getServer);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	public boolean RemoveGetServer(AutoGetTransactionAPI getServer) {
		boolean result = false;
		try {
			getServer.setDone(false);
			getList.remove(getServer);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * The integration-worker methods repeat the post-worker rules on integrateList.
	 */
	public boolean GetServerIntegrateList(String integrateServer) {
		boolean result = true;
		for (int i = 0; i < integrateList.size(); i++) {
			AutoIntegrationAPI integrateTmp = integrateList.get(i);
			String tmp = integrateTmp.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(integrateServer.trim())) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean GetIntegrateServer(AutoIntegrationAPI integrateServerNew) {
		boolean result = true;
		for (int i = 0; i < integrateList.size(); i++) {
			AutoIntegrationAPI integratServer = integrateList.get(i);
			String tmp = integratServer.getServerInfo().getServer_code();
			if (tmp != null && tmp.equals(integrateServerNew.getServerInfo().getServer_code())) {
				result = false;
			}
		}
		return result;
	}

	public boolean AddIntegrateServer(AutoIntegrationAPI integrateServer) {
		boolean result = false;
		if (GetIntegrateServer(integrateServer)) {
			try {
				integrateList.add(integrateServer);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	public boolean RemoveIntegrateServer(AutoIntegrationAPI integrateServer) {
		boolean result = false;
		try {
			integrateServer.setDone(false);
			integrateList.remove(integrateServer);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Total shown in connection messages: socket clients plus every hanvonClient entry.
	 */
	public int getCountClient() {
		return getCountTAFF() + getCountHanvon();
	}

	/**
	 * If the lookup throws, a numeric exception message is taken as the count and any other
	 * message leaves it at 0; either way the message is shown on the connection panel.
	 */
	public int getCountTAFF() {
		int result = 0;
		try {
			if (servM.getSsMU().getOnlineClientIdentifierArray() != null
					&& servM.getSsMU().getOnlineClientIdentifierArray().length > 0) {
				result = servM.getSsMU().getOnlineClientIdentifierArray().length;
			}
		} catch (Exception e) {
			try {
				result = Integer.parseInt(e.getMessage());
			} catch (Exception e2) {
			}
			ShowTAFFConnection("event exception " + e.getMessage());
		}
		return result;
	}

	public int getCountHanvon() {
		return this.hanvonClient.size();
	}

	public void ClearHanvonClientList() {
		this.hanvonClient.clear();
	}

	/**
	 * Each entry is "client=lastSeen". Entries older than LabelUtil.hanvonTimeCheckStatus, as
	 * measured by DatetimeUtil.checkTimeDiff, are removed, marked "0" in the connection table and
	 * logged. It returns their clients joined by commas, for example "a,b", or "" when none have
	 * expired.
	 */
	public String CheckStatusHanvonClient() {
		String result = "";
		for (int i = 0; i < hanvonClient.size(); i++) {
			String tmp = hanvonClient.get(i);
			if (tmp != null) {
				String[] list = tmp.split("=");
				if (list.length == 2) {
					String client = list[0];
					String time = list[1];
					String timeCur = DatetimeUtil.getCurrentDateTime();
					int timeDif = DatetimeUtil.checkTimeDiff(time, timeCur);
					int timeChk = LabelUtil.hanvonTimeCheckStatus;
					if (timeDif > timeChk) {
						if (StringUtil.isEmpty(result)) {
							result += client;
						} else {
							result += "," + client;
						}
						RemoveHanvonClient(tmp);
						ShowTAFFConnection("DISCONNECTED ==> " + client + "  ,  Count Connection = " + getCountClient()
								+ UpdateStatusConnectionTable(client, "0"));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns false when clientNew already has an entry, which is removed so the caller can add a
	 * fresh one, or when an expired entry of another client is dropped. Live entries of other
	 * clients are marked "1" in the connection table.
	 */
	public boolean GetHanvonClient(String clientNew) {
		boolean result = true;
		for (int i = 0; i < hanvonClient.size(); i++) {
			String tmp = hanvonClient.get(i);
			if (tmp != null) {
				String[] list = tmp.split("=");
				if (list.length == 2) {
					String client = list[0];
					String time = list[1];
					String timeCur = DatetimeUtil.getCurrentDateTime();
					int timeDif = DatetimeUtil.checkTimeDiff(time, timeCur);
					int timeChk = LabelUtil.hanvonTimeCheckStatus;
					if (client.equals(clientNew)) {
						RemoveHanvonClient(tmp);
						result = false;
					} else {
						if (timeDif > timeChk) {
							RemoveHanvonClient(tmp);
							result = false;
							ShowTAFFConnection("DISCONNECTED ==> " + client + "  ,  Count Connection = "
									+ getCountClient()
									+ UpdateStatusConnectionTable(client, "0"));
						} else {
							UpdateStatusConnectionTable(client, "1");
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Always appends a new "client=now" entry after the check, so a repeat connection refreshes
	 * its time. It returns true only for a first-seen client when no expired entry was dropped.
	 */
	public boolean AddHanvonClient(String client) {
		boolean result = false;

		// Check Status for Duplicated
		result = GetHanvonClient(client);
		try {
			hanvonClient.add(client + "=" + DatetimeUtil.getCurrentDateTime());
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Expects the whole "client=time" entry string; passing a bare client name removes nothing and
	 * still returns true.
	 */
	public boolean RemoveHanvonClient(String client) {
		boolean result = false;
		try {
			hanvonClient.remove(client);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public SQLiteManager getSqLite() {
		return sqLite;
	}

	public void setSqLite(SQLiteManager sqLite) {
		this.sqLite = sqLite;
	}

}
