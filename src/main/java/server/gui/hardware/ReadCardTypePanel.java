/*
 * Builds the screen for the read card type command, made of a title bar, a result area supplied by
 * GuiCenter, and a single command button. Construction stores the GuiCenter, file manager and
 * command and then assembles the body; the details area wraps the result panel in a bordered
 * container that stays fixed. A button press checks the program connection; without one, a confirm
 * dialog offers to connect automatically before sending. Sending needs selected TAFF units and
 * swaps in a fresh result panel from GuiCenter.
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

/**
 * <p>Summary        : Create Read Card Type Panel (command 29, column "Card Type").
 */
public class ReadCardTypePanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	/**
	 * Parent window used when the confirm dialog is created.
	 */
	private JFrame frame = null;
	/** Dialog Auto Connection */
	private JDialog dlgConfirm = null;
	
	/** Panel */
	private JPanel detailPanel = null;
	/**
	 * Container that outlives every send; only the detailPanel inside it is replaced.
	 */
	private JPanel resultPanel = null;
	
	/** Constructor: ReadCardTypePanel */
	public ReadCardTypePanel(GuiCenter guiCenter
			, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		// Runs after all fields are assigned, because building the details and button depends on
		// them; the two listener fields are set before this body runs, so the button gets a
		// non-null listener.
		add(CreateBody(), BorderLayout.CENTER);
	}
	
	/** Create: Body Panel */
	private JComponent CreateBody(){
		/* Title Menu */
		String menuTitle = LabelUtil.menuCardReadType;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("read-card-type.png",menuTitle
				, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		// These BorderLayout constants place the title at the top and the button at the bottom,
		// with the results filling the centre.
		panelDetail.add(introPanel, BorderLayout.BEFORE_FIRST_LINE);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.AFTER_LAST_LINE);
		
		Border emptyBorder = new EmptyBorder(0,0,0,0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12
				, emptyBorder, null, 10, "close-box-red.png"
				, null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	/** Create: Details Panel */
	private JComponent CreateDetails(){
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// The result panel built by GuiCenter for this command is displayed at once; each send
		// builds a new one with the same call.
		detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
		
		/** Panel */
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	/** Create: Button Panel */
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter(
				LabelUtil.menuCardReadType, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuCardReadType);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = {btCommand};
		guiCenter.RegisterMouseListener(compArray);
		
		/** Panel */
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1 , 100, 5, 5, 0 ,10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		
		return panelButton;
	}
	
	/** Method: Send Command */
	private void SendCommand(){
		if (guiCenter.CheckSelectTAFF()){
			// Removing the old panel before adding the new one keeps a single component in the
			// CENTER slot.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// The container must be laid out again after its child is swapped; these two calls
			// make the new panel appear at its proper size.
			resultPanel.invalidate();
			resultPanel.validate();
		}else{
			/** Show Dialog Warning Select TAFF Machine */
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/** Action Listener */
	//Send Command
	ActionListener CommandAction = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				/** has TAFF Program Connection */
				SendCommand();
			} else {
				// Stored in a field because AutoConnection, the confirm action, needs it to hide
				// and dispose the dialog.
				dlgConfirm =  Dialogbox.createDialogWarningConfirm(frame
						, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect
						, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	//Auto Connection
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			
			// A failed automatic connection ends here without sending; a successful one still
			// passes the TAFF selection check inside SendCommand.
			if (guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};
}
