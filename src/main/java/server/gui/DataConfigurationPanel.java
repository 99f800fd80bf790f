/*
 * Builds and runs a Swing panel for editing the data configuration. It covers how output file
 * names are formed (type, prefix, suffix, date, year and time style, serial, extension,
 * sub-directory), an STD section, and an ordered list of data-format tokens. The constructor
 * builds the widget tree through the Create* methods, then fills it with SetConfigToGUI, which
 * reads STD settings through STDSetManager and the name format and token list from the saved
 * config file. Picking a file-name type rebuilds the type-specific sub-panel and clears its
 * fields; tokens that need values are entered in Dialog* windows that call back addDataConfig or
 * EditDataConfig. Save validates, asks for confirmation, writes the STD part through STDSetManager
 * and the rest to the config file, then reloads the panel from disk.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.file.INIFileManager;
import server.file.STDSetManager;
import server.gui.dialogbox.DialogSetCardID;
import server.gui.dialogbox.DialogSetDate;
import server.gui.dialogbox.DialogSetLocationID;
import server.gui.dialogbox.DialogSetMonth;
import server.gui.dialogbox.DialogSetSequence;
import server.gui.dialogbox.DialogSetSpace;
import server.gui.dialogbox.DialogSetTAFFID;
import server.gui.dialogbox.DialogSetText;
import server.gui.dialogbox.DialogSetTime;
import server.gui.dialogbox.DialogSetWorkCode;
import server.gui.dialogbox.DialogSetYear;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.obj.DataConfigInfo;
import server.obj.FormatFileSTD;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.panelUI.GradientSepPanel;
import utility.plain.JTextFieldLimit;

/**
 * Panel state lives in the widget fields below. SetConfigToGUI writes them, and getFileNameFormat,
 * getDataFormat and GenerateSTD read them back, so the combo items and their indices form the
 * saved encoding.
 */
public class DataConfigurationPanel extends PanelBasicClose implements ActionListener {
	private GuiCenter			guiCenter			= null;
	/**
	 * Supplies the config directory path and performs the actual config-file write.
	 */
	private FileIOManager		fileIO				= null;
	private JFrame				frame				= null;
	/**
	 * Built from the INI file manager given to the constructor; it reads and writes the STD
	 * settings and parses the saved config file.
	 */
	private STDSetManager		stdSet				= null;

	/**
	 * Static, so one instance is shared by every panel; passed to the superclass constructor.
	 */
	private static Border		emptyBorder			= new EmptyBorder(0, 0, 0, 0);
	private ButtonCenter		btDefault			= null;
	private ButtonCenter		btSave				= null;
	private ButtonCenter		btOpen				= null;
	private ButtonCenter		btAdd				= null;
	private ButtonCenter		btUp				= null;
	private ButtonCenter		btDown				= null;
	private ButtonCenter		btDelete			= null;

	/**
	 * Each confirmation dialog is kept in a field so the dataConfig listener can hide and dispose
	 * it after the user confirms.
	 */
	private JDialog				dlgConfirmDefault	= null;
	private JDialog				dlgConfirmSave		= null;
	private JDialog				dlgConfirmOpen		= null;

	private Logger				log					= null;

	/**
	 * Holder whose single child GenerateTypeName swaps whenever the file-name type changes.
	 */
	private JPanel				formatPanel			= null;
	/**
	 * Its selected index is the file-name type in typeList order, saved as that index plus one
	 * with a leading zero; for example, index 2 becomes code 03.
	 */
	private MyComboBox			typeFileNameFormat	= null;
	private MyComboBox			subFolderFormat		= null;

	// Property File Name Format
	private MyComboBox			prefixFixedName		= null;
	/**
	 * Each file-name type has its own set of widgets. Only the set for the selected type is shown,
	 * and switching type resets every set to its starting values.
	 */
	private MyComboBox			prefixSysDateName	= null;
	private MyComboBox			prefixDataDateName	= null;
	private MyComboBox			prefixSerialName	= null;
	private MyComboBox			suffixFixedName		= null;
	private MyComboBox			suffixSysDateName	= null;
	private MyComboBox			suffixDataDateName	= null;
	private MyComboBox			suffixSerialName	= null;
	private MyComboBox			dateStyleSysDateName	= null;
	private MyComboBox			dateStyleDataDateName	= null;
	private MyComboBox			yearStyleSysDateName	= null;
	private MyComboBox			yearStyleDataDateName	= null;
	private MyComboBox			timeStyleSysDateName	= null;
	private MyComboBox			timeStyleDataDateName	= null;

	private JTextFieldBorder	txtNameFixedName	= null;
	private JTextFieldBorder	txtExFixedName		= null;
	private JTextFieldBorder	txtExSysDateName	= null;
	private JTextFieldBorder	txtExDataDateName	= null;
	private JTextFieldBorder	txtExSerialName		= null;
	private JTextFieldBorder	txtSerialName		= null;
	// End Property

	private String[]	prefixList			= { "", "%LOCATION", "%TAFF", "%DUTY", "%DAY", "%MONTH", "%YEAR", "%HOUR" };
	/**
	 * Items in this and the following lists are written to the config file as their text, except
	 * yearDetail, which is saved by index. An empty first item means "not set", and the Save
	 * checks test for index 0. prefixList above feeds both the prefix and the suffix combos.
	 */
	private String[]	dateDetail			= { "", "DDMMYY", "DDMMYYYY", "DDMMMYY", "DDMMMYYYY", "DDYYMM", "DDYYMMM",
			"DDYYYYMM", "DDYYYYMMM", "MMDDYY", "MMDDYYYY", "MMYYDD", "MMYYYYDD",
			"MMMDDYY", "MMMDDYYYY", "MMMYYDD", "MMMYYYYDD", "YYDDMM", "YYDDMMM",
			"YYMMDD", "YYMMMDD", "YYYYDDMM", "YYYYDDMMM", "YYYYMMDD", "YYYYMMMDD" };
	private String[]	yearDetail			= { "", "THAI", "ENGLISH" };
	private String[]	typeList			= { "Fixed Name", "System Date Name", "Data Date Name", "Serial Name" };
	private String[]	folderDetail		= { "", "YY", "YYYY", "YY/MM", "YY/MMM", "YYYY/MM", "YYYY/MMM" };
	private String[]	timeDetail			= { "", "HHMN+Prefix", "Prefix+HHMN", "HHMN+Subfix", "Subfix+HHMN" };

	// Property STD
	private MyComboBox	stdFormatCombo		= null;
	/**
	 * The file-format combo index is stored as is, while GenerateSTD turns the ID-card combo index
	 * into a digit count.
	 */
	private MyComboBox	stdIDCombo			= null;
	private JCheckBox	chkSaveSecond		= null;
	private JCheckBox	chkSubDir			= null;
	private JCheckBox	chkTaffId1			= null;
	private JCheckBox	chkTaffId2			= null;
	private JCheckBox	chkTaffId3			= null;
	private JCheckBox	chkTaffId4			= null;
	private JCheckBox	chkTaffId5			= null;
	// End Property

	private String[]	typeIncludeFile		= { "", "File Standard(CRU43)", "File Standard(CRU65)" };
	/**
	 * GenerateSTD maps indices 1, 2 and 3 to 7, 15 and 16; index 0 leaves 0.
	 */
	private String[]	typeIDCard			= { "", "7 Digits", "15 Digits", "16 Digits" };

	private MyComboBox dataFormat = null;
	/**
	 * The add and edit callbacks parse their action command as an index into this array and switch
	 * on the same numbers as actionPerformed. Entries must keep their positions, or tokens get the
	 * wrong name.
	 */
	private String[]	dataFormatList		= { "CARD_ID", "TAFF_ID", "DUTY", "DAY", "MONTH", "YEAR", "HOUR", "MINUTE",
			"SECOND", "SPACE", "TAB", "TEXT", "DATE_NOW", "TIME_NOW", "LOCATION_ID", "EVENT_CODE", "SEQUENCE",
			"WORKCODE", "TEMPERATURE", "MASK" };

	/**
	 * Backs the token list. Each element is a String such as SPACE=01 or DUTY, and getDataFormat
	 * writes it with a leading #.
	 */
	private DefaultListModel	listModel;

	private JList				list;

