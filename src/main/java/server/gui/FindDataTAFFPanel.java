/*
 * Builds a Swing panel that runs a find command and lets the user export the found rows to a CSV
 * file. The constructor builds everything once: a title header, a result area that GuiCenter fills
 * for the command, and a button row with an export button, a command button and a total label. The
 * command button swaps in a fresh result panel from the same GuiCenter call. Export reads the
 * table model, ID card and dates stored by SetModelReport, and runs only once SetTotal or
 * setTotal_file has stored a count above zero.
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import server.file.FileIOManager;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utility.process.DestroyDialogbox;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class FindDataTAFFPanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * "Find_TAF" selects the TAF title, image, file prefix and warnings; any other value takes the
	 * USB branch everywhere.
	 */
	private String command = null;
	private JFrame frame = null;
	/**
	 * Replaced on each command run; resultPanel is the fixed shadow-bordered holder it sits in.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JLabel total_label = null;
	private DestroyDialogbox dlgThread = null;
	private DefaultTableModel modelReport = null;
	/**
	 * Read only to build the export file name; these stay null until SetModelReport is called.
	 */
	private String IDCard = null;
	private String StartDate = null;
	private String ExpireDate = null;
	
	/**
	 * Gates export: while it is zero, the export button shows a "No Data Transaction" warning
	 * instead of a save dialog.
	 */
	private int total_file = 0;
	/**
	 * Set by CreateBody and then read by CreateButton as the command button text, so CreateBody
	 * must pick it before it calls CreateButton.
	 */
	private String menuTitle = "";
	
	public FindDataTAFFPanel(GuiCenter guiCenter,FileIOManager fileIO,String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
	}
	private JComponent CreateBody() {
		String menuDetail = "";
		String imgName = "";
		if(command.equals("Find_TAF")) {
			menuTitle = LabelUtil.menuFindTAFF;
			menuDetail = LabelUtil.lb_desc_find_taff;
			imgName = "find-data.png";
		}else {
			menuTitle = LabelUtil.menuFindUSB;
			menuDetail = LabelUtil.lb_desc_find_usb;
			imgName = "find-data-usb.png";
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

		// GuiCenter builds the result area for this command; SendCommand repeats the same call to
		// refresh it.
		detailPanel = guiCenter.CallResultCommandDataPanel(guiCenter,fileIO, command);
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}
	private JComponent CreateButton() {
		String lb = LabelUtil.lb_desc_export_ids_to_csv;
		ButtonCenter btExportDataCSV = new ButtonCenter(lb,FontUtil.angsaNormal11);
		btExportDataCSV.setName(lb);
		btExportDataCSV.addActionListener(ExportDataCSV);
		ButtonCenter btCommand = new ButtonCenter(menuTitle,FontUtil.angsaNormal11);
		btCommand.setName(menuTitle);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btExportDataCSV,btCommand};
		guiCenter.RegisterMouseListener(compArray);
		JPanel bp = new JPanel(new SpringLayout());
		bp.add(btExportDataCSV);
		bp.add(btCommand);		
		SpringUtilities.makeGridButton(bp, 1, 2, 100, 5, 5, 0, 10, 15, 25, 165);
	    // The "-" placeholder stays until SetTotal writes a count; SendCommand puts it back before
	    // each new run.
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
	
	/**
	 * Does not touch total_file, so export stays blocked until a positive total is also stored.
	 */
	public void SetModelReport(DefaultTableModel modelReport,String IDCard,String StartDate,String ExpireDate) {
		this.modelReport = modelReport;
		this.IDCard = IDCard;
		this.StartDate = StartDate;
		this.ExpireDate = ExpireDate;
	}
	
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SendCommand();
		}
	};
	ActionListener ExportDataCSV = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(total_file > 0) {
			    String fileName = "";
			    if(command.equals("Find_TAF")) {
			    	fileName = "TAF";
			    }else {
			    	fileName = "USB";
			    }
			    // With command "Find_TAF", IDCard "X", StartDate "S" and ExpireDate "E", the name
			    // becomes "TAF_X_S-E.CSV".
			    fileName = fileName+"_"+IDCard+"_"+StartDate+"-"+ExpireDate+".CSV";
				CreateFileChooser chooser = new CreateFileChooser();
				// Opens in the file manager's current path with the CSV filter; if no chooser is
				// returned, nothing further happens.
				JFileChooser chooserFile = chooser.createFileChooserSave(fileIO.getCurPath(),FilterFile.getFilterCSV());
				if(chooserFile != null) {
					int returnVal = chooserFile.showSaveDialog(frame);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						try {
							String pathFile = chooserFile.getSelectedFile().getPath();
							// Show Dialogbox
							JDialog dlgWait = Dialogbox.createDialogWait(guiCenter.getFrame(), "Wait...", "Wait a moment. Processing data");
							dlgThread = new DestroyDialogbox(dlgWait);
							dlgThread.start();
							// Passes the chosen path, the built file name and the stored model to
							// GuiCenter for writing.
							guiCenter.ExportFindTransaction(pathFile,fileName,modelReport);
							// Both the normal path and the exception path clear the thread's done
							// flag when it is set.
							if(dlgThread.isDone()) {
								dlgThread.setDone(false);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							if(dlgThread.isDone()) {
								dlgThread.setDone(false);
							}
							// Any exception from the export is printed and then reported with one
							// generic warning.
							Dialogbox.createDialogWarning(frame, "Error...","Exception data error",300,50);
						}
					}
				}
			}else {
				if(command.equals("Find_TAF")) {
					Dialogbox.createDialogWarning(frame, "No Data Transaction","Please Find Data TAF Transaction",300,50);
				}else {
					Dialogbox.createDialogWarning(frame, "No Data Transaction","Please Find Data Transaction (USB)",300,50);
				}
			}
		}
	};
	
	/**
	 * Removes the old result panel before adding the new one; invalidate and validate make the
	 * displayed container lay out the replacement.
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
	 * Stores the count, which unblocks export when above zero, then updates the label and shows a
	 * dialog. For total 3: "     Total: 3  Records" and "Found Data 3 records"; for 0: "Data Not
	 * Found !!! ".
	 */
	public void SetTotal(int total) {
		this.setTotal_file(total);
		this.total_label.setText("     Total: "+total+"  Records");
		this.total_label.repaint();
		String result = "Data Not Found !!! ";
		if(total > 0) {
			result = "Found Data "+total+" records";
		}
		Dialogbox.createDialogWarning(frame, "End Of Find",result,300,50);
	}
	public int getTotal_file() {
		return total_file;
	}
	public void setTotal_file(int total_file) {
		this.total_file = total_file;
	}

}
