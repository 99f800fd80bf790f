/*
 * Builds a two-tab Swing form for the server's settings, fills it from the INI store, and writes
 * it back when the user connects. Every load, comparison and save goes through SystemConfigToINI:
 * getConfigFromINI feeds SetObjToGUI, SetValueToObj turns the widgets into a SystemSetupInfo,
 * CheckDataToChange compares it with what is stored, and setConfigToINI writes it. On Connect, any
 * difference opens a confirm dialog: SaveValueAction validates and saves, while NoAction reloads
 * the stored values. SetEnabledDefault then locks or unlocks the fields and swaps the Connect and
 * Disconnect buttons.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.ServerManagement;
import server.file.FileIOManager;
import server.file.INIFileManager;
import server.file.SystemConfigToINI;
import server.gui.utility.Dialogbox;
import server.gui.utility.DialogboxWarningConfirm;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.gui.utility.WaitForConnecting;
import server.obj.SystemSetupInfo;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.InetAddrUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.JPasswordFieldBorder;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

/**
 * The class itself listens only to the Connect/Disconnect button, whose action command is "1" or
 * "0"; the checkboxes that change other fields use the separate ChkListener and
 * ChkAPILocalListener.
 */
public class SystemConfigurationPanel extends PanelBasicClose implements ActionListener {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * servM is only tested against null in this class; when it is null, the button actions do
	 * nothing and isConnect returns false without opening any dialog.
	 */
	private ServerManagement servM = null;
	/**
	 * Cached at construction, and fetched again from guiCenter in the connect paths if it is still
	 * null, because the dialogs need an owner frame.
	 */
	private JFrame frame = null;

	/**
	 * Wraps the INI manager passed to the constructor; the form reads, compares and writes its
	 * settings only through this object.
	 */
	private SystemConfigToINI sysConfigToINI = null;
	/**
	 * Static because it is passed to the super(...) call, where instance fields cannot yet be
	 * read.
	 */
	private static Border emptyBorder = new EmptyBorder(0,0,0,0);

	private JTextFieldBorder txtPortConnection = null;
	private MyComboBox cbNetworkMode = null;
	private MyComboBox cbSeverIPAddr = null;
	
	/**
	 * Order matters: the stored network mode is the selected index plus one, so "Local" is saved
	 * as "1" and "Cloud" as "2", and SetObjToGUI subtracts one to select the entry again.
	 */
	private String[] typeNetworkList = {"Local","Cloud"};

	private JCheckBox chkSpecifyIP = null;
	private JCheckBox chkAutoStart = null;
	private JCheckBox chkAutoOnline = null;
	private JCheckBox chkThreadOnline = null;
	private JCheckBox chkDebugLib = null;
	private JCheckBox chkOnlineSche = null;

	private JTextFieldBorder txtOnlineTimeHH1 = null;
	private JTextFieldBorder txtOnlineTimeMM1 = null;
	private JTextFieldBorder txtOnlineTimeHH2 = null;
	private JTextFieldBorder txtOnlineTimeMM2 = null;
	private JTextFieldBorder txtOnlineTimeHH3 = null;
	private JTextFieldBorder txtOnlineTimeMM3 = null;
	private JTextFieldBorder txtOnlineTimeHH4 = null;
	private JTextFieldBorder txtOnlineTimeMM4 = null;
	private JTextFieldBorder txtOnlineInterval = null;
	private JPanel onlineSchePanel = null;

	private MyComboBox txtModule = null;
	/**
	 * The module is stored as the selected item's text, not as an index, so a stored value is only
	 * shown when it equals one of these strings exactly.
	 */
	private String[] typeFingerList = {"Suprema","SecuGen"};
	
	private JCheckBox chkUseRefId = null;
	private JCheckBox chkUseSerial = null;

	private JCheckBox chkDeleteLog = null;
	private JTextFieldBorder txtDayKeepLog = null;
	private JTextFieldBorder txtTransLine = null;
	private JTextFieldBorder txtProcessLine = null;
	private JTextFieldBorder txtConnectLine = null;

	private JCheckBox chkResetApp = null;
	private JTextFieldBorder txtResetTimeHH1 = null;
	private JTextFieldBorder txtResetTimeMM1 = null;
	private JTextFieldBorder txtResetTimeHH2 = null;
	private JTextFieldBorder txtResetTimeMM2 = null;

	private JCheckBox chkAPILocalServer = null;
	private JTextFieldBorder txtAPIURL = null;
	private JPasswordFieldBorder txtToken = null;
	private JCheckBox chkGetTransMobile = null;
	private JTextFieldBorder txtTAFFID = null;
	private JTextFieldBorder txtGetLimit = null;
	private JTextFieldBorder txtGetTimeHH1 = null;
	private JTextFieldBorder txtGetTimeMM1 = null;
	private JTextFieldBorder txtGetTimeHH2 = null;
	private JTextFieldBorder txtGetTimeMM2 = null;
	private JTextFieldBorder txtGetTimeHH3 = null;
	private JTextFieldBorder txtGetTimeMM3 = null;
	private JTextFieldBorder txtGetTimeHH4 = null;
	private JTextFieldBorder txtGetTimeMM4 = null;

	private JCheckBox chkIntegrationAPI = null;
	private JCheckBox chkSetOffSiteGrant = null;
	private JTextFieldBorder txtIntegrationURL = null;
	private JPasswordFieldBorder txtUsername = null;
	private JPasswordFieldBorder txtPassword = null;
	private JTextFieldBorder txtOrgCode = null;
	private JTextFieldBorder txtPosCode = null;
	private JTextFieldBorder txtTypeCode = null;
	private JTextFieldBorder txtShiftCode = null;

	private JCheckBox chkPostTransaction = null;
	private JCheckBox chkPostStatusOnline = null;
	private JCheckBox chkPostEnrollEmployee = null;
	
	private JCheckBox chkActivePortOnline = null;
	private JCheckBox chkActivePortCommunicate = null;
	private JTextFieldBorder txtHanvonPortOnline = null;
	private JTextFieldBorder txtHanvonPortCommunicate = null;

	private ButtonCenter btControl = null;
	private JDialog dlgConfirmControl = null;
	private JPanel buttonPanel = null;

	/**
	 * ckSpecIp, ckSeverIp, ckRefId and ckSerial are a snapshot taken when Disconnect is pressed;
	 * SaveValueAction compares the form against them to decide which warnings to show. Until the
	 * first Disconnect they stay false and empty.
	 */
	private boolean ckSpecIp = false;
	private String ckSeverIp = "";
	private boolean ckRefId = false;
	private boolean ckSerial = false;
	
	/**
	 * Reset to true at each button action; SaveValueAction sets it to false when validation fails,
	 * and Connect skips starting the connection while it is false.
	 */
	private boolean ckSaveError = true;
	/**
	 * Assigned at the end of the constructor, so nothing that runs during construction may log.
	 */
	private Logger log = null;
	
