/*
 * Shows an undecorated, draggable modal dialog that lets the user choose a month format, "MM" or
 * "MMM", from a combo box. An optional initial value preselects the format, and "MM" is used when
 * none is given. OK goes to the caller's listener with command "4", and the caller reads the
 * chosen format through getMonth.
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

public class DialogSetMonth extends JDialog{
	private JFrame frame = null;
	private int width = 0, hight = 0;
	private ActionListener act = null;
	private String tmp_values = null;
	private MyComboBox monthFormatCombo = null;
	
	public DialogSetMonth(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		this(frame, x, y, w, h, act, null);
	}
	
	/**
	 * With no frame the dialog is placed at a quarter of the screen width and height; otherwise x
	 * and y are offsets from the frame's top-left corner.
	 */
	public DialogSetMonth(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		super(frame, true);
		this.frame = frame;
		this.width = w;
		this.hight = h;
		this.act = act;
		this.tmp_values = tmp;
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		
		if(frame == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
			screenWidth = screenSize.width / 4;
	        screenHeight = screenSize.height / 4;
		}else{
			screenSize = frame.getSize();
			Point p = frame.getLocation();
	        screenWidth = p.x + x;
	        screenHeight = p.y + y;
		}
		
		setLocation(screenWidth, screenHeight);
		getContentPane().add(CreateBody(), BorderLayout.PAGE_END);
		Draggable.makeDraggable(this);
		Draggable.makeDraggable(getContentPane(), this);
		// setUndecorated must precede pack, because it only works while the dialog is not yet
		// displayable.
		setUndecorated(true);
		setResizable(false);
		pack();
	}
	
	private JComponent CreateBody() {
		int btWidth = 70, padWidth = 3, btStart = 0, x = 22, y = 15, yrow = 20, xcol = 100;
		// Left start of the button row; with width 300 it is 150 - 70 - 50 + 3 + 5 = 38. The row
		// is pushed down by yrow + 10 = 30 pixels.
		btStart = (width/2) - btWidth - 50 + padWidth + 5;
		String[] monthList = {"MM", "MMM"};
		
		monthFormatCombo = new MyComboBox(monthList, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_format));
		bodyPanel.add(monthFormatCombo);
								
		SpringUtilities.makeGridColRow(bodyPanel, 1, 2, x, y, 10, 10, 0, 0, yrow, xcol);
				
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The caller's listener receives command "4" from OK.
		btOK.setActionCommand("4");
		btOK.addActionListener(act);
		
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);
		
		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);
		btPanel.add(btCancel);						
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, yrow+10, padWidth, 0, 0, 0, 20, btWidth);
				
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));
		panel.add(new PanelTitleDialog("Set Month Format", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
                
		SetDefault();
		
		return panel;
	}
	
	/**
	 * A null initial value selects "MM"; otherwise the given text is passed to setSelectedItem
	 * unchanged.
	 */
	private void SetDefault() {
		if(tmp_values == null) {
			monthFormatCombo.setSelectedItem("MM");
		}else{
			monthFormatCombo.setSelectedItem(tmp_values);
		}
	}
		
	/**
	 * Returns the selected format text, "MM" or "MMM".
	 */
	public String getMonth() {
		return monthFormatCombo.getSelectedItem().toString();
	}
	
	ActionListener CloseAction = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {			
			setVisible(false);
			dispose();
		}
	};
}
