/*
 * Builds a panel for deleting an ID table. The user fills a SelectIDCardTable with entries: it
 * starts empty, can be loaded from a chosen TXT or CSV file, or can be reset by the default
 * button. The command button sends the table's ID list through GuiCenter, and the returned result
 * panel replaces the table. The renew button and the import tools are never visible together, so
 * the panel is either taking input or showing a result. The four-argument constructor builds
 * nothing until the login dialog accepts the user; the three-argument one builds the body at once.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.SelectIDCardTable;
import server.gui.dialogbox.DialogFormatFileID;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utility.gui.Accessory;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class DeleteIDTablePanel  extends JPanel
{
		
	private GuiCenter guiCenter=null;
	private FileIOManager fileIO=null;
	/**
	 * Command identifier passed to CallResultCommandPanel and, after a successful login, to
	 * GuiCenter.setLoginCommand.
	 */
	private String command=null;
	private JFrame frame=null;
	/**
	 * Set by CommandAction and closed by AutoConnection, so a dialog created in one listener is
	 * disposed in the other.
	 */
	private JDialog dlgConfirm=null;
	/**
	 * Whatever fills the center of resultPanel: the ID table before a command is sent, the
	 * returned result panel after.
	 */
	private JPanel detailPanel=null;
	private JPanel resultPanel=null;
	/**
	 * Shown only while a result is displayed; toolsPanel is shown in the opposite case.
	 */
	private JButton btReNew=null;
	private JPanel toolsPanel=null;
	/**
	 * The most recently created table; the import and default actions replace it, and SendCommand
	 * reads the selection from it.
	 */
	private SelectIDCardTable idTablePanel=null;
	/**
	 * Stays null with the three-argument constructor; only LoginAction reads it, and that listener
	 * is wired only into the login dialog of the four-argument constructor.
	 */
	private PwdManager pwd=null;
	private DialogLogIn dlgLogin=null;
	private DestroyDialogbox dlgThread=null;
	// -------------------------------------------------
	public DeleteIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		super();
		this.guiCenter=guiCenter;
		this.fileIO=fileIO;
		this.command=command;
		frame=guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
	}
	// -------------------------------------------------
	public DeleteIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd)
	{
		super();
		this.guiCenter=guiCenter;
		this.fileIO=fileIO;
		this.command=command;
		this.pwd=pwd;
		frame=guiCenter.getFrame();
		setLayout(new BorderLayout());
		// The body is not added here; LoginAction adds it once the credentials pass, so until then
		// this panel has no content.
		dlgLogin=new DialogLogIn(frame,LabelUtil.dlg_login_delete_id_table,"group-key.png",LabelUtil.lb_log_in,LoginAction,CloseAction,false);
		// Started with the login dialog; LoginAction calls setDone(false) on it when the login
		// succeeds.
		dlgThread=new DestroyDialogbox(dlgLogin);
		dlgThread.start();
		dlgLogin.getUserField().grabFocus();
	}
	// -------------------------------------------------
	private JComponent CreateBody()
	{
		String menuTitle=LabelUtil.menuDeleteIDTable;
		String menuDetail=LabelUtil.lb_select_taff+menuTitle;
		
		JPanel introPanel=new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-remove.png",menuTitle,FontUtil.angsaBOLD14,menuDetail,FontUtil.serifNomal11),BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(),BorderLayout.EAST);
		
		JPanel panelDetail=new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1,4,2,2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);
		
		Border emptyBorder=new EmptyBorder(0,0,0,0);
		JPanel panelBody=new PanelBasicClose(menuTitle,Color.WHITE,FontUtil.angsaBOLD12,emptyBorder,null,10,"close-box-red.png",null,null,null,guiCenter);
		panelBody.add(panelDetail,BorderLayout.CENTER);
		return panelBody;
	}
	// -------------------------------------------------
	private JComponent CreateDetails()
	{
		detailPanel=new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// detailPanel ends up as the empty ID table itself, not as a wrapper around it, so the
		// result area starts with a blank table.
		detailPanel=(JPanel)CreateIDTable("");
		
		resultPanel=new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel,BorderLayout.CENTER);
		return resultPanel;
	}
	// -------------------------------------------------
	private JComponent CreateButton()
	{
		ButtonCenter btHelpFile=new ButtonCenter(StringUtil.createImageIcon(getClass(),"help-browser.png",true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);
		
		JPanel helpPanel=new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		SpringUtilities.makeGridButton(helpPanel,1,1,13,5,3,0,0,0,22,24);
		//----------------------------------------------
		CreateFileChooser chooser=new CreateFileChooser();
		// The chooser opens in FileIOManager's current path with the TXT/CSV filter;
		// OpenFileAction keeps this one instance, so later opens reuse its last selection.
		JFileChooser chooserFile=chooser.createFileChooserOpen(fileIO.getCurPath(),FilterFile.getFilterTXTandCSV());
		
		ButtonCenter btImportFile=new ButtonCenter("Import File",FontUtil.angsaNormal11);
		btImportFile.addActionListener(new OpenFileAction(frame,chooserFile));
		btImportFile.setName("Import File");

		ButtonCenter btDefaultFile=new ButtonCenter("Default File",FontUtil.angsaNormal11);
		btDefaultFile.addActionListener(new OpenDefaultAction());
		btDefaultFile.setName("Default File");
		
		JPanel importPanel=new JPanel(new SpringLayout());
		importPanel.add(btImportFile);
		importPanel.add(btDefaultFile);
		SpringUtilities.makeGridButton(importPanel,1,2,5,5,3,0,0,0,25,100);
		//----------------------------------------------
		toolsPanel=new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel,BorderLayout.WEST);
		toolsPanel.add(importPanel,BorderLayout.CENTER);
		//----------------------------------------------
		ButtonCenter btCommand=new ButtonCenter(LabelUtil.menuDeleteIDTable,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDeleteIDTable);
		btCommand.addActionListener(CommandAction);
		
		// The command, help, import and default buttons are registered with GuiCenter together;
		// the renew button is registered on its own in CreateButtonReNew.
		Component array[]={btCommand,btHelpFile,btImportFile,btDefaultFile};
		guiCenter.RegisterMouseListener(array);
		
		JPanel buttonPanel=new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		
		SpringUtilities.makeGridButton(buttonPanel,1,1,100,5,5,0,10,15,25,165);
		
		JPanel panelButton=new JPanel(new BorderLayout());
		panelButton.add(toolsPanel,BorderLayout.WEST);
		panelButton.add(buttonPanel,BorderLayout.EAST);
		return panelButton;
	}
	// -------------------------------------------------
	private JComponent CreateButtonReNew()
	{
		Border empBorder=BorderFactory.createEmptyBorder(5,5,5,5);
		Border empOutlineBorder=BorderFactory.createEmptyBorder(5,5,5,5);
		Accessory accessor=new Accessory();
		
		btReNew=accessor.createButton(//
			LabelUtil.bt_renew,							// name or button label
			"",											// tool tip name
			new NewMenuAction(),						// ActionListener listener
			null,										// URL url
			true, 									// boolean isToolBar
			StringUtil.createImageIcon(getClass(),"app-windows-new.png",true), // String iconLocation
			StringUtil.createImageIcon(getClass(),"app-windows-new-rollver.png",true), // String iconRollLocation
			"",										// String toolKeyName
			FontUtil.angsaNormal10,						// Font font
			Color.WHITE,								// Color fColor
			Color.BLACK,								// Color textColor
			empBorder,									// Border theBorder
			empOutlineBorder,							// Border ibBorder
			-3,											// int width
			false);										// boolean dropDown

		btReNew.setName("Delete ID Table Renew");
		// Hidden until SendCommand shows a result; NewMenuAction hides it again.
		btReNew.setVisible(false);

		Component array[]={btReNew};
		guiCenter.RegisterMouseListener(array);
		return btReNew;
	}
	// -------------------------------------------------
	private JComponent CreateIDTable(String fileName)
	{
		// Each call makes a new table and points idTablePanel at it; the blank and default views
		// pass an empty fileName, and OpenFileAction passes the chosen file's absolute path.
		idTablePanel=new SelectIDCardTable(fileIO,true,fileName);
		return idTablePanel;
	}
	// -------------------------------------------------
	private void SendCommand()
	{
		// Two checks run in order: a TAFF must be selected, then the table must report a selection
		// through checkSelectID; each failure shows its own warning and leaves the view unchanged.
		if(guiCenter.CheckSelectTAFF())
		{
			if(CheckSelectData())
			{
				// Clears the table out of resultPanel so the returned result panel can take its
				// place; invalidate and then validate lay out the new child.
				resultPanel.removeAll();
				detailPanel=guiCenter.CallResultCommandPanel(guiCenter,fileIO,command,GenerateDataRequest(),null);
				resultPanel.add(detailPanel,BorderLayout.CENTER);
				resultPanel.invalidate();
				resultPanel.validate();
				// Switches to result mode: renew appears and the import tools hide, so no file can
				// be loaded while a result is on screen.
				btReNew.setVisible(true);
				toolsPanel.setVisible(false);
			}
			else Dialogbox.createDialogWarningY(frame,LabelUtil.dlg_warning_delete_id_table,LabelUtil.msg_err_delete_ID_table,290,50);
		}
		else guiCenter.ShowDialogWarningSelectTAFF();
	}
	// -------------------------------------------------
	private String GenerateDataRequest()
	{
		return idTablePanel.getDataIDList();
	}
	// -------------------------------------------------
	private boolean CheckSelectData()
	{
		return idTablePanel.checkSelectID();
	}
	// -------------------------------------------------
	ActionListener CommandAction=new ActionListener()
	{
   		public void actionPerformed(ActionEvent e)
		{
   			// With no connection the command is not sent at once; the confirm dialog runs
   			// AutoConnection when accepted, and that listener retries SendCommand after
   			// connecting.
   			if(guiCenter.checkConnectionTAFF()) SendCommand();
   			else
   			{
   				dlgConfirm=Dialogbox.createDialogWarningConfirm(frame,LabelUtil.dlg_program_connect,LabelUtil.msg_confirm_program_connect,AutoConnection,null,null);
   				dlgConfirm.setVisible(true);
   			}
		}
  	};
	// -------------------------------------------------
 	ActionListener AutoConnection=new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// SendCommand runs only if the automatic connect reports success; otherwise the dialog
			// just closes.
			if(guiCenter.GenerateAutoConnect()) SendCommand();
		}
	};
	// -------------------------------------------------
 	ActionListener LoginAction=new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(dlgLogin!=null)
			{
				String userLogin=dlgLogin.getUserName();
				String passLogin=dlgLogin.getPassWord();
				// On success the body is built, the login dialog is closed and GuiCenter records
				// this command; on failure an error label appears in the dialog, which stays open
				// for another try.
				if(pwd.checkPasswordLogIn(userLogin,passLogin,true))
				{
					// Remove Dialog Login
					add(CreateBody(),BorderLayout.CENTER);
					dlgThread.setDone(false);
					dlgLogin.setVisible(false);
					dlgLogin.dispose();
					invalidate();
					validate();
					guiCenter.setLoginCommand(command);
				}
				else dlgLogin.CreateLabel("x-cross16.png",LabelUtil.msg_err_login,false);
			}
		}
	};
	// -------------------------------------------------
 	ActionListener CloseAction=new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(dlgLogin!=null)
			{
				dlgLogin.setVisible(false);
				dlgLogin.dispose();
			}
			// Cancelling clears the login command in GuiCenter, and the body is never built.
			guiCenter.setLoginCommand("");
		}
	};
	// -------------------------------------------------
	class NewMenuAction extends AbstractAction
	{
		// -------------------------------------------------
		protected NewMenuAction() { super("NewMenu Control"); }
		// -------------------------------------------------
		public void actionPerformed(ActionEvent e)
		{
			// At this point detailPanel is the result panel from SendCommand; it is swapped for a
			// fresh empty table and input mode is restored.
			resultPanel.remove(detailPanel);
			detailPanel=(JPanel)CreateIDTable("");
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
			toolsPanel.setVisible(true);
		}
   	}
	// -------------------------------------------------
	class HelpAction extends AbstractAction
	{
   		protected HelpAction() { super("Help Control"); }
   		public void actionPerformed(ActionEvent e) { new DialogFormatFileID(frame); }
   	}
	// -------------------------------------------------
	class OpenDefaultAction extends AbstractAction
	{
   		protected OpenDefaultAction() { super("OpenDefault Control"); }
   		public void actionPerformed(ActionEvent e)
   		{
			// The new empty table is placed inside the current detailPanel after that panel's
			// children are removed; idTablePanel now points at it, so later sends read this table.
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""),BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
   		}
   	}
	// -------------------------------------------------
	class OpenFileAction extends AbstractAction
	{
		JFrame frame;					// root frame
	    JFileChooser chooser;			// filename selector
     	String currentFile=null;
		// -------------------------------------------------
		OpenFileAction(JFrame frame, JFileChooser chooser)
		{
			super("Open...");
			this.chooser=chooser;
			this.frame=frame;
		}
		// -------------------------------------------------
		public void actionPerformed(ActionEvent e)
		{
			// file chooser
	    	chooser.setCurrentDirectory(chooser.getSelectedFile());
	    	// The previous line points the chooser at the last selected file's folder; before any
	    	// file has been chosen that selection is null and the chooser uses its default
	    	// directory.
	    	int returnVal=chooser.showOpenDialog(frame);
	    	// Only an approved selection changes the table; cancelling leaves the current one in
	    	// place.
	    	if(chooser!=null && returnVal==JFileChooser.APPROVE_OPTION)
	    	{
	    		detailPanel.removeAll();
				detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()),BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();
				// After loading, the table is asked for an import message keyed by the file's
				// name; a non-empty message is shown as a warning, and the loaded table stays in
				// place.
				String msgError=idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if(!StringUtil.isEmpty(msgError)) Dialogbox.createDialogWarning(frame,"Open File Error",msgError,300,50);
			}
	    }
	}
	// -------------------------------------------------
}
