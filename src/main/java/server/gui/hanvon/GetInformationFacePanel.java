package server.gui.hanvon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for the face device get-information command (501): reads date/time, version, model and
 * record counts of the ticked face devices into the result table.
 */
public class GetInformationFacePanel extends JPanel
{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	/**
	 * Reply timeout per face device in milliseconds.
	 */
	private int timeout = 3000;
	
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	/**
	 * Constructor.
	 * Set basic components like layout, call methods that draw panel.
	 * @param guiCenter Link to gui center.
	 * @param fileIO Link to file IO manager.
	 * @param command Selected command.
	 */
	public GetInformationFacePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		// Stored before CreateBody runs, because CreateDetails and the result panel use guiCenter,
		// fileIO and command.
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * Draw the panel, add all nested components to the panel body.
	 * @return Panel GetInformationFacePanel.
	 */
	private JComponent CreateBody()
	{
		String menuTitle = LabelUtil.menuGetInfo;
		String menuDetail = LabelUtil.lb_select_face + menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("network.png", menuTitle, FontUtil.angsaBOLD14,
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
	 * Draw the result view. The command runs at once for the face devices already ticked. An empty
	 * face device table gives no selection list at all, which the result panel cannot take, so an
	 * empty panel is shown instead.
	 * @return Panel of result view.
	 */
	private JComponent CreateDetails()
	{
		// This white placeholder stays in place when there is no face table or no selection list.
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		if(guiCenter.faceTablePanel != null && guiCenter.faceTablePanel.GetFaceDeviceSelect() != null)
		{
			// Building the result panel runs command 501 at once, with the timeout per face
			// device.
			detailPanel = guiCenter.CallResultCommandFacePanel(guiCenter, fileIO, command, timeout);
		}
	
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
	
		return  resultPanel;
	}
	
	/**
	 * Draw the button that sends the command  
	 * @return Panel of buttons.
	 */
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetInfo, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuGetInfo);
		btCommand.addActionListener(CommandAction);
		Component [] compArray = {btCommand};
		guiCenter.RegisterMouseListener(compArray);		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
			
		// Fixed 165-pixel-wide button at the right edge.
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;		
	}
	
	/**
	 * Send the command to the ticked face devices. Face devices are contacted directly, so no
	 * server connection is needed first.
	 */
	private void SendCommand()
	{
		// Each press builds a new result panel, which runs the command again. The old panel is
		// taken out first so only one result view is shown.
		if(guiCenter.CheckSelectFace() == true)
		{
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandFacePanel(guiCenter, fileIO, command, timeout);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// Needed because the child was replaced after the panel was shown. Without it the old
			// layout stays on screen.
			resultPanel.invalidate();
			resultPanel.validate();
		}
		else
		{
			guiCenter.ShowDialogWarningSelectFace();
		}		
	}
	
	/**
	 * Action that sends the command to the selected face devices.
	 */
	ActionListener CommandAction = new ActionListener()
	{	
		public void actionPerformed(ActionEvent e)
		{
			SendCommand();
		}
	};	
}