	public SystemConfigurationPanel(GuiCenter gui,FileIOManager file,INIFileManager ini,ServerManagement service){
		// emptyBorder is used here instead of an instance field, because this call runs before any
		// instance field of this class is initialised.
		super(LabelUtil.menuSystemConfig,Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10, 	"close-box-red.png", null, null, null, gui);

		this.guiCenter = gui;
		this.fileIO  = file;
		this.servM = service;
		this.frame = guiCenter.getFrame();

		// Must exist before CreateBody and SetObjToGUI, because SetObjToGUI reads the stored
		// configuration through it.
		this.sysConfigToINI = new SystemConfigToINI(ini);

		// CreateBody creates every widget field, so it has to run before SetObjToGUI copies the
		// stored values into them.
		add(CreateBody(),BorderLayout.CENTER);
		SetObjToGUI();		
		log = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Lays out the form. The first tab holds the server socket sections on the left and the
	 * hardware, software and reset sections on the right; the second tab holds the API and
	 * employee-default sections. The button strip under the tabs starts empty and is filled by
	 * ChangeControl.
	 */
	private JComponent CreateBody(){
		JPanel introPanel =  new PanelTitleInner("network-server.png",LabelUtil.menuSystemConfig
				,FontUtil.angsaBOLD14,LabelUtil.lb_desc_system_setup,FontUtil.serifNomal11);

		JPanel innerPanel11 = new JPanel(new BorderLayout());
		innerPanel11.setBackground(Color.WHITE);
		innerPanel11.add(CreateServerSetup(), BorderLayout.CENTER);
		// The second server section sits under the main server section in the left column, so the
		// left column needs both builders to have run before SetEnabledDefault touches their
		// fields.
		innerPanel11.add(CreateHanvonServerSetup(), BorderLayout.SOUTH);

		JPanel innerPanel12 = new JPanel(new BorderLayout());
		innerPanel12.setBackground(Color.WHITE);
		innerPanel12.add(CreateHardwareSetup(), BorderLayout.NORTH);
		innerPanel12.add(CreateSoftwareSetup(), BorderLayout.CENTER);
		innerPanel12.add(CreateApplicationSetup(), BorderLayout.SOUTH);

		JPanel pagePanel1 = new JPanel(new BorderLayout());
		pagePanel1.setBorder(new EmptyBorder(5,20,10,20));
		pagePanel1.setBackground(Color.WHITE);
		pagePanel1.add(innerPanel11,BorderLayout.WEST);
		pagePanel1.add(innerPanel12,BorderLayout.EAST);

		JPanel innerPanel21 = new JPanel(new BorderLayout());
		innerPanel21.setBackground(Color.WHITE);
		innerPanel21.add(CreateSoftware3rdPartySetup(), BorderLayout.WEST);
		innerPanel21.add(CreateEmployeeDefaultValues(), BorderLayout.EAST);

		JPanel pagePanel2 = new JPanel(new BorderLayout());
		pagePanel2.setBorder(new EmptyBorder(5,20,10,20));
		pagePanel2.setBackground(Color.WHITE);
		pagePanel2.add(innerPanel21,BorderLayout.CENTER);

		JTabbedPane mainTab = new JTabbedPane(JTabbedPane.TOP);
		mainTab.setFont(FontUtil.serifNomal11);
		mainTab.addTab("Server Socket & Other",null,pagePanel1,"Server Socket & Other");
		mainTab.addTab("Software 3 rd",null,pagePanel2,"Software 3 rd");

		JPanel outPanel = new JPanel(new BorderLayout());
		outPanel.setBorder(new ShadowBorder());
		// Only the width is fixed at 844; BorderLayout ignores the preferred height of a centre
		// component, so the zero height has no effect there.
		outPanel.setPreferredSize(new Dimension(844, 0));
		outPanel.setBackground(Color.WHITE);
		outPanel.add(mainTab,BorderLayout.CENTER);

		// Kept as a field so ChangeControl can swap the Connect and Disconnect buttons in place
		// without rebuilding the form.
		buttonPanel = new JPanel(new BorderLayout());
		
		JPanel outlinePanel = new JPanel(new BorderLayout());
		outlinePanel.setBorder(new EmptyBorder(5,5,5,0));
		outlinePanel.add(outPanel, BorderLayout.CENTER);
		outlinePanel.add(buttonPanel, BorderLayout.PAGE_END);

		JPanel panelBody = new JPanel(new BorderLayout());
		// BEFORE_FIRST_LINE and BEFORE_LINE_BEGINS are BorderLayout's older names for the
		// page-start and line-start positions, so the form keeps its preferred width on the left
		// instead of stretching.
		panelBody.add(introPanel,BorderLayout.BEFORE_FIRST_LINE);
		panelBody.add(outlinePanel,BorderLayout.BEFORE_LINE_BEGINS);

		return panelBody;
	}

	/**
	 * Builds the network mode, server IP, port and start-up option fields, with the online
	 * schedule box beside the start-up checkboxes.
	 */
	private JComponent CreateServerSetup(){

		cbNetworkMode = new MyComboBox(typeNetworkList, StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true), FontUtil.angsaNormal12);
		chkSpecifyIP = new JCheckBox();chkSpecifyIP.setBackground(Color.WHITE);

		JPanel checkBoxIPPanel = new JPanel(new SpringLayout());
		checkBoxIPPanel.setBackground(Color.WHITE);
		checkBoxIPPanel.add(chkSpecifyIP);
		checkBoxIPPanel.add(new MyLabelUI("Specify Server IP", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(checkBoxIPPanel, 1, 2,-4, 0, 0, 2, 0, 0, 20);

		JPanel checkBoxServerPanel = new JPanel(new SpringLayout());
		checkBoxServerPanel.setBackground(Color.WHITE);
		checkBoxServerPanel.add(cbNetworkMode);
		checkBoxServerPanel.add(checkBoxIPPanel);
		SpringUtilities.makeGridRow(checkBoxServerPanel, 1, 2, 0, 0, 4, 2, 0, 0, 20);

		// The IP choices come from InetAddrUtil, using the address held by fileIO. SetObjToGUI
		// later selects the stored address by matching its text against this list.
		String[] listIPAddr = InetAddrUtil.listIpAddress(fileIO.getServerIPAddr());
		cbSeverIPAddr = new MyComboBox(listIPAddr, StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true), FontUtil.angsaNormal12);

		txtPortConnection = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		// The port fields here and in the second server section take a JTextFieldLimit with 5 as
		// the first argument, the digit count of the largest port, 65535; the time fields use 2 in
		// the same position.
		txtPortConnection.setDocument(new JTextFieldLimit(5,1));

		JPanel txtServerPanel = new JPanel(new SpringLayout());
		txtServerPanel.setBackground(Color.WHITE);
		txtServerPanel.add(new MyLabelUI("Network Properties:"));
		txtServerPanel.add(checkBoxServerPanel);
		txtServerPanel.add(new MyLabelUI("Server IP Address:"));
		txtServerPanel.add(cbSeverIPAddr);
		txtServerPanel.add(new MyLabelUI("Port Connection:"));
		txtServerPanel.add(txtPortConnection);
		SpringUtilities.makeGridColRow(txtServerPanel, 3,2 ,12 , 0, 15, 2, 0, 0, 20,200);

		chkAutoStart = new JCheckBox(); chkAutoStart.setBackground(Color.WHITE);
		chkAutoOnline = new JCheckBox();	chkAutoOnline.setBackground(Color.WHITE);
		// The "Auto" command is the only one ChkListener reacts to. Ticking this box greys out the
		// online schedule, and clearing it makes the schedule editable again.
		chkAutoOnline.setActionCommand("Auto");
		chkAutoOnline.setForeground(Color.BLUE);
		chkAutoOnline.addActionListener(ChkListener);
		chkThreadOnline = new JCheckBox();	chkThreadOnline.setBackground(Color.WHITE);
		chkDebugLib = new JCheckBox();	chkDebugLib.setBackground(Color.WHITE);

		JPanel checkBoxPanel = new JPanel(new SpringLayout());
		checkBoxPanel.setBackground(Color.WHITE);
		checkBoxPanel.add(chkAutoStart);
		checkBoxPanel.add(new MyLabelUI("Automatic Start", SwingConstants.LEFT, FontUtil.serifNomal11));
		checkBoxPanel.add(chkAutoOnline);
		checkBoxPanel.add(new MyLabelUI("Automatic Online", SwingConstants.LEFT, FontUtil.serifNomal11));
		checkBoxPanel.add(chkThreadOnline);
		checkBoxPanel.add(new MyLabelUI("Online Thread", SwingConstants.LEFT, FontUtil.serifNomal11));
		checkBoxPanel.add(chkDebugLib);
		checkBoxPanel.add(new MyLabelUI("Debug Library", SwingConstants.LEFT, FontUtil.serifNomal11));
		// SpringLayout grids fill in row-major order, so the adds above must alternate checkbox,
		// label, checkbox, label to produce four rows of two cells.
		SpringUtilities.makeGridRow(checkBoxPanel, 4, 2,-4, 8, 0, 2, 0, 0, 20);

		JPanel bottomPanel  = new  JPanel(new BorderLayout());
		bottomPanel.setBorder(new EmptyBorder(0,0,0,15));
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(checkBoxPanel, BorderLayout.WEST);
		bottomPanel.add(CreateOnlineSchedule(), BorderLayout.EAST);

		JLabel labelHRTitle = new JLabel(" Server Setup ");
		labelHRTitle.setForeground(Color.BLUE);
		JPanel serverPanel = new JPanel(new SpringLayout());
		serverPanel.setBackground(Color.WHITE);
		serverPanel.setBorder(new ComponentTitledBorder(labelHRTitle, serverPanel, FontUtil.serifNomal11, serverPanel.getBackground(), 3));

		serverPanel.add(txtServerPanel);
		serverPanel.add(bottomPanel);
		// Two rows in one column: the address and port block above, and the checkboxes with the
		// schedule below.
		SpringUtilities.makeCompactGrid(serverPanel , 2, 1 , 10, 15, 0 , 2);
		return serverPanel;
	}
	/**
	 * Builds the online schedule box: an interval in minutes and four HH:MM times. The box's
	 * checkbox is drawn as its titled border rather than added as a child component.
	 */
	private JComponent CreateOnlineSchedule(){

		chkOnlineSche = new JCheckBox("Online Schedule");
		chkOnlineSche.setBackground(Color.WHITE);
		chkOnlineSche.setForeground(Color.BLUE);

		txtOnlineInterval = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.angsaNormal12);
		// Interval and time fields take up to two characters, so the interval field holds values
		// up to 99 minutes.
		txtOnlineInterval.setDocument(new JTextFieldLimit(2,1));

		txtOnlineTimeHH1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeHH1.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeMM1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeMM1.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeHH2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeHH2.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeMM2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeMM2.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeHH3 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeHH3.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeMM3 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeMM3.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeHH4 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeHH4.setDocument(new JTextFieldLimit(2,1));
		txtOnlineTimeMM4 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtOnlineTimeMM4.setDocument(new JTextFieldLimit(2,1));

		// The left column has five labels, one per row of timePanelRight, so the two grids line up
		// row by row.
		JPanel timePanelLeft = new JPanel(new SpringLayout());
		timePanelLeft.setBackground(Color.WHITE);
		timePanelLeft.add(new MyLabelUI("Interval:"));
		timePanelLeft.add(new MyLabelUI("Time 1:"));
		timePanelLeft.add(new MyLabelUI("Time 2:"));
		timePanelLeft.add(new MyLabelUI("Time 3:"));
		timePanelLeft.add(new MyLabelUI("Time 4:"));
		SpringUtilities.makeGridColRow(timePanelLeft, 5 , 1 , 0 , 0, 15, 2, 0, 0, 20,40);

		JPanel timePanelRight = new JPanel(new SpringLayout());
		timePanelRight.setBackground(Color.WHITE);
		// The first row of the 5x3 grid is interval, spacer and "Minute". Each later row is HH,
		// ":", MM. Adding a component out of this order would shift every later cell.
		timePanelRight.add(txtOnlineInterval);
		timePanelRight.add(new MyLabelUI(" "));
		timePanelRight.add(new MyLabelUI("Minute", SwingConstants.LEFT, FontUtil.serifNomal11));
		timePanelRight.add(txtOnlineTimeHH1);
		timePanelRight.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanelRight.add(txtOnlineTimeMM1);

		timePanelRight.add(txtOnlineTimeHH2);
		timePanelRight.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanelRight.add(txtOnlineTimeMM2);

		timePanelRight.add(txtOnlineTimeHH3);
		timePanelRight.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanelRight.add(txtOnlineTimeMM3);

		timePanelRight.add(txtOnlineTimeHH4);
		timePanelRight.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanelRight.add(txtOnlineTimeMM4);
		SpringUtilities.makeCompactGridTime(timePanelRight, 5, 3, 0, 0, 0 , 2, 0, 20, 10,40);

		onlineSchePanel = new JPanel(new SpringLayout());
		onlineSchePanel.setBackground(Color.WHITE);
		// ComponentTitledBorder places chkOnlineSche in the border; SetEnabledOnlineSche repaints
		// this panel so the border's checkbox shows its new enabled state.
		onlineSchePanel.setBorder(new ComponentTitledBorder(chkOnlineSche, onlineSchePanel, FontUtil.serifNomal11, onlineSchePanel.getBackground(), 3));

		onlineSchePanel.add(timePanelLeft);
		onlineSchePanel.add(timePanelRight);
		SpringUtilities.makeGridColRow(onlineSchePanel, 1 , 2, 15, 18, 0, 0, 0, 0, 108,117);

		return onlineSchePanel;
	}

