/*
 * A modal, undecorated and draggable dialog that offers a fixed list of date format patterns in a
 * combo box. The OK button is wired only to the caller's listener with action command "12", so
 * that listener must read getDateFormat and close the dialog itself. Cancel and the title bar's
 * close action both hide and dispose it. The constructor stores size and listener before
 * CreateBody runs, because the body's layout and the default selection depend on them.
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

public class DialogSetDate extends JDialog {
	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;
	private ActionListener act = null;
	private String tmp_values = null;
	// center
	private MyComboBox dateFormatCombo = null;

	public DialogSetDate(JFrame frame, int x, int y, int w, int h,
			ActionListener act) {
		this(frame, x, y, w, h, act, null);
	}

	public DialogSetDate(JFrame frame, int x, int y, int w, int h,
			ActionListener act, String tmp) {
		super(frame, true);
		this.frame = frame;
		width = w;
		hight = h;
		this.act = act;
		this.tmp_values = tmp;
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		// With no parent frame the dialog is placed at a quarter of the screen size. Otherwise it
		// is placed at the frame's location plus the x and y given by the caller.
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
		Draggable.makeDraggable(this.getContentPane(), this);
		setUndecorated(true);
		setResizable(false);
		pack();
	}

	private JComponent CreateBody() {
		int btWidth = 70, padWidth = 3, btStart = 0, x = 22, y = 15;
		int yrow = 20, xcol = 100;
		// This centres the pair of buttons around half the width; for example a width of 300 gives
		// 150 - 70 - 50 + 3 + 5 = 38.
		btStart = ((width / 2) - btWidth - 50)+padWidth+5;

		String[] dateList = {"DDMMYY" , "DDMMYYYY" , "DDMMMYY" , "DDMMMYYYY"
				,"DDYYMM" , "DDYYMMM" , "DDYYYYMM" , "DDYYYYMMM"
				,"MMDDYY" , "MMDDYYYY" , "MMYYDD" , "MMYYYYDD"
				,"MMMDDYY" , "MMMDDYYYY" , "MMMYYDD" , "MMMYYYYDD"
				,"YYDDMM" , "YYDDMMM" , "YYMMDD" , "YYMMMDD"
				,"YYYYDDMM" , "YYYYDDMMM" , "YYYYMMDD" , "YYYYMMMDD"};
		dateFormatCombo = new MyComboBox(dateList,
				StringUtil.createImageIcon(this.getClass(), "arrow-black.gif",
						true), FontUtil.angsaNormal12);

		// center
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_format));
		bodyPanel.add(dateFormatCombo);
		SpringUtilities.makeGridColRow(bodyPanel, 1, 2, x, y, 10, 10, 0, 0,
				yrow, xcol);

		// down
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		btOK.setActionCommand("12");
		// OK does not close the dialog on its own, because only the caller's listener is attached.
		btOK.addActionListener(act);
		ButtonCenter btCancel = new ButtonCenter("Cancel",
				FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);

		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);
		btPanel.add(btCancel);
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, yrow + 10,
				padWidth, 0, 0, 0, 20, btWidth);

		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));
		panel.add(new PanelTitleDialog("Set Date Format", FontUtil.dialogBold12,
				width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		SetDefault();
		return panel;
	}

	private void SetDefault() {
		// Without a previous value "DDMMYYYY" is preselected; otherwise the passed string is
		// offered to the combo box as the current choice.
		if(tmp_values==null){
			dateFormatCombo.setSelectedItem("DDMMYYYY");
		}else{
			dateFormatCombo.setSelectedItem(tmp_values);
		}
		
		
	}
	
	public String getDateFormat(){
		return dateFormatCombo.getSelectedItem().toString();
	}

	/**
	 * Being a field initializer, this listener already exists when CreateBody hands it to the
	 * Cancel button and the title panel.
	 */
	ActionListener CloseAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};

}
