/*
 * Builds a Swing panel that sends a delete-capture-picture command, either for a chosen date range
 * or for all pictures, and then swaps the date form for the result panel returned by guiCenter.
 * One constructor builds the form at once. The other first shows a login dialog and adds the form
 * only after pwd accepts the user. The two buttons set the shared typeDel flag, which
 * GenerateDataRequest and SendCommand read to choose between a "start,end" payload and an empty
 * one. With no connection, a confirm dialog offers auto-connect and then replays the pressed
 * button's handler, and the renew button restores a fresh date form.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.data.EmployeeDB;
import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * The panel's visible content lives inside resultPanel, whose single child detailPanel is either
 * the date form or the command result and is swapped in place.
 */
@SuppressWarnings("serial")
public class DeleteCapturePicturePanel extends JPanel
{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	
	/**
	 * dlgConfirm is shared by both buttons for the connect prompt, and AutoConnection hides and
	 * disposes whichever prompt was created last.
	 */
	private JDialog dlgConfirm = null;
	private JDialog dlgConfirmDel = null;

	/**
	 * Always the current child of resultPanel, so it is only reassigned right after
	 * resultPanel.remove(detailPanel); otherwise the old child would stay in the layout.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * Hidden while the date form is shown, and made visible once a command result has replaced it.
	 */
	private JButton btReNew = null;
	
	//for log in command
	private PwdManager pwd = null;
	private DialogLogIn dlgLogin = null;
	private DestroyDialogbox dlgThread = null;
	
	/**
	 * Reassigned each time CreateDateTimePanel runs, so GenerateDataRequest always reads the
	 * fields of the form currently on screen.
	 */
	private JTextFieldBorder txtStDate = null;
	private JTextFieldBorder txtEndDate = null;
	
	/**
	 * True after the delete-all button, false after the range button; AutoConnection also reads it
	 * to decide which handler to replay.
	 */
	private boolean typeDel = false;
	
	public DeleteCapturePicturePanel (GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		this.guiCenter = guiCenter; 
		this.fileIO = fileIO;
		this.command = command;
		
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * Unlike the other constructor, no body is added here, so the panel stays empty until
	 * LoginAction accepts the credentials; if CloseAction runs instead, it stays empty.
	 */
	public DeleteCapturePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd)
	{
		this.guiCenter = guiCenter; 
		this.fileIO = fileIO;
		this.command = command;
		
		this.pwd = pwd;
		
		this.frame = guiCenter.getFrame();

		setLayout(new BorderLayout());

		dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_delete_capture_pic, "group-key.png", 
				LabelUtil.lb_log_in, LoginAction, CloseAction, false);
		
		dlgThread = new DestroyDialogbox(dlgLogin);
		dlgThread.start();
		
