/*
 * Builds a panel that sends a delete-picture command for the selected TAFF with no input data,
 * then shows the result panel that GuiCenter returns. The command button checks the connection
 * first; if there is none, a confirm dialog offers an automatic connect and the command is sent
 * only when that connect succeeds. detailPanel holds the current content of resultPanel and is
 * replaced on each send. dlgConfirm links CommandAction to AutoConnection.
 */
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
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class DeletePicturePanel  extends JPanel
{
		
	private GuiCenter guiCenter=null;
	private FileIOManager fileIO=null;
	private String command=null;
	private JFrame frame=null;
	private JDialog dlgConfirm=null;
	/**
	 * Starts as an empty white panel and is replaced by each command's result, so pressing the
	 * button again swaps out the previous result.
	 */
	private JPanel detailPanel=null;
	private JPanel resultPanel=null;
	// -------------------------------------------------
	public DeletePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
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
	private JComponent CreateBody()
	{
		String menuTitle=LabelUtil.menuDelPicture;
		String menuDetail=LabelUtil.lb_select_taff+menuTitle;
		
		JPanel introPanel=new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-delete.png",menuTitle,FontUtil.angsaBOLD14,menuDetail,FontUtil.serifNomal11),BorderLayout.CENTER);
		
		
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
		
		resultPanel=new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel,BorderLayout.CENTER);
		return resultPanel;
	}
	// -------------------------------------------------
	private JComponent CreateButton()
	{
		ButtonCenter btCommand=new ButtonCenter(LabelUtil.menuDelPicture,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDelPicture);
		btCommand.addActionListener(CommandAction);
		
		Component array[]={btCommand};
		guiCenter.RegisterMouseListener(array);
		
		JPanel buttonPanel=new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		
		SpringUtilities.makeGridButton(buttonPanel,1,1,100,5,5,0,10,15,25,165);
		
		JPanel panelButton=new JPanel(new BorderLayout());
		panelButton.add(buttonPanel,BorderLayout.EAST);
		return panelButton;
	}
	// -------------------------------------------------
	private void SendCommand()
	{
		// Without a selected TAFF nothing is sent and GuiCenter shows its warning instead.
		if(guiCenter.CheckSelectTAFF())
		{
			resultPanel.remove(detailPanel);
			// The request carries no data: an empty byte array is passed as the payload, and the
			// returned panel becomes the new detailPanel.
			detailPanel=guiCenter.CallResultCommandPanel(guiCenter,fileIO,command,"".getBytes());
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
		}
		else guiCenter.ShowDialogWarningSelectTAFF();
	}
	// -------------------------------------------------
	ActionListener CommandAction=new ActionListener()
	{
   		public void actionPerformed(ActionEvent e)
		{
   			if(guiCenter.checkConnectionTAFF()) SendCommand();
   			else
   			{
   				// Kept in dlgConfirm so AutoConnection can hide and dispose this dialog when the
   				// user accepts.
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
			// SendCommand runs only when the automatic connect reports success; otherwise the
			// dialog just closes and nothing is sent.
			if(guiCenter.GenerateAutoConnect()) SendCommand();
		}
	};
	// -------------------------------------------------
}
