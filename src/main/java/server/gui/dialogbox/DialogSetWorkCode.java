/*
 * Shows a modal, borderless, draggable dialog where the user picks a start digit and a length,
 * each from a combo box. The constructor places the dialog and builds the body. CreateBody builds
 * both combos, hooks up the buttons and then calls SetDefault to preselect values. Changing the
 * start digit rebuilds the length list through ItemChange and GenerateVector, so the lengths
 * offered always fit within max_values. OK hands the press to the caller's listener, which reads
 * the choices through getNum and getLength, while Cancel and the title bar's close both run
 * CloseAction.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Vector;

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

public class DialogSetWorkCode extends JDialog {

	private JFrame frame = null;

	private int width = 0;

	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Optional "start,length" text from the caller; when present, SetDefault selects those two
	 * items instead of the fixed defaults.
	 */
	private String tmp_values = null;

	private MyComboBox startCombo = null;

	private MyComboBox lengthCombo = null;

	/**
	 * The vector the length combo is built from; ItemChange refills it in place rather than giving
	 * the combo a new list.
	 */
	private Vector<String> tmpArray = null;

	/**
	 * Upper bound shared by both lists: a start digit s leaves max_values - s + 1 possible
	 * lengths.
	 */
	private int max_values = 3;

	public DialogSetWorkCode(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		this(frame, x, y, w, h, act, null);
	}

	/**
	 * If frame is null, the dialog opens a quarter of the screen in from the top-left; otherwise x
	 * and y are offsets from the owner frame's top-left corner.
	 */
	public DialogSetWorkCode(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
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

		// Must come before pack(), because pack makes the dialog displayable and setUndecorated
		// then throws IllegalComponentStateException.
		setUndecorated(true);
		setResizable(false);
		pack();
	}

	private JComponent CreateBody() {
		int btWidth = 70;
		int padWidth = 3;
		int btStart = 0;
		int x = 15;
		int y = 15;

		// Places the button pair relative to the dialog width, for example width 300 gives 150 -
		// 70 - 50 + 3 + 15 = 48.
		btStart = width / 2 - btWidth - 50 + padWidth + x;

		startCombo = new MyComboBox(StringUtil.getList(1, max_values), StringUtil.createImageIcon(getClass(), "arrow-black.gif",
				true), FontUtil.angsaNormal11);
		// The listener is attached before SetDefault runs, so a preselected start digit also trims
		// the length list.
		startCombo.addItemListener(ItemChange);

		tmpArray = StringUtil.getListToVector(1, max_values);
		lengthCombo = new MyComboBox(tmpArray, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true),
				FontUtil.angsaNormal11);

		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_start_digit));
		bodyPanel.add(startCombo);
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_length));
		bodyPanel.add(lengthCombo);

		SpringUtilities.makeGridColRow(bodyPanel, 2, 2, x, y, 15, 10, 0, 0, 20, 100);

		/* Set Button */
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		btOK.setActionCommand("17");// Button Ok commandText
		// The dialog does not close itself on OK; the caller's listener receives command "17" and
		// must read the values and close the dialog.
		btOK.addActionListener(act);

		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);

		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);
		btPanel.add(btCancel);

		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, 0, padWidth, 0, 0, 0, 20, btWidth);

		/* Set Panel */
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));

		panel.add(new PanelTitleDialog("Set Work Code", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);

		SetDefault();
		return panel;
	}

	/**
	 * With no stored value it selects the first start item and the second length item; a stored
	 * value not made of exactly two comma-separated parts leaves the combos unchanged.
	 */
	private void SetDefault() {
		if (tmp_values == null) {
			startCombo.setSelectedIndex(0);
			lengthCombo.setSelectedIndex(1);
		} else {
			String[] tmp_Array = null;

			try {
				tmp_Array = tmp_values.split(",");
			} catch (Exception e) {
			}

			if (tmp_Array != null & tmp_Array.length == 2) {
				// The start digit is set first so that its item listener rebuilds the length list
				// before the stored length is looked up in it.
				startCombo.setSelectedItem(tmp_Array[0]);
				lengthCombo.setSelectedItem(tmp_Array[1]);
			}
		}// end if
	}

	ItemListener ItemChange = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// A start item that does not parse leaves start_digit at 0, which asks GenerateVector
			// for max_values + 1 entries.
			String str = (String) startCombo.getSelectedItem();
			int start_digit = 0;

			try {
				start_digit = Integer.parseInt(str);
			} catch (Exception e1) {
			}

			// With max_values 3 and start 2 this builds "01","02", and the selection below picks
			// index 1, the longest length still allowed.
			GenerateVector(max_values - start_digit + 1);
			Collections.sort(tmpArray);

			lengthCombo.repaint();
			lengthCombo.setSelectedIndex(max_values - start_digit);
		}
	};

	/**
	 * Fills tmpArray with 1..length as two-digit strings, for example length 3 gives
	 * "01","02","03"; a length of 0 or less leaves it empty.
	 */
	private void GenerateVector(int length) {
		int result = -1;
		tmpArray.clear();

		for (int i = 1; i <= length; i++) {
			result = tmpArray.indexOf("0" + i);

			if (result < 0) {
				tmpArray.add(StringUtil.padStr(Integer.toString(i), 2, '0', true));// รูปแบบในการนำเสนอคือ 01, 02, 03.
			}
		}
	}

	/**
	 * Returns the selected start item as text; the caller reads this after OK, before the dialog
	 * is disposed.
	 */
	public String getNum() {
		return startCombo.getSelectedItem().toString();
	}

	public String getLength() {
		return lengthCombo.getSelectedItem().toString();
	}

	// Close Mydialog ไว้เชื่อมกับ Mydialog
	ActionListener CloseAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};

}
