/*
 * Sends a fixed default time-zone table to the selected TAFF, letting the user choose only whether
 * PIN and BIO apply. The constructor builds the layout, and CreateTimeZonePanel creates the two
 * check boxes that GenerateDataRequest reads when the command is sent. SendCommand swaps the
 * check-box panel for GuiCenter's result panel and shows the renew button. NewMenuAction reverses
 * that swap by building a fresh check-box panel and hiding the button again. Without a connection,
 * a confirm dialog leads to AutoConnection, which sends directly after a successful auto-connect.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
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
import server.utility.gui.Accessory;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class SetTimeZoneDefaultPanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;

	/**
	 * Must always be the component in resultPanel's center, because both SendCommand and
	 * NewMenuAction remove it by reference.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;

	/**
	 * Visible only while a result panel is shown; it starts hidden and SendCommand reveals it.
	 */
	private JButton btReNew = null;

	/**
	 * The check boxes are recreated each time CreateTimeZonePanel runs, so these fields always
	 * point to the boxes currently on screen, and a renew resets both to selected.
	 */
	private JCheckBox chkUsePin = null;
	private JCheckBox chkUseBIO = null;

	public SetTimeZoneDefaultPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		frame = guiCenter.getFrame();

		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);

	}

	private JComponent CreateBody() {

		String menuTitle = LabelUtil.menuSetTimeZoneTA;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("set-timezone.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// The renew button is placed beside the title so it stays reachable while the result panel
		// replaces the details.
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return (panelBody);
	}

	private JComponent CreateDetails() {

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// ==== Data Panel ====
		detailPanel = (JPanel) CreateTimeZonePanel();

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return (resultPanel);
	}

	private JComponent CreateButton() {

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetTimeZone + " TA", FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetTimeZoneTA);
		btCommand.addActionListener(CommandAction);

		Component[] compArray = { btCommand };
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);

		SpringUtilities.makeGridButton(buttonPanel, 1, 1,
				100, 5, 5,
				0, 10,
				15, 25, 165);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return (panelButton);
	}

	private JComponent CreateButtonReNew() {

		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true),
				"", FontUtil.angsaNormal10,
				Color.WHITE, Color.BLACK,
				empBorder, empOutlineBorder,
				-3, false);
		btReNew.setName("Set Time Zone Default Renew");
		btReNew.setVisible(false);

		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);

		return (btReNew);
	}

	// ==== SetTimeZone ====
	private JComponent CreateTimeZonePanel() {

		// The caption matches the fixed "00002359" range written into the first time-zone entry of
		// the request.
		MyLabelUI myLabelUI = new MyLabelUI("Time Zone default 00:00-23:59", JLabel.CENTER, FontUtil.tahomaBOLD16);

		chkUsePin = new JCheckBox();
		chkUsePin.setBackground(Color.WHITE);
		chkUsePin.setSelected(true);

		chkUseBIO = new JCheckBox();
		chkUseBIO.setBackground(Color.WHITE);
		chkUseBIO.setSelected(true);

		JPanel checkBoxPanel = new JPanel(new SpringLayout());
		checkBoxPanel.setBackground(Color.WHITE);
		checkBoxPanel.add(chkUsePin);
		checkBoxPanel.add(new MyLabelUI(LabelUtil.lb_use_pin, JLabel.LEADING, FontUtil.tahomaBOLD16));
		checkBoxPanel.add(chkUseBIO);
		checkBoxPanel.add(new MyLabelUI(LabelUtil.lb_use_bio, JLabel.LEADING, FontUtil.tahomaBOLD16));

		SpringUtilities.makeGridColRow(checkBoxPanel, 2, 2,
				45, 18,
				10, 10,
				0, 0,
				25, 110);

		JPanel timezonePanel = new JPanel(new BorderLayout());
		timezonePanel.setBackground(Color.WHITE);
		timezonePanel.add(myLabelUI, BorderLayout.CENTER);
		timezonePanel.add(checkBoxPanel, BorderLayout.PAGE_END);

		// ===== descPanel =====
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);

		descPanel.setBorder(new ComponentTitledBorder(new JLabel(), descPanel, FontUtil.serifNomal11, descPanel.getBackground(),
				3));

		descPanel.add(timezonePanel);

		SpringUtilities.makeGridColRow(descPanel, 1, 1,
				10, 10,
				0, 0,
				0, 10,
				110, 10);

		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(descPanel);

		SpringUtilities.makeCompactGrid(panelBody, 1, 1,
				10, 0,
				10, 2);

		return (panelBody);
	}

	// ==== SendCommand ====
	private void SendCommand() {

		// The check-box panel is replaced by the result panel, and invalidate plus validate lay
		// resultPanel out again so the swap shows.
		if (guiCenter.CheckSelectTAFF()) {

			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);

			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(true);

		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}

	}

	/**
	 * Builds 160 lines: time-zone ids 1 to 20, each with sub-entries 1 to 8. Only id 1 carries the
	 * default range and the check-box values; every other line gets five blank blocks.
	 */
	private byte[] GenerateDataRequest() {

		String result = "";

		// The full-day range is followed by the PIN and BIO values from the check boxes, then four
		// blank blocks, so that every line holds five blocks.
		String timeAll = "00002359" + StringUtil.getValueFromComponent(chkUsePin) + StringUtil.getValueFromComponent(chkUseBIO) + "********00********00********00********00" + LabelUtil.endline;
		String timeBlank5 = "********00********00********00********00********00" + LabelUtil.endline;

		for (int i = 1; i <= 20; i++) {

			// The id is padded to two characters with '0' and directly followed by the one-digit
			// sub-entry, so i = 1, j = 3 starts its line with "01" and then "3", and i = 12, j = 8
			// with "12" and then "8".
			String id = StringUtil.padStr(Integer.toString(i), 2, '0', true);

			for (int j = 1; j <= 8; j++) {

				if (i == 1) {
					result += id + j + timeAll;
				} else {
					result += id + j + timeBlank5;
				}
			}
		}

		// getBytes uses the platform default charset.
		return (result.getBytes());
	}

	// ==== UI Action ====
	ActionListener CommandAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

			if (guiCenter.checkConnectionTAFF()) {
				SendCommand();
			} else {
				// The dialog is kept in a field so that AutoConnection can hide and dispose it on
				// confirmation.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				// SendCommand is called directly here rather than through CommandAction, so the
				// connection is not checked a second time, but the TAFF selection check inside
				// SendCommand still runs.
				SendCommand();
			}
		}
	};

	/**
	 * Backs the renew button and restores the editable check-box panel after a command result has
	 * been shown.
	 */
	class NewMenuAction extends AbstractAction {

		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {
			resultPanel.remove(detailPanel);
			// A new panel is built instead of re-adding the old one, which also resets chkUsePin
			// and chkUseBIO to selected.
			detailPanel = (JPanel) CreateTimeZonePanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
		}
	}

}