	/**
	 * Each field holds the dialog last opened for its token type. The add and edit callbacks read
	 * their values from these fields, so a field is always set before its dialog is shown.
	 */
	private DialogSetTAFFID		dlgSetTAFFID		= null;
	private DialogSetCardID		dlgSetCardID		= null;
	private DialogSetMonth		dlgSetMonth			= null;
	private DialogSetYear		dlgSetYear			= null;
	private DialogSetSpace		dlgSetSpace			= null;
	private DialogSetText		dlgSetText			= null;
	private DialogSetDate		dlgSetDate			= null;
	private DialogSetTime		dlgSetTime			= null;
	private DialogSetLocationID	dlgSetLocationID	= null;
	private DialogSetSequence	dlgSetSeq			= null;
	private DialogSetWorkCode	dlgSetWorkCode		= null;

	private ImageIcon	imageArrow	= null;

	/**
	 * True while the panel is disabled; ActionJList checks it to block double-click editing.
	 */
	private boolean		ckConnect	= false;

	/**
	 * CreateBody must run before SetConfigToGUI, because every widget field is created there. The
	 * first load reads the saved file only when it exists, and isEnabled decides whether the
	 * controls can be edited.
	 */
	public DataConfigurationPanel(GuiCenter guiCenter, FileIOManager fileIO, INIFileManager iniFile, boolean isEnabled) {
		super(LabelUtil.menuDataConfig, Color.white, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				"close-box-red.png", null, null, null, guiCenter);

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(getClass().getName());
		stdSet = new STDSetManager(iniFile);

		imageArrow = StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true);

		add(CreateBody(), BorderLayout.CENTER);

