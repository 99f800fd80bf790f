/*
 * Builds a closable panel that runs a search command and exports the found records to a CSV file.
 * The search button first checks GuiCenter.CheckSelectTAFF and then swaps a fresh panel from
 * GuiCenter.CallResultCommandDataPanel into the result area. The panel's public methods receive
 * the search's results: SetModelReport stores the table model and the ID card, start and expire
 * values, and SetTotal stores the record count and shows the end-of-search dialog. The export
 * button works only once SetTotal has stored a count above zero. It then uses the stored values to
 * name the file and passes the stored model to GuiCenter.ExportFindTransaction.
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

public class FindDataDumpPanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JLabel total_label = null;
	
	/**
	 * Thread that owns the "Wait..." dialog during an export; a new one is created for each
	 * export.
	 */
	private DestroyDialogbox dlgThread = null;
	/**
	 * The table model, IDCard, StartDate and ExpireDate are only filled by SetModelReport, and
	 * they stay null until it is called.
	 */
	private DefaultTableModel modelReport = null;
	private String IDCard = null;
	private String StartDate = null;
	private String ExpireDate = null;

	/**
	 * Record count from the last SetTotal. The export button refuses to run while it is zero or
	 * less.
	 */
	private int total_file = 0;
	

	public FindDataDumpPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// The frame is cached once and used as the parent of the file chooser and of the warning
		// dialogs.
		this.frame = this.guiCenter.getFrame();
		
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuFindDump;
		String menuDetail = LabelUtil.lb_desc_find_dump;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("find-data.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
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
		
		ButtonCenter btExportDataCSV = new ButtonCenter(LabelUtil.lb_desc_export_ids_to_csv, FontUtil.angsaNormal11);
		btExportDataCSV.setName(LabelUtil.lb_desc_export_ids_to_csv);
		btExportDataCSV.addActionListener(ExportDataCSV);
		
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuFindDump, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuFindDump);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btExportDataCSV, btCommand };
		this.guiCenter.RegisterMouseListener(compArray);
		
		// Both buttons go in a single row of a two-column grid, with export on the left and search
		// on the right.
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btExportDataCSV);
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 2,
        		100, 5, 5, 0, 10, 15, 25, 165);
		
		total_label = new JLabel("     Total: -  Records");
		total_label.setFont(FontUtil.serifNomal11);
		JPanel gPanel = new JPanel(new GridLayout(1, 1));
		gPanel.setPreferredSize(new Dimension(200, 20));
		gPanel.add(total_label);
		
		JPanel detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setPreferredSize(new Dimension(200, 20));
		detailsPanel.add(gPanel, BorderLayout.EAST);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		panelButton.add(detailsPanel, BorderLayout.WEST);
		
		return panelButton;
	}

	/**
	 * Resets the total to "-" and swaps in a fresh result panel. It does not clear total_file or
	 * the stored model, so an export before the new search reports back still uses the previous
	 * results.
	 */
	private void SendCommand() {
		
		total_label.setText("     Total: -  Records");
		
		resultPanel.remove(detailPanel);
		detailPanel = this.guiCenter.CallResultCommandDataPanel(this.guiCenter, this.fileIO, this.command);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.invalidate();
		resultPanel.validate();
		
	}
	
	/**
	 * Without a passing CheckSelectTAFF, the search is not run and GuiCenter's warning dialog is
	 * shown instead.
	 */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			if (guiCenter.CheckSelectTAFF()) {
				SendCommand();				
			} else {
				guiCenter.ShowDialogWarningSelectTAFF();
			}
			
		}
	};
	
	/**
	 * Exports the last reported search results. It does nothing except show a warning while
	 * total_file is zero or less. It also stops quietly if the chooser could not be created or the
	 * user does not approve the save dialog.
	 */
	ActionListener ExportDataCSV = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			if(total_file > 0) {
				// Suggested name built from the values given to SetModelReport. With IDCard A,
				// StartDate S and ExpireDate E it is "DUMP_A_S-E.CSV"; if SetModelReport was never
				// called the parts read "null".
				String fileName = "DUMP_"+IDCard+"_"+StartDate+"-"+ExpireDate+".CSV";
				
				CreateFileChooser chooser= new CreateFileChooser();
				JFileChooser chooserFile = chooser.createFileChooserSave(fileIO.getCurPath(), FilterFile.getFilterCSV());
				if (chooserFile != null) {
					int returnVal = chooserFile.showSaveDialog(frame);
					if(returnVal == JFileChooser.APPROVE_OPTION) {
						
						try {
							String pathFile = chooserFile.getSelectedFile().getPath();
							JDialog dlgWait = Dialogbox.createDialogWait(guiCenter.getFrame(), "Wait...", "Wait a moment. Processing data");
							// The wait dialog's thread is started before ExportFindTransaction is
							// called.
							dlgThread = new DestroyDialogbox(dlgWait);
							dlgThread.start();
							
							// Both the chosen path and the suggested name are passed to GuiCenter
							// along with the stored table model.
							guiCenter.ExportFindTransaction(pathFile, fileName, modelReport);
							
							if(dlgThread.isDone()) {
								dlgThread.setDone(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							
							if(dlgThread.isDone()) {
								dlgThread.setDone(false);
							}
							// Any exception from the export is printed, the wait thread's done
							// flag is handled as on success, and the user sees a generic warning.
							Dialogbox.createDialogWarning(frame, "Error...", "Exception data error", 300, 50);
						}
					}
				}
			}
			else {
				Dialogbox.createDialogWarning(frame, "No Data Transaction", "Please Find Data Dump Transaction", 300, 50);
			}
		}
	};
	
	/**
	 * Shows a dialog after every call, including a count of zero. For example, SetTotal(0) leaves
	 * export disabled and reports "Data Not Found !!! ". SetTotal(3) enables export and reports
	 * "Found Data 3 records".
	 */
	public void SetTotal(int total) {
		setTotal_file(total);
		total_label.setText("     Total: "+total+"  Records");
		total_label.repaint();
		String result = "Data Not Found !!! ";
		if (total > 0) {
			result = "Found Data "+total+" records";
		}
		Dialogbox.createDialogWarning(frame, "End Of Find", result, 300, 50);
	}

	public int getTotal_file() {
		return total_file;
	}

	public void setTotal_file(int total_file) {
		this.total_file = total_file;
	}
	
	/**
	 * Should be called with the search results before export, because the export takes its table
	 * model and file name parts from these fields.
	 */
	public void SetModelReport(DefaultTableModel modelReport, String IDCard, String StartDate, String ExpireDate) {
		this.modelReport = modelReport;
		this.IDCard = IDCard;
		this.StartDate = StartDate;
		this.ExpireDate = ExpireDate;
	}
	
}
