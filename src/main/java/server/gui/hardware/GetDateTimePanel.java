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

/**
 * Panel for the get-date/time command (71): reads the clock of the selected TAFF units; each
 * device's date/time is shown in the result table.
 */
public class GetDateTimePanel extends JPanel
{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	/**
	 * Constructor.
	 * Set basic components like layout, call methods that draw panel
	 * @param guiCenter Link to gui center
	 * @param fileIO Link to file IO manager
	 * @param command Selected command
	 */
	public GetDateTimePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		
		this.frame = guiCenter.getFrame();
		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * Draw the panel, add all nested components to the panel body.
	 * @return Panel GetDateTimePanel
	 */	
	private JComponent CreateBody()
	{
		String menuTitle = LabelUtil.menuGetDateTime;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("set-date-time.png", menuTitle, FontUtil.angsaBOLD14,
				menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder,
				null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	/**
	 * After sent command, Draw the result view.
	 * @return Panel of result view
	 */
	private JComponent CreateDetails()
	{
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// The blank panel above is replaced at once by the command's result panel.
		detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
	
		// resultPanel is the fixed container. SendCommand swaps only the detail child inside its
		// CENTER slot.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
	
		return  resultPanel;
	}
	
	/**
	 * Draw buttons for select taff and send command  
	 * @return Panel of buttons
	 */
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetDateTime, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuGetDateTime);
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
	 *Send command to taff 
	 */	
	private void SendCommand()
	{
		if(guiCenter.CheckSelectTAFF() == true)
		{
			// The old child is removed first. Adding to CENTER alone would leave it in the
			// container.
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
	 * Action that select taff and send command
	 */
	ActionListener CommandAction = new ActionListener()
	{	
		public void actionPerformed(ActionEvent e)
		{
			if(guiCenter.checkConnectionTAFF() == true)
			{
				SendCommand();
			}
			else
			{
				// This is kept in a field because AutoConnection closes this same dialog.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect,
						AutoConnection, null, null);
				dlgConfirm.setVisible(true);	
			}
		}
	};
	
	/**
	 * Action that auto connects TAFF and then sends command
	 */
	ActionListener AutoConnection = new ActionListener()
	{	
		public void actionPerformed(ActionEvent e)
		{
			// This relies on CommandAction having opened dlgConfirm first.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// If the automatic connection fails, nothing is sent and there is no retry.
			if(guiCenter.GenerateAutoConnect() == true)
			{
				SendCommand();
			}
		}
	};
}
