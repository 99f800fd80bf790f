/*
 * Builds a closable panel that runs a data conversion command and shows file counts beside its
 * button. The command string picks the variant: "Convert_TAF" gets one title, description and icon
 * and shows Total, Success and Fail labels. Any other string gets the USB title and icon and shows
 * only Total. The result area is filled from GuiCenter.CallResultCommandDataPanel when the panel
 * is built and again on each button press. The count labels are reset to "-" on a press, and the
 * public SetTotal, SetSuccess and SetFail methods fill them in afterwards.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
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

public class ConvertTAFTransactionPanel extends JPanel {

	// Variables declaration
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * The three count labels are created in CreateButton, so SetTotal, SetSuccess, SetFail and
	 * SendCommand rely on the constructor having finished.
	 */
	private JLabel total_label = null;
	private JLabel success_label = null;
	private JLabel fail_label = null;
	
	/**
	 * Last value passed to SetTotal; it is not reset when the command is run again.
	 */
	private int total_file = 0;
	
	/**
	 * Set in CreateBody before CreateButton runs, because CreateButton uses it as the button's
	 * text and name.
	 */
	private String menuTitle = "";
	
	public ConvertTAFTransactionPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		
		String menuDetail = "";
		String imgName = "";
		
		// The comparison is exact and case-sensitive. Any value other than "Convert_TAF", such as
		// a USB command string, takes the else branch.
		if(this.command.equals("Convert_TAF")) {
			menuTitle = LabelUtil.menuConvertTAFF;
			menuDetail = LabelUtil.lb_desc_convert_taff;
			imgName = "convert-data.png";
		}
		else {
			menuTitle = LabelUtil.menuConvertUSB;
			menuDetail = LabelUtil.lb_desc_convert_taff_usb;
			imgName = "convert-data-usb.png";
		}
		
		
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner(imgName, menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder,
				null, 10, "close-box-red.png", null, null, null, this.guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel = this.guiCenter.CallResultCommandDataPanel(this.guiCenter, this.fileIO, this.command);
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}

	private JComponent CreateButton() {
		// menuTitle was set in CreateBody, which calls CreateDetails and then this method, so the
		// button shows the variant's title.
		ButtonCenter btCommand = new ButtonCenter(menuTitle, FontUtil.angsaNormal11);
		btCommand.setName(menuTitle);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btCommand };
		this.guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1,
        		100, 5, 5, 0, 10, 15, 25, 165);
		
		total_label = new JLabel("     Total: -  Files");
		total_label.setFont(FontUtil.serifNomal11);
		
		success_label = new JLabel("Success: -   Files");
		success_label.setFont(FontUtil.serifNomal11);
		success_label.setForeground(new Color(45, 211, 45));
		
		fail_label = new JLabel("Fail: -  Files");
		fail_label.setFont(FontUtil.serifNomal11);
		fail_label.setForeground(Color.RED);
		
		// The grid has three columns in both variants. In the USB variant only the Total label is
		// added, so it takes the first cell and the other two stay empty.
		JPanel gPanel = new JPanel(new GridLayout(1, 3));
		gPanel.setPreferredSize(new Dimension(350, 20));
		gPanel.add(total_label);
		// Success and Fail labels are still created for the USB variant, so their setters work,
		// but they are only added to the layout for "Convert_TAF".
		if(this.command.equals("Convert_TAF")) {
			gPanel.add(success_label);
			gPanel.add(fail_label);
		}
		
		JPanel detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setPreferredSize(new Dimension(350, 20));
		detailsPanel.add(gPanel, BorderLayout.EAST);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		panelButton.add(detailsPanel, BorderLayout.WEST);
		
		return panelButton;
	}

	/**
	 * Resets all three labels to "-" before the command runs again. The new counts then come only
	 * from later SetTotal, SetSuccess and SetFail calls for this run.
	 */
	private void SendCommand() {
		
		total_label.setText("     Total: -  Files");
		success_label.setText("Success: -   Files");
		fail_label.setText("Fail: -  Files");
		
		resultPanel.remove(detailPanel);
		detailPanel = this.guiCenter.CallResultCommandDataPanel(this.guiCenter, this.fileIO, this.command);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		// Invalidate followed by validate makes resultPanel lay out again so the swapped-in panel
		// appears.
		resultPanel.invalidate();
		resultPanel.validate();
		
	}
	
	/**
	 * Built as a field initializer, so it exists before the constructor body calls CreateButton
	 * and registers it.
	 */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			SendCommand();
		}
	};
	
	/**
	 * Stores the count in total_file as well as displaying it. For example, SetTotal(12) makes the
	 * label read "     Total: 12  Files" and getTotal_file() return 12.
	 */
	public void SetTotal(int total) {
		setTotal_file(total);
		total_label.setText("     Total: "+total+"  Files");
		total_label.repaint();
	}

	/**
	 * Only updates the text; nothing checks the value against total_file.
	 */
	public void SetSuccess(int succ) {		
		success_label.setText("Success: "+succ+"  Files");
		success_label.repaint();
	}
	
	public void SetFail(int fail) {
		fail_label.setText("Fail: "+fail+"  Files");
		fail_label.repaint();
	}

	public int getTotal_file() {
		return total_file;
	}

	public void setTotal_file(int total_file) {
		this.total_file = total_file;
	}
}