		dlgLogin.getUserField().grabFocus();
	}
	
	private JComponent CreateBody()
	{
		String menuTitle = LabelUtil.menuDeleteCapturePic;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		//Create Intro Panel
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("delete-data.png", menuTitle, FontUtil.angsaBOLD14
				, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel (new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));

		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.white, FontUtil.angsaBOLD12
				, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
				
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails() 
	{
		// Fixed outer container with the shadow border; only its centre child changes between the
		// date form and the result.
		detailPanel = new JPanel (new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel.add(CreateDateTimePanel(), BorderLayout.CENTER);

		resultPanel = new JPanel (new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);		
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton()
	{
		ButtonCenter btDelAllCapture = new ButtonCenter("Delete All Capture Pictures", FontUtil.angsaNormal11);
		btDelAllCapture.setName("Delete All Capture Pictures");
		btDelAllCapture.addActionListener(DeleteAllCapture);
		
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuDeleteCapturePic, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDeleteCapturePic);
		btCommand.addActionListener(CommandAction);
		
		Component compArray [] = {btCommand, btDelAllCapture};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btDelAllCapture);
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 2, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel (new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		
		return panelButton;
	}
	
	private JComponent CreateButtonReNew()
	{
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction()
									, null
									, true
									, StringUtil.createImageIcon(getClass(), "app-windows-new.png", true)
									, StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true) 
									, "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK
									, empBorder, empOutlineBorder, -3, false);

		btReNew.setName("Set Date/Time Renew");
		btReNew.setVisible(false);
		
		Component compArray [] = {btReNew};
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}
	
	private JComponent CreateDateTimePanel()
	{
		//Date Panel
		txtStDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtStDate.setBackground(Color.WHITE);
		// Not editable, so a date reaches the field only through the calendar dialog, in the
		// DatetimeUtil.formatDate pattern.
		txtStDate.setEditable(false);
		
		DialogCalendarPanel calendarSt = new DialogCalendarPanel(frame, 15, txtStDate
				, StringUtil.createImageIcon(getClass(), "date-edit.png", true)
				, DatetimeUtil.formatDate, Locale.US);
		
		calendarSt.setBackground(Color.WHITE);
		
		JPanel startDatePanel = new JPanel(new SpringLayout());
		startDatePanel.setBackground(Color.WHITE);
		startDatePanel.add(new MyLabelUI("Start Date:    "));
		startDatePanel.add(txtStDate);
		startDatePanel.add(calendarSt);
		SpringUtilities.makeCompactGridSouthDifXcolLast(startDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100);
		
		txtEndDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtEndDate.setBackground(Color.WHITE);
		txtEndDate.setEditable(false);
		
		DialogCalendarPanel calendarEnd = new DialogCalendarPanel(frame, 15, txtEndDate
				, StringUtil.createImageIcon(getClass(), "date-edit.png", true)
				, DatetimeUtil.formatDate, Locale.US);
		
		calendarEnd.setBackground(Color.WHITE);
		
		JPanel endDatePanel = new JPanel(new SpringLayout());
		endDatePanel.setBackground(Color.WHITE);
		endDatePanel.add(new MyLabelUI("End Date:    "));
		endDatePanel.add(txtEndDate);
		endDatePanel.add(calendarEnd);
		SpringUtilities.makeCompactGridSouthDifXcolLast(endDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100);
		
		JPanel innerDatePanel = new JPanel(new BorderLayout());
		innerDatePanel.add(startDatePanel, BorderLayout.LINE_START);
		innerDatePanel.add(endDatePanel, BorderLayout.CENTER);
		

		JLabel labelDate = new JLabel("Date");
		labelDate.setForeground(Color.BLUE);

		JPanel datePanel = new JPanel(new SpringLayout());
		datePanel.setBackground(Color.WHITE);
		datePanel.setBorder(new ComponentTitledBorder(labelDate, datePanel
				, FontUtil.serifNomal11, datePanel.getBackground(), 3));
		datePanel.add(innerDatePanel);
		
		SpringUtilities.makeGridColRow(datePanel, 1, 1, 10, 15, 0, 0, 0, 0, 70, 0);

		
		//Body Panel
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(datePanel);
		
		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);

		// Fills both fields with today, so every new or renewed form starts with a same-day range.
		GenerateCurrentDate();
		
		return panelBody;
	}							

	/**
	 * Sends only when a TAFF is selected. For delete-all, the empty request is turned into the
	 * "delAll" marker so it passes the empty check, then turned back into an empty payload. For a
	 * range, an empty request means validation failed or no employee table was read, and nothing
	 * is sent.
	 */
	private void SendCommand()
	{
		if(guiCenter.CheckSelectTAFF())
		{
			String dataRequest = GenerateDataRequest();
			String chkData = dataRequest;
			if(typeDel)
			{
				chkData = (dataRequest.length() != 0)?dataRequest:"delAll";				
			}
			
			if(chkData != "")
			{
				chkData = (chkData.equals("delAll"))?"":dataRequest;
				// Swaps the date form for the result panel; invalidate and validate re-run the
				// layout so the new child appears without resizing the window.
				resultPanel.remove(detailPanel);
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter,
						fileIO, command, chkData.getBytes());

				resultPanel.add(detailPanel, BorderLayout.CENTER);
				
				resultPanel.invalidate();
				resultPanel.validate();
				
				btReNew.setVisible(true);
			}
		}
		else
		{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * Returns "" for delete-all without looking at the dates. For a range it refuses a start after
	 * the end, more than 31 days, or a length at or above a limit derived from the employee count.
	 * Each refusal shows a warning and also returns "".
	 */
	private String GenerateDataRequest()
	{
		String result = "";
		
		if(!typeDel)
		{
			boolean chkdate = DatetimeUtil.compareDate(txtStDate.getText(), txtEndDate.getText());
			if(!chkdate)
			{
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time + " " 
						+ LabelUtil.menuDeleteCapturePic
						, "Can't Set Date : " 
						+ "\nBecause start date over end date" 
						+ "\nwrong. Please set date again.", 300, 70);
			}
			else 
			{
				int daysSelect = DatetimeUtil.daysBetween(
						StringUtil.subStrDateToDMY(txtStDate.getText())
						, StringUtil.subStrDateToDMY(txtEndDate.getText()));
				
				if(daysSelect > 31)
				{
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_warning_set_date_time + " " 
							+ LabelUtil.menuDeleteCapturePic
							, "Can't set date over 31 days." 
							+ "\nPlease set date again.", 300, 70);
				}
				else
				{
					EmployeeDB empDB = new EmployeeDB(fileIO.getPathXML());
					if(empDB.getDataIDTable() != null)
					{
						// The day limit is 40000 / (employees × 10), using integer division. For
						// example, 100 employees give 1000 and a limit of 40, so the 31-day cap
						// applies first. 300 employees give 3000 and a limit of 13, so at most 12
						// days pass. Above 4000 employees the limit is 0 and any range of zero or
						// more days is refused.
						int maxScan = 10;
						int maxDelete = 40000;
						int countEmployee = empDB.getDataIDTable().length * maxScan;
						int average = maxDelete / countEmployee;
						
						if(average <= daysSelect)
						{
							Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_warning_set_date_time + " " 
									+ LabelUtil.menuDeleteCapturePic
									, "Can't set date over " + average + " days." 
									+ "\nPlease set date again.", 300, 70);
						}
						else 
						{
							// The payload is the start and end dates, each converted by
							// subStrDateToDBase, joined by a single comma.
							result = StringUtil.subStrDateToDBase(txtStDate.getText()) 
							+ "," 
							+ StringUtil.subStrDateToDBase(txtEndDate.getText());
						}
					}
				}
			}
		}
		
		return result;
	}
	
	private void GenerateCurrentDate()
	{
		txtStDate.setText(DatetimeUtil.getCurrentDate());
		txtEndDate.setText(DatetimeUtil.getCurrentDate());
	}
	
	//Action Listener 
	class NewMenuAction extends AbstractAction 
	{
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		/**
		 * Puts back a freshly built date form, which also resets both dates to today and replaces
		 * the text-field references, then hides the renew button again.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreateDateTimePanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);

			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(false);
		}
	}
	
	/**
	 * Range delete. It clears typeDel before sending, so an earlier delete-all choice cannot make
	 * SendCommand send an empty payload.
	 */
	ActionListener CommandAction = new ActionListener() 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			typeDel = false;
			if(guiCenter.checkConnectionTAFF())
			{
				SendCommand();
			}
			else
			{
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame
						, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect
						, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener DeleteAllCapture = new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Set before the connection check so AutoConnection can replay this same handler after
			// connecting.
			typeDel = true;
			
			if(guiCenter.checkConnectionTAFF())
			{
				// Delete-all needs a second confirmation; only ConfirmDeleteAction goes on to call
				// SendCommand.
				dlgConfirmDel = Dialogbox.createDialogWarningConfirm(frame
						, "Confirm Delete All Capture Picture", "Are you sure to delete all capture picture ?"
						, ConfirmDeleteAction, null, null);
				dlgConfirmDel.setVisible(true);
			}
			else
			{
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame
						, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect
						, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener ConfirmDeleteAction = new ActionListener() 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			dlgConfirmDel.setVisible(false);
			SendCommand();
		}
	};
	
	/**
	 * Closes the connect prompt and, if auto-connect succeeds, re-runs the original button
	 * handler. For delete-all that shows the delete confirmation again instead of sending straight
	 * away. If auto-connect fails, nothing further happens.
	 */
	ActionListener AutoConnection = new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();

			if(guiCenter.GenerateAutoConnect())
			{
				(typeDel ? DeleteAllCapture : CommandAction).actionPerformed(e);
			}
		}
	};
	
	ActionListener LoginAction = new ActionListener()      
	{
		public void actionPerformed(ActionEvent e) 
		{
			if(dlgLogin != null)
			{
				String userLogin = dlgLogin.getUserName();
				String passLogin = dlgLogin.getPassWord();

				// On success the body is built for the first time, the dialog is closed and
				// guiCenter records which command is logged in. On failure the dialog stays open
				// and shows an error label.
				if(pwd.checkPasswordLogIn(userLogin, passLogin, true))
				{
					add(CreateBody(), BorderLayout.CENTER);
					dlgThread.setDone(false);
					dlgLogin.setVisible(false);
					dlgLogin.dispose();

					invalidate();
					validate();
					guiCenter.setLoginCommand(command);
				}
				else
				{
					dlgLogin.CreateLabel("x-cross16.png", LabelUtil.msg_err_login, false);
				}
			}
		}
	};

	ActionListener CloseAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			if(dlgLogin != null)
			{
				dlgLogin.setVisible(false);
				dlgLogin.dispose();
			}

			// Clears the login command in guiCenter even when dlgLogin is null, and the panel is
			// left without a body.
			guiCenter.setLoginCommand("");
		}
	};
}
