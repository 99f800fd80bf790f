/*
 * Shows a modal, borderless, draggable dialog where the user picks a year format (YY or YYYY) and
 * a calendar style (THAI or ENGLISH). The constructor places the dialog and builds the body.
 * CreateBody fills both combos and then calls SetDefault, which selects the first items or
 * restores a stored "format,style" value. OK passes the press to the caller's listener with
 * command "5", and that listener reads the result through getYear and getStyle. Cancel and the
 * title bar's close hide and dispose the dialog.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.PanelTitleDialog;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowRoundBorder;
import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.MyComboBox;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.panelUI.PanelRounder;

public class DialogSetYear extends JDialog {

	private JFrame frame = null;

	private int width = 0;

	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Optional stored "format,style" text, for example "YYYY,TH", used by SetDefault in place of
	 * the first items.
	 */
	private String tmp_values = null;

	private MyComboBox yearFormatCombo = null;

	private MyComboBox yearStyleCombo = null;

	public DialogSetYear(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		this(frame, x, y, w, h, act, null);
	}

	/**
	 * A null frame puts the dialog a quarter of the screen in from the top-left; otherwise x and y
	 * are offsets from the owner frame's location.
	 */
	public DialogSetYear(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		super(frame, true);

		this.frame = frame;
		this.width = w;
		this.hight = h;
		this.act = act;
		this.tmp_values = tmp;

		int screenWidth = 0;
		int screenHeight = 0;
		Dimension screenSize = null;

		if (frame == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();

			screenWidth = screenSize.width / 4;
			screenHeight = screenSize.height / 4;
		} else {
			screenSize = frame.getSize();

			Point p = frame.getLocation();
			screenWidth = p.x + x;
			screenHeight = p.y + y;
		}

		this.setLocation(screenWidth, screenHeight);
		getContentPane().add(CreateBody(), BorderLayout.PAGE_END);

		Draggable.makeDraggable(this);
		Draggable.makeDraggable(getContentPane(), this);

		// Must come before pack(), since an undecorated state cannot be changed once pack has made
		// the dialog displayable.
		setUndecorated(true);
		setResizable(false);
		pack();
	}

	private JComponent CreateBody() {

		// The order matters: SetDefault selects styles by index, so index 0 is THAI and index 1 is
		// ENGLISH.
		String[] yearList = { "YY", "YYYY" };
		String[] yearStyle = { "THAI", "ENGLISH" };

		int btWidth = 70;
		int padWidth = 3;
		int btStart = 0;
		int x = 15;
		int y = 15;

		yearFormatCombo = new MyComboBox(yearList, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		yearStyleCombo = new MyComboBox(yearStyle, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);

		// Set component
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_format));
		bodyPanel.add(yearFormatCombo);
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_style));
		bodyPanel.add(yearStyleCombo);

		SpringUtilities.makeGridColRow(bodyPanel, 2, 2, x, y, 15, 10, 0, 0, 20, 100);

		/* Set Button */
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		btOK.setActionCommand("5");// Button Ok commandText
		// OK does not close the dialog; the caller's listener gets command "5" and decides when to
		// read the values and dispose.
		btOK.addActionListener(act);

		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);

		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);
		btPanel.add(btCancel);
		// For width 300 the buttons start at 150 - 70 - 50 + 3 + 15 = 48.
		btStart = width / 2 - btWidth - 50 + padWidth + x;
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, 0, padWidth, 0, 0, 0, 20, btWidth);

		/* Set Panel */
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));

		panel.add(new PanelTitleDialog("Set Year Format", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);

		SetDefault();
		return panel;
	}

	private void SetDefault() {
		if (tmp_values == null) {
			// Set Default Case 1
			yearFormatCombo.setSelectedIndex(0);// Initial index
			yearStyleCombo.setSelectedIndex(0);// Initial index
		} else {
			// Set Default from Value
			String[] tmp_Array = null;

			try {
				tmp_Array = tmp_values.split(",");
			} catch (Exception e) {
			}

			// A stored value needs exactly two comma-separated parts; anything else leaves the
			// combos at their current selection.
			if (tmp_Array != null & tmp_Array.length == 2) {
				// Selects the format by matching text, so a stored format that is not in yearList
				// selects nothing new.
				yearFormatCombo.setSelectedItem(tmp_Array[0]);

				// Only "TH" (spaces ignored) maps to THAI; every other second part, including
				// "THAI", selects ENGLISH.
				if (tmp_Array[1].trim().equals("TH")) {
					yearStyleCombo.setSelectedIndex(0);
				} else {
					yearStyleCombo.setSelectedIndex(1);
				}

			}
		}// end if
	}
	
	public String getYear() {
		return yearFormatCombo.getSelectedItem().toString();
	}

	/**
	 * Returns the style's display text "THAI" or "ENGLISH", which is not the "TH" form that
	 * SetDefault parses.
	 */
	public String getStyle() {
		return yearStyleCombo.getSelectedItem().toString();
	}

	/* ======== Action Section ========= */

	// Close Mydialog ไว้เชื่อมกับ Mydialog
	ActionListener CloseAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
}
