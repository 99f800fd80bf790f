/*
 * Builds a Swing form for one TAFF device configuration, loads it from a MURD67.CFG file or from
 * built-in defaults, and then writes it back to disk or sends it to the device. Each constructor
 * calls CreateBody to build every widget before anything fills them, and two of them then call
 * SetValueToGUI to load a file through FormatFileCRU. The buttons all go through buttonAction.
 * Save and Set run ValidateForm and ValidateTime, and GenerateDataRequest turns the widgets back
 * into bytes. SendCommand and the confirm-dialog listeners replace the content of resultPanel,
 * introPanel and panelBody in place, so they rely on the fixed child positions those panels were
 * built with. The shared fields dlgConfirm, pendingAction and command carry state from a button
 * press to the dialog handler that later finishes it.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogSetCardPattern;
import server.gui.utility.CreateGridTimeDuty;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.obj.FormatFileCRU;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.ColorComboEditor;
import utility.comboboxUI.ColorComboRenderer;
import utility.comboboxUI.ComboboxPanelEditor;
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.MyComboboxCustom;
import utility.fieldUI.MyPasswordField;
import utility.fieldUI.MyTextField;
import utility.filter.SizeDocumentFilter;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;
import utility.plain.JTextFieldLimitReserve;

/**
 * Has three modes, picked by constructor: an editable form loaded from the current path, an
 * editable form loaded from a client folder with a Back button, or a result table with a single
 * Get button.
 */
