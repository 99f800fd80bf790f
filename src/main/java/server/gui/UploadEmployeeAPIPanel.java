/*
 * A closable panel for sending chosen employees to the integration API. It holds a title, a
 * SelectIDCardTable for ticking employees and an upload button. The button runs SendCommand, which
 * reads the ticked IDs as one comma-separated string and walks every row of the table's employee
 * data. For each row whose trimmed first column is among those IDs, it builds an EmployeeInfo with
 * ID, name and surname and posts it through one IntegrationUtil. The status bar then reports how
 * many IDs were ticked.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.mastertime.util.IntegrationUtil;
import server.obj.EmployeeInfo;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class UploadEmployeeAPIPanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private SelectIDCardTable idTablePanel = null;

	public UploadEmployeeAPIPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// The frame is kept as the parent window for the warning dialog.
		this.frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		// CreateBody runs only after the fields are set, because CreateDetails uses fileIO and
		// CreateButton uses guiCenter.
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle =LabelUtil.menuUploadEmployee;
		String menuDetail = LabelUtil.msg_err_select_emp_for_upload;

		// Create Top
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-upload.png", menuTitle,
				FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11),BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0,0,0,0);
		JPanel panelBody = new PanelBasicClose(menuTitle,
				Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		return panelBody;
	}

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// The panel made two lines above is replaced by the ID table itself, created with an empty
		// file name.
		detailPanel= (JPanel) CreateIDTable("");

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}

	private JComponent CreateButton() {
		// Create buttonCommand
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuUploadEmployee, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuUploadEmployee);
		// CommandAction is a field initializer, so it already holds a listener by the time the
		// constructor body calls CreateBody.
		btCommand.addActionListener(CommandAction);
		//Register Button
		Component[] compArray = { btCommand };
		// Registering the button with guiCenter lets the shared mouse handling there cover it.
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);

		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}

	private JComponent CreateIDTable(String fileName) {
		idTablePanel = new SelectIDCardTable(fileIO, true, fileName);
		return idTablePanel;
	}

	/**
	 * Each ticked employee goes to the web API as Data Files > Employee sends one on save (851,
	 * queued for the integration job). Without a ticked employee only a warning is shown.
	 */
	private void SendCommand() {
		if (idTablePanel.checkSelectID()) {
			// "A01,A02" gives ["A01","A02"]. The split parts are not trimmed, so a part such as "
			// A02" would match no row, because only the row values are trimmed.
			List<String> ids = Arrays.asList(idTablePanel.getDataIDList().split(","));
			IntegrationUtil integrateUtil = new IntegrationUtil(guiCenter);
			for (Object[] row : idTablePanel.getEmpDB().getData()) {
				// Rows whose ID is not ticked are skipped, so each post carries only the ID, name
				// and surname of a chosen employee.
				if (ids.contains(row[0].toString().trim())) {
					EmployeeInfo employee = new EmployeeInfo();
					employee.setIdCard(row[0].toString().trim());
					employee.setName(row[1].toString().trim());
					employee.setSurname(row[2].toString().trim());
					integrateUtil.postIntegrationAPI("851", employee.getIdCard(), employee);
				}
			}
			// The count is the number of ticked IDs, not the number of posts made. An ID found in
			// no row is still counted.
			guiCenter.UpdateMsgStatusBar(LabelUtil.menuUploadEmployee + "  : " + ids.size() + " Record");
		} else {
			Dialogbox.createDialogWarning(frame, "Please Select Employee", LabelUtil.msg_err_select_emp_for_upload, 300, 50);
		}
	}

	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			SendCommand();
		}
	};
}