	/**
	 * Builds the second server section: two checkbox-labelled rows, each followed by its own port
	 * field, in a 2x2 grid.
	 */
	private JComponent CreateHanvonServerSetup(){

  chkActivePortOnline = new JCheckBox();chkActivePortOnline.setBackground(Color.WHITE);

  JPanel cbOnlinePanel = new JPanel(new SpringLayout());
  cbOnlinePanel.setBackground(Color.WHITE);
  cbOnlinePanel.add(chkActivePortOnline);
  cbOnlinePanel.add(new MyLabelUI("Active Port Online:", SwingConstants.LEFT, FontUtil.serifNomal11));
  SpringUtilities.makeGridRow(cbOnlinePanel, 1, 2,-4, 0, 0, 0, 0, 0, 20);
  
  chkActivePortCommunicate = new JCheckBox();chkActivePortCommunicate.setBackground(Color.WHITE);

  JPanel cbCommunicatePanel = new JPanel(new SpringLayout());
  cbCommunicatePanel.setBackground(Color.WHITE);
  cbCommunicatePanel.add(chkActivePortCommunicate);
  cbCommunicatePanel.add(new MyLabelUI("Active Port Communicate:", SwingConstants.LEFT, FontUtil.serifNomal11));
  SpringUtilities.makeGridRow(cbCommunicatePanel, 1, 2,-4, 0, 0, 0, 0, 0, 20);

  txtHanvonPortOnline = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
  txtHanvonPortOnline.setDocument(new JTextFieldLimit(5,1));
  
  txtHanvonPortCommunicate = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
  txtHanvonPortCommunicate.setDocument(new JTextFieldLimit(5,1));

  JPanel txtServerPanel = new JPanel(new SpringLayout());
  txtServerPanel.setBackground(Color.WHITE);
  txtServerPanel.add(cbOnlinePanel);
  txtServerPanel.add(txtHanvonPortOnline);
  txtServerPanel.add(cbCommunicatePanel);
  txtServerPanel.add(txtHanvonPortCommunicate);
  // Row-major order pairs each checkbox panel with the port field added right after it.
  SpringUtilities.makeGridColRow(txtServerPanel, 2,2 ,2 , 0, 15, 2, 0, 0, 20,100);

  JLabel labelHRTitle = new JLabel(" Hanvon Server Setup ");
  labelHRTitle.setForeground(Color.BLUE);
  JPanel serverPanel = new JPanel(new SpringLayout());
  serverPanel.setBackground(Color.WHITE);
  serverPanel.setBorder(new ComponentTitledBorder(labelHRTitle, serverPanel, FontUtil.serifNomal11, serverPanel.getBackground(), 3));

  serverPanel.add(txtServerPanel);
  SpringUtilities.makeCompactGrid(serverPanel , 1, 1 , 10, 15, 0 , 2);
  return serverPanel;
 }

	/**
	 * A single-row section holding the fingerprint module combo box; its item text is what gets
	 * stored.
	 */
	private JComponent CreateHardwareSetup(){
		
		txtModule = new MyComboBox(typeFingerList, StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);

		JPanel txtModulePanel = new JPanel(new SpringLayout());
		txtModulePanel.setBackground(Color.WHITE);
		txtModulePanel.add(new MyLabelUI("Module Finger:"));
		txtModulePanel.add(txtModule);
		SpringUtilities.makeGridColRow(txtModulePanel, 1, 2, 32, 2, 15, 2, 2, 0, 20,200);

		JLabel labelHRTitle = new JLabel(" Hardware Setup ");
		labelHRTitle.setForeground(Color.BLUE);
		JPanel hardwarePanel = new JPanel(new SpringLayout());
		hardwarePanel.setBackground(Color.WHITE);
		hardwarePanel.setBorder(new ComponentTitledBorder(labelHRTitle, hardwarePanel, FontUtil.serifNomal11, hardwarePanel.getBackground(), 3));

		hardwarePanel.add(txtModulePanel);
		SpringUtilities.makeCompactGrid(hardwarePanel , 1, 1 , 10, 15, 0 , 2);

		return hardwarePanel;
	}

