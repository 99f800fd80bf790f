/*
 * Builds a Swing panel that edits the fields of a TAFF configuration file named MURD67_2.CFG,
 * saves them to a local file, and sends Get (command "61") or Set (command "60") requests through
 * GuiCenter. The constructor chosen sets the mode: the current path, a client's data folder, or a
 * table view with only a Get button. The constructor stores table and client before calling
 * CreateBody, because CreateBody branches on them. CreateConfigurationPanel creates the input
 * controls that GenerateDataRequest, SetValueToGUI and SetConfigFileToGUI read and write, so none
 * of those may run before it. Button presses go through buttonAction, which opens a confirm dialog
 * whose listener closes dlgConfirm before it loads, saves or sends. SendCommand and NewMenuAction
 * swap the contents of introPanel, resultPanel and panelBody in place.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.obj.FormatFileCRU2;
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
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;
import utility.plain.JTextFieldLimitReserve;

public class TAFFConfiguration2Panel extends JPanel {

	private GuiCenter guiCenter	= null;
	private FileIOManager fileIO = null;
	/**
	 * Command code, "60" or "61" once Get or Set is pressed; buttonAction overwrites it before
	 * SendCommand, and BackAction passes the current value back to GuiCenter.
	 */
	private String command = null;
	private JFrame frame = null;
	private String client = null;
	private	JTable table = null;

	/**
	 * Confirm dialog opened last by buttonAction; each confirm listener hides and disposes it
	 * before acting.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Action command of the latest button press, replayed by AutoConnection after a successful
	 * connection.
	 */
	private String pendingAction = null;
	/**
	 * Child 0 is the title and child 1 the button placed at EAST; SendCommand relies on that index
	 * to swap in a Renew button.
	 */
	private JPanel introPanel = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * Holds only the button bar as its single child, so remove(0) in SendCommand and NewMenuAction
	 * drops exactly that bar.
	 */
	private JPanel panelBody = null;

	private JButton btReNew = null;
	private JButton btBack = null;

	/**
	 * The input controls below are recreated on each CreateConfigurationPanel call and stay null
	 * in table mode until Renew builds them.
	 */
	private MyComboBox timeShowMsg = null;
	private JTextFieldBorder timeShowPic = null;
	private MyComboBox writeTrans = null;
	private MyComboBox tz0_Unlock = null;
	private MyComboBox cardAntiPB = null;
	private MyComboBox proxFormat = null;
	private MyComboBox fingerSecurity = null;
	private MyComboBox reader2Mode = null;
	private JTextFieldBorder reader2Duty = null;
	private MyComboBox videoVolume = null;
	private MyComboBox screenServer = null;
	private MyComboBox camera = null;
	private MyComboBox capPreview = null;
	
	private MyComboBox mifareSTD = null;
	private MyComboBox mifareUID = null;

	/**
	 * Initialized with the field declarations, before any constructor body runs, so it is ready
	 * when CreateConfigurationPanel builds the combo boxes.
	 */
	private ImageIcon imageArrow = StringUtil.createImageIcon(getClass(),"arrow-black.gif", true);

	public TAFFConfiguration2Panel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		// CreateBody must run first, since it creates the controls that SetValueToGUI fills from
		// the file or from defaults.
		add(CreateBody(), BorderLayout.CENTER);
		this.SetValueToGUI(fileIO.getCurPath() + "MURD67_2.CFG");
	}

	public TAFFConfiguration2Panel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.client = client;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		// Reads the file from the client's folder under the data path instead of the current path;
		// because client is already set, CreateBody puts a Back button where Renew would go.
		this.SetValueToGUI(FileUtility.checkBackSlash(fileIO.getPathDATA()+client) + "MURD67_2.CFG");
	}

	// table command
	public TAFFConfiguration2Panel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		// Table mode shows the given table with a single Get button and loads no file, so the
		// input controls are not built here.
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.table = table;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuTaffConfig2;
		String menuDetail = LabelUtil.lb_taff_config;
		introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("taff-config.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// Client mode gets Back and other modes get Renew; either starts hidden and CreateDetails
		// shows the one that applies, so it must be created before CreateDetails runs.
		if(client != null){
			introPanel.add(this.CreateButtonBack(),BorderLayout.EAST);
		}else{
			introPanel.add(this.CreateButtonReNew(),BorderLayout.EAST);
		}
		panelBody = new JPanel(new BorderLayout());
		// Table mode gets a single Get button; the other modes get the full five-button bar.
		if(table != null){
			panelBody.add(this.CreateButtonCommand("61"), BorderLayout.PAGE_END);
		}else{
			panelBody.add(this.CreateButton(), BorderLayout.PAGE_END);
		}
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(this.CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(panelBody,BorderLayout.PAGE_END);
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		// This local panelBody is the outer closable panel and is a different object from the
		// panelBody field, which keeps the button bar.
		JPanel panelBody = new PanelBasicClose(menuTitle,Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail,BorderLayout.CENTER);
		return panelBody;
	}

	private JComponent CreateDetails(){
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// Replaces the blank panel just created; btReNew exists in table mode and btBack in client
		// mode because CreateBody built them before calling here.
		if(table != null){
			detailPanel = (JPanel) this.CreateTablePanel(table);
			btReNew.setVisible(true);
		}else{
			detailPanel = (JPanel) this.CreateConfigurationPanel();
			if(client != null) btBack.setVisible(true);
		}
		// resultPanel stays the same object while SendCommand and NewMenuAction swap its content.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btDefault = new ButtonCenter("Default File",FontUtil.angsaNormal11);
		btDefault.setName("Default File");
		btDefault.setActionCommand("Default");
		btDefault.addActionListener(buttonAction);

		ButtonCenter btOpen = new ButtonCenter("Open File",FontUtil.angsaNormal11);
		btOpen.setName("Open Currently File");
		btOpen.setActionCommand("Open");
		btOpen.addActionListener(buttonAction);

		ButtonCenter btSave = new ButtonCenter("Save File",FontUtil.angsaNormal11);
		btSave.setName("Save Currently File");
		btSave.setActionCommand("Save");
		btSave.addActionListener(buttonAction);

		ButtonCenter btGet = new ButtonCenter("Get Config",FontUtil.angsaNormal11);
		btGet.setName("Get File From TAFF");
		btGet.setActionCommand("Get");
		btGet.addActionListener(buttonAction);

		ButtonCenter btSet = new ButtonCenter("Set Config",FontUtil.angsaNormal11);
		btSet.setName("Set File To TAFF");
		btSet.setActionCommand("Set");
		btSet.addActionListener(buttonAction);

		Component[] compArray = {btDefault, btOpen, btSave, btSet, btGet};
		guiCenter.RegisterMouseListener(compArray);
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btDefault);
		buttonPanel.add(btOpen);
		buttonPanel.add(btSave);
		buttonPanel.add(btGet);
		buttonPanel.add(btSet);
		SpringUtilities.makeCompactGridButton(buttonPanel, 1, 5, 15, 5, 5, 0, 5, 0, 25, 110);
		return buttonPanel;
	}

	/**
	 * Builds a single button for a command code: "60" gives Set and "61" gives Get, while any
	 * other code leaves the text and action command empty, so buttonAction matches no branch.
	 */
	private JComponent CreateButtonCommand(String command) {
		String name = "";
		String desc = "";
		String act = "";

		if (command.equals("60")) {
			name = "Set Config";
			desc = "Set File To TAFF";
			act = "Set";
		} else if (command.equals("61")) {
			name = "Get Config";
			desc = "Get File From TAFF";
			act = "Get";
		} 
		ButtonCenter btCommand = new ButtonCenter(name, FontUtil.angsaNormal11);
        btCommand.setName(desc);
        btCommand.setActionCommand(act);
        btCommand.addActionListener(buttonAction);

        Component[] compArray = {btCommand};
        guiCenter.RegisterMouseListener(compArray);
        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.add(btCommand);
        SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
        JPanel panelButton = new JPanel(new BorderLayout());
        panelButton.add(buttonPanel, BorderLayout.EAST);
	    return panelButton;
	}

	/**
	 * Renew starts hidden, and callers show it once a table or command result is displayed; each
	 * call replaces the btReNew field with a new button.
	 */
	private JComponent CreateButtonReNew(){
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton("Renew", "", new NewMenuAction(), null, true, 
				StringUtil.createImageIcon(getClass(),"app-windows-new.png",true), 
				StringUtil.createImageIcon(getClass(),"app-windows-new-rollver.png",true), "", 
				FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Set TAFF Config2 Renew");
		btReNew.setVisible(false);
		Component[] compArray = {btReNew};
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}

	/**
	 * Leaves the table or result view: rebuilds the input controls, restores the five-button bar
	 * and reloads values from MURD67_2.CFG in the current path, not a client folder, using
	 * defaults if that file is missing.
	 */
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		public void actionPerformed(ActionEvent e) {
			resultPanel.removeAll();
			detailPanel = (JPanel) CreateConfigurationPanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
			// Removes the single command button so the full bar can take its place.
			panelBody.remove(0);
			panelBody.add(CreateButton(), BorderLayout.PAGE_END);
			// Runs after CreateConfigurationPanel so the newly built controls, not earlier ones,
			// receive the values.
			SetValueToGUI(fileIO.getCurPath() + "MURD67_2.CFG");
		}
	}

	private JComponent CreateButtonBack(){
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btBack = accessor.createButton("  Back ", "", new BackAction(), null, true,
				StringUtil.createImageIcon(getClass(),"go-back.png",true),
				StringUtil.createImageIcon(getClass(),"go-back.png",true), "",
				FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btBack.setName("Back to Get Configuration2 File Report");
		btBack.setVisible(false);
		Component[] compArray = {btBack};
		guiCenter.RegisterMouseListener(compArray);
		return btBack;
	}

	/**
	 * Returns to the table view by asking GuiCenter to regenerate it for the current command code.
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
	 * Wraps the supplied table in a scroll pane whose bars appear as needed, with a one-pixel
	 * bottom border.
	 */
	private JComponent CreateTablePanel(JTable table){
		JScrollPane scrollTable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		return panelBody;
	}

	/**
	 * Creates every input control anew and lays out 15 label and control pairs in a grid of 15
	 * rows by 2 columns; the row count must change together with any pair added or removed.
	 */
	private JComponent CreateConfigurationPanel() {
		timeShowMsg = new MyComboBox(StringUtil.getList(1, 9, false), imageArrow, FontUtil.angsaNormal11);
		timeShowPic = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		timeShowPic.setDocument(new JTextFieldLimit(3,1));
		writeTrans = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		tz0_Unlock = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		cardAntiPB = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		proxFormat = new MyComboBox(TAFFCommand.proxFormatList, imageArrow, FontUtil.angsaNormal11);
		fingerSecurity = new MyComboBox(StringUtil.getList(1, 9, false), imageArrow, FontUtil.angsaNormal11);
		reader2Mode = new MyComboBox(TAFFCommand.typeReader2List, imageArrow, FontUtil.angsaNormal11);
		// With this listener, reader2Duty's editability follows the Reader 2 Mode selection.
		reader2Mode.addActionListener(reader2ModeAction);
		reader2Duty = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		reader2Duty.setDocument(new JTextFieldLimitReserve(1,1,true));
		videoVolume = new MyComboBox(StringUtil.getList(0, 9, false), imageArrow, FontUtil.angsaNormal11);
		screenServer = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		camera = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		capPreview = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);

		mifareSTD = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);
		mifareUID = new MyComboBox(TAFFCommand.activeList, imageArrow, FontUtil.angsaNormal11);

		JPanel LeftPanel = new JPanel(new SpringLayout());
		LeftPanel.setBackground(Color.WHITE);
		LeftPanel.add(new MyLabelUI("Time Display Message (second):"));
		LeftPanel.add(timeShowMsg);
		LeftPanel.add(new MyLabelUI("Time Display Picture (second):"));
		LeftPanel.add(timeShowPic);
		LeftPanel.add(new MyLabelUI("Write Transaction Loop On TAFF:"));
		LeftPanel.add(writeTrans);
		LeftPanel.add(new MyLabelUI("Timezone 0 Unlock:"));
		LeftPanel.add(tz0_Unlock);
		LeftPanel.add(new MyLabelUI("Use Card Anti-PassBack:"));
		LeftPanel.add(cardAntiPB);
		LeftPanel.add(new MyLabelUI("Proximity Card ID Format:"));
		LeftPanel.add(proxFormat);
		LeftPanel.add(new MyLabelUI("Finger Security:"));
		LeftPanel.add(fingerSecurity);
		LeftPanel.add(new MyLabelUI("Reader 2 Mode:"));
		LeftPanel.add(reader2Mode);
		LeftPanel.add(new MyLabelUI("Reader 2 Duty:"));
		LeftPanel.add(reader2Duty);
		LeftPanel.add(new MyLabelUI("Video Volume:"));
		LeftPanel.add(videoVolume);
		LeftPanel.add(new MyLabelUI("Screen Server:"));
		LeftPanel.add(screenServer);
		LeftPanel.add(new MyLabelUI("Camera:"));
		LeftPanel.add(camera);
		LeftPanel.add(new MyLabelUI("Capture Preview:"));
		LeftPanel.add(capPreview);
		LeftPanel.add(new MyLabelUI("Disable TAFF Std. Mifare Card:"));
		LeftPanel.add(mifareSTD);
		LeftPanel.add(new MyLabelUI("Disable Mifare Card UID Mapping:"));
		LeftPanel.add(mifareUID);
		SpringUtilities.makeCompactGridSouthDifXcolLast(LeftPanel, 15, 2, 50, 5, 10, 3, 0, 150, 20, 150);

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(LeftPanel,BorderLayout.CENTER);
		return panelBody;
	}

	/**
	 * Acts only when GuiCenter reports a TAFF selected; otherwise it shows a warning and changes
	 * nothing.
	 */
	private void SendCommand() {
		if (this.guiCenter.CheckSelectTAFF()) {
			// Index 1 is introPanel's EAST button, Back or Renew; it is replaced by a new Renew,
			// so even in client mode the user can return to the edit form.
			introPanel.remove(1);
			introPanel.add(CreateButtonReNew(),BorderLayout.EAST);
			// "60" sends the bytes built from the current controls, "61" sends no payload, and the
			// panel GuiCenter returns becomes the new detailPanel.
			if (command.equals("60")) {
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter,fileIO,command,this.GenerateDataRequest());
			} else if (command.equals("61")) {
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter,fileIO,command);
			}
			resultPanel.removeAll();
			resultPanel.setBorder(new ShadowBorder());
			resultPanel.setBackground(Color.WHITE);
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			btReNew.setVisible(true);
			// The button bar becomes a single button for the same command, so the request can be
			// repeated from the result view.
			panelBody.remove(0);
			panelBody.add(this.CreateButtonCommand(command), BorderLayout.PAGE_END);    	    
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * Builds the byte image used both by Save and by the Set command. Combos whose entries are
	 * numbers store the selected item text, and the others store the selected index; for example,
	 * writeTrans at its second entry stores "1". Text fields are trimmed. Every control is read,
	 * so CreateConfigurationPanel must have run.
	 */
	private byte[] GenerateDataRequest(){
		FormatFileCRU2 CRUconfig = new FormatFileCRU2();
		CRUconfig.setTimeShowMsg(timeShowMsg.getSelectedItem().toString());
		CRUconfig.setTimeOnPicture(timeShowPic.getText().trim());
		CRUconfig.setWriteTrans(Integer.toString(writeTrans.getSelectedIndex()));
		CRUconfig.setTz0Unlock(Integer.toString(tz0_Unlock.getSelectedIndex()));
		CRUconfig.setCardAntiPB(Integer.toString(cardAntiPB.getSelectedIndex()));
		CRUconfig.setProxFormat(Integer.toString(proxFormat.getSelectedIndex()));
		CRUconfig.setFingerSecurity(fingerSecurity.getSelectedItem().toString());
		CRUconfig.setRd2Mode(Integer.toString(reader2Mode.getSelectedIndex()));
		CRUconfig.setRd2Duty(reader2Duty.getText().trim());
		CRUconfig.setVdoVolume(videoVolume.getSelectedItem().toString());
		CRUconfig.setScreenServer(Integer.toString(screenServer.getSelectedIndex()));
		CRUconfig.setCamera(Integer.toString(camera.getSelectedIndex()));
		CRUconfig.setCapturePreview(Integer.toString(capPreview.getSelectedIndex()));
		CRUconfig.setMifareSTD(Integer.toString(mifareSTD.getSelectedIndex()));
		CRUconfig.setMifareUID(Integer.toString(mifareUID.getSelectedIndex()));
		return CRUconfig.getDataCFG();
	}

	private void SetValueToGUI(String fileName){
		if(FileUtility.checkFileOnly(fileName)){
			FormatFileCRU2 obj = new FormatFileCRU2();
			byte[] fileData = FileUtility.readFileToByte(fileName);
			obj.SetValuesToObj(fileData);
			this.SetConfigFileToGUI(obj);
		}else{
			// Defaults are list positions, not values: index 4 selects the fifth entry of
			// timeShowMsg. Reader 2 Mode 0 leaves reader2Duty editable, and "O" matches the
			// placeholder that reader2ModeAction writes into an empty duty field.
			timeShowMsg.setSelectedIndex(4);
			timeShowPic.setText("010");
			writeTrans.setSelectedIndex(0);
			tz0_Unlock.setSelectedIndex(0);
			cardAntiPB.setSelectedIndex(0);
			proxFormat.setSelectedIndex(0);
			fingerSecurity.setSelectedIndex(5);
			reader2Mode.setSelectedIndex(0);
			reader2Duty.setText("O");
			videoVolume.setSelectedIndex(5);
			screenServer.setSelectedIndex(1);
			camera.setSelectedIndex(1);
			capPreview.setSelectedIndex(1);
			mifareSTD.setSelectedIndex(0);
			mifareUID.setSelectedIndex(0);
		}
	}

	/**
	 * Fields stored as text are selected by item, so a stored value must equal a list entry.
	 * Fields stored as indexes are parsed back: a non-numeric value, or an index below -1 or past
	 * the list end, throws, and the empty catch keeps that control's previous selection while the
	 * others still load; -1 clears the selection. A null object leaves every control unchanged.
	 */
	private void SetConfigFileToGUI(FormatFileCRU2 obj){
		if(obj!=null){
			timeShowMsg.setSelectedItem(obj.getTimeShowMsg());
			timeShowPic.setText(obj.getTimeOnPicture());
			try {writeTrans.setSelectedIndex(Integer.parseInt(obj.getWriteTrans()));} catch (Exception e) {}
			try {tz0_Unlock.setSelectedIndex(Integer.parseInt(obj.getTz0Unlock()));} catch (Exception e) {}
			try {cardAntiPB.setSelectedIndex(Integer.parseInt(obj.getCardAntiPB()));} catch (Exception e) {}
			try {proxFormat.setSelectedIndex(Integer.parseInt(obj.getProxFormat()));} catch (Exception e) {}
			fingerSecurity.setSelectedItem(obj.getFingerSecurity());
			try {reader2Mode.setSelectedIndex(Integer.parseInt(obj.getRd2Mode()));} catch (Exception e) {}
			reader2Duty.setText(obj.getRd2Duty());
			videoVolume.setSelectedItem(obj.getVdoVolume());
			try {screenServer.setSelectedIndex(Integer.parseInt(obj.getScreenServer()));} catch (Exception e) {}
			try {camera.setSelectedIndex(Integer.parseInt(obj.getCamera()));} catch (Exception e) {}
			try {capPreview.setSelectedIndex(Integer.parseInt(obj.getCapturePreview()));} catch (Exception e) {}
			try {mifareSTD.setSelectedIndex(Integer.parseInt(obj.getMifareSTD()));} catch (Exception e) {}
			try {mifareUID.setSelectedIndex(Integer.parseInt(obj.getMifareUID()));} catch (Exception e) {}
		}
	}
	
	
	/**
	 * Index 0 makes reader2Duty editable and index 1 read-only, and other indexes leave it as it
	 * was. After any change, an empty duty field is refilled with "O".
	 */
	ActionListener reader2ModeAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(reader2Mode.getSelectedIndex() == 0) {
				reader2Duty.setEditable(true);
			} else if(reader2Mode.getSelectedIndex() == 1) {
				reader2Duty.setEditable(false);
			}
			if(reader2Duty.getText().equals("")) reader2Duty.setText("O");
		}
	};

	// Connect
	ActionListener AutoConnection = new ActionListener() {
		// Confirm listener for the connect prompt that Get and Set show when GuiCenter reports no
		// connection. pendingAction still holds "Get" or "Set" from the press that opened the
		// prompt, so the replayed event runs the connection check and validation in buttonAction
		// again.
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// The pressed action is run again only if the automatic connection succeeds. On
			// failure nothing more happens here.
			if (guiCenter.GenerateAutoConnect()) {
				buttonAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, pendingAction));
			}
		}
	};

	// Default
	ActionListener ManageDefaultFileAction = new ActionListener() {
		// Runs only after the user confirms the Default prompt; the dialog is hidden and disposed
		// before the controls are refilled.
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			SetValueToGUI("");
		}
	};

	// Open
	ActionListener ManageOpenFileAction = new ActionListener() {
		// Checks the file itself before loading, because SetValueToGUI would otherwise fall back
		// to defaults without notice; a missing file instead gives an error dialog and leaves the
		// controls as they are.
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			String fileNameCFG = fileIO.getCurPath() + "MURD67_2.CFG";
			if(FileUtility.checkFileOnly(fileNameCFG)){
				SetValueToGUI(fileNameCFG);
			}else{
				Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_file, 290, 50);
			}
		}
	};

	// Save
	ActionListener ManageSaveFileAction = new ActionListener() {
		// Writes the same bytes that Set would send, replacing MURD67_2.CFG in the current path
		// even when the panel was opened for a client.
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67_2.CFG", GenerateDataRequest());
		}
	};

	// Default, Open, Save, Get and Set
	ActionListener buttonAction = new ActionListener() {
		// Records the action before branching so AutoConnection can replay it. Default and Open
		// only ask for confirmation; Save validates first and then confirms; Get and Set need a
		// connection and otherwise offer to connect.
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			pendingAction = cmdAction;
			if (cmdAction.equals("Default")) {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_confirm_open_file,
						LabelUtil.msg_confirm_default, 
						ManageDefaultFileAction,null, null);
				dlgConfirm.setVisible(true);
			} else if (cmdAction.equals("Open")) {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_confirm_open_file,
						LabelUtil.msg_confirm_currently, 
						ManageOpenFileAction,null, null);
				dlgConfirm.setVisible(true);
			} else if (cmdAction.equals("Save")) {
				// Time Display Picture is always required, and Reader 2 Duty only when Reader 2
				// Mode is at index 0, the editable case; focus moves to the empty field.
				if(timeShowPic.getText().trim().length()==0){
					Dialogbox.createDialogWarning(frame,LabelUtil.msg_err_data,"Please insert Time Display Picture",300,50);
					timeShowPic.grabFocus();
				}else if(reader2Mode.getSelectedIndex() == 0 && reader2Duty.getText().trim().length() == 0) {
					Dialogbox.createDialogWarning(frame,LabelUtil.msg_err_data,"Please insert Reader 2 Duty",300,50);
					reader2Duty.grabFocus();
				}else{
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
							LabelUtil.dlg_confirm_save_file,
							LabelUtil.msg_confirm_save,
							ManageSaveFileAction,null, null);
					dlgConfirm.setVisible(true);
				}
			} else if (cmdAction.equals("Get")) {
				if (guiCenter.checkConnectionTAFF()) {
					// command is set before SendCommand, which reads it to choose the payload and
					// the replacement button.
					command = "61";
					SendCommand();
				} else {
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
							LabelUtil.dlg_program_connect,
							LabelUtil.msg_confirm_program_connect, 
							AutoConnection,null, null);
					dlgConfirm.setVisible(true);
				}
			} else if (cmdAction.equals("Set")) {
				if (guiCenter.checkConnectionTAFF()) {
					// The same two checks as Save run only once a connection exists, so an
					// unconnected press reaches the connect prompt first.
					if (timeShowPic.getText().trim().length() == 0) {
						Dialogbox.createDialogWarning(frame,
								LabelUtil.msg_err_data,
								"Please insert Time Display Picture", 300, 50);
						timeShowPic.grabFocus();
					} else if(reader2Mode.getSelectedIndex() == 0 && reader2Duty.getText().trim().length() == 0) {
						Dialogbox.createDialogWarning(frame,LabelUtil.msg_err_data,"Please insert Reader 2 Duty",300,50);
						reader2Duty.grabFocus();
					} else{
						command = "60";
						SendCommand();
					}
				} else {
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
							LabelUtil.dlg_program_connect,
							LabelUtil.msg_confirm_program_connect,
							AutoConnection, null, null);
					dlgConfirm.setVisible(true);
				}
			}
		}
	};

}
