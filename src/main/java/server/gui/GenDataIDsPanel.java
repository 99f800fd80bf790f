/*
 * Builds a Swing panel for one data conversion command, chosen from four command strings that set
 * the title, description and image. The constructor lays out a title header, a result area that
 * GuiCenter builds for the command, and a row with a single command button and a total label.
 * Pressing the button resets the label and swaps in a fresh result panel from the same GuiCenter
 * call. SetTotal later stores the count, writes it to the label and reports the end of the process
 * in a dialog.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class GenDataIDsPanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	/**
	 * Expected to be "IDs_ToCSV", "CSV_ToIDs", "Emp_ToCSV" or "Emp_ToXML"; any other value leaves
	 * the title, description and image empty.
	 */
	private String command = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * Created in CreateButton, so SendCommand and SetTotal rely on the constructor having finished
	 * first.
	 */
	private JLabel total_label = null;
	
	/**
	 * Written by SetTotal and read only through getTotal_file in this class.
	 */
	private int total_file = 0;
	/**
	 * CreateBody fills this before CreateButton uses it as the button's text and name.
	 */
	private String menuTitle = "";
	public GenDataIDsPanel(GuiCenter guiCenter,FileIOManager fileIO,String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.frame = guiCenter.getFrame();
		this.command = command;
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
	}
	private JComponent CreateBody() {
		String menuDetail = "";
		String imgName = "";
		if(command.equals("IDs_ToCSV")) {
			menuTitle = LabelUtil.menuManageExportIDs;
			menuDetail = LabelUtil.lb_desc_export_ids;
			imgName = "export-data.png";
		}else if(command.equals("CSV_ToIDs")) {
			menuTitle = LabelUtil.menuManageImportIDs;
			menuDetail = LabelUtil.lb_desc_import_ids;
			imgName = "import-data.png";
		}else if(command.equals("Emp_ToCSV")) {
			menuTitle = LabelUtil.menuConvertToCSV;
			menuDetail = LabelUtil.lb_desc_convert_csv;
			imgName = "export-data.png";
		}else if(command.equals("Emp_ToXML")) {
			menuTitle = LabelUtil.menuConvertToXML;
			menuDetail = LabelUtil.lb_desc_convert_xml;
			imgName = "import-data.png";
		}
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner(imgName, menuTitle, FontUtil.angsaBOLD14,menuDetail, FontUtil.serifNomal11),BorderLayout.CENTER);
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle,Color.WHITE,FontUtil.angsaBOLD12,emptyBorder,null,10,"close-box-red.png",null,null,null,guiCenter);
		panelBody.add(panelDetail,BorderLayout.CENTER);
		return panelBody;
	}
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// The panel returned by GuiCenter replaces the one created just above; SendCommand repeats
		// this call for each run.
		detailPanel = guiCenter.CallResultCommandDataPanel(guiCenter,fileIO, command);
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(menuTitle,FontUtil.angsaNormal11);
		btCommand.setName(menuTitle);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btCommand};
		// Registered with GuiCenter along with the button, as the other panels do for their
		// buttons.
		guiCenter.RegisterMouseListener(compArray);
		JPanel bp = new JPanel(new SpringLayout());
		bp.add(btCommand);		
		SpringUtilities.makeGridButton(bp, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
	    total_label = new JLabel("     Total: -  Records");
	    total_label.setFont(FontUtil.serifNomal11);
	    JPanel gPanel = new JPanel(new GridLayout(1, 1));
	    gPanel.setPreferredSize(new Dimension(350, 20));
	    gPanel.add(total_label);
	    
	    JPanel detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setPreferredSize(new Dimension(350, 20));
		detailsPanel.add(gPanel, BorderLayout.EAST);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(bp, BorderLayout.EAST);
		panelButton.add(detailsPanel, BorderLayout.WEST);
		return panelButton;
	}
	
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SendCommand();
		}
	};
	
	/**
	 * Removes the current result panel, asks GuiCenter for a new one and re-adds it; invalidate
	 * and validate are needed so the shown container lays out the new child.
	 */
	private void SendCommand() {
		total_label.setText("     Total: -  Records");
		resultPanel.remove(detailPanel);
		detailPanel = guiCenter.CallResultCommandDataPanel(guiCenter,fileIO, command);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.invalidate();
		resultPanel.validate();

	}

	/**
	 * For total 5, the label reads "     Total: 5  Records" and the dialog says "Data 5 records";
	 * any total of zero or less gives "Try again!!! ".
	 */
	public void SetTotal(int total) {
		this.setTotal_file(total);
		this.total_label.setText("     Total: "+total+"  Records");
		this.total_label.repaint();
		String result = "Try again!!! ";
		if(total > 0) {
			result = "Data "+total+" records";
		}
		Dialogbox.createDialogWarning(frame, "End Of Process",result,300,50);
	}
	public int getTotal_file() {
		return total_file;
	}
	public void setTotal_file(int total_file) {
		this.total_file = total_file;
	}

}