public class TAFFConfigurationPanel extends javax.swing.JPanel {
	// Main Components
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Holds "30" for a set request or "50" for a get request. buttonAction overwrites it just
	 * before SendCommand, and SendCommand, CreateButtonCommand and BackAction read it.
	 */
	private String command = null;
	private javax.swing.JFrame frame = null;
	// Special
	private String client = null;
	/**
	 * When non-null, CreateDetails shows this table instead of the configuration form, so none of
	 * the form widgets below are created.
	 */
	private JTable table = null;
	// JDialog
	private javax.swing.JDialog dlgConfirm = null;
	/**
	 * Set from the action command of the last button pressed, so that AutoConnection can replay
	 * that Get or Set once a connection has been made.
	 */
	private String pendingAction = null;
	// JPanel
	private javax.swing.JPanel introPanel = null;
	private javax.swing.JPanel detailPanel = null;
	/**
	 * Its child is swapped whenever the view changes between form, command result and table, while
	 * this outer panel keeps its shadow border and stays in the layout.
	 */
	private javax.swing.JPanel resultPanel = null;
	/**
	 * The field holds only the button strip, at child index 0, which is replaced with remove(0).
	 * The variable of the same name declared later in CreateBody is a different, local panel.
	 */
	private javax.swing.JPanel panelBody = null;
	// JButton
	private javax.swing.JButton btReNew = null;
	private javax.swing.JButton btBack = null;
	// Dialog Card Pattern
	private DialogSetCardPattern dialogCardPattern = null;
	// Card Setting & Duty
	private MyTextField[] cardPatternArray = null;
	private javax.swing.JCheckBox[] displayDigit = null;
	private javax.swing.JCheckBox[] saveDigit = null;
	private MyTextField customerCode ;
	private MyTextField master1 = null;
	private MyTextField master2 = null;
	private MyTextField master3 = null;
	private MyTextField master4 = null;
	private MyTextField master5 = null;
	// Card Pattern Setting
	private MyComboboxCustom startDigit = null;
	private MyComboboxCustom issueDigit = null;
	private MyComboboxCustom compareMode = null;
	private MyComboboxCustom writeONCard = null;
	private MyComboboxCustom blockID = null;
	private MyPasswordField keyCard = null;
	private javax.swing.JCheckBox readSerial = null;
	private javax.swing.JLabel labelChkReadSerial = null;
	// Duty View
	private CreateGridTimeDuty gTimeDuty = null;
	/**
	 * Holds the 84 time-grid cells filled by CreateGridTimeDuty. Indices 0, 21, 42 and 63 begin
	 * the four rows, so each row is 21 cells long.
	 */
	private MyTextField[] txtArrCouse = null;
	// Option
	private MyComboboxCustom  fingerIdent = null;
	private MyComboboxCustom keyPadAndTouch = null;
	private MyComboboxCustom keyDutyAndView = null;
	private MyComboboxCustom keyBeep = null;
	private MyComboboxCustom volume = null;
	private MyComboboxCustom displayBright = null;
	private MyComboboxCustom displayLanguage = null;
	private MyComboBox clockNormal = null;
	private MyComboBox clockUnlock = null;
	private MyComboBox clockAlarm = null;
	private MyComboboxCustom alarmMode = null;
	private MyComboboxCustom accessMode = null;
	private MyComboboxCustom gprsConfig = null;
	private ColorComboEditor editorNormal = null;
	private ColorComboEditor editorUnlock = null;
	private ColorComboEditor editorAlarm = null;
	// Output
	private MyComboboxCustom duplicateTime = null;
	private MyComboboxCustom doorRelease = null;
	private MyComboboxCustom alarmAfter = null;
	private MyComboboxCustom alarmDuration = null;
	private MyComboboxCustom timeOffDisplay = null;
	private MyComboboxCustom timeOffOut2 = null;
	private MyComboboxCustom timeOffOut3 = null;
	private MyComboboxCustom timeOffOut4 = null;
	private MyComboboxCustom timeOffOut1E37 = null;
	private MyComboboxCustom timeOffOut2E37 = null;
	private MyComboboxCustom timeOffOut1E39 = null;
	private MyComboboxCustom timeOffOut2E39 = null;
	private javax.swing.JCheckBox autoDateTime = null;
	private javax.swing.JCheckBox outOfService = null;
	/** Image **/
	private javax.swing.ImageIcon imageArrow = StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true);
	// Check Change
	private String currentBlockID = null;
	private String currentKeyCard = null;
	// Border UI
	private javax.swing.border.Border borderTxt = javax.swing.BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);

	/**
	 *
	 * Contructor TAFFConfigurationPanel
	 *
	 */
	public TAFFConfigurationPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
		// If the file is absent, SetValueToGUI fills the form with its built-in defaults instead.
		SetValueToGUI(fileIO.getCurPath() + "MURD67.CFG");
	}

	/**
	 *
	 * Constructor
	 *
	 */
	public TAFFConfigurationPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.client = client;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
		// The client name is appended to the data path and passed through checkBackSlash before
		// the file name is added, so the client folder and the file name are joined into one path.
		SetValueToGUI(FileUtility.checkBackSlash(fileIO.getPathDATA() + client) + "MURD67.CFG");
	}

	/**
	 *
	 * Constructor showing a result table
	 *
	 */
	public TAFFConfigurationPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.table = table;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 *
	 * Create Body
	 *
	 */
	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuTaffConfig;
		String menuDetail = LabelUtil.lb_taff_config;
		introPanel = new javax.swing.JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("taff-config.png", menuTitle, FontUtil.angsaBOLD14,
					menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);

		// Client mode gets a Back button and every other mode gets Renew. Both are created hidden
		// and shown later by CreateDetails or SendCommand.
		if (client != null) {
			introPanel.add(CreateButtonBack(), BorderLayout.EAST);
		}
		else {
			introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		}
		//-----------------------------------------------------------------
		panelBody = new javax.swing.JPanel(new BorderLayout());
		// Table mode offers only Get ("50"). The form modes get the full five-button strip.
		if (table != null)
			panelBody.add(CreateButtonCommand("50"), BorderLayout.PAGE_END);
		else
			panelBody.add(CreateButton(), BorderLayout.PAGE_END);

		javax.swing.JPanel panelDetail = new javax.swing.JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(panelBody, BorderLayout.PAGE_END);

		javax.swing.border.Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		// This local panel shadows the field of the same name. Only the field, assigned above, is
		// later edited with remove(0).
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12,
		emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		return panelBody ;
	}

	/**
	 *
	 * Create Details
	 *
	 */
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(java.awt.Color.WHITE);
		// Shows Renew in table mode so the user can return to an editable form. btReNew is
		// non-null here because the table constructor leaves client null.
		if (table != null) {
			detailPanel = (JPanel) CreateTablePanel(table);
			btReNew.setVisible(true);
		}
		else {
			detailPanel = (javax.swing.JPanel) CreateConfigurationPanel();
			// Only the client constructor created btBack, so it is made visible only in that mode.
			if (client != null)
				btBack.setVisible(true);
		}
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel ;
	}

	/**
	 *
	 * Add Button
	 *
	 */
	private JComponent CreateButton() {
		ButtonCenter btDefault = new ButtonCenter("Default File", FontUtil.angsaNormal11);
		btDefault.setName("Default File");
		btDefault.setActionCommand("Default");
		btDefault.addActionListener(buttonAction);

		ButtonCenter btOpen = new ButtonCenter("Open File", FontUtil.angsaNormal11);
		btOpen.setName("Open Currently File");
		btOpen.setActionCommand("Open");
		btOpen.addActionListener(buttonAction);

		ButtonCenter btSave = new ButtonCenter("Save File", FontUtil.angsaNormal11);
		btSave.setName("Save Currently File");
		btSave.setActionCommand("Save");
		btSave.addActionListener(buttonAction);

		ButtonCenter btGet = new ButtonCenter("Get Config", FontUtil.angsaNormal11);
		btGet.setName("Get File From TAFF");
		btGet.setActionCommand("Get");
		btGet.addActionListener(buttonAction);

		ButtonCenter btSet = new ButtonCenter("Set Config", FontUtil.angsaNormal11);
		btSet.setName("Set File To TAFF");
		btSet.setActionCommand("Set");
		btSet.addActionListener(buttonAction);

		// The order here only affects mouse-listener registration. The visual order comes from the
		// add calls below, which put Get before Set.
		Component componentArray[] = {btDefault, btOpen, btSave, btSet, btGet} ;
		guiCenter.RegisterMouseListener(componentArray);

		javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		buttonPanel.add(btDefault);
		buttonPanel.add(btOpen);
		buttonPanel.add(btSave);
		buttonPanel.add(btGet);
		buttonPanel.add(btSet);
		// One row of five columns of equal-width buttons.
		SpringUtilities.makeCompactGridButton(buttonPanel, 1, 5,
		15, 5, 5, 0, 5, 0, 25, 110);

		return buttonPanel ;
	}

	/**
	 *
	 * Add Button Command
	 *
	 */
	private JComponent CreateButtonCommand(String command) {
		String name = "";
		String desc = "";
		String act = "";
		if (command.equals("30")) {
			name = "Set Config";
			desc = "Set File To TAFF";
			act = "Set";
		}
		else if (command.equals("50")) {
			name = "Get Config";
			desc = "Get File From TAFF";
			act = "Get";
		}

		ButtonCenter btCommand = new ButtonCenter(name, FontUtil.angsaNormal11);
		btCommand.setName(desc);
		btCommand.setActionCommand(act);
		btCommand.addActionListener(buttonAction);

		Component componentArray[] = {btCommand} ;
		guiCenter.RegisterMouseListener(componentArray);

		javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		buttonPanel.add(btCommand);
		// A single-cell grid, right-aligned in panelButton below.
		SpringUtilities.makeGridButton(buttonPanel, 1, 1,
		100, 5, 5, 0, 10, 15, 25, 165);

		javax.swing.JPanel panelButton = new javax.swing.JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton ;
	}

	/**
	 *
	 * Create Button
	 *
	 */
	private JComponent CreateButtonReNew() {
		javax.swing.border.Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		javax.swing.border.Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		// The button fires NewMenuAction, which rebuilds the form and reloads the configuration
		// from the current path.
		btReNew = accessor.createButton("Renew", "", new NewMenuAction(), null, true, StringUtil.createImageIcon(this.getClass(), "app-windows-new.png", true), StringUtil.createImageIcon(this.getClass(), "app-windows-new-rollver.png", true),
		"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);

		btReNew.setName("Set TAFF Config Renew");
		btReNew.setVisible(false);

		Component componentArray[] = {btReNew} ;
		guiCenter.RegisterMouseListener(componentArray);
		return btReNew ;
	}

	/**
	 *
	 * Create Button
	 *
	 */
	private JComponent CreateButtonBack() {
		javax.swing.border.Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		javax.swing.border.Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btBack = accessor.createButton("  Back ", "", new BackAction(), null, true, StringUtil.createImageIcon(this.getClass(), "go-back.png", true), StringUtil.createImageIcon(this.getClass(), "go-back.png", true),
		"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);

		btBack.setName("Back to Get Configuration File Report");
		btBack.setVisible(false);

		Component componentArray[] = {btBack} ;
		guiCenter.RegisterMouseListener(componentArray);
		return btBack ;
	}

	/**
	 *
	 * Create Table Panel
	 *
	 */
	private JComponent CreateTablePanel(JTable table) {
		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		javax.swing.JPanel panelBody = new javax.swing.JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		return panelBody ;
	}

	/**
	 *
	 * Create Configuration Panel
	 *
	 */
	private JComponent CreateConfigurationPanel() {
		javax.swing.JPanel panelCardAndDuty = new javax.swing.JPanel(new BorderLayout());
		panelCardAndDuty.setBackground(Color.WHITE);
		panelCardAndDuty.add(CreateCardPatternPanel(), BorderLayout.NORTH);
		panelCardAndDuty.add(CreateCardSettingPanel(), BorderLayout.CENTER);
		panelCardAndDuty.add(CreateDisplayDutyPanel(), BorderLayout.SOUTH);

		javax.swing.JPanel panelOptionAndOutput = new javax.swing.JPanel(new BorderLayout());
		panelOptionAndOutput.setBackground(Color.WHITE);
		panelOptionAndOutput.add(CreateOptionPanel(), BorderLayout.WEST);
		panelOptionAndOutput.add(CreateOutputPanel(), BorderLayout.EAST);

		javax.swing.JTabbedPane mainTab = new javax.swing.JTabbedPane(javax.swing.JTabbedPane.TOP);
		mainTab.setFont(FontUtil.angsaNormal11);
		mainTab.addTab("Card Setting & Duty", null, panelCardAndDuty, "Card Setting & Duty");
		mainTab.addTab("Option & Output", null, panelOptionAndOutput, "Option & Output");

		javax.swing.JPanel panelBody = new javax.swing.JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(mainTab , BorderLayout.CENTER);
		return panelBody ;
	}

	/**
	 *
	 * Method create CardPattern Panel
	 *
	 */
	private JComponent CreateCardPatternPanel() {
		// Replaces the current keyboard focus manager with CustomFocusManager on every form build,
		// which the setNextFocus chains in this class work with.
		FocusManager.setCurrentManager(new CustomFocusManager());
		// The arrays below are sized by this list's length, while the loops count to 16, so the
		// list must have exactly sixteen entries.
		String[] labelsInt = StringUtil.getList(1, 16, false);
		javax.swing.JPanel cardPatternPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		cardPatternPanel.setBackground(Color.WHITE);
		cardPatternArray = new MyTextField[labelsInt.length];
		// Row 0 adds a column number above each cell and row 1 adds the editable cells. Each row
		// starts with its label from patternConfig, which gives 17 columns per row.
		for (int r = 0; r < 2; r++) {
			cardPatternPanel.add(new MyLabelUI(TAFFCommand.patternConfig[r]));
			for (int col = 0; col < 16; col++) {
				if (r == 0) {
					cardPatternPanel.add(new javax.swing.JLabel(labelsInt[col]
					, javax.swing.JTextField.CENTER));
				}
				else if(r == 1) {
					// These final copies let the listener capture per-cell values. cmd is 1-based
					// for the dialog title and index is 0-based for the array.
					final int cmd = col+1;
					final int index = col;
					final String commandString = Integer.toString(col);
					cardPatternArray[col] = new MyTextField(borderTxt, FontUtil.serifNomal12);
					// Each cell accepts one character.
					cardPatternArray[col].setDocument(new JTextFieldLimit(1, '?'));
					cardPatternArray[col].setHorizontalAlignment(javax.swing.JTextField.CENTER);
					// Clicking a cell opens a new DialogSetCardPattern bound to that cell, so the
					// pattern can be picked there as well as typed.
					cardPatternArray[col].addMouseListener(new java.awt.event.MouseAdapter() {
						public void mouseClicked(java.awt.event.MouseEvent e) {
							dialogCardPattern = new DialogSetCardPattern(frame,
							"Select Card Pattern " + Integer.toString(cmd), commandString, index, cardPatternArray[index]);
							dialogCardPattern.setVisible(true);
						}
					});
					cardPatternPanel.add(cardPatternArray[col]);
				}
			}
		}

		// Chains focus across the sixteen cells and wraps from cell 15 back to cell 0.
		for (int col = 0; col < 16; col++) {
			if (col < 15)
				cardPatternArray[col].setNextFocus(cardPatternArray[col+1]);
			else
				cardPatternArray[col].setNextFocus(cardPatternArray[0]);
		}
		SpringUtilities.makeCompactGridSouthDifXcol(cardPatternPanel, 2, 17,
		42, 0, 10, 0, 0, 10, 18, 15);

		displayDigit = new javax.swing.JCheckBox[labelsInt.length];
		saveDigit = new javax.swing.JCheckBox[labelsInt.length];

		javax.swing.JPanel checkDigitPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		checkDigitPanel.setBackground(Color.WHITE);
		// Uses patternConfig entries 2 and 3 as the row labels. Row i=2 fills displayDigit and i=3
		// fills saveDigit.
		for (int i = 2; i < 4; i++) {
			checkDigitPanel.add(new MyLabelUI(TAFFCommand.patternConfig[i]));
			for (int col = 0; col < 16; col++) {
				if (i == 2) {
					displayDigit[col] = new javax.swing.JCheckBox("");
					displayDigit[col].setBackground(Color.WHITE);
					checkDigitPanel.add(displayDigit[col]);
				}
				else {
					saveDigit[col] = new javax.swing.JCheckBox("");
					saveDigit[col].setBackground(Color.WHITE);
					checkDigitPanel.add(saveDigit[col]);
				}
			}
		}
		SpringUtilities.makeCompactGridSouthDifXcol(checkDigitPanel, 2, 17,
		43, 4, 8, 4, 8, 0, 15, 17);

		javax.swing.border.Border borderline = javax.swing.BorderFactory.createLineBorder(new Color(99, 130, 191), 1);
		javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
		// Only the height of 80 is fixed. A width of 0 leaves the width to BorderLayout.
		panel.setPreferredSize(new Dimension(0, 80));
		panel.setBorder(borderline);
		panel.add(cardPatternPanel, BorderLayout.PAGE_START);
		panel.add(checkDigitPanel, BorderLayout.CENTER);
		return panel ;
	}

	/**
	 *
	 * Method create CardSetting Panel
	 *
	 */
	private JComponent CreateCardSettingPanel() {
		customerCode = new MyTextField(borderTxt, FontUtil.serifNomal12);
		// Customer code takes up to 3 characters. ValidateForm accepts only an empty value or
		// exactly 3 characters.
		customerCode.setDocument(new JTextFieldLimit(3, true, false));
		master1 = new MyTextField(borderTxt, FontUtil.serifNomal12);
		master1.setDocument(new JTextFieldLimitReserve(16, true));
		master2 = new MyTextField(borderTxt, FontUtil.serifNomal12);
		master2.setDocument(new JTextFieldLimitReserve(16, true));
		master3 = new MyTextField(borderTxt, FontUtil.serifNomal12);
		master3.setDocument(new JTextFieldLimitReserve(16, true));
		master4 = new MyTextField(borderTxt, FontUtil.serifNomal12);
		master4.setDocument(new JTextFieldLimitReserve(16, true));
		master5 = new MyTextField(borderTxt, FontUtil.serifNomal12);
		master5.setDocument(new JTextFieldLimitReserve(16, true));

		javax.swing.JPanel innerLeft = new javax.swing.JPanel(new SpringLayout());
		innerLeft.setBackground(Color.WHITE);
		innerLeft.add(new MyLabelUI("Customer Code:"));
		innerLeft.add(customerCode);
        innerLeft.add(new MyLabelUI("Master Card 1:"));
		innerLeft.add(master1);
		innerLeft.add(new MyLabelUI("Master Card 2:"));
		innerLeft.add(master2);
		innerLeft.add(new MyLabelUI("Master Card 3:"));
		innerLeft.add(master3);
		innerLeft.add(new MyLabelUI("Master Card 4:"));
		innerLeft.add(master4);
		innerLeft.add(new MyLabelUI("Master Card 5:"));
		innerLeft.add(master5);
		SpringUtilities.makeCompactGridSouthDifXcolLast(innerLeft, 6, 2,
		30, 5, 10, 3, 0, 150, 20, 150);

		// Both digit selectors list 1 to 16. GenerateDataRequest sends the displayed text, and the
		// defaults select "01".
		startDigit = new MyComboboxCustom(StringUtil.getList(1, 16, true), imageArrow, FontUtil.angsaNormal11);
		issueDigit = new MyComboboxCustom(StringUtil.getList(1, 16, true), imageArrow, FontUtil.angsaNormal11);
		// Jpanel Digit
		javax.swing.JPanel digitPanel = new javax.swing.JPanel(new SpringLayout());
		digitPanel.setBackground(Color.WHITE);
		digitPanel.add(new MyLabelUI("Start Digit:"));
		digitPanel.add(startDigit);
		digitPanel.add(new MyLabelUI("Issue Digit:"));
		digitPanel.add(issueDigit);
		SpringUtilities.makeCompactGridSouthDifXcolLast(digitPanel, 1, 4,
		30, 5, 10, 0, 0, 60, 20, 60);
		// JPanel Other
		compareMode = new MyComboboxCustom(TAFFCommand.compareModeList, imageArrow, FontUtil.angsaNormal11);
		// Changing the compare mode enables or disables the Read Serial checkbox through
		// ChkReadSerialAction.
		compareMode.addActionListener(ChkReadSerialAction);

		labelChkReadSerial = new MyLabelUI("     Read Serial Card");
		readSerial = new javax.swing.JCheckBox();
		readSerial.setBackground(Color.WHITE);
		// The label is added as a child component of the checkbox rather than set as its text. The
		// leading spaces in the label text move its visible words past the box.
		readSerial.add(labelChkReadSerial);
		javax.swing.JPanel readSerialPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		readSerialPanel.setBackground(Color.WHITE);
		readSerialPanel.add(readSerial);
		SpringUtilities.makeCompactGridSouthDif(readSerialPanel, 1, 1,
		-4, 0, 0, 0, 0, 0, 20);

		writeONCard = new MyComboboxCustom(TAFFCommand.writeOnCardList, imageArrow, FontUtil.angsaNormal11);
		keyCard = new MyPasswordField(borderTxt, FontUtil.tahomaBOLD12);
		// The key card field is a masked password field limited to 12 characters.
		keyCard.setDocument(new JTextFieldLimitReserve(12, 1, true, true));
		// The block ID list starts with an empty entry. ValidateForm treats a blank block ID as
		// none selected and only then skips the key card check.
		blockID = new MyComboboxCustom(StringUtil.getListStartEmpty(0, 63), imageArrow, FontUtil.angsaNormal11);

		javax.swing.JPanel otherPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		otherPanel.setBackground(Color.WHITE);
		otherPanel.add(new MyLabelUI("Compare Mode:"));
		otherPanel.add(compareMode);
		otherPanel.add(new MyLabelUI(""));
		otherPanel.add(readSerialPanel);
		otherPanel.add(new MyLabelUI("Write On Card:"));
		otherPanel.add(writeONCard);
		otherPanel.add(new MyLabelUI("Block ID:"));
		otherPanel.add(blockID);
		otherPanel.add(new MyLabelUI("Key Card 2:"));
		otherPanel.add(keyCard);
		SpringUtilities.makeCompactGridSouthDifXcolLast(otherPanel, 5, 2,
		4, 3, 10, 3, 0, 200, 20, 150);

		javax.swing.JPanel innerRight = new javax.swing.JPanel(new BorderLayout());
		innerRight.setBackground(Color.WHITE);
		innerRight.add(digitPanel, BorderLayout.NORTH);
		innerRight.add(otherPanel, BorderLayout.CENTER);
		// The focus cycle runs from customer code through the masters, digits and modes to the key
		// card, and then back to customer code.
		customerCode.setNextFocus(master1);
		master1.setNextFocus(master2);
		master2.setNextFocus(master3);
		master3.setNextFocus(master4);
		master4.setNextFocus(master5);
		master5.setNextFocus(startDigit);
		startDigit.setNextFocus(issueDigit);
		issueDigit.setNextFocus(compareMode);
		compareMode.setNextFocus(writeONCard);
		writeONCard.setNextFocus(blockID);
		blockID.setNextFocus(keyCard);
		keyCard.setNextFocus(customerCode);

		javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.add(innerLeft, BorderLayout.WEST);
		panel.add(innerRight, BorderLayout.CENTER);

		return panel;
	}

	/**
	 *
	 * Method create Display Duty Panel
	 *
	 */
	private JComponent CreateDisplayDutyPanel() {
		javax.swing.JPanel timeLabelPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		timeLabelPanel.setBackground(Color.WHITE);
		timeLabelPanel.add(new MyLabelUI("Time 1", FontUtil.angsaBOLD12));
		timeLabelPanel.add(new MyLabelUI("Time 2", FontUtil.angsaBOLD12));
		timeLabelPanel.add(new MyLabelUI("Time 3", FontUtil.angsaBOLD12));
		timeLabelPanel.add(new MyLabelUI("Time 4", FontUtil.angsaBOLD12));
		timeLabelPanel.add(new MyLabelUI("Time 5", FontUtil.angsaBOLD12));
		SpringUtilities.makeCompactGrid(timeLabelPanel, 1, 5, 20, -2, 63, 0);

		javax.swing.JPanel headLabelPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		headLabelPanel.setBackground(Color.WHITE);
		headLabelPanel.add(new MyLabelUI("Duty", FontUtil.angsaBOLD12));
		headLabelPanel.add(timeLabelPanel);
		SpringUtilities.makeGridColRow(headLabelPanel, 1, 2, 40, 3, 15, 0, 0, 0, 13, 500);

		javax.swing.JPanel descLabelPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		descLabelPanel.setBackground(Color.WHITE);
		descLabelPanel.add(new MyLabelUI("IN", FontUtil.angsaBOLD12));
		descLabelPanel.add(new MyLabelUI("OUT", FontUtil.angsaBOLD12));
		descLabelPanel.add(new MyLabelUI("OT IN", FontUtil.angsaBOLD12));
		descLabelPanel.add(new MyLabelUI("OT OUT", FontUtil.angsaBOLD12));
		SpringUtilities.makeCompactGrid(descLabelPanel, 4, 1, 2, 6, 1, 7);

		// The grid code creates and fills these 84 cells inside addGrid. The focus chain and
		// document calls below need that to have happened first, since they dereference each
		// element.
		txtArrCouse = new MyTextField[84];
		gTimeDuty = new CreateGridTimeDuty(txtArrCouse
		, BorderFactory.createLineBorder(new Color(127, 157, 185), 1), Color.WHITE);
		javax.swing.JPanel timeTextPanel = (javax.swing.JPanel) gTimeDuty.addGrid();
		// Installs a two-character size filter on every cell before the focus chain is set.
		SizeDocumentFilter sf = new SizeDocumentFilter(2);
		sf.installFilter(txtArrCouse);
		// Links focus through all 84 cells in order and wraps from cell 83 back to cell 0.
		for (int col = 0; col < 84; col++) {
			if (col < 83)
				txtArrCouse[col].setNextFocus(txtArrCouse[col+1]);
			else
				txtArrCouse[col].setNextFocus(txtArrCouse[0]);
		}
		// The first cell of each 21-cell row gets a new one-character document, which replaces the
		// document the size filter was installed on.
		txtArrCouse[0].setDocument(new JTextFieldLimit(1, true));
		txtArrCouse[21].setDocument(new JTextFieldLimit(1, true));
		txtArrCouse[42].setDocument(new JTextFieldLimit(1, true));
		txtArrCouse[63].setDocument(new JTextFieldLimit(1, true));

		javax.swing.JPanel timePanel = new javax.swing.JPanel(new BorderLayout());
		timePanel.add(descLabelPanel, BorderLayout.WEST);
		timePanel.add(timeTextPanel, BorderLayout.CENTER);

		javax.swing.border.Border dutyBorder = javax.swing.BorderFactory.createLineBorder(new Color(99, 130, 191), 1);
		javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(0, 115));
		panel.setBorder(dutyBorder);
		panel.add(headLabelPanel,  BorderLayout.PAGE_START);
		panel.add(timePanel,  BorderLayout.CENTER);
		return panel ;
	}

	/**
	 *
	 * Method create OptionPanel
	 *
	 */
	private JComponent CreateOptionPanel() {
		fingerIdent = new MyComboboxCustom(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		keyPadAndTouch = new MyComboboxCustom(TAFFCommand.keyPadList, imageArrow, FontUtil.angsaNormal11);
		keyDutyAndView = new MyComboboxCustom(TAFFCommand.keyDutyList, imageArrow, FontUtil.angsaNormal11);
		keyBeep = new MyComboboxCustom(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		// Volume and brightness list 0 to 10. The defaults select "08" by text, so the list
		// entries must use that two-digit form.
		volume = new MyComboboxCustom(StringUtil.getList(0, 10, true), imageArrow, FontUtil.angsaNormal11);
		displayBright = new MyComboboxCustom(StringUtil.getList(0, 10, true), imageArrow, FontUtil.angsaNormal11);
		displayLanguage = new MyComboboxCustom(TAFFCommand.languageList, imageArrow, FontUtil.angsaNormal11);
		// Clock Color
		clockNormal = new MyComboBox(TAFFCommand.colorList, imageArrow, FontUtil.angsaNormal11);
		clockNormal.setEditable(true);
		clockNormal.setRenderer(new ColorComboRenderer());

		// The editor starts from whichever color is selected when it is built, which is the first
		// list entry here.
		editorNormal = new ColorComboEditor(clockNormal, (java.awt.Color) clockNormal.getSelectedItem());
		clockNormal.setEditor(editorNormal);

		clockUnlock = new MyComboBox(TAFFCommand.colorList, imageArrow, FontUtil.angsaNormal11);
		clockUnlock.setEditable(true);
		clockUnlock.setRenderer(new ColorComboRenderer());

		editorUnlock = new ColorComboEditor(clockUnlock, (java.awt.Color) clockUnlock.getSelectedItem());
		clockUnlock.setEditor(editorUnlock);

		clockAlarm = new MyComboBox(TAFFCommand.colorList, imageArrow, FontUtil.angsaNormal11);
		clockAlarm.setEditable(true);
		clockAlarm.setRenderer(new ColorComboRenderer());

		editorAlarm = new ColorComboEditor(clockAlarm, (java.awt.Color) clockAlarm.getSelectedItem());
		clockAlarm.setEditor(editorAlarm);
		alarmMode = new MyComboboxCustom(TAFFCommand.alarmModeList, imageArrow, FontUtil.angsaNormal11);
		accessMode = new MyComboboxCustom(TAFFCommand.accessModeList, imageArrow, FontUtil.angsaNormal11);
		gprsConfig = new MyComboboxCustom(TAFFCommand.GRPSModeList, imageArrow, FontUtil.angsaNormal11);

		javax.swing.JPanel innerLeft = new javax.swing.JPanel(new SpringLayout());
		innerLeft.setBackground(Color.WHITE);
		innerLeft.add(new MyLabelUI("Finger Identify Mode:"));
		innerLeft.add(fingerIdent);
		innerLeft.add(new MyLabelUI("Key Pad&Touch:"));
		innerLeft.add(keyPadAndTouch);
		innerLeft.add(new MyLabelUI("Key Duty&View:"));
		innerLeft.add(keyDutyAndView);
		innerLeft.add(new MyLabelUI("Key Beep:"));
		innerLeft.add(keyBeep);
		innerLeft.add(new MyLabelUI("Volume Level:"));
		innerLeft.add(volume);
		innerLeft.add(new MyLabelUI("Display Bright:"));
		innerLeft.add(displayBright);
		innerLeft.add(new MyLabelUI("Display Language:"));
		innerLeft.add(displayLanguage);
		innerLeft.add(new MyLabelUI("Clock Color Normal:"));
		innerLeft.add(clockNormal);
		innerLeft.add(new MyLabelUI("Clock Color Unlock:"));
		innerLeft.add(clockUnlock);
		innerLeft.add(new MyLabelUI("Clock Color Alarm:"));
		innerLeft.add(clockAlarm);
		innerLeft.add(new MyLabelUI("Alarm Mode:"));
		innerLeft.add(alarmMode);
		innerLeft.add(new MyLabelUI("Access Mode:"));
		innerLeft.add(accessMode);
		innerLeft.add(new MyLabelUI("Config GPRS:"));
		innerLeft.add(gprsConfig);
		// Thirteen label and field rows in two columns.
		SpringUtilities.makeCompactGridSouthDifXcolLast(innerLeft, 13, 2,
		6, 5, 10, 3, 0, 150, 20, 150);

		javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.add(innerLeft, BorderLayout.WEST);
		return panel ;
	}

	/**
	 *
	 * Method create OutputPanel
	 *
	 */
	private JComponent CreateOutputPanel() {
		duplicateTime = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		doorRelease = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		alarmAfter = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		// This list adds extra entries around the 0 to 99 times and is saved by index, not by
		// text. The defaults select index 99.
		alarmDuration = new MyComboboxCustom(StringUtil.getListShowStopAndAll(0, 99, " Time"), imageArrow, FontUtil.angsaNormal11);
		timeOffDisplay = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut2 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut3 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut4 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut1E37 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut2E37 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut1E39 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);
		timeOffOut2E39 = new MyComboboxCustom(StringUtil.getList(0, 99, true), imageArrow, FontUtil.angsaNormal11);

		autoDateTime = new javax.swing.JCheckBox();
		autoDateTime.setBackground(Color.WHITE);
		autoDateTime.add(new MyLabelUI("     Auto Set Date/Time"));
		javax.swing.JPanel autoDateTimePanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		autoDateTimePanel.setBackground(Color.WHITE);
		autoDateTimePanel.add(autoDateTime);
		SpringUtilities.makeCompactGridSouthDif(autoDateTimePanel, 1, 1,
		-4, 0, 0, 0, 0, 0, 20);

		outOfService = new javax.swing.JCheckBox();
		outOfService.setBackground(Color.WHITE);
		outOfService.add(new MyLabelUI("     Out Of Service"));
		javax.swing.JPanel outOfServicePanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
		outOfServicePanel.setBackground(Color.WHITE);
		outOfServicePanel.add(outOfService);
		SpringUtilities.makeCompactGridSouthDif(outOfServicePanel, 1, 1,
		-4, 0, 0, 0, 0, 0, 20);

		javax.swing.JPanel innerLeft = new javax.swing.JPanel(new SpringLayout());
		innerLeft.setBackground(Color.WHITE);
		innerLeft.add(new MyLabelUI("Duplicate Time (minute):"));
		innerLeft.add(duplicateTime);
		innerLeft.add(new MyLabelUI("Door Release (second):"));
		innerLeft.add(doorRelease);
		innerLeft.add(new MyLabelUI("Alarm After (second):"));
		innerLeft.add(alarmAfter);
		innerLeft.add(new MyLabelUI("Alarm Duration (second):"));
		innerLeft.add(alarmDuration);
		innerLeft.add(new MyLabelUI("Time Off Display (minute):"));
		innerLeft.add(timeOffDisplay);
		innerLeft.add(new MyLabelUI("Time Off Out2 (second):"));
		innerLeft.add(timeOffOut2);
		innerLeft.add(new MyLabelUI("Time Off Out3 (second):"));
		innerLeft.add(timeOffOut3);
		innerLeft.add(new MyLabelUI("Time Off Out4 (second):"));
		innerLeft.add(timeOffOut4);
		innerLeft.add(new MyLabelUI("Time Off Out1 Event37 (second):"));
		innerLeft.add(timeOffOut1E37);
		innerLeft.add(new MyLabelUI("Time Off Out2 Event37 (second):"));
		innerLeft.add(timeOffOut2E37);
		innerLeft.add(new MyLabelUI("Time Off Out1 Event39 (second):"));
		innerLeft.add(timeOffOut1E39);
		innerLeft.add(new MyLabelUI("Time Off Out2 Event39 (second):"));
		innerLeft.add(timeOffOut2E39);
		innerLeft.add(new MyLabelUI(""));
		innerLeft.add(autoDateTimePanel);
		innerLeft.add(new MyLabelUI(""));
		innerLeft.add(outOfServicePanel);
		// Fourteen rows: twelve timing rows plus the two checkbox rows, each of which has an empty
		// label cell.
		SpringUtilities.makeCompactGridSouthDifXcolLast(innerLeft, 14, 2,
		8, 5, 10, 3, 0, 120, 20, 150);

		javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.add(innerLeft, BorderLayout.WEST);
		return panel ;
	}

	/**
	 *
	 * Method Send Command
	 *
	 */
	private void SendCommand() {
		boolean result = true;
		if (guiCenter.CheckSelectTAFF()) {
			if (command.equals("30")) {
				if (ValidateForm("Set")) {
					// A non-negative index means a time cell is in the wrong format. The user is
					// asked whether to clear such cells and continue, or to go back and edit the
					// cell at that index.
					int index = ValidateTime("Set");
					if (index >= 0) {
						// Clearing result stops the view swap here.
						// ManageSetFileAndClearTextAction does the same swap itself if the user
						// chooses to continue.
						result = false;
						dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_warning_save_file, "Wrong time format : If you want get along\nwith set file. It will clear wrong time format."
						, ManageSetFileAndClearTextAction, new ManageEditAction(index), null);
						dlgConfirm.setVisible(true);
					}
				}
				else {
					result = false;
				}
			}

			if (result) {
				// Child 1 of introPanel is the Back or Renew button from CreateBody or from an
				// earlier swap, and it is replaced with a new Renew button.
				introPanel.remove(1);
				introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

				if (command.equals("30")) {
					// A Set sends the bytes built from the current form, while a Get passes no
					// data.
					detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
				}
				else if (command.equals("50")) {
					detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
				}
				//. Swap New Panel
				resultPanel.removeAll();
				resultPanel.setBorder(new ShadowBorder());
				resultPanel.setBackground(Color.WHITE);
				resultPanel.add(detailPanel, BorderLayout.CENTER);

				btReNew.setVisible(true);
				// Child 0 of the field panelBody is the button strip, replaced here by the
				// one-button strip for this command.
				panelBody.remove(0);
				panelBody.add(CreateButtonCommand(command), BorderLayout.PAGE_END);
			}
		}
		else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 *
	 * Generate Data Request
	 *
	 */
	private byte[] GenerateDataRequest() {
		FormatFileCRU CRUconfig = new FormatFileCRU();
		// --------------------------------------------
		CRUconfig.setSaveDigit(GetSaveDigit());
		CRUconfig.setMasterCard1(master1.getText().trim());
		CRUconfig.setMasterCard2(master2.getText().trim());
		CRUconfig.setMasterCard3(master3.getText().trim());
		CRUconfig.setMasterCard4(master4.getText().trim());
		CRUconfig.setMasterCard5(master5.getText().trim());
		CRUconfig.setCompareMode(Integer.toString(compareMode.getSelectedIndex()));
		CRUconfig.setDoorLock(doorRelease.getSelectedItem().toString());
		CRUconfig.setAlarmDoor(alarmAfter.getSelectedItem().toString());
		// Alarm duration is the one timing value stored by index, because its list holds more than
		// plain numbers.
		CRUconfig.setAlarmTime(Integer.toString(alarmDuration.getSelectedIndex()));
		CRUconfig.setCardPattern(GetCardPattern());
		CRUconfig.setDisplayDigit(GetDisplayDigit());
		CRUconfig.setCustomerCode(customerCode.getText().trim());
		CRUconfig.setStartDigit(startDigit.getSelectedItem().toString());
		CRUconfig.setIssueDigit(issueDigit.getSelectedItem().toString());
		CRUconfig.setDuplicateTime(duplicateTime.getSelectedItem().toString());
		CRUconfig.setWriteOnCard(Integer.toString(writeONCard.getSelectedIndex()));
		CRUconfig.setActiveKeyPad(Integer.toString(keyPadAndTouch.getSelectedIndex()));
		CRUconfig.setActiveKeyDuty(Integer.toString(keyDutyAndView.getSelectedIndex()));
		// Duty display and duty times come from the grid object as it stands, including any cells
		// cleared just before.
		CRUconfig.setDisplayDuty(gTimeDuty.GetDisplayDuty());
		CRUconfig.setDutyTime(gTimeDuty.GetDutyTime());
		CRUconfig.setFingerIdentify(Integer.toString(fingerIdent.getSelectedIndex()));
		CRUconfig.setLanguage(Integer.toString(displayLanguage.getSelectedIndex()));
		CRUconfig.setKeyBeep(Integer.toString(keyBeep.getSelectedIndex()));
		CRUconfig.setDisplayBright(displayBright.getSelectedItem().toString());
		CRUconfig.setVolume(volume.getSelectedItem().toString());
		CRUconfig.setTimeOffDisplay(timeOffDisplay.getSelectedItem().toString());
		CRUconfig.setConfigGPRS(Integer.toString(gprsConfig.getSelectedIndex()));
		CRUconfig.setAlarmMode(Integer.toString(alarmMode.getSelectedIndex()));
		CRUconfig.setAccessMode(Integer.toString(accessMode.getSelectedIndex()));
		CRUconfig.setTimeOffOut2(timeOffOut2.getSelectedItem().toString());
		CRUconfig.setTimeOffOut3(timeOffOut3.getSelectedItem().toString());
		CRUconfig.setTimeOffOut4(timeOffOut4.getSelectedItem().toString());
		CRUconfig.setTimeOffOut1E37(timeOffOut1E37.getSelectedItem().toString());
		CRUconfig.setTimeOffOut2E37(timeOffOut2E37.getSelectedItem().toString());
		CRUconfig.setTimeOffOut1E39(timeOffOut1E39.getSelectedItem().toString());
		CRUconfig.setTimeOffOut2E39(timeOffOut2E39.getSelectedItem().toString());
		CRUconfig.setClockColorNormal(String.valueOf(clockNormal.getSelectedIndex()));
		CRUconfig.setClockColorUnlock(String.valueOf(clockUnlock.getSelectedIndex()));
		CRUconfig.setClockColorAlarm(String.valueOf(clockAlarm.getSelectedIndex()));
		// Key Card and Block ID
		CRUconfig.setKeyCard(keyCard.getText());
		CRUconfig.setBlockID(blockID.getSelectedItem().toString());
		// Auto Set DateTime
		String auto_update_date_time = "0";
		if (autoDateTime.isSelected())
			auto_update_date_time = "1";
		CRUconfig.setAutoSetDateTime(auto_update_date_time);
		// Read Serial Card
		String read_serial_card = "0";
		if (readSerial.isSelected())
			read_serial_card = "1";
		CRUconfig.setReadSerialCard(read_serial_card);
		// Out Of Service
		String out_of_service = "0";
		if (outOfService.isSelected())
			out_of_service = "1";
		CRUconfig.setOutOfService(out_of_service);
		return CRUconfig.getDataCFG();
	}

	/**
	 *
	 * Set Value Config to GUI
	 *
	 */
	private void SetValueToGUI(String fileName) {
		if (!FileUtility.checkFileOnly(fileName)) {
			// Defaults: "?" in all sixteen pattern cells with every display and save flag checked.
			for (int i = 0; i < cardPatternArray.length; i++) {
				cardPatternArray[i].setText("?");
				displayDigit[i].setSelected(true);
				saveDigit[i].setSelected(true);
			}
			customerCode.setText("");
			master1.setText("");
			master2.setText("");
			master3.setText("");
			master4.setText("");
			master5.setText("");
			startDigit.setSelectedItem("01");
			issueDigit.setSelectedItem("01");
			// Mode combos default by index and timing combos by their two-digit text.
			compareMode.setSelectedIndex(1);
			writeONCard.setSelectedIndex(1);
			blockID.setSelectedItem("");
			keyCard.setText("");
			// The snapshot of block ID and key card is reset together with the fields themselves.
			currentBlockID = "";
			currentKeyCard = "";
			// The grid is cleared and then its display duty is regenerated.
			gTimeDuty.ClearAll();
			gTimeDuty.GenerateDisplayDuty();
			fingerIdent.setSelectedIndex(1);
			keyPadAndTouch.setSelectedIndex(1);
			keyDutyAndView.setSelectedIndex(1);
			keyBeep.setSelectedIndex(1);
			volume.setSelectedItem("08");
			displayBright.setSelectedItem("08");
			displayLanguage.setSelectedIndex(0);
			clockNormal.setSelectedIndex(0);
			clockUnlock.setSelectedIndex(0);
			clockAlarm.setSelectedIndex(0);
			alarmMode.setSelectedIndex(0);
			accessMode.setSelectedIndex(0);
			gprsConfig.setSelectedIndex(0);
			duplicateTime.setSelectedItem("00");
			doorRelease.setSelectedItem("05");
			alarmAfter.setSelectedItem("15");
			// Index 99 chooses the 100th entry of the alarm duration list.
			alarmDuration.setSelectedIndex(99);
			timeOffDisplay.setSelectedItem("05");
			timeOffOut2.setSelectedItem("05");
			timeOffOut3.setSelectedItem("05");
			timeOffOut4.setSelectedItem("05");
			timeOffOut1E37.setSelectedItem("05");
			timeOffOut2E37.setSelectedItem("05");
			timeOffOut1E39.setSelectedItem("05");
			timeOffOut2E39.setSelectedItem("05");
			readSerial.setSelected(false);
			autoDateTime.setSelected(true);
			outOfService.setSelected(false);
		}
		else {
			// Reads the whole file into bytes, lets FormatFileCRU split them into fields, and then
			// copies those fields into the widgets.
			FormatFileCRU obj = new FormatFileCRU();
			byte[] fileData = FileUtility.readFileToByte(fileName);
			obj.SetValuesToObj(fileData);
			SetConfigFileToGUI(obj);
		}
	}

	/**
	 *
	 * Set Obj Config File To GUI
	 *
	 */
	private void SetConfigFileToGUI(FormatFileCRU obj) {
		if (obj != null) {
			for (int i = 0; i < cardPatternArray.length; i++) {
				boolean chkDisplayDigit = false;
				boolean chkSaveDigit = false;
				String tmpCardPattern = "";
				String tmpDigitDisplay = "";
				String tmpSaveDigit = "";
				try {
					// If the pattern string is shorter than sixteen characters, the out-of-range
					// substring throws and the cell is left empty.
					tmpCardPattern = obj.getCardPattern().substring(i, i+1);
				}
				catch (Exception e) {}
				cardPatternArray[i].setText(tmpCardPattern);

				try {
					// A missing position counts as "N". For example, with "YYN" positions 0 and 1
					// are checked and positions 2 to 15 are not.
					tmpDigitDisplay = obj.getDisplayDigit().substring(i, i+1);
				}
				catch (Exception e) {
					tmpDigitDisplay = "N";
				}

				// Only an exact "Y" checks the box. Any other character unchecks it.
				if (tmpDigitDisplay.equals("Y"))
					chkDisplayDigit = true;
				displayDigit[i].setSelected(chkDisplayDigit);

				try {
					tmpSaveDigit = obj.getSaveDigit().substring(i, i+1);
				}
				catch (Exception e) {
					tmpSaveDigit = "N";
				}

				if (tmpSaveDigit.equals("Y"))
					chkSaveDigit = true;
				saveDigit[i].setSelected(chkSaveDigit);
			} // end row
			//-----------------------------------------------------
			if (obj.getCustomerCode().equals("***"))
				customerCode.setText("");
			else
				customerCode.setText(obj.getCustomerCode().trim());
			master1.setText(obj.getMasterCard1().trim());
			master2.setText(obj.getMasterCard2().trim());
			master3.setText(obj.getMasterCard3().trim());
			master4.setText(obj.getMasterCard4().trim());
			master5.setText(obj.getMasterCard5().trim());
			startDigit.setSelectedItem(obj.getStartDigit());
			issueDigit.setSelectedItem(obj.getIssueDigit());
			// Indexes are parsed from text. A value that fails to parse, or that is out of range
			// for the combo, throws and is ignored, so the earlier selection stays.
			try {
				compareMode.setSelectedIndex(Integer.parseInt(obj.getCompareMode()));
			}
			catch (Exception e) {}
			try {
				writeONCard.setSelectedIndex(Integer.parseInt(obj.getWriteOnCard()));
			}
			catch (Exception e) {}
			blockID.setSelectedItem(obj.getBlockIDToGUI());
			// A key card of "******" or an empty one is shown as an empty field.
			if (obj.getKeyCardGUI().equals("******") || obj.getKeyCardGUI().equals(""))
				keyCard.setText("");
			else
				keyCard.setText(obj.getKeyCardGUI());
			// Get Info to use compare
			currentBlockID = blockID.getSelectedItem().toString();
			currentKeyCard = keyCard.getText().trim();
			// Duty
			gTimeDuty.SetDutyDisplay(obj.getDisplayDuty());
			gTimeDuty.SetDuty1Time1(obj.getDuty1Time1());
			gTimeDuty.SetDuty1Time2(obj.getDuty1Time2());
			gTimeDuty.SetDuty1Time3(obj.getDuty1Time3());
			gTimeDuty.SetDuty1Time4(obj.getDuty1Time4());
			gTimeDuty.SetDuty1Time5(obj.getDuty1Time5());

			gTimeDuty.SetDuty2Time1(obj.getDuty2Time1());
			gTimeDuty.SetDuty2Time2(obj.getDuty2Time2());
			gTimeDuty.SetDuty2Time3(obj.getDuty2Time3());
			gTimeDuty.SetDuty2Time4(obj.getDuty2Time4());
			gTimeDuty.SetDuty2Time5(obj.getDuty2Time5());

			gTimeDuty.SetDuty3Time1(obj.getDuty3Time1());
			gTimeDuty.SetDuty3Time2(obj.getDuty3Time2());
			gTimeDuty.SetDuty3Time3(obj.getDuty3Time3());
			gTimeDuty.SetDuty3Time4(obj.getDuty3Time4());
			gTimeDuty.SetDuty3Time5(obj.getDuty3Time5());

			gTimeDuty.SetDuty4Time1(obj.getDuty4Time1());
			gTimeDuty.SetDuty4Time2(obj.getDuty4Time2());
			gTimeDuty.SetDuty4Time3(obj.getDuty4Time3());
			gTimeDuty.SetDuty4Time4(obj.getDuty4Time4());
			gTimeDuty.SetDuty4Time5(obj.getDuty4Time5());

			// Option
			try {
				fingerIdent.setSelectedIndex(Integer.parseInt(obj.getFingerIdentify()));
			}
			catch (Exception e) {}
			try {
				keyPadAndTouch.setSelectedIndex(Integer.parseInt(obj.getActiveKeyPad()));
			}
			catch (Exception e) {}
			try {
				keyDutyAndView.setSelectedIndex(Integer.parseInt(obj.getActiveKeyDuty()));
			}
			catch (Exception e) {}
			try {
				keyBeep.setSelectedIndex(Integer.parseInt(obj.getKeyBeep()));
			}
			catch (Exception e) {}
			// Volume and brightness are matched by their text, so file values must match the
			// list's two-digit form.
			volume.setSelectedItem(obj.getVolume());
			displayBright.setSelectedItem(obj.getDisplayBright());
			try {
				displayLanguage.setSelectedIndex(Integer.parseInt(obj.getLanguage()));
			}
			catch (Exception e) {}
			// Set Clock Color
			try {
				clockNormal.setSelectedIndex(Integer.parseInt(obj.getClockColorNormal()));
			}
			catch (Exception e) {}
			try {
				clockUnlock.setSelectedIndex(Integer.parseInt(obj.getClockColorUnlock()));
			}
			catch (Exception e) {}
			try {
				clockAlarm.setSelectedIndex(Integer.parseInt(obj.getClockColorAlarm()));
			}
			catch (Exception e) {}

			try {
				alarmMode.setSelectedIndex(Integer.parseInt(obj.getAlarmMode()));
			}
			catch (Exception e) {}
			try {
				accessMode.setSelectedIndex(Integer.parseInt(obj.getAccessMode()));
			}
			catch (Exception e) {}
			try {
				gprsConfig.setSelectedIndex(Integer.parseInt(obj.getConfigGPRS()));
			}
			catch (Exception e) {}
			duplicateTime.setSelectedItem(obj.getDuplicateTime());
			doorRelease.setSelectedItem(obj.getDoorLock());
			alarmAfter.setSelectedItem(obj.getAlarmDoor());
			try {
				alarmDuration.setSelectedIndex(Integer.parseInt(obj.getAlarmTime()));
			}
			catch (Exception e) {}

			timeOffDisplay.setSelectedItem(obj.getTimeOffDisplay());
			timeOffOut2.setSelectedItem(obj.getTimeOffOut2());
			timeOffOut3.setSelectedItem(obj.getTimeOffOut3());
			timeOffOut4.setSelectedItem(obj.getTimeOffOut4());
			timeOffOut1E37.setSelectedItem(obj.getTimeOffOut1E37());
			timeOffOut2E37.setSelectedItem(obj.getTimeOffOut2E37());
			timeOffOut1E39.setSelectedItem(obj.getTimeOffOut1E39());
			timeOffOut2E39.setSelectedItem(obj.getTimeOffOut2E39());

			// Any value other than "0" checks the box, including empty text.
			if (obj.getAutoSetDateTime().equals("0"))
				autoDateTime.setSelected(false);
			else
				autoDateTime.setSelected(true);

			if (obj.getReadSerialCard().equals("0"))
				readSerial.setSelected(false);
			else
				readSerial.setSelected(true);

			if (obj.getOutOfService().equals("0"))
				outOfService.setSelected(false);
			else
				outOfService.setSelected(true);
		}
	}

	/**
	 *
	 * Method Save Digit
	 *
	 */
	private String GetSaveDigit() {
		String result = "";
		for (int i = 0; i < saveDigit.length; i++) {
			if (saveDigit[i].isSelected()) {
				result += "Y";
			}
			else {
				result += "N";
			}
		}
		return result;
	}

	/**
	 *
	 * Method Card Pattern
	 *
	 */
	private String GetCardPattern() {
		String result = "";
		for (int i = 0; i < cardPatternArray.length; i++) {
			if (cardPatternArray[i].getText().trim().length() == 0)
				result = result + ' ';
			else
				result += cardPatternArray[i].getText();
		}
		return result;
	}


	/**
	 *
	 * Method Display Digit
	 *
	 */
	private String GetDisplayDigit() {
		String result = "";
		for (int i = 0; i < displayDigit.length; i++) {
			if (displayDigit[i].isSelected()) {
				result += "Y";
			}
			else {
				result += "N";
			}
		}
		return result;
	}

	/**
	 *
	 * Method Clear Grid Time Duty
	 *
	 */
	private void ClearGridTimeDuty() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				int res = gTimeDuty.CheckValuesColums(i, j);
				switch (res) {
					case 2:
						gTimeDuty.ClearComponent(i, j);
					break;
					default:
				}
			}
		}
	}

	/**
	 *
	 * Method Manage CheckKey Card
	 *
	 */
	private void ManageChkKeyCard(boolean isStatus) {
		java.awt.Color fg = null;
		java.awt.Color bg = null;
		if (isStatus) {
			bg = Color.WHITE ;
			fg = new Color(51, 51, 51);
			blockID.setSelectedItem(currentBlockID);
			keyCard.setText(currentKeyCard);
		}
		else {
			bg = getBackground();
			fg = Color.GRAY;
			blockID.setEditable(true);
			blockID.setSelectedItem("");
			keyCard.setText("");
			ComboboxPanelEditor editor = new ComboboxPanelEditor(blockID, FontUtil.angsaNormal11);
			blockID.setEditor(editor);
		}
	}

	/**
	 *
	 * Validate Form
	 *
	 */
	private boolean ValidateForm(String action) {
		boolean result = true;
		String title = "";
		String msg = "";
		// Check Customer Code
		int lengthCustomerCode = customerCode.getText().trim().length();
		// Length 0 or 3 passes. For example, "AB" has length 2 and is rejected. The field's
		// document already blocks anything over 3.
		if (lengthCustomerCode > 0 && lengthCustomerCode < 3) {
			if (action.equals("Save")) {
				title = LabelUtil.dlg_err_save_file;
				msg = "Can't save configuration file : \n"
				+ "please insert 3 charactor or empty.";
			}
			else if (action.equals("Set")) {
				title = LabelUtil.dlg_err_set_file;
				msg = "Can't set configuration file :,\n"
				+ "please insert 3 charactor or empty.";
			}
			customerCode.grabFocus();
			Dialogbox.createDialogWarning(frame, title, msg, 290, 50);
			return false;
		}

		//------ Check Key Card
		String tmpBlockID = blockID.getSelectedItem().toString();
		tmpBlockID = tmpBlockID.trim();
		// Any non-blank block ID requires a key card.
		if (tmpBlockID.length() != 0) {
			if (keyCard.getText().trim().length() == 0) {
				if (action.equals("Save")) {
					title = LabelUtil.dlg_err_save_file;
					msg = "Can't save configuration file : Please\ninsert key card";
				}
				else if (action.equals("Set")) {
					title = LabelUtil.dlg_err_set_file;
					msg = "Can't set configuration file : Please\ninsert key card";
				}
				keyCard.grabFocus();
				Dialogbox.createDialogWarning(frame, title, msg, 290, 50);
				return false;
			}
		}

		//--------------------------------------------------------
		// Validate Time
		boolean isChkTime = true;
		boolean isFirst = true;
		boolean isOverlap = true;
		// Scans 4 duties by 5 times. Result 1 means the cell holds a time, which CheckTime then
		// tests.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				int res = gTimeDuty.CheckValuesColums(i, j);
				switch (res) {
					case 1: //.isTime.
						boolean tmp = true;
						tmp = gTimeDuty.CheckTime(i, j);
						isChkTime = tmp;
						if (isChkTime) {
							// Overlap check only applies to non-empty component text
							int[] timeArray = null;
							if (isFirst) {
								isFirst = false;
							}
							timeArray = gTimeDuty.GetAfter(i, j, false);
						}
					break;
					default:
				}

				// isChkTime is only reset when a cell with result 1 is checked, so the first
				// failing cell returns at once with focus on it.
				if (!isChkTime) {
					if (action.equals("Save")) {
						title = "Error File Save";
						msg = "Can't save configuration file !,\n"
						+"Overlap time please change data.";
					}
					else if (action.equals("Set")) {
						title = "Error File Set";
						msg = "Can't set configuration file !,\n"
						+"Overlap time please change data.";
					}
					Dialogbox.createDialogWarning(frame, title, msg, 300, 50);
					gTimeDuty.SetFocus(i, j);
					return false;
				}

				if (!isOverlap) {
					gTimeDuty.SetFocus(i, j);
					return false;
				}
			} // end 1
		} // end 0
		//-----------------------------------------------
		return result ;
	}

	/**
	 *
	 * Validate Time
	 *
	 */
	private int ValidateTime(String action) {
		int index = -1;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				int res = gTimeDuty.CheckEmptyValuesColums(i, j);
				if (res >= 0) {
					return res;
				}
			}
		}
		return index ;
	}

	/**
	 *
	 * check Overlab Time
	 *
	 */
	private boolean checkOverlabTime(int[] timeOldArray, int[] timeCurrentArray, String action) {
		boolean result = true;
		int h1 = 0;
		int h2 = 0;
		int m1 = 0;
		int m2 = 0;
		if (timeOldArray != null && timeOldArray.length == 2) {
			h1 = timeOldArray[0];
			m1 = timeOldArray[1];
		}
		if (timeCurrentArray != null && timeCurrentArray.length == 2) {
			h2 = timeCurrentArray[0];
			m2 = timeCurrentArray[1];
		}

		String title = "";
		String msg = "";
		if (h2 <= h1) {
			if (action.equals("Save")) {
				title = "Error File Save";
				msg = "Can't save configuration file !,\n"
				+"Overlap time please change data.";
			}
			else if (action.equals("Set")) {
				title = "Error File Set";
				msg = "Can't set configuration file !,\n"
				+"Overlap time please change data.";
			}
			if (h2 < h1) {
				result = false;
				Dialogbox.createDialogWarning(frame, title, msg, 300, 50);
			}
			else {
				if (m2 <= m1) {
					result = false;
					Dialogbox.createDialogWarning(frame, title, msg, 300, 50);
				}
			} // end check minute
		} // end check hour
		return result ;
	}

	/**
	 * Declare Action
	 *
	 */
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		public void actionPerformed(ActionEvent e) {
			resultPanel.removeAll();
			detailPanel = (javax.swing.JPanel) CreateConfigurationPanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate and validate lay out the new child at once, since it replaces a panel
			// that is already showing.
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
			// Child 0 of panelBody is the button strip, which is replaced by a new five-button
			// strip.
			panelBody.remove(0);
			panelBody.add(CreateButton(), BorderLayout.PAGE_END);

			SetValueToGUI(fileIO.getCurPath() + "MURD67.CFG");
		}
	}

	/**
	 * Back: asks guiCenter to rebuild the table for the current command and to clear its
	 * mouse-listener text.
	 */
	class BackAction extends AbstractAction {
		protected BackAction() {
			super("BackAction");
		}
		public void actionPerformed(ActionEvent e) {
			guiCenter.GenerateTableCommand(command);
			guiCenter.ClearTextMouseListener();
		}
	}

	/**
	 * The "edit" choice of a wrong-time confirm: it closes the dialog and puts focus on the
	 * flagged grid cell.
	 */
	class ManageEditAction extends AbstractAction {
		private int index = -1;
		protected ManageEditAction(int index) {
			super("ManageEditAction");
			this.index = index;
		}
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			txtArrCouse[index].grabFocus();
		}
	}

	/**
	 * Dispatches on the action command set in CreateButton and CreateButtonCommand. Default and
	 * Open confirm first. Save validates and then confirms. Get and Set need a connection, and
	 * offer to connect when there is none.
	 */
	ActionListener buttonAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			// Saved before any branch runs, so AutoConnection can replay the same press after
			// connecting.
			pendingAction = cmdAction;
			if (cmdAction.equals("Default")) {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_confirm_open_file,
				LabelUtil.msg_confirm_default, ManageDefaultFileAction, null, null);
				dlgConfirm.setVisible(true);
			}
			else if (cmdAction.equals("Open")) {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_confirm_open_file,
				LabelUtil.msg_confirm_currently, ManageOpenFileAction, null, null);
				dlgConfirm.setVisible(true);
			}
			else if (cmdAction.equals("Save")) {
				if (ValidateForm(cmdAction)) {
					int index = ValidateTime(cmdAction);
					// Wrong-format times lead to a confirm that can clear them and save anyway.
					// Otherwise a plain save confirm is shown.
					if (index >= 0) {
						dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_warning_save_file,
						"Wrong time format : If you want get along\nwith save file. It will clear wrong time format.",
						ManageSaveFileAndClearTextAction, new ManageEditAction(index), null);
						dlgConfirm.setVisible(true);
					}
					else {
						dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_confirm_save_file,
						LabelUtil.msg_confirm_save, ManageSaveFileAction, null, null);
						dlgConfirm.setVisible(true);
					}
				} // end check validate
			} // end save
			else if (cmdAction.equals("Get")) {
				if (guiCenter.checkConnectionTAFF()) {
					// The command must be set before SendCommand, which branches on it.
					command = "50";
					SendCommand();
				}
				else {
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
					LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
					dlgConfirm.setVisible(true);
				}
			}
			else if (cmdAction.equals("Set")) {
				if (guiCenter.checkConnectionTAFF()) {
					command = "30";
					SendCommand();
				}
				else {
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
					LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
					dlgConfirm.setVisible(true);
				}
			}
		} // end action
	}; // end buttonAction

	/**
	 * Runs when the user agrees to connect. It closes the prompt, tries guiCenter's auto-connect,
	 * and on success sends pendingAction back through buttonAction.
	 */
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// The pressed Get or Set is run again only if the auto connect succeeds.
			if (guiCenter.GenerateAutoConnect()) {
				buttonAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, pendingAction));
			}
		}
	};

	ItemListener chkKeyCardItem = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int state = e.getStateChange();
			if (state == ItemEvent.SELECTED) {
				ManageChkKeyCard(true);
			}
			else {
				ManageChkKeyCard(false);
			}
		}
	};

	/**
	 * Writes the serialised form to MURD67.CFG in the current path, replacing any existing file.
	 */
	ActionListener ManageSaveFileAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67.CFG", GenerateDataRequest());
		}
	};

	/**
	 * Clears the grid cells with result 2 first, so the written file does not contain them.
	 */
	ActionListener ManageSaveFileAndClearTextAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ClearGridTimeDuty();
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67.CFG", GenerateDataRequest());
		}
	};

	/**
	 * The continue choice of SendCommand's wrong-time confirm. command is still "30" here because
	 * only the Set path opens this dialog. It clears the flagged cells and then does the view swap
	 * that SendCommand skipped.
	 */
	ActionListener ManageSetFileAndClearTextAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ClearGridTimeDuty();
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();

			introPanel.remove(1);
			introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.removeAll();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(true);
			panelBody.remove(0);
			panelBody.add(CreateButtonCommand(command), BorderLayout.PAGE_END);
		}
	};

	/**
	 * Restores the built-in defaults after confirmation. No file is read or written.
	 */
	ActionListener ManageDefaultFileAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			SetValueToGUI("");
		}
	};

	/**
	 * Checks again that the file exists when the user confirms, and shows an error dialog rather
	 * than loading when it is missing.
	 */
	ActionListener ManageOpenFileAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			String fileNameCFG = fileIO.getCurPath() + "MURD67.CFG";
			if (FileUtility.checkFileOnly(fileNameCFG)) {
				//. Set Open Data File To GUI.
				SetValueToGUI(fileNameCFG);
			}
			else {
				Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file
				, LabelUtil.msg_err_open_file, 290, 50);
			}
		}
	};

	/**
	 * Compare mode index 0 enables the Read Serial checkbox and darkens its label. Every other
	 * index disables it and greys the label. The checked state is kept either way, so
	 * GenerateDataRequest still sends it.
	 */
	ActionListener ChkReadSerialAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			javax.swing.JComboBox comboBox = (javax.swing.JComboBox) e.getSource();
			int index = comboBox.getSelectedIndex();
			boolean isEnabel = false;
			Color fgFont = new Color(153, 153, 153);
			switch (index) {
				case 0 :
					isEnabel = true;
					fgFont = new Color(51, 51, 51);
					break;
				default : //. Nothing
			}
			readSerial.setEnabled(isEnabel);
			labelChkReadSerial.setForeground(fgFont);
		}
	};
}

//-----------------------------TAFFConfigurationPanel.java-----------------------
