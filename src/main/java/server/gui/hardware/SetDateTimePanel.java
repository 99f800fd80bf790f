/*
 * Builds a Swing panel where the user picks either automatic (the current system time) or manual
 * date/time entry, then sends the result as a command through GuiCenter. The constructor assembles
 * a header with a hidden renew button, a shadowed result area holding the input panel, and a send
 * button. Pressing send checks the connection, optionally confirms an auto-connect, then validates
 * and formats the request string and swaps the input panel for the result panel that GuiCenter
 * returns. The renew action rebuilds a fresh input panel in the same slot. The listeners,
 * validators and helpers share the component fields, which are reassigned each time the input
 * panel is rebuilt.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.clock.DateCurrentTextField;
import utility.clock.TimeCurrentTextField;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

/**
 * All components are built in the constructor, and the listeners and helpers below read them
 * through these fields, so they stay null until CreateBody has run.
 */
public class SetDateTimePanel extends JPanel {
	
	/**
	 * Supplies the frame, the connection and selection checks, and the panel that shows the
	 * command result.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to CallResultCommandPanel together with the request bytes.
	 */
	private String command = null;	
	private JFrame frame = null;
	/**
	 * Kept in a field so AutoConnection can hide and dispose the confirm dialog that CommandAction
	 * opened.
	 */
	private JDialog dlgConfirm = null;
	
	/**
	 * The one child of resultPanel that gets swapped: first the input panel, then the result panel
	 * from GuiCenter, then a rebuilt input panel after renew.
	 */
	private JPanel detailPanel = null;	
	private JPanel resultPanel = null;
	/**
	 * Shown only after a request produces a result panel, and hidden again by NewMenuAction.
	 */
	private JButton btReNew = null;
	private JPanel autoPanel = null;
	private JPanel manualPanel = null;
	/**
	 * ChkListener keeps these two from both being selected, but both can end up unselected, a case
	 * GenerateDataRequest handles with a warning.
	 */
	private JCheckBox chkAuto = null;
	private JCheckBox chkManual = null;
	private ButtonCenter btCurrentDateTime = null;
	private DateCurrentTextField txtDateAuto = null;
	private TimeCurrentTextField txtTimeAuto = null;
	/**
	 * Manual entry fields; getDate, getTime and getDateTime read, trim and pad their text.
	 */
	private JTextFieldBorder txtDD = null;
	private JTextFieldBorder txtMM = null;
	private JTextFieldBorder txtYYYY = null;
	private JTextFieldBorder txtHH = null;
	private JTextFieldBorder txtMN = null;
	private JTextFieldBorder txtSS = null;
	
