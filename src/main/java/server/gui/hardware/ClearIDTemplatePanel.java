package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.process.DestroyDialogbox;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for the clear-ID-template command (23): one button that deletes every finger template of
 * the selected TAFF devices, the result below the title. One constructor builds the body at once; the
 * other puts it behind a login dialog.
 */
public class ClearIDTemplatePanel extends JPanel
{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	/**
	 * Holds the connect warning opened after the user confirms. The delete confirmation is kept
	 * apart, so AutoConnection disposes only the warning.
	 */
	private JDialog dlgConfirm = null;
	private JDialog dlgConfirmClear = null;
	
	/**
	 * SendCommand swaps detailPanel inside resultPanel. resultPanel stays in the layout for the
	 * life of the panel.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	//for log in command
	private PwdManager pwd = null;
	private DialogLogIn dlgLogin = null;
	private DestroyDialogbox dlgThread = null;
	
	public ClearIDTemplatePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		
		this.frame = guiCenter.getFrame();
		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * This constructor adds no body. The body is added by LoginAction once the password check
	 * passes, so the panel stays empty until then.
	 */
	public ClearIDTemplatePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd)
	{
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.pwd = pwd;
		
		this.frame = guiCenter.getFrame();
		
		this.setLayout(new BorderLayout());
		dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_clear_id_template, "group-key.png", 
				LabelUtil.lb_log_in, LoginAction, CloseAction, false);
		// The dialog is handed to a DestroyDialogbox thread started right away. LoginAction calls
		// setDone(false) on it once the login succeeds.
		dlgThread = new DestroyDialogbox(dlgLogin);
		dlgThread.start();
		// Focus goes to the user name field so the user can type at once.
		dlgLogin.getUserField().grabFocus();
	}
	
	private JComponent CreateBody()
	{
		String menuTitle = LabelUtil.menuClearIDTemplate;
		// The detail line is the select-TAFF label followed by the title.
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("get-template.png", menuTitle, FontUtil.angsaBOLD14, 
				menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, 
				"close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	/**
	 * Unlike the read-only siblings, opening the view sends nothing: the TAFF selection is kept
	 * between views, so an immediate send would clear the selected devices without a click. The
	 * result table appears with the first confirmed send.
	 */
	private JComponent CreateDetails()
	{
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
	
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
	
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuClearIDTemplate, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuClearIDTemplate);
		btCommand.addActionListener(CommandAction);
		
		Component [] compArray = {btCommand};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}
	
	/**
	 * ResultCommand sets the payload of command 23 to "1", as for 22.
	 */
	private void SendCommand()
	{
		// The selection is checked again because a connect dialog may come between the click and
		// the send.
		if(guiCenter.CheckSelectTAFF())
		{
			// The old result is removed first so the CENTER slot holds a single child. invalidate
			// and validate lay out the new child in the panel already on screen.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
		}
		else
		{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * The clear cannot be undone, so a selection is checked and a confirmation asked for first;
	 * the connection is checked after the user confirms.
	 */
	ActionListener CommandAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(guiCenter.CheckSelectTAFF())
			{
				dlgConfirmClear = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data, 
						LabelUtil.msg_confirm_clear_id_template, ConfirmClearAction, null, null);
				dlgConfirmClear.setVisible(true);
			}
			else
			{
				guiCenter.ShowDialogWarningSelectTAFF();
			}
		}
	};
	
	ActionListener ConfirmClearAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The confirmation is closed before the connection check, so the connect warning never
			// stacks on it.
			dlgConfirmClear.setVisible(false);
			dlgConfirmClear.dispose();
			
			if(guiCenter.checkConnectionTAFF())
			{
				SendCommand();
			}
			else
			{
				// From here, sending depends on AutoConnection, which sends only after a
				// successful automatic connection.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, 
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener AutoConnection = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// The command is sent only if the automatic connection succeeds.
			if(guiCenter.GenerateAutoConnect())
			{
				SendCommand();
			}
		}
	};
	
	ActionListener LoginAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Guards the panel built without login, where dlgLogin stays null.
			if(dlgLogin != null)
			{
				String userLogin = dlgLogin.getUserName();
				String passLogin = dlgLogin.getPassWord();
				// On success the body is built and added only now. A failed attempt keeps the
				// dialog open and shows an error label in it.
				if(pwd.checkPasswordLogIn(userLogin, passLogin, true))
				{
					// The body is added before the dialog closes, and the panel is laid out again
					// last, because it was shown empty until this point.
					add(CreateBody(), BorderLayout.CENTER);
					dlgThread.setDone(false);
					dlgLogin.setVisible(false);
					dlgLogin.dispose();
					invalidate();
					validate();
					// Records which command was unlocked by this login. CloseAction resets it to
					// an empty string.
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
			// The login command is reset whether or not a dialog exists.
			guiCenter.setLoginCommand("");
		}
	};
}