	/**
	 * Builds the output options, the log-retention setting, and the three line counts for the data
	 * views.
	 */
	private JComponent CreateSoftwareSetup(){

	    chkUseRefId = new JCheckBox(); chkUseRefId.setBackground(Color.WHITE);
	    chkUseSerial = new JCheckBox(); chkUseSerial.setBackground(Color.WHITE);

		JPanel cbCheckUsePanel = new JPanel(new SpringLayout());
		cbCheckUsePanel.setBackground(Color.WHITE);
		cbCheckUsePanel.add(chkUseRefId);
		cbCheckUsePanel.add(new MyLabelUI("Use Reference ID. for transaction file output", SwingConstants.LEFT, FontUtil.serifNomal11));
		cbCheckUsePanel.add(chkUseSerial);
		cbCheckUsePanel.add(new MyLabelUI("Change Serial No. to IDCard for transaction file output", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(cbCheckUsePanel, 2, 2,-4, 0, 0, 0, 0, 0, 20);

		chkDeleteLog = new JCheckBox(); chkDeleteLog.setBackground(Color.WHITE);
		JPanel cbDeleteLogPanel = new JPanel(new SpringLayout());
		cbDeleteLogPanel.setBackground(Color.WHITE);
		cbDeleteLogPanel.add(chkDeleteLog);
		cbDeleteLogPanel.add(new MyLabelUI("Delete Log files older than:", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(cbDeleteLogPanel, 1, 2,-4, 0, 0, 0, 0, 0, 20);

		txtDayKeepLog = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		// Three characters allow up to 999 days; SaveValueAction rejects values under 7 when log
		// deletion is ticked.
		txtDayKeepLog.setDocument(new JTextFieldLimit(3,1));
		txtTransLine = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtTransLine.setDocument(new JTextFieldLimit(5,1));
		txtProcessLine = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtProcessLine.setDocument(new JTextFieldLimit(5,1));
		txtConnectLine = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtConnectLine.setDocument(new JTextFieldLimit(5,1));

		JPanel txtLinePanel = new JPanel(new SpringLayout());
		txtLinePanel.setBackground(Color.WHITE);
		// Each row of this 4x3 grid is control, number field, unit label; the first row's control
		// is the delete-log checkbox panel rather than a plain label.
		txtLinePanel.add(cbDeleteLogPanel);txtLinePanel.add(txtDayKeepLog);txtLinePanel.add(new MyLabelUI("Days.", SwingConstants.LEFT, FontUtil.serifNomal11));
		txtLinePanel.add(new MyLabelUI("View Data Transfer:"));txtLinePanel.add(txtTransLine);txtLinePanel.add(new MyLabelUI("Lines.", SwingConstants.LEFT, FontUtil.serifNomal11));
		txtLinePanel.add(new MyLabelUI("View Data Process:"));txtLinePanel.add(txtProcessLine);txtLinePanel.add(new MyLabelUI("Lines.", SwingConstants.LEFT, FontUtil.serifNomal11));
		txtLinePanel.add(new MyLabelUI("View TAFF Connection:"));txtLinePanel.add(txtConnectLine);txtLinePanel.add(new MyLabelUI("Lines.", SwingConstants.LEFT, FontUtil.serifNomal11));		
		SpringUtilities.makeGridRow(txtLinePanel, 4, 3,0, 0, 15, 2, 0, 30, 20);

		JLabel labelHRTitle = new JLabel(" Software Setup ");
		labelHRTitle.setForeground(Color.BLUE);
		JPanel softwarePanel = new JPanel(new SpringLayout());
		softwarePanel.setBackground(Color.WHITE);
		softwarePanel.setBorder(new ComponentTitledBorder(labelHRTitle, softwarePanel, FontUtil.serifNomal11, softwarePanel.getBackground(), 3));

		softwarePanel.add(cbCheckUsePanel);
		softwarePanel.add(txtLinePanel);
		SpringUtilities.makeCompactGrid(softwarePanel , 2, 1 , 10, 15, 0 , 2);

		return softwarePanel;
	}

	/**
	 * Builds the reset box with two HH:MM times; the reset checkbox is drawn as the box's titled
	 * border.
	 */
	private JComponent CreateApplicationSetup(){

		chkResetApp = new JCheckBox("Reset Application");
		chkResetApp.setBackground(Color.WHITE);
		chkResetApp.setForeground(Color.BLUE);

		txtResetTimeHH1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtResetTimeHH1.setDocument(new JTextFieldLimit(2,1));
		txtResetTimeMM1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtResetTimeMM1.setDocument(new JTextFieldLimit(2,1));
		
		JPanel resetTime1Panel = new JPanel(new SpringLayout());
		resetTime1Panel.setBackground(Color.WHITE);
		resetTime1Panel.add(new MyLabelUI("Time 1:"));
		resetTime1Panel.add(new MyLabelUI(" "));
		resetTime1Panel.add(txtResetTimeHH1);resetTime1Panel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		resetTime1Panel.add(txtResetTimeMM1);
		// Each time row is a 1x5 grid: label, spacer, HH, ":", MM.
		SpringUtilities.makeCompactGridTime(resetTime1Panel, 1, 5, 0, 0, 2, 2, 0, 20,10,42);

		txtResetTimeHH2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtResetTimeHH2.setDocument(new JTextFieldLimit(2,1));
		txtResetTimeMM2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtResetTimeMM2.setDocument(new JTextFieldLimit(2,1));

		JPanel resetTime2Panel = new JPanel(new SpringLayout());
		resetTime2Panel.setBackground(Color.WHITE);
		resetTime2Panel.add(new MyLabelUI("Time 2:"));
		resetTime2Panel.add(new MyLabelUI(" "));
		resetTime2Panel.add(txtResetTimeHH2);resetTime2Panel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		resetTime2Panel.add(txtResetTimeMM2);
		SpringUtilities.makeCompactGridTime(resetTime2Panel, 1, 5, 0, 0, 2, 2, 0, 20,10,42);

		JPanel resetSWPanel = new JPanel(new SpringLayout());
		resetSWPanel.setBackground(Color.WHITE);
		resetSWPanel.setBorder(new ComponentTitledBorder(chkResetApp, resetSWPanel, FontUtil.serifNomal11, resetSWPanel.getBackground(), 3));

		resetSWPanel.add(resetTime1Panel);
		resetSWPanel.add(resetTime2Panel);
		SpringUtilities.makeCompactGrid(resetSWPanel , 1, 2 , 5, 17, 10 , 0);

		return resetSWPanel;
	}
	
	/**
	 * Builds the API section: mode checkbox, URL and token, then the get-transaction schedule and
	 * the three post options beneath.
	 */
	private JComponent CreateSoftware3rdPartySetup(){
		
		chkAPILocalServer = new JCheckBox();chkAPILocalServer.setBackground(Color.WHITE);
		chkAPILocalServer.setActionCommand("Local");
		// Its "Local" command drives ChkAPILocalListener, which rewrites the API and integration
		// URLs whenever the box is toggled.
		chkAPILocalServer.addActionListener(ChkAPILocalListener);

		JPanel apiLocalPanel = new JPanel(new SpringLayout());
		apiLocalPanel.setBackground(Color.WHITE);
		apiLocalPanel.add(chkAPILocalServer);
		apiLocalPanel.add(new MyLabelUI("API Local Server Mode", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(apiLocalPanel, 1, 2,-4, 0, 0, 0, 0, 0, 20);
		
		txtAPIURL = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtToken = new JPasswordFieldBorder(ColorUtil.colorBorderTxt);

		JPanel txtAPIPanel = new JPanel(new SpringLayout());
		txtAPIPanel.setBackground(Color.WHITE);
		txtAPIPanel.add(new MyLabelUI("API Mode:"));
		txtAPIPanel.add(apiLocalPanel);
		txtAPIPanel.add(new MyLabelUI("API URL:"));
		txtAPIPanel.add(txtAPIURL);
		txtAPIPanel.add(new MyLabelUI("Token:"));
		txtAPIPanel.add(txtToken);
		SpringUtilities.makeGridColRow(txtAPIPanel, 3,2 , 0, 0, 15, 2, 0, 0, 20,255);
		
		chkGetTransMobile = new JCheckBox("Active Get Transaction");
		chkGetTransMobile.setBackground(Color.WHITE);
		chkGetTransMobile.setForeground(Color.BLUE);
		
		txtTAFFID = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtTAFFID.setDocument(new JTextFieldLimit(4,1));
		txtGetLimit = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtGetLimit.setDocument(new JTextFieldLimit(3,1));
		txtGetTimeHH1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeHH1.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeMM1 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeMM1.setDocument(new JTextFieldLimit(2,1));

		txtGetTimeHH2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeHH2.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeMM2 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeMM2.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeHH3 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeHH3.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeMM3 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeMM3.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeHH4 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeHH4.setDocument(new JTextFieldLimit(2,1));
		txtGetTimeMM4 = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.dialogNormal12);
		txtGetTimeMM4.setDocument(new JTextFieldLimit(2,1));

		JPanel configGetPanel = new JPanel(new SpringLayout());
		configGetPanel.setBackground(Color.WHITE);
		// The 6x4 grid needs four cells per row, so the ID and limit rows are padded with blank
		// labels to keep the four time rows aligned.
		configGetPanel.add(new MyLabelUI("TAFF ID:    ")); 
		configGetPanel.add(txtTAFFID);
		configGetPanel.add(new MyLabelUI(" ")); 
		configGetPanel.add(new MyLabelUI(" ")); 
		configGetPanel.add(new MyLabelUI("Limit:    ")); 
		configGetPanel.add(txtGetLimit);
		configGetPanel.add(new MyLabelUI(" ")); 
		configGetPanel.add(new MyLabelUI("Rec.", SwingConstants.LEFT, FontUtil.serifNomal11)); 

		configGetPanel.add(new MyLabelUI("Time1:    ")); 
		configGetPanel.add(txtGetTimeHH1);configGetPanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		configGetPanel.add(txtGetTimeMM1);

		configGetPanel.add(new MyLabelUI("Time2:    ")); 
		configGetPanel.add(txtGetTimeHH2);configGetPanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		configGetPanel.add(txtGetTimeMM2);

		configGetPanel.add(new MyLabelUI("Time3:    ")); 
		configGetPanel.add(txtGetTimeHH3);configGetPanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		configGetPanel.add(txtGetTimeMM3);

		configGetPanel.add(new MyLabelUI("Time4:    ")); 
		configGetPanel.add(txtGetTimeHH4);configGetPanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		configGetPanel.add(txtGetTimeMM4);
		// Rows: the ID field, the limit field with "Rec.", then Time1 to Time4, each as label, HH,
		// ":", MM.
		SpringUtilities.makeGridRow(configGetPanel, 6, 4, 0, 0, 5, 2, 0, 60, 20);

		JPanel activeGetTransPanel = new JPanel(new SpringLayout());
		activeGetTransPanel.setBackground(Color.WHITE);
		activeGetTransPanel.setBorder(new ComponentTitledBorder(chkGetTransMobile, activeGetTransPanel, FontUtil.serifNomal11, activeGetTransPanel.getBackground(), 3));
		activeGetTransPanel.add(configGetPanel);
		SpringUtilities.makeGridColRow(activeGetTransPanel, 1, 1, 15, 20, 0, 0, 0, 0, 130, 117);

		chkPostTransaction = new JCheckBox(); chkPostTransaction.setBackground(Color.WHITE);
		chkPostStatusOnline = new JCheckBox(); chkPostStatusOnline.setBackground(Color.WHITE);
		chkPostEnrollEmployee = new JCheckBox(); chkPostEnrollEmployee.setBackground(Color.WHITE);

		JPanel configPostPanel = new JPanel(new SpringLayout());
		configPostPanel.setBackground(Color.WHITE);
		configPostPanel.add(chkPostTransaction); 
		configPostPanel.add(new MyLabelUI("Post Transaction", SwingConstants.LEFT, FontUtil.serifNomal11));
		configPostPanel.add(chkPostStatusOnline);
		configPostPanel.add(new MyLabelUI("Post Status Online", SwingConstants.LEFT, FontUtil.serifNomal11));
		configPostPanel.add(chkPostEnrollEmployee);
		configPostPanel.add(new MyLabelUI("Post Enroll Employee", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(configPostPanel, 3, 2,-4, 0, 0, 0, 0, 0, 20);

		JLabel labelPostTitle = new JLabel(" Active Post To masterTime ");
		labelPostTitle.setForeground(Color.BLUE);
		JPanel activePostPanel = new JPanel(new SpringLayout());
		activePostPanel.setBackground(Color.WHITE);
		activePostPanel.setBorder(new ComponentTitledBorder(labelPostTitle, activePostPanel, FontUtil.serifNomal11, activePostPanel.getBackground(), 3));
		activePostPanel.add(configPostPanel);
		SpringUtilities.makeCompactGrid(activePostPanel, 1, 1, 10, 15, 0, 2);
		
		JPanel configAPIPanel = new  JPanel(new BorderLayout());
		// The 65-pixel left inset indents the get and post boxes under the input column of the API
		// fields above.
		configAPIPanel.setBorder(new EmptyBorder(0,65,0,15));
		configAPIPanel.setBackground(Color.WHITE);
		configAPIPanel.add(activeGetTransPanel, BorderLayout.NORTH);
		configAPIPanel.add(activePostPanel, BorderLayout.CENTER);
		
		JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.setBackground(Color.WHITE);
		innerPanel.add(txtAPIPanel, BorderLayout.NORTH);
		innerPanel.add(configAPIPanel, BorderLayout.CENTER);
		
		JLabel labelHRTitle = new JLabel(" masterTime API Setup ");
		labelHRTitle.setForeground(Color.BLUE);
		JPanel apiSchePanel = new JPanel(new SpringLayout());
		apiSchePanel.setBackground(Color.WHITE);
		apiSchePanel.setBorder(new ComponentTitledBorder(labelHRTitle, apiSchePanel, FontUtil.serifNomal11, apiSchePanel.getBackground(), 3));

		apiSchePanel.add(innerPanel);
		SpringUtilities.makeCompactGrid(apiSchePanel , 1, 1 , 10, 15, 0 , 2);
		return apiSchePanel;		
	}
	
	/**
	 * Builds the integration section: URL, credentials and four default codes for posted
	 * employees, enabled through the checkbox drawn in its border.
	 */
	private JComponent CreateEmployeeDefaultValues(){
		
		chkIntegrationAPI = new JCheckBox("Active masterTime Integration API Post Employee File");
		chkIntegrationAPI.setBackground(Color.WHITE);
		chkIntegrationAPI.setForeground(Color.BLUE);
		
		chkSetOffSiteGrant = new JCheckBox();chkSetOffSiteGrant.setBackground(Color.WHITE);

		JPanel OffSiteGrantPanel = new JPanel(new SpringLayout());
		OffSiteGrantPanel.setBackground(Color.WHITE);
		OffSiteGrantPanel.add(chkSetOffSiteGrant);
		OffSiteGrantPanel.add(new MyLabelUI("Set Offsite Grant", SwingConstants.LEFT, FontUtil.serifNomal11));
		SpringUtilities.makeGridRow(OffSiteGrantPanel, 1, 2,-4, 0, 0, 0, 0, 0, 20);
		// Hidden from view, but the off-site checkbox is still loaded, saved and locked like the
		// visible fields.
		OffSiteGrantPanel.setVisible(false);
		
		txtIntegrationURL = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtUsername = new JPasswordFieldBorder(ColorUtil.colorBorderTxt);
		txtPassword = new JPasswordFieldBorder(ColorUtil.colorBorderTxt);
		txtOrgCode = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		// The four code fields use the single-argument JTextFieldLimit with 10, unlike the numeric
		// fields elsewhere.
		txtOrgCode.setDocument(new JTextFieldLimit(10));
		txtPosCode = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtPosCode.setDocument(new JTextFieldLimit(10));
		txtTypeCode = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtTypeCode.setDocument(new JTextFieldLimit(10));
		txtShiftCode = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtShiftCode.setDocument(new JTextFieldLimit(10));

		JPanel txtDefaultPanel = new JPanel(new SpringLayout());
		txtDefaultPanel.setBackground(Color.WHITE);
		txtDefaultPanel.add(new MyLabelUI("Integration URL:"));
		txtDefaultPanel.add(txtIntegrationURL);
		txtDefaultPanel.add(new MyLabelUI("Username:"));
		txtDefaultPanel.add(txtUsername);
		txtDefaultPanel.add(new MyLabelUI("Password:"));
		txtDefaultPanel.add(txtPassword);
		txtDefaultPanel.add(new MyLabelUI("Organization Code:"));
		txtDefaultPanel.add(txtOrgCode);
		txtDefaultPanel.add(new MyLabelUI("Position Code:"));
		txtDefaultPanel.add(txtPosCode);
		txtDefaultPanel.add(new MyLabelUI("Employee Type Code:"));
		txtDefaultPanel.add(txtTypeCode);
		txtDefaultPanel.add(new MyLabelUI("Shift Code:"));
		txtDefaultPanel.add(txtShiftCode);
		// A blank label fills the left cell so the hidden off-site panel still takes the eighth
		// row of the 8x2 grid.
		txtDefaultPanel.add(new MyLabelUI(""));
		txtDefaultPanel.add(OffSiteGrantPanel);
		SpringUtilities.makeGridColRow(txtDefaultPanel, 8,2 , 0, 0, 15, 2, 0, 0, 20, 198);

		JLabel labelHRTitle = new JLabel(" Employee Default Value Setup ");
		labelHRTitle.setForeground(Color.BLUE);
		JPanel integratePanel = new JPanel(new SpringLayout());
		integratePanel.setBackground(Color.WHITE);
		integratePanel.setBorder(new ComponentTitledBorder(chkIntegrationAPI, integratePanel, FontUtil.serifNomal11, integratePanel.getBackground(), 3));

		integratePanel.add(txtDefaultPanel);
		SpringUtilities.makeCompactGrid(integratePanel , 1, 1 , 10, 20, 0 , 2);
		return integratePanel;
	}
	
	/**
	 * Creates a new button on each call and replaces btControl with it; isConnect picks "Connect"
	 * with command "1", otherwise "Disconnect" with command "0". actionPerformed parses that
	 * command.
	 */
	private JComponent CreateButtonConnectSetup(boolean isConnect){

		if(isConnect){
			btControl = new ButtonCenter("Connect",FontUtil.serifNomal11);
			btControl.setName("Connect system");
			btControl.setActionCommand("1");
			btControl.addActionListener(this);
		}else{
			btControl = new ButtonCenter("Disconnect",FontUtil.serifNomal11);
			btControl.setName("Disconnect system");
			btControl.setActionCommand("0");
			btControl.addActionListener(this);
		}

		JPanel innerPanel = new JPanel(new SpringLayout());
		innerPanel.add(btControl);
		SpringUtilities.makeGridButton(innerPanel, 1, 1, 0, 5, 0, 0, 0, 9, 20, 115);
		Component[] comps = {btControl};
		// Each new button has to be registered with guiCenter again, because ChangeControl throws
		// away the old one.
		guiCenter.RegisterMouseListener(comps);
		JPanel btPanel = new JPanel(new BorderLayout());
		// A fixed 25-pixel strip height; the zero width lets BorderLayout stretch the strip across
		// the form.
		btPanel.setPreferredSize(new Dimension(0, 25));//set panel button
		btPanel.add(innerPanel, BorderLayout.LINE_END);

		return btPanel;
	}

	/**
	 * With isSave true, builds a SystemSetupInfo from the current form, writes it through
	 * setConfigToINI and logs what that call returns. In both modes it then asks guiCenter whether
	 * a connection exists and, if so, locks the form with SetEnabledDefault(true).
	 */
	private boolean SaveValueToINI(boolean isSave){

		boolean result = false;
		if(isSave){
			log.info(sysConfigToINI.setConfigToINI(SetValueToObj()));
		}
		log.info("Connect Program");
		if(guiCenter.isConnect()){
			SetEnabledDefault(true);
		}
		
		return result;
	}

	/**
	 * Guarded because btControl does not exist until ChangeControl has run at least once. The flag
	 * enables or disables the button; it does not hide it.
	 */
	public void SetButtonControl(boolean visible){

		if(btControl!=null){
			btControl.setEnabled(visible);
		}
	}

	/**
	 * Status 0 shows a Connect button, and any other value shows Disconnect. removeAll followed by
	 * invalidate and validate makes the strip lay out the new button at once.
	 */
	public void ChangeControl(int status){

		buttonPanel.removeAll();
		if(status==0){
			buttonPanel.add(CreateButtonConnectSetup(true));
		}else{
			buttonPanel.add(CreateButtonConnectSetup(false));
		}
		buttonPanel.invalidate();
		buttonPanel.validate();
	}

	/**
	 * true means connected: the Disconnect button is shown and every setting is made read-only.
	 * false shows Connect and unlocks the settings. The online schedule stays locked while
	 * Automatic Online is ticked, as ChkListener also enforces.
	 */
	public void SetEnabledDefault(boolean isStatus){

		int status = 0;
		// Checkboxes and combo boxes are disabled, while text fields are only made non-editable,
		// so their text stays selectable.
		if(isStatus){status=1;
			SetEnabledOnlineSche(false);
		}else{
			if(chkAutoOnline.isSelected()){SetEnabledOnlineSche(false);}else{SetEnabledOnlineSche(true);}
		}
		ChangeControl(status);

		cbNetworkMode.setEnabled(!isStatus);
		chkSpecifyIP.setEnabled(!isStatus);
		cbSeverIPAddr.setEnabled(!isStatus);
		txtPortConnection.setEditable(!isStatus);
		
		chkAutoStart.setEnabled(!isStatus);
		chkAutoOnline.setEnabled(!isStatus);
		chkThreadOnline.setEnabled(!isStatus);
		chkDebugLib.setEnabled(!isStatus);

		txtModule.setEnabled(!isStatus);

		chkUseRefId.setEnabled(!isStatus);
		chkUseSerial.setEnabled(!isStatus);

		chkDeleteLog.setEnabled(!isStatus);
		txtDayKeepLog.setEditable(!isStatus);
		txtTransLine.setEditable(!isStatus);
		txtProcessLine.setEditable(!isStatus);
		txtConnectLine.setEditable(!isStatus);

		chkResetApp.setEnabled(!isStatus);
		txtResetTimeHH1.setEditable(!isStatus);
		txtResetTimeMM1.setEditable(!isStatus);
		txtResetTimeHH2.setEditable(!isStatus);
		txtResetTimeMM2.setEditable(!isStatus);

		chkAPILocalServer.setEnabled(!isStatus);
		txtAPIURL.setEditable(!isStatus);
		txtToken.setEditable(!isStatus);
		chkGetTransMobile.setEnabled(!isStatus);
		txtTAFFID.setEditable(!isStatus);
		txtGetLimit.setEditable(!isStatus);
		txtGetTimeHH1.setEditable(!isStatus);
		txtGetTimeMM1.setEditable(!isStatus);
		txtGetTimeHH2.setEditable(!isStatus);
		txtGetTimeMM2.setEditable(!isStatus);
		txtGetTimeHH3.setEditable(!isStatus);
		txtGetTimeMM3.setEditable(!isStatus);
		txtGetTimeHH4.setEditable(!isStatus);
		txtGetTimeMM4.setEditable(!isStatus);

		chkPostTransaction.setEnabled(!isStatus);
		chkPostStatusOnline.setEnabled(!isStatus);
		chkPostEnrollEmployee.setEnabled(!isStatus);
		
		chkIntegrationAPI.setEnabled(!isStatus);
		chkSetOffSiteGrant.setEnabled(!isStatus);
		txtIntegrationURL.setEditable(!isStatus);
		txtUsername.setEditable(!isStatus);
		txtPassword.setEditable(!isStatus);
		txtOrgCode.setEditable(!isStatus);
		txtPosCode.setEditable(!isStatus);
		txtTypeCode.setEditable(!isStatus);
		txtShiftCode.setEditable(!isStatus);
		
		chkActivePortOnline.setEnabled(!isStatus);
		txtHanvonPortOnline.setEditable(!isStatus);
		chkActivePortCommunicate.setEnabled(!isStatus);
		txtHanvonPortCommunicate.setEditable(false);

	}

	/**
	 * Turns the schedule checkbox and all nine schedule fields on or off together.
	 */
	public void SetEnabledOnlineSche(boolean isStatus){

		chkOnlineSche.setEnabled(isStatus);

		txtOnlineInterval.setEditable(isStatus);
		txtOnlineTimeHH1.setEditable(isStatus);
		txtOnlineTimeMM1.setEditable(isStatus);
		txtOnlineTimeHH2.setEditable(isStatus);
		txtOnlineTimeMM2.setEditable(isStatus);
		txtOnlineTimeHH3.setEditable(isStatus);
		txtOnlineTimeMM3.setEditable(isStatus);
		txtOnlineTimeHH4.setEditable(isStatus);
		txtOnlineTimeMM4.setEditable(isStatus);
		// Needed because the checkbox sits in the panel's border, which is not refreshed by the
		// checkbox's own repaint.
		onlineSchePanel.repaint();

	}

	/**
	 * Copies the stored configuration into the widgets. Runs at construction and again from
	 * NoAction to throw away unsaved edits, including the zero padding SetValueToObj writes into
	 * the time fields.
	 */
	private void SetObjToGUI(){

		SystemSetupInfo obj = sysConfigToINI.getConfigFromINI();

		// A stored mode of "2" selects index 1, "Cloud". A mode that is not a number makes
		// parseInt throw NumberFormatException.
		cbNetworkMode.setSelectedIndex(Integer.parseInt(obj.getNetworkMode())-1);

		// Flags are stored as strings; checkObjString ticks a box only for "1".
		chkSpecifyIP.setSelected(checkObjString(obj.getSpecifyServerIP()));
		cbSeverIPAddr.setSelectedItem(obj.getServerIPAddress());
		txtPortConnection.setText(obj.getPortConnection());

		chkAutoStart.setSelected(checkObjString(obj.getAutoStart()));
		chkAutoOnline.setSelected(checkObjString(obj.getAutoOnline()));
		chkThreadOnline.setSelected(checkObjString(obj.getThreadOnline()));
		chkDebugLib.setSelected(checkObjString(obj.getDebugLib()));

		chkOnlineSche.setSelected(checkObjString(obj.getOnlineSche()));
		txtOnlineInterval.setText(obj.getScheInterval());
	    // Times are stored as five-character HH:MM strings. "07:30" gives "07" from 0..2 and "30"
	    // from 3..5. A value shorter than five characters makes substring throw
	    // StringIndexOutOfBoundsException.
	    txtOnlineTimeHH1.setText(obj.getScheTime1().substring(0,2));
	    txtOnlineTimeMM1.setText(obj.getScheTime1().substring(3,5));
	    txtOnlineTimeHH2.setText(obj.getScheTime2().substring(0,2));
	    txtOnlineTimeMM2.setText(obj.getScheTime2().substring(3,5));
	    txtOnlineTimeHH3.setText(obj.getScheTime3().substring(0,2));
	    txtOnlineTimeMM3.setText(obj.getScheTime3().substring(3,5));
	    txtOnlineTimeHH4.setText(obj.getScheTime4().substring(0,2));
	    txtOnlineTimeMM4.setText(obj.getScheTime4().substring(3,5));

	    txtModule.setSelectedItem(obj.getModuleF());

	    chkUseRefId.setSelected(checkObjString(obj.getUseRefId()));
	    chkUseSerial.setSelected(checkObjString(obj.getUseSerialNo()));

	    chkDeleteLog.setSelected(checkObjString(obj.getDeleteLog()));
		txtDayKeepLog.setText(obj.getDayKeepLog());
		txtTransLine.setText(obj.getTransLine());
		txtProcessLine.setText(obj.getProcessLine());
		txtConnectLine.setText(obj.getConnectLine());

		chkResetApp.setSelected(checkObjString(obj.getResetApp()));
		txtResetTimeHH1.setText(obj.getResetTime1().substring(0,2));
		txtResetTimeMM1.setText(obj.getResetTime1().substring(3,5));
		txtResetTimeHH2.setText(obj.getResetTime2().substring(0,2));
		txtResetTimeMM2.setText(obj.getResetTime2().substring(3,5));

		chkAPILocalServer.setSelected(checkObjString(obj.getApiLocalServer()));
		txtAPIURL.setText(obj.getApiURL());
		txtToken.setText(obj.getAccessToken());
		chkGetTransMobile.setSelected(checkObjString(obj.getGetTransMobile()));
		txtTAFFID.setText(obj.getTaffId());
		txtGetLimit.setText(obj.getGetTransLimit());
		
		txtGetTimeHH1.setText(obj.getGetTransTime1().substring(0,2));
		txtGetTimeMM1.setText(obj.getGetTransTime1().substring(3,5));
		txtGetTimeHH2.setText(obj.getGetTransTime2().substring(0,2));
		txtGetTimeMM2.setText(obj.getGetTransTime2().substring(3,5));
		txtGetTimeHH3.setText(obj.getGetTransTime3().substring(0,2));
		txtGetTimeMM3.setText(obj.getGetTransTime3().substring(3,5));
		txtGetTimeHH4.setText(obj.getGetTransTime4().substring(0,2));
		txtGetTimeMM4.setText(obj.getGetTransTime4().substring(3,5));

		chkPostTransaction.setSelected(checkObjString(obj.getPostTransaction()));
		chkPostStatusOnline.setSelected(checkObjString(obj.getPostStatusOnline()));
		chkPostEnrollEmployee.setSelected(checkObjString(obj.getPostEnrollEmployee()));
		
		chkIntegrationAPI.setSelected(checkObjString(obj.getIntegrationAPI()));
		chkSetOffSiteGrant.setSelected(checkObjString(obj.getSetOffSiteGrant()));
		txtIntegrationURL.setText(obj.getIntegrationURL());
		txtUsername.setText(obj.getIntegrationUser());
		txtPassword.setText(obj.getIntegrationPass());
		txtOrgCode.setText(obj.getOrganizationCode());
		txtPosCode.setText(obj.getPositionCode());
		txtTypeCode.setText(obj.getEmployeeTypeCode());
		txtShiftCode.setText(obj.getShifthCode());

		chkActivePortOnline.setSelected(checkObjString(obj.getActiveHanvonOnline()));
		txtHanvonPortOnline.setText(obj.getHanvonPortOnline());
		chkActivePortCommunicate.setSelected(checkObjString(obj.getActiveHanvonCommunicate()));
		txtHanvonPortCommunicate.setText(obj.getHanvonPortCommunicate());
	}

	/**
	 * The inverse of SetObjToGUI: reads every widget into a new SystemSetupInfo. It also rewrites
	 * the time fields with padded text, so even a diff check changes what the form shows.
	 */
	private SystemSetupInfo SetValueToObj(){

		SystemSetupInfo obj = new SystemSetupInfo();
		// Index 0 becomes "1" and index 1 becomes "2", matching the minus one in SetObjToGUI.
		obj.setNetworkMode(Integer.toString 		(cbNetworkMode.getSelectedIndex()+1));

		obj.setSpecifyServerIP(checkObjIsSelected	(chkSpecifyIP.isSelected()));
		// getSelectedItem is dereferenced directly, so this combo needs a selection; with none,
		// toString throws NullPointerException.
		obj.setServerIPAddress(cbSeverIPAddr.getSelectedItem().toString());
		obj.setPortConnection(txtPortConnection.getText().trim());
       
		obj.setAutoStart(checkObjIsSelected			(chkAutoStart.isSelected()));
		obj.setAutoOnline(checkObjIsSelected		(chkAutoOnline.isSelected()));
		obj.setThreadOnline(checkObjIsSelected		(chkThreadOnline.isSelected()));
		obj.setDebugLib(checkObjIsSelected			(chkDebugLib.isSelected()));

		obj.setOnlineSche(checkObjIsSelected		(chkOnlineSche.isSelected()));
		obj.setScheInterval							(txtOnlineInterval.getText().trim());

		// A time is stored only when its hour or minute field holds text. If both are blank, the
		// setter is skipped and the object keeps whatever value new SystemSetupInfo() holds.
		if(!txtOnlineTimeHH1.getText().trim().equals("")||!txtOnlineTimeMM1.getText().trim().equals("")){

		    // Both parts are padded with '0' to two characters and written back into the fields.
		    // Entering 7 and 5 thus yields two two-character parts joined by a colon, the
		    // five-character shape SetObjToGUI splits at 0..2 and 3..5.
		    txtOnlineTimeHH1.setText(StringUtil.padStr(txtOnlineTimeHH1.getText(), 2, '0', true));
		    txtOnlineTimeMM1.setText(StringUtil.padStr(txtOnlineTimeMM1.getText(), 2, '0', true));
		    obj.setScheTime1(new StringBuilder(txtOnlineTimeHH1.getText().trim()).append(":").append(txtOnlineTimeMM1.getText().trim()).toString());
		}
		if(!txtOnlineTimeHH2.getText().trim().equals("")||!txtOnlineTimeMM2.getText().trim().equals("")){

		    txtOnlineTimeHH2.setText(StringUtil.padStr(txtOnlineTimeHH2.getText(), 2, '0', true));
		    txtOnlineTimeMM2.setText(StringUtil.padStr(txtOnlineTimeMM2.getText(), 2, '0', true));
			obj.setScheTime2(new StringBuilder(txtOnlineTimeHH2.getText().trim()).append(":").append(txtOnlineTimeMM2.getText().trim()).toString());
		}
		if(!txtOnlineTimeHH3.getText().trim().equals("")||!txtOnlineTimeMM3.getText().trim().equals("")){

		    txtOnlineTimeHH3.setText(StringUtil.padStr(txtOnlineTimeHH3.getText(), 2, '0', true));
		    txtOnlineTimeMM3.setText(StringUtil.padStr(txtOnlineTimeMM3.getText(), 2, '0', true));
			obj.setScheTime3(new StringBuilder(txtOnlineTimeHH3.getText().trim()).append(":").append(txtOnlineTimeMM3.getText().trim()).toString());
		}
		if(!txtOnlineTimeHH4.getText().trim().equals("")||!txtOnlineTimeMM4.getText().trim().equals("")){

		    txtOnlineTimeHH4.setText(StringUtil.padStr(txtOnlineTimeHH4.getText(), 2, '0', true));
		    txtOnlineTimeMM4.setText(StringUtil.padStr(txtOnlineTimeMM4.getText(), 2, '0', true));
			obj.setScheTime4(new StringBuilder(txtOnlineTimeHH4.getText().trim()).append(":").append(txtOnlineTimeMM4.getText().trim()).toString());
		}

		// The module is saved by its text, so SetObjToGUI can select it again with
		// setSelectedItem.
		obj.setModuleF								(txtModule.getSelectedItem().toString().trim());

		obj.setUseRefId(checkObjIsSelected			(chkUseRefId.isSelected()));
		obj.setUseSerialNo(checkObjIsSelected		(chkUseSerial.isSelected()));

		obj.setDeleteLog(checkObjIsSelected			(chkDeleteLog.isSelected()));
		obj.setDayKeepLog							(txtDayKeepLog.getText().trim());
		obj.setTransLine							(txtTransLine.getText().trim());
		obj.setProcessLine							(txtProcessLine.getText().trim());
		obj.setConnectLine							(txtConnectLine.getText().trim());

		obj.setResetApp(checkObjIsSelected			(chkResetApp.isSelected()));

		// Reset times follow the same rule as the schedule times: saved only when either part is
		// non-blank, each part padded to two characters.
		if(!txtResetTimeHH1.getText().trim().equals("")||!txtResetTimeMM1.getText().trim().equals("")){

		    txtResetTimeHH1.setText(StringUtil.padStr(txtResetTimeHH1.getText(), 2, '0', true));
		    txtResetTimeMM1.setText(StringUtil.padStr(txtResetTimeMM1.getText(), 2, '0', true));
			obj.setResetTime1(new StringBuilder(txtResetTimeHH1.getText().trim()).append(":").append(txtResetTimeMM1.getText().trim()).toString());
		}
		if(!txtResetTimeHH2.getText().trim().equals("")||!txtResetTimeMM2.getText().trim().equals("")){

			txtResetTimeHH2.setText(StringUtil.padStr(txtResetTimeHH2.getText(), 2, '0', true));
		    txtResetTimeMM2.setText(StringUtil.padStr(txtResetTimeMM2.getText(), 2, '0', true));
			obj.setResetTime2(new StringBuilder(txtResetTimeHH2.getText().trim()).append(":").append(txtResetTimeMM2.getText().trim()).toString());
		}
		obj.setApiLocalServer(checkObjIsSelected	(chkAPILocalServer.isSelected()));
		obj.setApiURL									(txtAPIURL.getText().trim());
		// txtToken is a password field; its text is trimmed and stored like any other value.
		obj.setAccessToken								(txtToken.getText().trim());
		obj.setGetTransMobile(checkObjIsSelected	(chkGetTransMobile.isSelected()));
		obj.setTaffId									(txtTAFFID.getText().trim());
		obj.setGetTransLimit							(txtGetLimit.getText().trim());
		
		// Get-transaction times are handled the same way as the schedule and reset times.
		if(!txtGetTimeHH1.getText().trim().equals("")||!txtGetTimeMM1.getText().trim().equals("")){

		    txtGetTimeHH1.setText(StringUtil.padStr(txtGetTimeHH1.getText(), 2, '0', true));
		    txtGetTimeMM1.setText(StringUtil.padStr(txtGetTimeMM1.getText(), 2, '0', true));
			obj.setGetTransTime1(new StringBuilder(txtGetTimeHH1.getText().trim()).append(":").append(txtGetTimeMM1.getText().trim()).toString());
		}
		if(!txtGetTimeHH2.getText().trim().equals("")||!txtGetTimeMM2.getText().trim().equals("")){

			txtGetTimeHH2.setText(StringUtil.padStr(txtGetTimeHH2.getText(), 2, '0', true));
		    txtGetTimeMM2.setText(StringUtil.padStr(txtGetTimeMM2.getText(), 2, '0', true));
			obj.setGetTransTime2(new StringBuilder(txtGetTimeHH2.getText().trim()).append(":").append(txtGetTimeMM2.getText().trim()).toString());
		}
		if(!txtGetTimeHH3.getText().trim().equals("")||!txtGetTimeMM3.getText().trim().equals("")){

		    txtGetTimeHH3.setText(StringUtil.padStr(txtGetTimeHH3.getText(), 2, '0', true));
		    txtGetTimeMM3.setText(StringUtil.padStr(txtGetTimeMM3.getText(), 2, '0', true));
			obj.setGetTransTime3(new StringBuilder(txtGetTimeHH3.getText().trim()).append(":").append(txtGetTimeMM3.getText().trim()).toString());
		}
		if(!txtGetTimeHH4.getText().trim().equals("")||!txtGetTimeMM4.getText().trim().equals("")){

		    txtGetTimeHH4.setText(StringUtil.padStr(txtGetTimeHH4.getText(), 2, '0', true));
		    txtGetTimeMM4.setText(StringUtil.padStr(txtGetTimeMM4.getText(), 2, '0', true));
			obj.setGetTransTime4(new StringBuilder(txtGetTimeHH4.getText().trim()).append(":").append(txtGetTimeMM4.getText().trim()).toString());
		}

		obj.setPostTransaction(checkObjIsSelected	(chkPostTransaction.isSelected()));
		obj.setPostStatusOnline(checkObjIsSelected	(chkPostStatusOnline.isSelected()));
		obj.setPostEnrollEmployee(checkObjIsSelected	(chkPostEnrollEmployee.isSelected()));
		
		obj.setIntegrationAPI(checkObjIsSelected	(chkIntegrationAPI.isSelected()));
		obj.setSetOffSiteGrant(checkObjIsSelected	(chkSetOffSiteGrant.isSelected()));
		obj.setIntegrationURL(txtIntegrationURL.getText().trim());
		obj.setIntegrationUser(txtUsername.getText().trim());
		// Credentials are trimmed before storing, so leading or trailing spaces typed into them
		// are dropped.
		obj.setIntegrationPass(txtPassword.getText().trim());
		obj.setOrganizationCode(txtOrgCode.getText().trim());
		obj.setPositionCode(txtPosCode.getText().trim());
		obj.setEmployeeTypeCode(txtTypeCode.getText().trim());
		obj.setShifthCode(txtShiftCode.getText().trim());

		obj.setActiveHanvonOnline(checkObjIsSelected	(chkActivePortOnline.isSelected()));
		obj.setHanvonPortOnline(txtHanvonPortOnline.getText().trim());
		obj.setActiveHanvonCommunicate(checkObjIsSelected(chkActivePortCommunicate.isSelected()));
		obj.setHanvonPortCommunicate(txtHanvonPortCommunicate.getText().trim());
		
		return obj;
	}

	/**
	 * Trims and compares with "1": " 1 " gives true, while "0", "" or "true" give false. A null
	 * value makes trim throw NullPointerException.
	 */
	private boolean checkObjString(String strValue){

		boolean result = false;
		if(strValue.trim().equals("1")){
			result = true;
		}
		return result;
	}

	/**
	 * The encoding checkObjString reads back: a ticked box becomes "1", anything else "0".
	 */
	private String checkObjIsSelected(boolean objValue){

		String result = "0";
		if(objValue){
			result = "1";
		}
		return result;
	}

	/**
	 * With no stored difference, starts WaitForConnecting and then polls guiCenter.isConnect. The
	 * first call is immediate, and each failure is followed by a one-second sleep, for at most
	 * three calls and about three seconds on the calling thread. With a difference, it opens the
	 * save confirmation and returns false.
	 */
	public boolean isConnect(){

		boolean result = false;

		if(servM!=null){
			// The form is converted only to be compared here; whether anything is saved is left to
			// the dialog's actions.
			Vector vector = sysConfigToINI.CheckDataToChange(SetValueToObj());

			if(vector.size()<=0){
				new WaitForConnecting(guiCenter,true);
				int tryConnect = 0;
				// Three failures trace as count 0, 1, 2, each followed by a one-second sleep, and
				// the loop ends at count 3.
				while(result==false&&tryConnect<3){//try connect 3 times.
					result = guiCenter.isConnect();
					if(!result){tryConnect++;
						try{Thread.sleep(1000);
						}catch(InterruptedException e){
							// Catching InterruptedException clears the thread's interrupt flag,
							// and the loop keeps polling.
							e.printStackTrace();
						}
					}
				}
			}else{
				if(frame==null){frame = guiCenter.getFrame();}
				dlgConfirmControl = Dialogbox.createDialogSelectConfirm(frame, LabelUtil.dlg_confirm_save_file, "Data to change ! Are you sure to save data ?", 315, 50,
						new SaveValueAction(vector),new NoAction(),null);
				// The dialog receives SaveValueAction with the computed difference for Yes and
				// NoAction for No.
				dlgConfirmControl.setVisible(true);
			}
		}

		return result;
	}

	//SETTING ACTION
	public class SaveValueAction extends AbstractAction{
		/**
		 * The difference from CheckDataToChange, kept only to build the log message after a
		 * successful save.
		 */
		private Vector vector = null;
		protected SaveValueAction(Vector vector){
			super("SaveValue Control");
			this.vector = vector;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Closes and disposes the shared dialog first, so a validation warning below opens
			// without the confirm dialog still showing.
			dlgConfirmControl.setVisible(false);dlgConfirmControl.dispose();

			// Blank numeric fields get the defaults from fileIO before validation and saving. The
			// difference vector was computed before this step, so defaults filled in here are
			// saved but do not appear in the log message.
			if(txtPortConnection.getText().trim().equals("")){txtPortConnection.setText(Integer.toString(fileIO.getPortMU()));}

			if(txtOnlineInterval.getText().trim().equals("")){txtOnlineInterval.setText(Integer.toString(fileIO.getOnlineIntervalMinute()));}

			if(txtTransLine.getText().trim().equals("")){txtTransLine.setText(Integer.toString(fileIO.getLinesTransfer()));}
			if(txtProcessLine.getText().trim().equals("")){txtProcessLine.setText(Integer.toString(fileIO.getLinesProcess()));}
			if(txtConnectLine.getText().trim().equals("")){txtConnectLine.setText(Integer.toString(fileIO.getLinesConnection()));}

			if(txtHanvonPortOnline.getText().trim().equals("")){txtHanvonPortOnline.setText(Integer.toString(fileIO.getHanvonPortOnline()));}
			
			if(txtHanvonPortCommunicate.getText().trim().equals("")){txtHanvonPortCommunicate.setText(Integer.toString(fileIO.getHanvonPortCommunicate()));}
			
			int DayLog = 0;
			// A non-numeric or blank day count leaves DayLog at 0, which fails the seven-day rule
			// below whenever log deletion is ticked.
			try{DayLog = Integer.parseInt(txtDayKeepLog.getText());}catch(Exception ex){}

			// msg stays empty only if every rule below passes. The rules form one else-if chain,
			// so only the first failure is reported, and focus moves to its field.
			String msg = "";
		// A blank hour or minute passes the format checks. Blank times are only rejected by the
		// later rule, and only when all of them are blank.
		if(!txtOnlineTimeHH1.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtOnlineTimeHH1.getText())){
				txtOnlineTimeHH1.grabFocus();msg = "Online Schedule Time 1 Hour incorrect, set new parameter.";
			}else if(!txtOnlineTimeMM1.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtOnlineTimeMM1.getText())){
				txtOnlineTimeMM1.grabFocus();msg = "Online Schedule Time 1 Minute incorrect, set new parameter.";
			}else if(!txtOnlineTimeHH2.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtOnlineTimeHH2.getText())){
				txtOnlineTimeHH2.grabFocus();msg = "Online Schedule Time 2 Hour incorrect, set new parameter.";
			}else if(!txtOnlineTimeMM2.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtOnlineTimeMM2.getText())){
				txtOnlineTimeMM2.grabFocus();msg = "Online Schedule Time 2 Minute incorrect, set new parameter.";
			}else if(!txtOnlineTimeHH3.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtOnlineTimeHH3.getText())){
				txtOnlineTimeHH3.grabFocus();msg = "Online Schedule Time 3 Hour incorrect, set new parameter.";
			}else if(!txtOnlineTimeMM3.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtOnlineTimeMM3.getText())){
				txtOnlineTimeMM3.grabFocus();msg = "Online Schedule Time 3 Minute incorrect, set new parameter.";
			}else if(!txtOnlineTimeHH4.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtOnlineTimeHH4.getText())){
				txtOnlineTimeHH4.grabFocus();msg = "Online Schedule Time 4 Hour incorrect, set new parameter.";
			}else if(!txtOnlineTimeMM4.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtOnlineTimeMM4.getText())){
				txtOnlineTimeMM4.grabFocus();msg = "Online Schedule Time 4 Minute incorrect, set new parameter.";
			}else
			if(chkOnlineSche.isSelected()&&txtOnlineTimeHH1.getText().trim().equals("")
					&&txtOnlineTimeMM1.getText().trim().equals("")
					&&txtOnlineTimeHH2.getText().trim().equals("")
					&&txtOnlineTimeMM2.getText().trim().equals("")
					&&txtOnlineTimeHH3.getText().trim().equals("")
					&&txtOnlineTimeMM3.getText().trim().equals("")
					&&txtOnlineTimeHH4.getText().trim().equals("")
					&&txtOnlineTimeMM4.getText().trim().equals("")){
				// Fires only when the schedule is ticked and all eight schedule fields are blank;
				// one filled time is enough to pass.
				txtOnlineTimeHH1.grabFocus();msg = "Online Schedule Time 1 is empty, set new parameter.";
			}else if(chkDeleteLog.isSelected()&&(DayLog<7)){txtDayKeepLog.grabFocus();msg = "Delete Log must not be less than 7 days , set new parameter.";
			}else if(!txtResetTimeHH1.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtResetTimeHH1.getText())){
				txtResetTimeHH1.grabFocus();msg = "Reset Application Time 1 Hour incorrect, set new parameter.";
			}else if(!txtResetTimeMM1.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtResetTimeMM1.getText())){
				txtResetTimeMM1.grabFocus();msg = "Reset Application Time 1 Minute incorrect, set new parameter.";
			}else if(!txtResetTimeHH2.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtResetTimeHH2.getText())){
				txtResetTimeHH2.grabFocus();msg = "Reset Application Time 2 Hour incorrect, set new parameter.";
			}else if(!txtResetTimeMM2.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtResetTimeMM2.getText())){
				txtResetTimeMM2.grabFocus();msg = "Reset Application Time 2 Minute incorrect, set new parameter.";
			}else if(chkResetApp.isSelected()&&txtResetTimeHH1.getText().trim().equals("")
					&&txtResetTimeMM1.getText().trim().equals("")
					&&txtResetTimeHH2.getText().trim().equals("")
					&&txtResetTimeMM2.getText().trim().equals("")){
				txtResetTimeHH1.grabFocus();msg = "Reset Application Time 1 is empty, set new parameter.";
			}else if(chkGetTransMobile.isSelected()&&txtAPIURL.getText().trim().equals("")){
				txtAPIURL.grabFocus();msg = "API URL is empty, set new parameter.";
			}else if(chkGetTransMobile.isSelected()&&txtGetLimit.getText().trim().equals("")){
				txtGetLimit.grabFocus();msg = "Limit is empty, set new parameter.";
			}else if(!txtGetTimeHH1.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtGetTimeHH1.getText())){
				txtGetTimeHH1.grabFocus();msg = "Get Transaction Time 1 Hour incorrect, set new parameter.";
			}else if(!txtGetTimeMM1.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtGetTimeMM1.getText())){
				txtGetTimeMM1.grabFocus();msg = "Get Transaction Time 1 Minute incorrect, set new parameter.";
			}else if(!txtGetTimeHH2.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtGetTimeHH2.getText())){
				txtGetTimeHH2.grabFocus();msg = "Get Transaction Time 2 Hour incorrect, set new parameter.";
			}else if(!txtGetTimeMM2.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtGetTimeMM2.getText())){
				txtGetTimeMM2.grabFocus();msg = "Get Transaction Time 2 Minute incorrect, set new parameter.";
			}else if(!txtGetTimeHH3.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtGetTimeHH3.getText())){
				txtGetTimeHH3.grabFocus();msg = "Get Transaction Time 3 Hour incorrect, set new parameter.";
			}else if(!txtGetTimeMM3.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtGetTimeMM3.getText())){
				txtGetTimeMM3.grabFocus();msg = "Get Transaction Time 3 Minute incorrect, set new parameter.";
			}else if(!txtGetTimeHH4.getText().trim().equals("")&&!DatetimeUtil.checkHour(txtGetTimeHH4.getText())){
				txtGetTimeHH4.grabFocus();msg = "Get Transaction Time 4 Hour incorrect, set new parameter.";
			}else if(!txtGetTimeMM4.getText().trim().equals("")&&!DatetimeUtil.checkMinute(txtGetTimeMM4.getText())){
				txtGetTimeMM4.grabFocus();msg = "Get Transaction Time 4 Minute incorrect, set new parameter.";
			}else if(chkGetTransMobile.isSelected()&&txtGetTimeHH1.getText().trim().equals("")
					&&txtGetTimeMM1.getText().trim().equals("")
					&&txtGetTimeHH2.getText().trim().equals("")
					&&txtGetTimeMM2.getText().trim().equals("")
					&&txtGetTimeHH3.getText().trim().equals("")
					&&txtGetTimeMM3.getText().trim().equals("")
					&&txtGetTimeHH4.getText().trim().equals("")
					&&txtGetTimeMM4.getText().trim().equals("")){
				txtGetTimeHH1.grabFocus();msg = "Get Transaction Time 1 is empty, set new parameter.";
				
			}else if(chkIntegrationAPI.isSelected()&&txtIntegrationURL.getText().trim().equals("")){
				txtIntegrationURL.grabFocus();msg = "Integration URL is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtUsername.getText().trim().equals("")){
				txtUsername.grabFocus();msg = "Username is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtPassword.getText().trim().equals("")){
				txtPassword.grabFocus();msg = "Password is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtOrgCode.getText().trim().equals("")){
				txtOrgCode.grabFocus();msg = "Organization Code is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtPosCode.getText().trim().equals("")){
				txtPosCode.grabFocus();msg = "Position is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtTypeCode.getText().trim().equals("")){
				txtTypeCode.grabFocus();msg = "Employee Type Code is empty, set new parameter.";
			}else if(chkIntegrationAPI.isSelected()&&txtShiftCode.getText().trim().equals("")){
				txtShiftCode.grabFocus();msg = "Shift Code is empty, set new parameter.";
				
			}else if(chkActivePortOnline.isSelected()&&txtHanvonPortOnline.getText().trim().equals("")){
				txtHanvonPortOnline.grabFocus();msg = "Server Port Online is empty, set new parameter.";
			}else if(chkActivePortCommunicate.isSelected()&&txtHanvonPortCommunicate.getText().trim().equals("")){
				txtHanvonPortCommunicate.grabFocus();msg = "Server Port Communication is empty, set new parameter.";
			}
			if(msg.equals("")){
				// The IP settings are compared with the snapshot from the last Disconnect. Any
				// change triggers a restart warning before saving continues.
				if(chkSpecifyIP.isSelected()!=ckSpecIp||!cbSeverIPAddr.getSelectedItem().toString().equals(ckSeverIp)){
					Dialogbox.createDialogWarning(frame ,LabelUtil.dlg_warning_save_file,"If you want the program to use as set. Restart the program",400,50);

				}
				// Warns only when the option is ticked now and was not ticked in the snapshot, so
				// clearing the box gives no warning.
				if(chkUseRefId.isSelected()&&(chkUseRefId.isSelected()!=ckRefId)){
					Dialogbox.createDialogWarning(frame ,LabelUtil.dlg_warning_save_file,"Please check data of Reference ID. at Employee File for use",400,50);

				}
				if(chkUseSerial.isSelected()&&(chkUseSerial.isSelected()!=ckSerial)){
					Dialogbox.createDialogWarning(frame ,LabelUtil.dlg_warning_save_file,"Please check data of Serial No. at Employee File for use",400,50);

				}

				msg = "New System Configuration ::: ";
				// Each inner vector of three items a, b and c is logged as "[a] : b --> c".
				// Entries are joined by ", " and a newline, and null entries are skipped.
				for(int i = 0 ; i< vector.size();i++){
					Vector tmp = (Vector)vector.get(i);
					if(tmp !=null){
						for(int j = 0 ; j< tmp.size();j++){
							if(j==0){
								msg += "["+tmp.get(j)+"] : ";
							}else if(j==1){
								msg +=tmp.get(j)+" --> ";
							}else{
								msg +=tmp.get(j);
							}
						}
					}
					if((i+1)!=vector.size()){msg+=", \n";}
				}
				log.info(msg);
				// The values are saved from the form as it is now, which includes any defaults and
				// padding applied above.
				SaveValueToINI(true);
			}else{
				log.info(msg);
				// Makes the Connect handler skip the connection attempt, as long as this action
				// has run before that handler checks the flag.
				ckSaveError = false;
				Dialogbox.createDialogWarning(frame,LabelUtil.msg_warning_config_save,msg,400,50);
			}
		}
	}
	/**
	 * The No choice of the save confirmation: the form goes back to its stored values and nothing
	 * is written.
	 */
	public class NoAction extends AbstractAction{
		protected NoAction(){
			super("No Control");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirmControl.setVisible(false);dlgConfirmControl.dispose();
			// Reloading before calling SaveValueToINI(false) means a connected program is locked
			// with the stored values showing, not the unsaved edits.
			SetObjToGUI();
			SaveValueToINI(false);
		}
	}

	//CLOSE AND STOP MODULE
	class DisconnectProgram extends AbstractAction{

		/**
		 * Attached to the disconnect confirmation dialog that actionPerformed opens for command
		 * "0".
		 */
		protected DisconnectProgram(){
			super("DisconnectProgram Control");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirmControl.setVisible(false);dlgConfirmControl.dispose();
			// Passing false to WaitForConnecting is the disconnect counterpart of the true used
			// when connecting.
			new WaitForConnecting(guiCenter,false);
		}
	}

	/**
	 * Bound to chkAutoOnline. Ticking it locks the online schedule and clearing it unlocks the
	 * schedule, the same rule SetEnabledDefault applies when the program is not connected.
	 */
	ActionListener ChkListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			if (cmdAction.equals("Auto")){
				if(chkAutoOnline.isSelected()){
					SetEnabledOnlineSche(false);
				}else{
					SetEnabledOnlineSche(true);
				}
			}
		}
	};
	
	/**
	 * Bound to chkAPILocalServer. Ticking it sets the API and integration URLs to the local values
	 * and fills the token, username and password only where they are blank, so typed entries are
	 * kept. Clearing it sets the cloud URLs and leaves the three credential fields as they are.
	 */
	ActionListener ChkAPILocalListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			if (cmdAction.equals("Local")){
				if(chkAPILocalServer.isSelected()){
					txtAPIURL.setText(LabelUtil.apiLocal);
					if(txtToken.getText().trim().equals("")){
						txtToken.setText(LabelUtil.tokenLocal);
					}
					txtIntegrationURL.setText(LabelUtil.integrationApiLocal);
					if(txtUsername.getText().trim().equals("")){
						txtUsername.setText(LabelUtil.userLocal);
					}
					if(txtPassword.getText().trim().equals("")){
						txtPassword.setText(LabelUtil.passLocal);
					}
				}else{
					txtAPIURL.setText(LabelUtil.apiCloud);
					txtToken.getText().trim().equals("");
					txtIntegrationURL.setText(LabelUtil.integrationApiCloud);
					txtUsername.getText().trim().equals("");
					txtPassword.getText().trim().equals("");
				}
			}
		}
	};
	
	/**
	 * Handles the Connect/Disconnect button. A command that does not parse as a number leaves cmd
	 * at -1, which falls to the default branch and does nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		int cmd = -1;//for default
		try{cmd = Integer.parseInt(action);}catch(Exception ex){ex.printStackTrace();}
		// Cleared here so a validation failure from a previous save does not block this attempt.
		ckSaveError = true;
		switch(cmd){
		case 0:
			if(servM!=null){
				dlgConfirmControl = new DialogboxWarningConfirm(frame, LabelUtil.dlg_program_dis, LabelUtil.msg_confirm_program_dis,300,50,130,new DisconnectProgram(),null,null,"com-stop-service.png");
				dlgConfirmControl.setVisible(true);
				// The snapshot is taken after setVisible(true) returns. With a modal dialog, that
				// is after the user has answered.
				ckSpecIp = chkSpecifyIP.isSelected();
				ckSeverIp = cbSeverIPAddr.getSelectedItem().toString();
				ckRefId = chkUseRefId.isSelected();
				ckSerial = chkUseSerial.isSelected();
			}
			break;
		case 1:
			if(servM!=null){
				// Any difference between the form and the stored values opens the save
				// confirmation. With no difference, only a log line is written before connecting.
				Vector vector = sysConfigToINI.CheckDataToChange(SetValueToObj());

				if(vector.size()<=0){
					log.info("Connect Program");
				}else{
					if(frame==null){frame = guiCenter.getFrame();}
					dlgConfirmControl = Dialogbox.createDialogSelectConfirm(frame, LabelUtil.dlg_program_connect, "Data to change ! Are you sure to save data ?", 315, 50,
							new SaveValueAction(vector),new NoAction(),null);
					dlgConfirmControl.setVisible(true);
				}
				// This check only sees a validation failure if SaveValueAction has already run by
				// the time setVisible returns, as happens when the dialog is modal.
				if(ckSaveError){
					new WaitForConnecting(guiCenter,true);	
					// The title is recomputed by guiCenter after the connection attempt starts.
					guiCenter.getFrame().setTitle(guiCenter.setTitleFrame());
				}
			}
			break;
		default:
			break;
		}
	}

	public GuiCenter getGuiCenter() {
		return guiCenter;
	}

	/**
	 * Replaces only the reference; frame keeps the frame taken from the previous GuiCenter until a
	 * connect path finds it null.
	 */
	public void setGuiCenter(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
	}

	
}