	public SetDateTimePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;		
		// Kept for the warning and confirm dialogs, which use it as their parent.
		frame = guiCenter.getFrame();		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);		
    }
	
	// Create Body Panel
	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuSetDateTime;
		// The detail line is a label prefix joined to the menu title.
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		Border emptyBorder = new EmptyBorder(0,0,0,0);		
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("set-date-time.png", menuTitle, 
				FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1,4,2,2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		// Layout top to bottom is: title with renew button, the shadowed result area, then the
		// send button.
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, 
					FontUtil.angsaBOLD12, emptyBorder, null, 10, 
					"close-box-red.png", null, null, 
					null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	// Create Details Panel ********************************* /
	private JComponent CreateDetails() {		
		// Wrapping detailPanel in resultPanel lets SendCommand and NewMenuAction replace only the
		// inner panel while the shadow border stays.
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel.add(CreateDateTimePanel(), BorderLayout.CENTER);
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);	
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;		
	}
	
	// Create JPanel Button **********************************
	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetDateTime, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetDateTime);
		// Clicks go to CommandAction, which checks the connection before anything is sent.
		btCommand.addActionListener(CommandAction);
		Component[] compArray = new Component[] {btCommand};
		// Registered with GuiCenter like the renew button, so both buttons share its mouse
		// handling.
		guiCenter.RegisterMouseListener(compArray);
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
        SpringUtilities.makeGridButton(buttonPanel,
        		1, 1,   //rows, cols
                100, 5,        //initX, initY
                5, 0, 10, 15, 25, 165);    //xPad, yPad, s_xPad, s_yPad, mries, medre     
        JPanel panelButton = new JPanel(new BorderLayout());
        panelButton.add(buttonPanel, BorderLayout.EAST);        
        return panelButton;
	}
	
	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		// Normal and rollover icons are passed separately; clicking runs a NewMenuAction that
		// rebuilds the input panel.
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(),
	               null, true,
	               StringUtil.createImageIcon(getClass(), "app-windows-new.png", true), 
	               StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), 
	               "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, 
	               empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Set Date/Time Renew");
		// Starts hidden because there is no result to discard until SendCommand succeeds.
		btReNew.setVisible(false);
		Component[] compArray = new Component[] {btReNew};
		guiCenter.RegisterMouseListener(compArray);		
		return btReNew;
	}
	
	// Automatic and manual date/time panels ********************************
	private JComponent CreateDateTimePanel() {
		// These read-only fields are for display only; GenerateDataRequest never reads them and
		// takes new Date() at send time instead.
		txtDateAuto = new DateCurrentTextField(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtDateAuto.setEditable(false);
		JPanel dateAutoPanel = new JPanel(new SpringLayout());
		dateAutoPanel.setBackground(Color.WHITE);
		dateAutoPanel.add(new MyLabelUI("Date:"));		
		dateAutoPanel.add(txtDateAuto);		
		SpringUtilities.makeGridColRow(dateAutoPanel,
        		1, 2,   //rows, cols
                20, 20,        //initX, initY
                14, 3, 0, 0, 30, 150);
		txtTimeAuto = new TimeCurrentTextField(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtTimeAuto.setEditable(false);
		JPanel timeAutoPanel = new JPanel(new SpringLayout());
		timeAutoPanel.setBackground(Color.WHITE);
		timeAutoPanel.add(new MyLabelUI("Time:"));		
		timeAutoPanel.add(txtTimeAuto);		
		SpringUtilities.makeGridColRow(timeAutoPanel,
        		1, 2,   //rows, cols
                20, 20,        //initX, initY
                14, 3, 0, 0, 30, 150);
		JPanel innerAutoPanel = new JPanel(new BorderLayout());
		innerAutoPanel.add(dateAutoPanel, BorderLayout.WEST);
		innerAutoPanel.add(timeAutoPanel, BorderLayout.CENTER);		 		
		// Automatic		
		chkAuto = new JCheckBox("Automatic");
		// Auto starts selected, matching the SetAutoEnableDefault(true) and
		// SetManualEnableDefault(false) calls at the end of this method.
		chkAuto.setSelected(true);
		chkAuto.setActionCommand("Auto");
		chkAuto.setForeground(Color.BLUE);
		chkAuto.addActionListener(ChkListener);		
		autoPanel = new JPanel(new SpringLayout());
		autoPanel.setBackground(Color.WHITE);
		// The checkbox is drawn inside the border title, so ticking it toggles the whole section.
		autoPanel.setBorder(new ComponentTitledBorder(chkAuto, autoPanel, 
								FontUtil.serifNomal11, autoPanel.getBackground(), 3));
		autoPanel.add(innerAutoPanel);		
		SpringUtilities.makeGridColRow(autoPanel,
        		1, 1,   //rows, cols
                10, 15,        //initX, initY
                0, 0, 0, 0, 70, 0);
		// Input Fields
		txtDD = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		// The first JTextFieldLimit argument matches the width the field is padded to later: 2 for
		// day, month, hour, minute and second, and 4 for year.
		txtDD.setDocument(new JTextFieldLimit(2, 1));
		// Each verifier runs when focus leaves its field and returns true, so it clears or pads
		// the text rather than holding focus.
		txtDD.setInputVerifier(inputDay);
		txtMM = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtMM.setDocument(new JTextFieldLimit(2, 1));
		txtMM.setInputVerifier(inputMonth);
		txtYYYY = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtYYYY.setDocument(new JTextFieldLimit(4, 1));
		txtYYYY.setInputVerifier(inputYear);
		// Date Panel
		JPanel datePanel = new JPanel(new SpringLayout());
		datePanel.setBackground(Color.WHITE);
		datePanel.add(new MyLabelUI(""));
		datePanel.add(new MyLabelUI(""));
		datePanel.add(new MyLabelUI("DD", SwingConstants.CENTER, FontUtil.angsaNormal11));
		datePanel.add(new MyLabelUI(""));
		datePanel.add(new MyLabelUI("MM", SwingConstants.CENTER, FontUtil.angsaNormal11));
		datePanel.add(new MyLabelUI(""));
		datePanel.add(new MyLabelUI("YYYY", SwingConstants.CENTER, FontUtil.angsaNormal11));
		datePanel.add(new MyLabelUI("Date:"));
		datePanel.add(new MyLabelUI(""));
		datePanel.add(txtDD);
		datePanel.add(new MyLabelUI("/", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		datePanel.add(txtMM);
		datePanel.add(new MyLabelUI("/", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		datePanel.add(txtYYYY);
		SpringUtilities.makeCompactGridDifRight(datePanel,
                2, 7,   //rows, cols
                20, 0,       //initX, initY
                5, -3, 0, 35, 30, 50, 5, 0);
		txtHH = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtHH.setDocument(new JTextFieldLimit(2, 1));
		txtHH.setInputVerifier(inputTime24);
		txtMN = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtMN.setDocument(new JTextFieldLimit(2, 1));
		txtMN.setInputVerifier(inputTime60);
		txtSS = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaBOLD14, 0);
		txtSS.setDocument(new JTextFieldLimit(2, 1));
		txtSS.setInputVerifier(inputTime60);
		// Time Panel
		JPanel timePanel = new JPanel(new SpringLayout());
		timePanel.setBackground(Color.WHITE);
		timePanel.add(new MyLabelUI(""));
		timePanel.add(new MyLabelUI(""));
		timePanel.add(new MyLabelUI("HH", SwingConstants.CENTER, FontUtil.angsaNormal11));
		timePanel.add(new MyLabelUI(""));
		timePanel.add(new MyLabelUI("MN", SwingConstants.CENTER, FontUtil.angsaNormal11));
		timePanel.add(new MyLabelUI(""));
		timePanel.add(new MyLabelUI("SS", SwingConstants.CENTER, FontUtil.angsaNormal11));
		timePanel.add(new MyLabelUI("Time:"));
		timePanel.add(new MyLabelUI(""));
		timePanel.add(txtHH);
		timePanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanel.add(txtMN);
		timePanel.add(new MyLabelUI(":", SwingConstants.CENTER, FontUtil.angsaBOLD12));
		timePanel.add(txtSS);
		SpringUtilities.makeCompactGridDifRight(timePanel,
                2, 7,   //rows, cols
                20, 0,       //initX, initY
                5, -3, 0, 35, 30, 35, 5, 0);
		//Current Date and Time		
		btCurrentDateTime = new ButtonCenter(StringUtil.createImageIcon(
				getClass(), "clock-disable.png", true));
		btCurrentDateTime.addActionListener(CurrentDateTime);
		btCurrentDateTime.setToolTipText("");
		btCurrentDateTime.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		JPanel currentPanel = new JPanel(new BorderLayout());
		currentPanel.setBackground(Color.WHITE);		
		currentPanel.add(btCurrentDateTime, BorderLayout.CENTER);		
		// All Datetime
		JPanel innerManualPanel = new JPanel(new BorderLayout());
		innerManualPanel.add(datePanel, BorderLayout.WEST);
		innerManualPanel.add(timePanel, BorderLayout.CENTER);
		innerManualPanel.add(currentPanel, BorderLayout.EAST);		 		
		// Manual
		chkManual = new JCheckBox("Manual");		
		chkManual.setActionCommand("Manual");
		chkManual.setForeground(Color.BLUE);
		chkManual.addActionListener(ChkListener);
		
		manualPanel = new JPanel(new SpringLayout());
		manualPanel.setBackground(Color.WHITE);
		manualPanel.setBorder(new ComponentTitledBorder(chkManual, manualPanel, 
						FontUtil.serifNomal11, manualPanel.getBackground(), 3));
		manualPanel.add(innerManualPanel);		
		SpringUtilities.makeGridColRow(manualPanel,
        		1, 1,   //rows, cols
                0, 15,        //initX, initY
                0, 0, 0, 0, 70, 0);
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(autoPanel);
		panelBody.add(manualPanel);
		// Two rows in one column: the automatic section above the manual one.
		SpringUtilities.makeCompactGrid(panelBody,
                2, 1,   //rows, cols
                10, 0,       //initX, initY
                10, 2);    //xPad, yPad
		
		// Fills the manual fields with the current time while they are still read-only, so
		// switching to Manual starts from the current time. Because NewMenuAction calls this
		// method again, renew also resets the mode to Automatic and refreshes these values.
		GenerateCurrentTime();
		// The true argument keeps SetAutoEnableDefault from reading resultPanel, which is still
		// null during the first build in CreateDetails.
		SetAutoEnableDefault(true);
		SetManualEnableDefault(false);
		return panelBody;
	}
	
	/**
	 * Sends only when GuiCenter reports a selection; GenerateDataRequest returns an empty string
	 * after it has already shown a warning.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			String dataRequest = GenerateDataRequest();
			if (dataRequest != "") {						
				resultPanel.remove(detailPanel);
				// The request string goes to GuiCenter as bytes in the platform default charset,
				// and the panel it returns takes the input panel's slot.
				detailPanel = guiCenter.CallResultCommandPanel(
						guiCenter, fileIO, command, dataRequest.getBytes());
				resultPanel.add(detailPanel, BorderLayout.CENTER);
				// invalidate then validate makes the layout recompute after the child is swapped,
				// so the new panel appears without resizing.
				resultPanel.invalidate();
				resultPanel.validate();
				btReNew.setVisible(true);
			}				
		} else 
			guiCenter.ShowDialogWarningSelectTAFF();
	}
	
	/**
	 * Automatic mode formats the time at the moment of sending with DatetimeUtil.formatDt. Manual
	 * mode checks in order for a blank day, month, year, hour, minute or second, then the whole
	 * date, then the whole time. isSending stops later checks once one fails, so only the first
	 * problem shows a dialog and gets focus; for example, with both day and hour blank only the
	 * day warning appears. With neither box selected, a general warning is shown. Every failure
	 * returns an empty string.
	 */
	private String GenerateDataRequest() {
		String result = "";
		boolean isSending = true;
		if (chkAuto.isSelected()) {
			result = DatetimeUtil.formatDt.format(new Date());
		} else if (chkManual.isSelected()) {
			if (isSending && txtDD.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong day or empty\ndata. Please try again.",
						300, 70);
				txtDD.grabFocus();
			} 
			if (isSending && txtMM.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong month or empty\ndata. Please try again.",
						300, 70);
				txtMM.grabFocus();
			} 
			if (isSending && txtYYYY.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong year or empty\ndata. Please try again.",
						300, 70);
				txtYYYY.grabFocus();
			}
			if (isSending && txtHH.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong hour or empty\ndata. Please try again.",
						300, 70);
				txtHH.grabFocus();
			} 
			if (isSending && txtMN.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong minute or\nempty data. Please try again.",
						300, 70);
				txtMN.grabFocus();
			}
			if (isSending && txtSS.getText().trim().equals("")) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Wrong second or\nempty data. Please try again.",
						300, 70);
				txtSS.grabFocus();
			}
			// getDate pads each part and joins them with slashes, so day 7 and month 11 become
			// 07/11/ followed by the four-digit year. That string is checked against
			// DatetimeUtil.formatDate, which is where the full date check happens.
			if (isSending && !DatetimeUtil.isValidateFormat(getDate(), DatetimeUtil.formatDate)) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Because date\nwrong. Please set date again.",
						300, 70);
				txtDD.grabFocus();
			}
			if (isSending && !DatetimeUtil.isValidateFormat(getTime(), DatetimeUtil.formatTime)) {
				isSending = false;
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
						"Can't Set Date/Time : Because time\nwrong. Please set time again.",
						300, 70);
				txtHH.grabFocus();
			}
			if (isSending) {
				// Manual output has no separators: two digits each for day and month, four for
				// year, then two each for hour, minute and second, 14 characters in all.
				result = getDateTime();
			}
		} else {
			isSending = false;
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time, 
					LabelUtil.msg_warning_set_date_time, 300, 70);
		}
		return result;
	}
	
	// Command Button Action
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				SendCommand();
			} else {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	// Confirm Connection Button Action
	ActionListener AutoConnection = new ActionListener() {
		// Closes the confirm dialog first, then sends only if auto-connect succeeds; on failure
		// nothing more happens here.
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect())
				SendCommand();			
		}
	};
	
	/**
	 * In automatic mode the button is still enabled but shows the disabled icon, so this check
	 * turns clicks into no-ops.
	 */
	ActionListener CurrentDateTime = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (chkManual.isSelected())
				GenerateCurrentTime();
		}
	};
	
	/**
	 * Ticking one mode unticks the other and rebuilds the other section's border around its
	 * unticked checkbox. Unticking the current mode leaves both unticked: unticking Auto greys its
	 * fields and disables the clock button, while unticking Manual makes its fields read-only and
	 * restores the disabled icon.
	 */
	ActionListener ChkListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			if (cmdAction.equals("Auto")) {				
				if (chkAuto.isSelected()) {
					SetAutoEnableDefault(true);
					SetManualEnableDefault(false);				
					chkManual.setSelected(false);					
					manualPanel.setBorder(new ComponentTitledBorder(chkManual, 
							manualPanel, FontUtil.serifNomal11, manualPanel.getBackground()));					
					// Auto mode re-enables the button but gives it the disabled icon, no tooltip
					// and the default cursor, so it looks inactive.
					btCurrentDateTime.setEnabled(true);
					btCurrentDateTime.setIcon(StringUtil.createImageIcon(
							getClass(), "clock-disable.png", true));
					btCurrentDateTime.setRolloverIcon(StringUtil.createImageIcon(
							getClass(), "clock-disable.png", true));
					btCurrentDateTime.setToolTipText("");
					btCurrentDateTime.setCursor(null);
				} else {					
					SetAutoEnableDefault(false);
					btCurrentDateTime.setEnabled(false);
				}
			} else if (cmdAction.equals("Manual")) {								
				if (chkManual.isSelected()) {
					SetAutoEnableDefault(false);
					SetManualEnableDefault(true);
					chkAuto.setSelected(false);
					autoPanel.setBorder(new ComponentTitledBorder(chkAuto, 
							autoPanel, FontUtil.serifNomal11, autoPanel.getBackground()));
					// Manual mode gives the button its refresh icons, tooltip and hand cursor,
					// since CurrentDateTime acts only in this mode.
					btCurrentDateTime.setEnabled(true);
					btCurrentDateTime.setIcon(StringUtil.createImageIcon(
							getClass(), "clock-refresh.png", true));
					btCurrentDateTime.setRolloverIcon(StringUtil.createImageIcon(
							getClass(), "clock-rollver.png", true));
					btCurrentDateTime.setToolTipText("Refresh Date/Time");
					btCurrentDateTime.setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					SetManualEnableDefault(false);
					btCurrentDateTime.setEnabled(false);
					btCurrentDateTime.setIcon(StringUtil.createImageIcon(
							getClass(), "clock-disable.png", true));
					btCurrentDateTime.setRolloverIcon(StringUtil.createImageIcon(
							getClass(), "clock-disable.png", true));
					btCurrentDateTime.setToolTipText("");
					btCurrentDateTime.setCursor(null);
				}
			}
		}
	};
	
	/**
	 * An empty field is accepted. A one-digit day above zero gets a leading zero, for example 7
	 * becomes 07, and a single 0 is cleared. Two-digit values above 31 are cleared, for example
	 * 45. Month-length rules are left to the date check in GenerateDataRequest.
	 */
	InputVerifier inputDay = new InputVerifier () {
		public boolean verify(JComponent input) {			
			JTextComponent source = (JTextComponent)input;
			String text = source.getText();
			if (text.equals(""))
				return true;						
			int temptext = Integer.parseInt(text);							
			if (text.length()<2 && text.length()>0) {
				if (temptext > 0)
					txtDD.setText("0" + txtDD.getText());
				else txtDD.setText("");
			} else {
				if (temptext > 31)
					txtDD.setText("");
			}
			return true;
		}
	};
	
	/**
	 * Non-empty text is padded to two characters with '0' and cleared if its value is above 12,
	 * for example 13. The result is written back even when unchanged.
	 */
	InputVerifier inputMonth = new InputVerifier () {
		public boolean verify(JComponent input) {
			JTextComponent source = (JTextComponent)input;			
			String time = source.getText();
			if (!time.equals("")) {
				time = StringUtil.padStr(time, 2, '0', true);				
				int tmp = Integer.parseInt(time);
				if (tmp > 12)
					time = "";
			}
			source.setText(time);
			return true;
		}
	};
	
	/**
	 * Only pads to four characters with '0'; no range is checked here, so the year is checked only
	 * by the full date test when sending.
	 */
	InputVerifier inputYear = new InputVerifier () {
		public boolean verify(JComponent input) {			
			JTextComponent source = (JTextComponent)input;
			String text = source.getText();
			if (text.equals(""))
				return true;
			if (text.length()>0)
				txtYYYY.setText(StringUtil.padStr(text, 4, '0', true));
			return true;
		}
	};
	
	/**
	 * Values from 0 through 23 are kept after padding to two characters; 24 and above are cleared.
	 */
	InputVerifier inputTime24 = new InputVerifier () {
		public boolean verify(JComponent input) {			
			JTextComponent source = (JTextComponent)input;            
            String time = source.getText();
            if (!time.equals("")) {
            	time = StringUtil.padStr(time, 2, '0', true);
            	int tmp = Integer.parseInt(time);
            	if (tmp>=24)
            		time = "";
            }
            source.setText(time);
            return true;
		}
	};
	
	/**
	 * Shared by the minute and second fields: 0 through 59 are kept, and 60 and above are cleared.
	 */
	InputVerifier inputTime60 = new InputVerifier () {
		public boolean verify(JComponent input) {			
			JTextComponent source = (JTextComponent)input;            
            String time = source.getText();
            if (!time.equals("")) {
            	time = StringUtil.padStr(time, 2, '0', true);
            	int tmp = Integer.parseInt(time);
            	if (tmp>=60) 
            		time = "";
            }
            source.setText(time);
            return true;
		}
	};
	
	// Rebuilds the date/time input panel and hides the renew button
	class NewMenuAction extends AbstractAction {		
	    protected NewMenuAction() {
	        super("NewMenu Control");
	    }		
		public void actionPerformed(ActionEvent e) {			
			resultPanel.remove(detailPanel);
			// The rebuild creates new field objects and rebinds the fields to them, resets the
			// mode to Automatic and fills the manual fields with the current time. The cast holds
			// because CreateDateTimePanel returns a JPanel.
			detailPanel = (JPanel)CreateDateTimePanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
		}
	}
	
	private void GenerateCurrentTime() {
		String[] dateTimeArray = null;
		// The array is read as day, month, year, hour, minute and second in that order; a null
		// result leaves the fields unchanged.
		dateTimeArray = DatetimeUtil.getCurrentDateArray();
		if (dateTimeArray != null) {
            txtDD.setText(dateTimeArray[0]);
            txtMM.setText(dateTimeArray[1]);
            txtYYYY.setText(dateTimeArray[2]);
            txtHH.setText(dateTimeArray[3]);
            txtMN.setText(dateTimeArray[4]);
            txtSS.setText(dateTimeArray[5]);
         }
	}
	
	// Set Default Auto Panel
	private void SetAutoEnableDefault(boolean isEnable) {
		if (isEnable) {			
			txtDateAuto.setBackground(Color.WHITE);
			txtTimeAuto.setBackground(Color.WHITE);
		} else {
			txtDateAuto.setBackground(resultPanel.getBackground());
			txtTimeAuto.setBackground(resultPanel.getBackground());
		}
	}
	
	// Set Default Manual Panel
	private void SetManualEnableDefault(boolean isEnable) {
		txtDD.setEditable(isEnable);
		txtMM.setEditable(isEnable);
		txtYYYY.setEditable(isEnable);
		txtHH.setEditable(isEnable);
		txtMN.setEditable(isEnable);
		txtSS.setEditable(isEnable);
	}
	
	// Get <All> Text Data From Date Time Feild
	private String getDateTime() {
		String result = "";
		result += StringUtil.padStr(txtDD.getText().trim(),2,'0',true);		
		result += StringUtil.padStr(txtMM.getText().trim(),2,'0',true);		
		result += StringUtil.padStr(txtYYYY.getText().trim(),4,'0',true);
		result += StringUtil.padStr(txtHH.getText().trim(),2,'0',true) ;		
		result += StringUtil.padStr(txtMN.getText().trim(),2,'0',true) ;		
		result += StringUtil.padStr(txtSS.getText().trim(),2,'0',true) ;
		return result;
	}
	
	// Get Format Date Text Data From Date Field
	private String getDate() {
		String result = "";
		result +=StringUtil.padStr(txtDD.getText().trim(),2,'0',true);
		result +="/";		
		result +=StringUtil.padStr(txtMM.getText().trim(),2,'0',true);
		result +="/";		
		result +=StringUtil.padStr(txtYYYY.getText().trim(),4,'0',true);		
		return result;
	}
	
	// Get Format Time Text Data From Time Field	
	private String getTime() {
		String result = "";
		result +=StringUtil.padStr(txtHH.getText().trim(),2,'0',true) ;
		result +=":";
		result +=StringUtil.padStr(txtMN.getText().trim(),2,'0',true) ;
		result +=":";
		result +=StringUtil.padStr(txtSS.getText().trim(),2,'0',true) ;		
		return result;
	}
}