		SetConfigToGUI(FileUtility.checkFileExists(fileIO.getPathConfig(), LabelUtil.fileConfigData),
				LabelUtil.fileConfigData, false, isEnabled);
	}

	/**
	 * Places the file-name section and the data-format section side by side under a title panel.
	 */
	private JComponent CreateBody() {
		JPanel introPanel = new PanelTitleInner("data-config.png", LabelUtil.menuDataConfig, FontUtil.angsaBOLD14,
				LabelUtil.lb_desc_data_setup, FontUtil.serifNomal11);
		// Define Detail Config
		JPanel tmp1 = new JPanel(new BorderLayout());
		tmp1.setBackground(Color.WHITE);
		tmp1.setBorder(new ShadowBorder());
		tmp1.setPreferredSize(new Dimension(790, 0));
		tmp1.add(CreateFileNameFormat(), BorderLayout.LINE_START);
		tmp1.add(CreateDataFormat(), BorderLayout.CENTER);

		JPanel tmp2 = new JPanel(new BorderLayout());
		tmp2.setBorder(new EmptyBorder(5, 5, 5, 0));
		tmp2.add(tmp1, BorderLayout.CENTER);

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(introPanel, BorderLayout.PAGE_START);
		panelBody.add(tmp2, BorderLayout.LINE_START);
		return panelBody;

	}

	/**
	 * Creates all four per-type widget sets before the first CreateTypeName call. That call needs
	 * them, because it resets every set through SetEmptyFormatFile.
	 */
	private JComponent CreateFileNameFormat() {
		JLabel labelTitleFileNameFormat = new JLabel(LabelUtil.title_border_data_FNF);
		labelTitleFileNameFormat.setForeground(Color.BLUE);

		subFolderFormat = new MyComboBox(folderDetail, imageArrow, FontUtil.angsaNormal12);

		// Type Format File
		typeFileNameFormat = new MyComboBox(typeList, imageArrow, FontUtil.angsaNormal12);
		// Selecting another type rebuilds formatPanel with that type's widgets.
		typeFileNameFormat.addItemListener(ChangeItemListener);

		JPanel typePanel = new JPanel(new SpringLayout());
		typePanel.setBackground(Color.WHITE);
		typePanel.add(new MyLabelUI("Sub Directory:"));
		typePanel.add(subFolderFormat);
		typePanel.add(new MyLabelUI("Type File Name:"));
		typePanel.add(typeFileNameFormat);
		SpringUtilities.makeGridColRow(typePanel, 2, 2, 0, 0, 10, 3, 0, 0, 20, 220);

		// Property File Name Format
		prefixFixedName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtNameFixedName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		suffixFixedName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtExFixedName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExFixedName.setDocument(new JTextFieldLimit(4, 0));

		prefixSysDateName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		dateStyleSysDateName = new MyComboBox(dateDetail, imageArrow, FontUtil.angsaNormal12);
		yearStyleSysDateName = new MyComboBox(yearDetail, imageArrow, FontUtil.angsaNormal12);
		suffixSysDateName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtExSysDateName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExSysDateName.setDocument(new JTextFieldLimit(4, 0));
		timeStyleSysDateName = new MyComboBox(timeDetail, imageArrow, FontUtil.angsaNormal12);

		prefixDataDateName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		dateStyleDataDateName = new MyComboBox(dateDetail, imageArrow, FontUtil.angsaNormal12);
		yearStyleDataDateName = new MyComboBox(yearDetail, imageArrow, FontUtil.angsaNormal12);
		suffixDataDateName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtExDataDateName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExDataDateName.setDocument(new JTextFieldLimit(4, 0));
		timeStyleDataDateName = new MyComboBox(timeDetail, imageArrow, FontUtil.angsaNormal12);

		prefixSerialName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtSerialName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtSerialName.setDocument(new JTextFieldLimit(5, 1));
		suffixSerialName = new MyComboBox(prefixList, imageArrow, FontUtil.angsaNormal12);
		txtExSerialName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExSerialName.setDocument(new JTextFieldLimit(4, 0));
		// End Property File Name Format

		formatPanel = new JPanel(new BorderLayout());
		formatPanel.add(CreateTypeName(typeFileNameFormat.getSelectedIndex()));

		JPanel filePanel = new GradientSepPanel();
		filePanel.setBackground(Color.WHITE);
		filePanel.add(typePanel);

		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setPreferredSize(new Dimension(385, 0));
		topPanel.setBackground(Color.WHITE);
		topPanel.setBorder(new ComponentTitledBorder(labelTitleFileNameFormat, topPanel, FontUtil.serifNomal11,
				topPanel.getBackground(), 5));
		topPanel.add(filePanel);
		topPanel.add(formatPanel);
		SpringUtilities.makeGridColDifRow(topPanel, 2, 1, 0, 18, 0, 10, 0, 0, 55, 140, 0);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setPreferredSize(new Dimension(0, 100));
		bottomPanel.add(CreateSTD());

		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.add(topPanel);
		bodyPanel.add(bottomPanel);
		SpringUtilities.makeGridColDifRow(bodyPanel, 2, 1, 10, 4, 0, 2, 0, 10, 240, 147, 0);
		return bodyPanel;
	}

	/**
	 * Builds the STD section: the file-format and ID-card combos, five TAFF digit checkboxes under
	 * the numbers 1 to 5, and the sub-directory and save-second checkboxes. GenerateSTD reads all
	 * of these.
	 */
	private JComponent CreateSTD() {
		JLabel labelTitleSTD = new JLabel(LabelUtil.title_border_data_ISF);
		labelTitleSTD.setForeground(Color.BLUE);

		stdFormatCombo = new MyComboBox(typeIncludeFile, imageArrow, FontUtil.angsaNormal12);
		stdIDCombo = new MyComboBox(typeIDCard, imageArrow, FontUtil.angsaNormal12);

		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.add(new MyLabelUI("File " + LabelUtil.lb_format));
		topPanel.add(stdFormatCombo);
		topPanel.add(new MyLabelUI(LabelUtil.lb_id_card));
		topPanel.add(stdIDCombo);
		SpringUtilities.makeGridColRow(topPanel, 2, 2, 27, 0, 10, 3, 0, 0, 20, 220);

		JPanel panelNo = new JPanel(new SpringLayout());
		panelNo.setBackground(Color.WHITE);
		panelNo.setFont(FontUtil.angsaNormal10);
		panelNo.add(new MyLabelUI("1"));
		panelNo.add(new MyLabelUI("2"));
		panelNo.add(new MyLabelUI("3"));
		panelNo.add(new MyLabelUI("4"));
		panelNo.add(new MyLabelUI("5"));
		SpringUtilities.makeGridRow(panelNo, 1, 5, 3, 5, 15, 0, 0, 0, 10);

		chkTaffId1 = new JCheckBox();
		chkTaffId1.setBackground(Color.WHITE);
		chkTaffId2 = new JCheckBox();
		chkTaffId2.setBackground(Color.WHITE);
		chkTaffId3 = new JCheckBox();
		chkTaffId3.setBackground(Color.WHITE);
		chkTaffId4 = new JCheckBox();
		chkTaffId4.setBackground(Color.WHITE);
		chkTaffId5 = new JCheckBox();
		chkTaffId5.setBackground(Color.WHITE);

		JPanel panelChk = new JPanel(new SpringLayout());
		panelChk.setBackground(Color.WHITE);
		panelChk.add(chkTaffId1);
		panelChk.add(chkTaffId2);
		panelChk.add(chkTaffId3);
		panelChk.add(chkTaffId4);
		panelChk.add(chkTaffId5);
		SpringUtilities.makeGridRow(panelChk, 1, 5, -4, 0, 0, 0, 0, 0, 15);

		JPanel taffPanel = new JPanel(new SpringLayout());
		taffPanel.setBackground(Color.WHITE);
		taffPanel.add(new MyLabelUI(""));
		taffPanel.add(panelNo);
		taffPanel.add(new MyLabelUI("TAFF Digit:"));
		taffPanel.add(panelChk);
		SpringUtilities.makeGridRow(taffPanel, 2, 2, 29, 0, 10, 0, 0, 0, 15);

		chkSubDir = new JCheckBox();
		chkSubDir.setBackground(Color.WHITE);
		chkSaveSecond = new JCheckBox();
		chkSaveSecond.setBackground(Color.WHITE);

		JPanel bottomPanel = new JPanel(new SpringLayout());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(new MyLabelUI("                     "));
		bottomPanel.add(chkSubDir);
		bottomPanel.add(new MyLabelUI(LabelUtil.lb_sub_directory + "     "));
		bottomPanel.add(chkSaveSecond);
		bottomPanel.add(new MyLabelUI(LabelUtil.lb_save_second + " "));
		SpringUtilities.makeGridRow(bottomPanel, 1, 5, 25, 0, 0, 10, 0, 0, 20);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(taffPanel, BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);

		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.setBorder(new ComponentTitledBorder(labelTitleSTD, bodyPanel, FontUtil.serifNomal11,
				bodyPanel.getBackground(), 5));
		bodyPanel.add(panel);
		SpringUtilities.makeGridColRow(bodyPanel, 1, 1, 10, 18, 0, 0, 0, 0, 110, 0);
		return bodyPanel;
	}

	/**
	 * Returns a new panel holding the shared widgets of the chosen type; adding a widget here
	 * moves it out of the panel built earlier. It ends by calling SetEmptyFormatFile, so every
	 * type's fields go back to their starting values. Callers that restore saved values must
	 * therefore do so after the type change. An index outside 0 to 3 gives an empty panel.
	 */
	private JComponent CreateTypeName(int index) {
		JPanel panel = new JPanel(new SpringLayout());
		panel.setBackground(Color.WHITE);

		switch (index) {
			case 0:
				panel.add(new MyLabelUI(LabelUtil.lb_type_prefix));
				panel.add(prefixFixedName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_name));
				panel.add(txtNameFixedName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_suffix));
				panel.add(suffixFixedName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_extension));
				panel.add(txtExFixedName);

				SpringUtilities.makeGridColRow(panel, 4, 2, 63, 0, 10, 3, 0, 0, 20, 200);
				break;

			case 1:
				panel.add(new MyLabelUI(LabelUtil.lb_type_prefix));
				panel.add(prefixSysDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_date));
				panel.add(dateStyleSysDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_year));
				panel.add(yearStyleSysDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_suffix));
				panel.add(suffixSysDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_extension));
				panel.add(txtExSysDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_time));
				panel.add(timeStyleSysDateName);

				SpringUtilities.makeGridColRow(panel, 6, 2, 60, 0, 10, 3, 0, 0, 20, 200);
				break;

			case 2:
				panel.add(new MyLabelUI(LabelUtil.lb_type_prefix));
				panel.add(prefixDataDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_date));
				panel.add(dateStyleDataDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_year));
				panel.add(yearStyleDataDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_suffix));
				panel.add(suffixDataDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_extension));
				panel.add(txtExDataDateName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_time));
				panel.add(timeStyleDataDateName);

				SpringUtilities.makeGridColRow(panel, 6, 2, 60, 0, 10, 3, 0, 0, 20, 200);
				break;

			case 3:
				panel.add(new MyLabelUI(LabelUtil.lb_type_prefix));
				panel.add(prefixSerialName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_serial));
				panel.add(txtSerialName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_suffix));
				panel.add(suffixSerialName);
				panel.add(new MyLabelUI(LabelUtil.lb_type_extension));
				panel.add(txtExSerialName);

				SpringUtilities.makeGridColRow(panel, 4, 2, 63, 0, 10, 3, 0, 0, 20, 200);
				break;
		}
		SetEmptyFormatFile();
		return panel;
	}

	/**
	 * Stacks the token picker, the token list and the Up, Down and Delete buttons above the Open,
	 * Default and Save row.
	 */
	private JComponent CreateDataFormat() {
		JLabel titleLabel = new JLabel(LabelUtil.title_border_data_DF);
		titleLabel.setForeground(Color.BLUE);

		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setPreferredSize(new Dimension(370, 0));
		topPanel.setBackground(Color.WHITE);
		topPanel.setBorder(new ComponentTitledBorder(titleLabel, topPanel, FontUtil.serifNomal11,
				topPanel.getBackground(), 5));
		topPanel.add(CreateTypeDataFormat());
		topPanel.add(CreateLocationDataFormat());
		topPanel.add(CreateButtonDataFormat());
		SpringUtilities.makeGridColDifRow3(topPanel, 3, 1, 10, 18, 0, 0, 0, 0, 20, 270, 30, 0);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(CreateButtonControl(), BorderLayout.CENTER);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.add(topPanel);
		bodyPanel.add(bottomPanel);
		SpringUtilities.makeGridColDifRow(bodyPanel, 2, 1, 0, 4, 0, 7, 0, 10, 350, 20, 0);
		return bodyPanel;
	}

	/**
	 * btAdd's listener is this panel's own actionPerformed, which reads the selection in the
	 * dataFormat combo.
	 */
	private JComponent CreateTypeDataFormat() {
		dataFormat = new MyComboBox(dataFormatList, imageArrow, FontUtil.angsaNormal12);

		
		btAdd = new ButtonCenter(StringUtil.createImageIcon(this.getClass(), "plus.png", true));
		btAdd.addActionListener(this);
		btAdd.setToolTipText("Add Data Format");
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.add(dataFormat);
		bodyPanel.add(btAdd);
		SpringUtilities.makeCompactGridSouthDifXcolLast(bodyPanel, 1, 2, 0, 0, 0, 0, 0, 20, 20, 0);
		return bodyPanel;
	}

	/**
	 * SINGLE_INTERVAL_SELECTION allows a contiguous block to be selected, so delDataConfig can
	 * remove it with one removeRange call. The mouse listener opens edit dialogs on double-click,
	 * and the motion listener shows a hand cursor over editable tokens.
	 */
	private JComponent CreateLocationDataFormat() {
		listModel = new DefaultListModel();
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setSelectedIndex(0);
		list.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, ColorUtil.colorBorderTxt));
		list.addMouseListener(new ActionJList(list));
		list.addMouseMotionListener(new ActionMotionJList(list));
		JScrollPane listScrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.add(listScrollPane);
		SpringUtilities.makeGridRow(bodyPanel, 1, 1, 0, 0, 0, 0, 0, 20, 267);
		return bodyPanel;
	}

	/**
	 * Up and Down share one listener, which tells them apart by their action commands UP and DOWN.
	 */
	private JComponent CreateButtonDataFormat() {
		btUp = new ButtonCenter("Up", StringUtil.createImageIcon(this.getClass(), "arrow-blue-up.png", true),
				FontUtil.serifNomal11);
		btUp.setName("Data Format Up");
		btUp.setActionCommand("UP");
		btUp.addActionListener(updownDataConfig);
		btDown = new ButtonCenter("Down", StringUtil.createImageIcon(this.getClass(), "arrow-blue-down.png", true),
				FontUtil.serifNomal11);
		btDown.setName("Data Format Down");
		btDown.setActionCommand("DOWN");
		btDown.addActionListener(updownDataConfig);
		btDelete = new ButtonCenter("Delete", StringUtil.createImageIcon(this.getClass(), "x-cross.png", true),
				FontUtil.serifNomal11);
		btDelete.setName("Data Format Delete");
		btDelete.addActionListener(delDataConfig);
		Component[] compArray = { btUp, btDown, btDelete };
		guiCenter.RegisterMouseListener(compArray);

		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.add(btUp);
		bodyPanel.add(btDown);
		bodyPanel.add(btDelete);
		SpringUtilities.makeGridButton(bodyPanel, 1, 3, 45, 5, 3, 0, 0, 10, 20, 90);
		return bodyPanel;
	}

	/**
	 * Each of the three buttons only opens a confirmation dialog. The work happens in dataConfig
	 * when that dialog sends its Default, Save or Open command.
	 */
	private JComponent CreateButtonControl() {
		btDefault = new ButtonCenter("Default", FontUtil.serifNomal11);
		btDefault.setName("Data Configuration File Default");
		btDefault.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				dlgConfirmDefault = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_confirm_open_file,
						"Do you want to set data format to default ?", dataConfig, null, "Default");
				dlgConfirmDefault.setVisible(true);

			}
		});
		btSave = new ButtonCenter("Save", FontUtil.serifNomal11);
		btSave.setName("Data Configuration File Save");
		btSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// The checks run in order and each later one is guarded by result, so the user
				// sees only the first failing message, and focus moves to that field.
				boolean result = true;
				switch (typeFileNameFormat.getSelectedIndex()) {
					case 0:
						// A fixed name needs at least one of prefix, name or suffix; index 0 in
						// these combos is the empty item.
						if (txtNameFixedName.getText().trim().equals("") && prefixFixedName.getSelectedIndex() == 0
								&& suffixFixedName.getSelectedIndex() == 0) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Prefix or Name or Suffix.", 320, 60);
							txtNameFixedName.grabFocus();
						}
						if (result && txtExFixedName.getText().trim().equals("")) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Extension.", 300, 60);
							txtExFixedName.grabFocus();
						}
						break;

					case 1:
						// The date-based types need at least one of prefix, date style or suffix.
						if (prefixSysDateName.getSelectedIndex() == 0 && dateStyleSysDateName.getSelectedIndex() == 0
								&& suffixSysDateName.getSelectedIndex() == 0) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save
									+ "\n Please insert Prefix or Date Style or Suffix.", 320, 60);
							dateStyleSysDateName.grabFocus();
						}
						// Choosing a date style makes the year style mandatory.
						if (result && dateStyleSysDateName.getSelectedIndex() != 0) {
							if (yearStyleSysDateName.getSelectedIndex() == 0) {
								result = false;
								Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file,
										LabelUtil.msg_warning_config_save + "\n Please select Year Style.", 320, 60);
								yearStyleSysDateName.grabFocus();
							}
						}
						if (result && txtExSysDateName.getText().trim().equals("")) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Extension.", 300, 60);
							txtExSysDateName.grabFocus();
						}
						break;

					case 2:
						if (prefixDataDateName.getSelectedIndex() == 0 && dateStyleDataDateName.getSelectedIndex() == 0
								&& suffixDataDateName.getSelectedIndex() == 0) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save
									+ "\n Please insert Prefix or Date Style or Suffix.", 320, 60);
							dateStyleDataDateName.grabFocus();
						}
						if (result && dateStyleDataDateName.getSelectedIndex() != 0) {
							if (yearStyleDataDateName.getSelectedIndex() == 0) {
								result = false;
								Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file,
										LabelUtil.msg_warning_config_save + "\n Please select Year Style.", 320, 60);
								yearStyleDataDateName.grabFocus();
							}
						}
						if (result && txtExDataDateName.getText().trim().equals("")) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Extension.", 300, 60);
							txtExDataDateName.grabFocus();
						}
						break;

					case 3:
						// The first check covers the case where all three are empty. The second
						// still requires a serial when only a prefix or a suffix was given.
						if (txtSerialName.getText().trim().equals("") && prefixSerialName.getSelectedIndex() == 0
								&& suffixSerialName.getSelectedIndex() == 0) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Prefix or Serial or Suffix.", 320, 60);
							txtSerialName.grabFocus();
						}
						if (result && txtSerialName.getText().trim().equals("")) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Serial.", 320, 60);
							txtSerialName.grabFocus();
						}
						// A serial whose value is zero, such as 00000, is rejected.
						if (result && Integer.parseInt(txtSerialName.getText().trim()) == 0) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Last digit isn't zero Serial.", 300, 60);
							txtSerialName.grabFocus();
						}
						if (result && txtExSerialName.getText().trim().equals("")) {
							result = false;
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Extension.", 300, 60);
							txtExSerialName.grabFocus();
						}
						break;
				}

				// Choosing any STD file format requires an ID-card format as well.
				if (result && stdFormatCombo.getSelectedIndex() != 0) {
					if (stdIDCombo.getSelectedIndex() == 0) {
						result = false;
						Toolkit.getDefaultToolkit().beep();
						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please select ID Card Format.", 300, 60);
						stdIDCombo.grabFocus();
					}
				}

				// At least one data token must be in the list.
				if (result && listModel.size() <= 0) {
					result = false;
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_save_file, LabelUtil.msg_warning_config_save + "\n Please insert Data Format.", 290, 60);
					dataFormat.grabFocus();
				}

				if (result) {
					dlgConfirmSave = Dialogbox.createDialogSaveConfirm(frame, LabelUtil.dlg_confirm_save_file,
							"Do you want to save Data Configuration file ?", dataConfig, null, "Save");
					dlgConfirmSave.setVisible(true);
				}

			}
		});
		btOpen = new ButtonCenter("Open", FontUtil.serifNomal11);
		btOpen.setName("Data Configuration File Currently");
		btOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				dlgConfirmOpen = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_confirm_open_file,
						"Do you want open current data format file ?", dataConfig, null, "Open");
				dlgConfirmOpen.setVisible(true);

			}
		});
		Component[] compArray = { btDefault, btSave, btOpen };
		guiCenter.RegisterMouseListener(compArray);

		JPanel innerPanel = new JPanel(new SpringLayout());
		innerPanel.setBackground(Color.WHITE);
		innerPanel.add(btOpen);
		innerPanel.add(btDefault);
		innerPanel.add(btSave);
		SpringUtilities.makeGridButton(innerPanel, 1, 3, 62, 0, 3, 0, 0, 9, 20, 90);

		JPanel btPanel = new JPanel(new BorderLayout());
		btPanel.setPreferredSize(new Dimension(0, 40));
		btPanel.add(innerPanel, BorderLayout.CENTER);
		return btPanel;
	}

	/**
	 * Fills the widgets from one of three sources. With chkDefault, it applies a Data Date Name
	 * preset and a fixed eleven-token list. Otherwise it loads the STD settings from stdSet. Then,
	 * if checkFile is true, it loads the name format and tokens from fileName in the config
	 * directory; if false, it shows Fixed Name and an empty list. It always ends with
	 * SetEnabledDefault(isEnableButton), which can override the list-button states set earlier.
	 */
	public void SetConfigToGUI(boolean checkFile, String fileName, boolean chkDefault, boolean isEnableButton) {
		if (chkDefault) {
			subFolderFormat.setSelectedItem(folderDetail[0]);
			// The type is set first because a type change rebuilds the sub-panel and resets its
			// fields, which would wipe the values assigned below.
			typeFileNameFormat.setSelectedIndex(2);
			prefixDataDateName.setSelectedItem(prefixList[0]);
			// Preset values: date style DDMMMYY, year ENGLISH, extension TAF, and no prefix or
			// suffix.
			dateStyleDataDateName.setSelectedItem(dateDetail[3]);
			yearStyleDataDateName.setSelectedItem(yearDetail[2]);
			suffixDataDateName.setSelectedItem(prefixList[0]);
			txtExDataDateName.setText("TAF");
			stdFormatCombo.setSelectedItem(typeIncludeFile[0]);
			stdIDCombo.setSelectedItem(typeIDCard[0]);
			chkSaveSecond.setSelected(false);
			chkSubDir.setSelected(false);
			chkTaffId1.setSelected(true);
			chkTaffId2.setSelected(true);
			chkTaffId3.setSelected(true);
			chkTaffId4.setSelected(true);
			chkTaffId5.setSelected(true);
			dataFormat.setSelectedItem(dataFormatList[0]);

			// Preset tokens in order: CARD_ID=01,07, DUTY, SPACE=01, YEAR=YY,EN, MONTH=MM, DAY,
			// SPACE=01, HOUR, MINUTE, SPACE=01, TAFF_ID=01,05.
			listModel.removeAllElements();
			listModel.add(0, dataFormatList[0] + "=01,07");
			listModel.add(1, dataFormatList[2]);
			listModel.add(2, dataFormatList[9] + "=01");
			listModel.add(3, dataFormatList[5] + "=YY,EN");
			listModel.add(4, dataFormatList[4] + "=MM");
			listModel.add(5, dataFormatList[3]);
			listModel.add(6, dataFormatList[9] + "=01");
			listModel.add(7, dataFormatList[6]);
			listModel.add(8, dataFormatList[7]);
			listModel.add(9, dataFormatList[9] + "=01");
			listModel.add(10, dataFormatList[1] + "=01,05");
			SetButtonEnable(true);

		} else {
			// A null result leaves the STD widgets as they were.
			FormatFileSTD obj = stdSet.SetSTDToSystemConfig();
			if (obj != null) {
				stdFormatCombo.setSelectedIndex(obj.getFileNameSTD());
				stdIDCombo.setSelectedIndex(obj.getFormatSTD());
				chkSaveSecond.setSelected(obj.isSecond());
				chkSubDir.setSelected(obj.isSubDir());
				chkTaffId1.setSelected(obj.isTaffId1());
				chkTaffId2.setSelected(obj.isTaffId2());
				chkTaffId3.setSelected(obj.isTaffId3());
				chkTaffId4.setSelected(obj.isTaffId4());
				chkTaffId5.setSelected(obj.isTaffId5());
			}

			if (checkFile) {
				DataConfigInfo configObj = stdSet.getSystemConfig(fileIO.getPathConfig() + fileName);
				if (configObj != null) {
					subFolderFormat.setSelectedItem(configObj.getSubDir());
					// The type is set before that type's fields for the same reason as in the
					// preset branch. Year style comes back as an index; the other combos come back
					// as item text.
					typeFileNameFormat.setSelectedIndex(configObj.getTypeNameFormat());
					switch (configObj.getTypeNameFormat()) {
						case 0:
							prefixFixedName.setSelectedItem(configObj.getPrefix());
							txtNameFixedName.setText(configObj.getName());
							suffixFixedName.setSelectedItem(configObj.getSuffix());
							txtExFixedName.setText(configObj.getExtension());
							break;
						case 1:
							prefixSysDateName.setSelectedItem(configObj.getPrefix());
							dateStyleSysDateName.setSelectedItem(configObj.getDateStyle());
							yearStyleSysDateName.setSelectedIndex(configObj.getYearStyle());
							suffixSysDateName.setSelectedItem(configObj.getSuffix());
							txtExSysDateName.setText(configObj.getExtension());
							timeStyleSysDateName.setSelectedItem(configObj.getTimeStyle());
							break;
						case 2:
							prefixDataDateName.setSelectedItem(configObj.getPrefix());
							dateStyleDataDateName.setSelectedItem(configObj.getDateStyle());
							yearStyleDataDateName.setSelectedIndex(configObj.getYearStyle());
							suffixDataDateName.setSelectedItem(configObj.getSuffix());
							txtExDataDateName.setText(configObj.getExtension());
							timeStyleDataDateName.setSelectedItem(configObj.getTimeStyle());
							break;
						case 3:
							prefixSerialName.setSelectedItem(configObj.getPrefix());
							txtSerialName.setText(configObj.getSerial());
							suffixSerialName.setSelectedItem(configObj.getSuffix());
							txtExSerialName.setText(configObj.getExtension());
							break;
					}
				}

				// The list is cleared even when no config object was read. The list buttons are
				// enabled only when tokens exist and editing is allowed, and they are disabled
				// when the token vector is empty.
				listModel.clear();
				Vector temp = configObj != null ? configObj.getDataFormat() : null;
				if (temp != null) {
					for (int i = 0; i < temp.size(); i++) {
						listModel.addElement(temp.get(i));
					}
					if (temp.size() > 0) {
						if (isEnableButton) {
							SetButtonEnable(true);
						}
					} else {
						SetButtonEnable(false);
					}
				}
			} else {
				// With no saved file, the panel falls back to Fixed Name and an empty token list.
				typeFileNameFormat.setSelectedIndex(0);
				listModel.clear();
			}
		}
		SetEnabledDefault(isEnableButton);

	}

	/**
	 * Toggles only the three list-editing buttons. btAdd is left alone, since adding also works on
	 * an empty list.
	 */
	private void SetButtonEnable(boolean isStatus) {
		btDelete.setEnabled(isStatus);
		btUp.setEnabled(isStatus);
		btDown.setEnabled(isStatus);
	}

	/**
	 * Resets every type's widgets, not just the visible type's. Combos return to the empty item,
	 * except that the date types' date style goes to DDMMMYY and year to ENGLISH; text fields
	 * become empty. CreateTypeName calls this, so each type switch clears all entries.
	 */
	private void SetEmptyFormatFile() {
		prefixFixedName.setSelectedIndex(0);
		txtNameFixedName.setText("");
		suffixFixedName.setSelectedIndex(0);
		txtExFixedName.setText("");

		prefixSysDateName.setSelectedIndex(0);
		dateStyleSysDateName.setSelectedIndex(3);
		yearStyleSysDateName.setSelectedIndex(2);
		suffixSysDateName.setSelectedIndex(0);
		txtExSysDateName.setText("");
		timeStyleSysDateName.setSelectedIndex(0);

		prefixDataDateName.setSelectedIndex(0);
		dateStyleDataDateName.setSelectedIndex(3);
		yearStyleDataDateName.setSelectedIndex(2);
		suffixDataDateName.setSelectedIndex(0);
		txtExDataDateName.setText("");
		timeStyleDataDateName.setSelectedIndex(0);

		prefixSerialName.setSelectedIndex(0);
		txtSerialName.setText("");
		suffixSerialName.setSelectedIndex(0);
		txtExSerialName.setText("");
	}

	private boolean saveDataToConfig(Vector fileNameFormat, Vector dataFormat) {
		boolean result = true;
		String data = "";
		try {
			for (int i = 0; i < fileNameFormat.size(); i++) {
				data += fileNameFormat.get(i) + LabelUtil.endline;
			}
			data += LabelUtil.endline;
			for (int i = 0; i < dataFormat.size(); i++) {
				data += dataFormat.get(i) + LabelUtil.endline;
			}
			fileIO.writeDataToConfig(data);
			log.info("Save Config.set --> " + data);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Converts the STD widgets into a FormatFileSTD. The file-format index is kept as is, while
	 * the ID-card index becomes a digit count; for example, index 2 gives 15, and index 0 leaves
	 * 0.
	 */
	public FormatFileSTD GenerateSTD() {
		int stdID = 0;
		FormatFileSTD obj = new FormatFileSTD();
		switch (stdIDCombo.getSelectedIndex()) {
			case 1: {
				stdID = 7;
				break;
			}
			case 2: {
				stdID = 15;
				break;
			}
			case 3: {
				stdID = 16;
				break;
			}

		}
		obj.setFileNameSTD(stdFormatCombo.getSelectedIndex());
		obj.setFormatSTD(stdID);
		obj.setSecond(chkSaveSecond.isSelected());
		obj.setSubDir(chkSubDir.isSelected());
		obj.setTaffId1(chkTaffId1.isSelected());
		obj.setTaffId2(chkTaffId2.isSelected());
		obj.setTaffId3(chkTaffId3.isSelected());
		obj.setTaffId4(chkTaffId4.isSelected());
		obj.setTaffId5(chkTaffId5.isSelected());
		return obj;
	}

	private Vector getFileNameFormat() {
		Vector result = new Vector();
		String prefix = "";
		String suffix = "";
		String extension = "";
		String yearFormat = "";
		String dateFormat = "";
		String fixName = "";
		String serial = "";
		String timeFormat = "";
		String subDir = subFolderFormat.getSelectedItem().toString().trim();

		// With four types, the padded code is always one of 01 to 04.
		String typFileformat = "0" + Integer.toString(typeFileNameFormat.getSelectedIndex() + 1);
		String name = "@NAME=" + typFileformat;
		if (typFileformat.equals("01")) {
			fixName = txtNameFixedName.getText().toString().trim();
			prefix = prefixFixedName.getSelectedItem().toString().trim();
			suffix = suffixFixedName.getSelectedItem().toString().trim();
			extension = txtExFixedName.getText().toString().trim();
			if (!fixName.equals("")) {
				name += "," + fixName;
			}
		} else if (typFileformat.equals("02")) {
			prefix = prefixSysDateName.getSelectedItem().toString().trim();
			dateFormat = dateStyleSysDateName.getSelectedItem().toString().trim();
			// The year index is written only when the chosen item is not the empty one, so an
			// unset year adds nothing to the @NAME line.
			if (!yearStyleSysDateName.getSelectedItem().toString().trim().equals("")) {
				yearFormat = Integer.toString(yearStyleSysDateName.getSelectedIndex());
				name += "," + "0" + yearFormat;
			}
			suffix = suffixSysDateName.getSelectedItem().toString().trim();
			extension = txtExSysDateName.getText().toString().trim();
			timeFormat = timeStyleSysDateName.getSelectedItem().toString().trim();
			if (!dateFormat.equals("")) {
				name += "," + dateFormat;
			}
		} else if (typFileformat.equals("03")) {
			prefix = prefixDataDateName.getSelectedItem().toString().trim();
			dateFormat = dateStyleDataDateName.getSelectedItem().toString().trim();
			if (!yearStyleDataDateName.getSelectedItem().toString().trim().equals("")) {
				yearFormat = Integer.toString(yearStyleDataDateName.getSelectedIndex());
				name += "," + "0" + yearFormat;
			}
			suffix = suffixDataDateName.getSelectedItem().toString().trim();
			extension = txtExDataDateName.getText().toString().trim();
			timeFormat = timeStyleDataDateName.getSelectedItem().toString().trim();
			if (!dateFormat.equals("")) {
				name += "," + dateFormat;
			}
		} else if (typFileformat.equals("04")) {
			serial = txtSerialName.getText().toString().trim();
			prefix = prefixSerialName.getSelectedItem().toString().trim();
			suffix = suffixSerialName.getSelectedItem().toString().trim();
			extension = txtExSerialName.getText().toString().trim();
			if (!serial.equals("")) {
				name += "," + serial;
			}
		}

		result.add(name);

		if (!prefix.equals("")) {
			prefix = "@PREFIX=" + prefix;
			result.add(prefix);
		}
		if (!suffix.equals("")) {
			suffix = "@SUFFIX=" + suffix;
			result.add(suffix);
		}
		if (!extension.equals("")) {
			extension = "@EXTENSION=" + extension;
			result.add(extension);
		}
		if (!timeFormat.equals("")) {
			timeFormat = "@HHMN=" + timeFormat;
			result.add(timeFormat);
		}
		if (!subDir.equals("")) {
			subDir = "@SUB_DIR=" + subDir;
			result.add(subDir);
		}
		return result;
	}

	/**
	 * Prefixes each token with #, for example SPACE=01 becomes #SPACE=01, keeping the list order,
	 * which is the order written to the file.
	 */
	private Vector getDataFormat() {
		Vector result = new Vector();
		for (int i = 0; i < listModel.size(); i++) {
			result.add("#" + listModel.getElementAt(i));
		}
		return result;
	}

	/**
	 * Replaces formatPanel's content with a newly built panel for the given type; through
	 * CreateTypeName, this also clears every type's fields.
	 */
	private void GenerateTypeName(int index) {
		formatPanel.removeAll();
		formatPanel.add(CreateTypeName(index));
		formatPanel.validate();
		formatPanel.invalidate();

	}

	/**
	 * Exchanges two list entries in place; the callers keep both indices within the model.
	 */
	private void swap(int indexA, int indexB) {
		Object itemA = listModel.getElementAt(indexA);
		Object itemB = listModel.getElementAt(indexB);

		listModel.set(indexA, itemB);
		listModel.set(indexB, itemA);
	}

	private void addElementList(int index, int size, String text) {
		// If no selection or if item in last position is selected,
		// add the new one to end of list, and select new one.
		if (index == -1 || (index + 1) == size) {
			btDelete.setEnabled(true);
			btUp.setEnabled(true);
			btDown.setEnabled(true);

			listModel.addElement(text);
			list.setSelectedIndex(size);
		} else {
			// Here the entry also goes to position size, after the last row, and becomes the
			// selection, but the list buttons are not re-enabled.
			listModel.insertElementAt(text, size);
			list.setSelectedIndex(size);
		}
	}

	/**
	 * Replaces the row selected at call time with the edited token; nothing changes when no row is
	 * selected.
	 */
	private void editElementList(int index, int size, String text) {
		int isSelect = list.getSelectedIndex();
		if (isSelect != -1) {
			listModel.set(isSelect, text);
		}
	}

	/**
	 * Turns every editing control on or off together. When enabling, it selects the first row and
	 * gives the list its normal colors. When disabling, selection and background get the same
	 * color, so no row stands out. ckConnect records the disabled state for the double-click
	 * handler.
	 */
	public void SetEnabledDefault(boolean isStatus) {
		subFolderFormat.setEnabled(isStatus);
		typeFileNameFormat.setEnabled(isStatus);
		prefixFixedName.setEnabled(isStatus);
		prefixFixedName.setEditable(isStatus);
		txtNameFixedName.setEnabled(isStatus);
		txtNameFixedName.setEditable(isStatus);
		suffixFixedName.setEnabled(isStatus);
		suffixFixedName.setEditable(isStatus);
		txtExFixedName.setEnabled(isStatus);
		txtExFixedName.setEditable(isStatus);

		prefixSysDateName.setEnabled(isStatus);
		prefixSysDateName.setEditable(isStatus);
		dateStyleSysDateName.setEnabled(isStatus);
		yearStyleSysDateName.setEnabled(isStatus);
		suffixSysDateName.setEnabled(isStatus);
		suffixSysDateName.setEditable(isStatus);
		txtExSysDateName.setEnabled(isStatus);
		txtExSysDateName.setEditable(isStatus);
		timeStyleSysDateName.setEnabled(isStatus);

		prefixDataDateName.setEnabled(isStatus);
		prefixDataDateName.setEditable(isStatus);
		dateStyleDataDateName.setEnabled(isStatus);
		yearStyleDataDateName.setEnabled(isStatus);
		suffixDataDateName.setEnabled(isStatus);
		suffixDataDateName.setEditable(isStatus);
		txtExDataDateName.setEnabled(isStatus);
		txtExDataDateName.setEditable(isStatus);
		timeStyleDataDateName.setEnabled(isStatus);

		prefixSerialName.setEnabled(isStatus);
		prefixSerialName.setEditable(isStatus);
		txtSerialName.setEnabled(isStatus);
		txtSerialName.setEditable(isStatus);
		suffixSerialName.setEnabled(isStatus);
		suffixSerialName.setEditable(isStatus);
		txtExSerialName.setEnabled(isStatus);
		txtExSerialName.setEditable(isStatus);

		stdFormatCombo.setEnabled(isStatus);
		stdIDCombo.setEnabled(isStatus);
		chkSaveSecond.setEnabled(isStatus);
		chkSubDir.setEnabled(isStatus);
		chkTaffId1.setEnabled(isStatus);
		chkTaffId2.setEnabled(isStatus);
		chkTaffId3.setEnabled(isStatus);
		chkTaffId4.setEnabled(isStatus);
		chkTaffId5.setEnabled(isStatus);

		dataFormat.setEnabled(isStatus);
		list.setEnabled(isStatus);
		if (isStatus) {
			list.setSelectedIndex(0);
			list.setSelectionBackground(new Color(184, 207, 229));
			list.setBackground(Color.WHITE);
		} else {
			list.setSelectionBackground(new Color(238, 238, 238));
			list.setBackground(new Color(238, 238, 238));
		}
		list.setRequestFocusEnabled(isStatus);
		btAdd.setEnabled(isStatus);
		btDelete.setEnabled(isStatus);
		btUp.setEnabled(isStatus);
		btDown.setEnabled(isStatus);

		btDefault.setEnabled(isStatus);
		btSave.setEnabled(isStatus);
		btOpen.setEnabled(isStatus);

		// This runs after the block above, so an empty list keeps Delete, Up and Down off even
		// when enabling.
		if (listModel.size() <= 0) {
			SetButtonEnable(false);
		}

		ckConnect = !isStatus;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int indexType = dataFormat.getSelectedIndex();
		// Read now for the bare-name branch; the callbacks read the selection again when they
		// fire.
		int index = list.getSelectedIndex();
		int size = listModel.getSize();
		int x = 426;
		int y = 225;
		int width = 250;
		int higth = 155;

		switch (indexType) {
			case 0:
				dlgSetCardID = new DialogSetCardID(frame, x, y, width, higth, addDataConfig);
				dlgSetCardID.setVisible(true);
				break;
			case 1:
				dlgSetTAFFID = new DialogSetTAFFID(frame, x, y, width, higth, addDataConfig);
				dlgSetTAFFID.setVisible(true);
				break;
			case 4:
				dlgSetMonth = new DialogSetMonth(frame, x, y, width, higth, addDataConfig);
				dlgSetMonth.setVisible(true);
				break;
			case 5:
				dlgSetYear = new DialogSetYear(frame, x, y, width, higth, addDataConfig);
				dlgSetYear.setVisible(true);
				break;
			case 9:
				dlgSetSpace = new DialogSetSpace(frame, x, y, width, higth, addDataConfig);
				dlgSetSpace.setVisible(true);
				break;
			case 11:
				dlgSetText = new DialogSetText(frame, x, y, width, higth, addDataConfig);
				dlgSetText.setVisible(true);
				break;
			case 12:
				dlgSetDate = new DialogSetDate(frame, x, y, width, higth, addDataConfig);
				dlgSetDate.setVisible(true);
				break;
			case 13:
				dlgSetTime = new DialogSetTime(frame, x, y, width, higth, addDataConfig);
				dlgSetTime.setVisible(true);
				break;
			case 14:
				dlgSetLocationID = new DialogSetLocationID(frame, x, y, width, higth, addDataConfig);
				dlgSetLocationID.setVisible(true);
				break;
			case 16:
				dlgSetSeq = new DialogSetSequence(frame, x, y, width, higth, addDataConfig);
				dlgSetSeq.setVisible(true);
				break;
			case 17:
				dlgSetWorkCode = new DialogSetWorkCode(frame, x, y, width, higth, addDataConfig);
				dlgSetWorkCode.setVisible(true);
				break;

			default:
				addElementList(index, size, dataFormat.getSelectedItem().toString().trim());
				break;
		}

	}

	/**
	 * Runs for both the deselect and the select event of a change. Each time it reads the combo's
	 * current index, so the panel is always built for the new type.
	 */
	ItemListener	ChangeItemListener	= new ItemListener() {
											@Override
											public void itemStateChanged(ItemEvent e) {
												JComboBox cb = (JComboBox) e.getSource();
												GenerateTypeName(cb.getSelectedIndex());
											}
										};
	/**
	 * Receives the command of whichever confirmation dialog was accepted. Default applies the
	 * preset. Save writes the STD settings and the config file, then reloads from disk so the
	 * panel shows what was stored. Open only reloads from disk with editing enabled. Each branch
	 * then hides and disposes its own dialog.
	 */
	ActionListener	dataConfig			= new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												String action = e.getActionCommand();
												if (action.equals("Default")) {
													// The Data Date sub-panel is rebuilt directly,
													// because selecting index 2 fires no item event when
													// it is already selected.
													GenerateTypeName(2);
													SetConfigToGUI(false, null, true, true);
													dlgConfirmDefault.setVisible(false);
													dlgConfirmDefault.dispose();
													log.info("Data Configuration File Default");
												} else if (action.equals("Save")) {
													// The string returned by SetSTDToINI is logged.
													log.info(stdSet.SetSTDToINI(GenerateSTD()));
													saveDataToConfig(getFileNameFormat(), getDataFormat());
													SetConfigToGUI(FileUtility.checkFileExists(fileIO.getPathConfig(),
															LabelUtil.fileConfigData), LabelUtil.fileConfigData,
															false, true);
													dlgConfirmSave.setVisible(false);
													dlgConfirmSave.dispose();
													log.info("Data Configuration File Save");
												} else if (action.equals("Open")) {
													SetConfigToGUI(FileUtility.checkFileExists(fileIO.getPathConfig(),
															LabelUtil.fileConfigData), LabelUtil.fileConfigData,
															false, true);
													dlgConfirmOpen.setVisible(false);
													dlgConfirmOpen.dispose();
													log.info("Data Configuration File Currently");
												}
											}
										};
	/**
	 * Callback for the dialogs opened by actionPerformed. The action command must parse to a
	 * dataFormatList index, and the token is that name, "=", and the dialog's values; for example,
	 * TAFF_ID with 01 and 05 gives TAFF_ID=01,05. An unparsable command leaves cmd at -1, which
	 * matches no case, so nothing is added.
	 */
	ActionListener	addDataConfig		= new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												int cmd = -1;
												String button = e.getActionCommand();
												int index = list.getSelectedIndex();
												int size = listModel.getSize();

												try {
													cmd = Integer.parseInt(button);
												} catch (Exception e1) {
													e1.printStackTrace();
												}
												switch (cmd) {
													case 0:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetCardID.getCardID());
														dlgSetCardID.setVisible(false);
														dlgSetCardID.dispose();
														break;
													case 1:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetTAFFID.getNum() + "," + dlgSetTAFFID.getLength());
														dlgSetTAFFID.setVisible(false);
														dlgSetTAFFID.dispose();
														break;
													case 4:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetMonth.getMonth());
														dlgSetMonth.setVisible(false);
														dlgSetMonth.dispose();
														break;
													case 5:
														// YEAR stores the style as TH for THAI and EN for
														// anything else, giving tokens such as YEAR=YY,EN.
														String temp;
														if (dlgSetYear.getStyle().equals("THAI")) {
															temp = "TH";
														} else {
															temp = "EN";
														}
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetYear.getYear() + "," + temp);
														dlgSetYear.setVisible(false);
														dlgSetYear.dispose();
														break;
													case 9:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetSpace.getSpace());
														dlgSetSpace.setVisible(false);
														dlgSetSpace.dispose();
														break;
													case 11:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetText.getText());
														dlgSetText.setVisible(false);
														dlgSetText.dispose();
														break;
													case 12:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetDate.getDateFormat());
														dlgSetDate.setVisible(false);
														dlgSetDate.dispose();
														break;
													case 13:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetTime.getTimeFormat());
														dlgSetTime.setVisible(false);
														dlgSetTime.dispose();
														break;
													case 14:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetLocationID.getNum() + "," + dlgSetLocationID.getLength());
														dlgSetLocationID.setVisible(false);
														dlgSetLocationID.dispose();
														break;
													case 16:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetSeq.getSeq());
														dlgSetSeq.setVisible(false);
														dlgSetSeq.dispose();
														break;
													case 17:
														addElementList(index, size, dataFormatList[cmd] + "=" + dlgSetWorkCode.getNum() + "," + dlgSetWorkCode.getLength());
														dlgSetWorkCode.setVisible(false);
														dlgSetWorkCode.dispose();
														break;
												}
											}
										};
	/**
	 * Uses the same mapping as addDataConfig, but serves dialogs opened by a double-click through
	 * CheckIsPopup: the built token replaces the selected row instead of adding a new one.
	 */
	ActionListener	EditDataConfig		= new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												int cmd = -1;
												String button = e.getActionCommand();
												int index = list.getSelectedIndex();
												int size = listModel.getSize();

												try {
													cmd = Integer.parseInt(button);
												} catch (Exception e1) {
													e1.printStackTrace();
												}
												switch (cmd) {
													case 0:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetCardID.getCardID());
														dlgSetCardID.setVisible(false);
														dlgSetCardID.dispose();
														break;
													case 1:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetTAFFID.getNum() + "," + dlgSetTAFFID.getLength());
														dlgSetTAFFID.setVisible(false);
														dlgSetTAFFID.dispose();
														break;
													case 4:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetMonth.getMonth());
														dlgSetMonth.setVisible(false);
														dlgSetMonth.dispose();
														break;
													case 5:
														String temp;
														if (dlgSetYear.getStyle().equals("THAI")) {
															temp = "TH";
														} else {
															temp = "EN";
														}
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetYear.getYear() + "," + temp);
														dlgSetYear.setVisible(false);
														dlgSetYear.dispose();
														break;
													case 9:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetSpace.getSpace());
														dlgSetSpace.setVisible(false);
														dlgSetSpace.dispose();
														break;
													case 11:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetText.getText());
														dlgSetText.setVisible(false);
														dlgSetText.dispose();
														break;
													case 12:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetDate.getDateFormat());
														dlgSetDate.setVisible(false);
														dlgSetDate.dispose();
														break;
													case 13:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetTime.getTimeFormat());
														dlgSetTime.setVisible(false);
														dlgSetTime.dispose();
														break;
													case 14:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetLocationID.getNum() + "," + dlgSetLocationID.getLength());
														dlgSetLocationID.setVisible(false);
														dlgSetLocationID.dispose();
														break;
													case 16:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetSeq.getSeq());
														dlgSetSeq.setVisible(false);
														dlgSetSeq.dispose();
														break;
													case 17:
														editElementList(index, size, dataFormatList[cmd] + "=" + dlgSetWorkCode.getNum() + "," + dlgSetWorkCode.getLength());
														dlgSetWorkCode.setVisible(false);
														dlgSetWorkCode.dispose();
														break;
												}
											}
										};
	/**
	 * Deletes the selected block, then selects the row now at the first removed position, or the
	 * new last row if the block ran to the end. For example, deleting index 4 of indices 0 to 4
	 * leaves four rows and selects index 3. With nothing selected, nothing is removed. An emptied
	 * list disables the list buttons.
	 */
	ActionListener	delDataConfig		= new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												ListSelectionModel lsm = list.getSelectionModel();
												int firstSelected = lsm.getMinSelectionIndex();
												int lastSelected = lsm.getMaxSelectionIndex();

												int isSelect = list.getSelectedIndex();
												if (isSelect != -1) {
													listModel.removeRange(firstSelected, lastSelected);
												}
												int size = listModel.size();

												if (size == 0) { // Nothing left, disable the list buttons.
													btDelete.setEnabled(false);
													btUp.setEnabled(false);
													btDown.setEnabled(false);
												} else { // Select an index.
													if (firstSelected == listModel.getSize()) {
														// removed item in last position
														firstSelected--;
													}
													// With no prior selection, firstSelected is -1,
													// which clears the selection.
													list.setSelectedIndex(firstSelected);
												}
											}
										};
	/**
	 * Moves the selected row one step by swapping it with its neighbour, then keeps it selected
	 * and scrolled into view; for example, UP on index 2 swaps rows 2 and 1 and selects 1. The top
	 * row cannot move up, the bottom row cannot move down, and nothing happens without a
	 * selection.
	 */
	ActionListener	updownDataConfig	= new ActionListener() {
												@Override
												public void actionPerformed(ActionEvent e) {
													int moveMe = list.getSelectedIndex();
													if (moveMe != -1) {
														if (e.getActionCommand().equals("UP")) {
															if (moveMe != 0) { // not already at top
																swap(moveMe, moveMe - 1);
																list.setSelectedIndex(moveMe - 1);
																list.ensureIndexIsVisible(moveMe - 1);
															}
														} else { // down
															if (moveMe != (listModel.getSize() - 1)) { // not at bottom
																swap(moveMe, moveMe + 1);
																list.setSelectedIndex(moveMe + 1);
																list.ensureIndexIsVisible(moveMe + 1);
															}
														}
													}
												}
											};

	/**
	 * Opens the edit dialog for a double-clicked token unless the panel is disabled.
	 */
	private class ActionJList extends MouseAdapter {
		protected JList	list;

		public ActionJList(JList l) {
			list = l;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (!ckConnect) {
				if (e.getClickCount() == 2) {
					Point p = e.getPoint();
					int index = list.locationToIndex(p);
					if (index < 0) {
						return;
					}
					ListModel dlm = list.getModel();
					Object item = dlm.getElementAt(index);
					// getCellBounds(index, 0) spans rows 0 through index, so its height is the
					// bottom edge of that row. locationToIndex returns the nearest row even for
					// clicks in the empty area below the last row, and the check below ignores
					// those clicks.
					Rectangle rec_max = list.getCellBounds(index, 0);

					if (p.y <= rec_max.height) {
						CheckIsPopup((String) item);
					}
				}
			}
		}
	}

	/**
	 * Splits the token at "=" and opens the matching dialog, with the value part as its starting
	 * value and EditDataConfig as its callback. Only tokens with a known name and exactly one "="
	 * open a dialog; bare names such as DUTY split into one part and are ignored.
	 */
	private void CheckIsPopup(String text) {
		int x = 426;
		int y = 225;
		int width = 250;
		int higth = 155;
		if (text != null) {
			text = text.trim();
			String[] tmp_array = null;
			try {
				// Without the added space, TEXT= would split into just TEXT, because split drops
				// trailing empty strings. With it, the parts are TEXT and a space, so the dialog
				// still opens.
				if (text.equals("TEXT=")) {
					text += " ";
				}
				tmp_array = text.split("=");
			} catch (Exception e1) {
			}
			if (tmp_array != null && tmp_array.length == 2) {
				if (text.startsWith("CARD_ID")) {
					dlgSetCardID = new DialogSetCardID(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetCardID.setVisible(true);
				} else if (text.startsWith("TAFF_ID")) {
					dlgSetTAFFID = new DialogSetTAFFID(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetTAFFID.setVisible(true);
				} else if (text.startsWith("MONTH")) {
					dlgSetMonth = new DialogSetMonth(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetMonth.setVisible(true);
				} else if (text.startsWith("YEAR")) {
					dlgSetYear = new DialogSetYear(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetYear.setVisible(true);
				} else if (text.startsWith("SPACE")) {
					dlgSetSpace = new DialogSetSpace(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetSpace.setVisible(true);
				} else if (text.startsWith("TEXT")) {
					dlgSetText = new DialogSetText(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetText.setVisible(true);
				} else if (text.startsWith("DATE_NOW")) {
					dlgSetDate = new DialogSetDate(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetDate.setVisible(true);
				} else if (text.startsWith("TIME_NOW")) {
					dlgSetTime = new DialogSetTime(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetTime.setVisible(true);
				} else if (text.startsWith("LOCATION_ID")) {
					dlgSetLocationID = new DialogSetLocationID(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetLocationID.setVisible(true);
				} else if (text.startsWith("SEQUENCE")) {
					dlgSetSeq = new DialogSetSequence(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetSeq.setVisible(true);
				} else if (text.startsWith("WORKCODE")) {
					dlgSetWorkCode = new DialogSetWorkCode(frame, x, y, width, higth, EditDataConfig, tmp_array[1]);
					dlgSetWorkCode.setVisible(true);
				}
			}
		}
	}

	/**
	 * Shows a hand cursor while the pointer is over a token that CheckIsCurser reports as
	 * editable, using the same row-bottom test as ActionJList; elsewhere it restores the default
	 * cursor.
	 */
	private class ActionMotionJList extends MouseAdapter {
		protected JList	list;

		public ActionMotionJList(JList l) {
			list = l;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			Point p = e.getPoint();
			int index = list.locationToIndex(p);
			ListModel dlm = list.getModel();
			if (index >= 0) {
				Object item = dlm.getElementAt(index);
				Rectangle rec_max = list.getCellBounds(index, 0);

				if (p.y <= rec_max.height) {
					if (CheckIsCurser((String) item)) {
						list.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					} else {
						list.setCursor(Cursor.getDefaultCursor());
					}
				} else {
					list.setCursor(Cursor.getDefaultCursor());
				}
				list.repaint();
			}
		}
	}

	/**
	 * Matches by prefix, after trimming, the same names that CheckIsPopup can open; any other
	 * token, and null, gives false.
	 */
	private boolean CheckIsCurser(String text) {
		boolean result = false;
		if (text != null) {
			text = text.trim();
			if (text.startsWith("CARD_ID") || text.startsWith("TAFF_ID") || text.startsWith("MONTH")
					|| text.startsWith("YEAR") || text.startsWith("SPACE") || text.startsWith("TEXT")
					|| text.startsWith("DATE_NOW") || text.startsWith("TIME_NOW") || text.startsWith("LOCATION_ID")
					|| text.startsWith("SEQUENCE") || text.startsWith("WORKCODE")) {
				return true;
			}
		}
		return result;
	}

}
