/*
 * Builds a closable panel that shows the result of one command and runs the command again on
 * request. The constructor stores the GuiCenter, FileIOManager and command string, then stacks a
 * title block, a bordered result area and a one-button bar. At build time and on each successful
 * button press, the result area's content comes from GuiCenter.CallResultCommandPanel. A press
 * first asks GuiCenter.CheckSelectTAFF. If it passes, a fresh result panel is swapped in;
 * otherwise GuiCenter shows its warning dialog.
 */
package server.gui;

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
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class ConvertDUMTransactionPanel extends JPanel {

	// Variables declaration
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	/**
	 * Result content currently inside resultPanel. SendCommand removes exactly this instance
	 * before adding the replacement, so the field must track whatever was last added.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	public ConvertDUMTransactionPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		
		// The fields are assigned before this point because CreateBody reaches guiCenter, fileIO
		// and command through CreateDetails and CreateButton.
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuConvertDump;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("convert-data.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		// PanelBasicClose supplies the titled frame with the close icon, and GuiCenter is handed
		// over to it; the assembled detail panel goes into its centre.
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder,
				null, 10, "close-box-red.png", null, null, null, this.guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// This result panel is what SendCommand later removes and replaces.
		detailPanel = this.guiCenter.CallResultCommandPanel(this.guiCenter, this.fileIO, this.command);
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuConvertDump, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuConvertDump);
		// CommandAction is an instance field initializer, which Java runs before the constructor
		// body, so it is already non-null here even though it is declared further down the class.
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btCommand };
		this.guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1,
        		100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		
		return panelButton;
	}

	/**
	 * Rebuilds the result only when GuiCenter.CheckSelectTAFF returns true. Otherwise the current
	 * result stays on screen and GuiCenter's warning dialog is shown.
	 */
	private void SendCommand() {
		
		if (this.guiCenter.CheckSelectTAFF()) {
			resultPanel.remove(detailPanel);
			detailPanel = this.guiCenter.CallResultCommandPanel(this.guiCenter, this.fileIO, this.command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// Removing and adding children does not lay the container out again by itself.
			// Invalidate followed by validate gives the new panel a size and shows it in place of
			// the old one.
			resultPanel.invalidate();
			resultPanel.validate();
		} else {
			this.guiCenter.ShowDialogWarningSelectTAFF();
		}
		
	}
	
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			SendCommand();
		}
	};
	
}
