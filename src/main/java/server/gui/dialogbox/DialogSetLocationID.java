/*
 * Shows an undecorated, draggable modal dialog where the user picks a start digit and a length for
 * a location ID from two combo boxes. Changing the start digit rebuilds the length list so the
 * digits chosen never run past max_values, and it preselects the longest allowed length. An
 * optional "start,length" string preselects both values. OK goes to the caller's listener with
 * command "14", and the choice is read back through getNum and getLength.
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

public class DialogSetLocationID extends JDialog{
	private JFrame frame = null;
	private int width = 0, hight = 0;
	private ActionListener act = null;
	private String tmp_values = null;
	private MyComboBox startCombo = null, lengthCombo = null;
	private Vector<String> tmpArray = null;
	/**
	 * Upper bound for both lists; start digit s allows lengths 1 to max_values - s + 1.
	 */
	private int max_values = 6;
	
	public DialogSetLocationID(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		this(frame, x, y, w, h, act, null);
	}
	
	/**
	 * With no frame the dialog is placed at a quarter of the screen width and height; otherwise x
	 * and y are offsets from the frame's top-left corner.
	 */
	public DialogSetLocationID(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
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
		// setUndecorated only works while the dialog is not displayable, so it has to come before
		// pack.
		setUndecorated(true);
		setResizable(false);
		pack();
	}
	
	private JComponent CreateBody() {
		int btWidth = 70, padWidth = 3, btStart = 0, x = 15, y = 15;
		// Left start of the button row; with width 300 it is 150 - 70 - 50 + 3 + 15 = 48.
		btStart = (width/2) - btWidth - 50 + padWidth + x;
				
		startCombo = new MyComboBox(StringUtil.getList(1, max_values), StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		startCombo.addItemListener(ItemChange);
		
		// Backing list of the length choices; GenerateVector later clears and refills it whenever
		// the start digit changes.
		tmpArray = StringUtil.getListToVector(1, max_values);		
		lengthCombo = new MyComboBox(tmpArray, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_start_digit));
		bodyPanel.add(startCombo);
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_length));
		bodyPanel.add(lengthCombo);
						
		SpringUtilities.makeGridColRow(bodyPanel, 2, 2, x, y, 15, 10, 0, 0, 20, 100);
				
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The caller's listener receives this command from OK.
		btOK.setActionCommand("14");
		btOK.addActionListener(act);
		
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);
		
		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);
		btPanel.add(btCancel);						
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, 0, padWidth, 0, 0, 0, 20, btWidth);
				
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));
		panel.add(new PanelTitleDialog("Set Location ID", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
                
		SetDefault();
		
		return panel;
	}
	
	/**
	 * The start combo is set first because a change in its selection fires ItemChange, which
	 * rebuilds the length list and selects its last entry; the length is then set after that.
	 */
	private void SetDefault() {
		if(tmp_values == null) {
			startCombo.setSelectedIndex(0);
			lengthCombo.setSelectedIndex(5);
		}else{
			String[] tmp_Array = null;
			try {
				tmp_Array = tmp_values.split(",");
			} catch (Exception e) {}
			// tmp_values is expected in the form "start,length"; any other number of
			// comma-separated parts leaves the current selection unchanged.
			if(tmp_Array != null & tmp_Array.length == 2) {
				startCombo.setSelectedItem(tmp_Array[0]);
				lengthCombo.setSelectedItem(tmp_Array[1]);
			} 
		}
	}
	
	/**
	 * Example: start "3" gives 6 - 3 + 1 = 4 lengths, "01" to "04", and selects index 3, which is
	 * "04". An unparsable start counts as 0, giving 7 entries and index 6.
	 */
	ItemListener ItemChange = new ItemListener() {		
		@Override
		public void itemStateChanged(ItemEvent e) {
			String str = (String)startCombo.getSelectedItem();
			int start_digit = 0;
			try {
				start_digit = Integer.parseInt(str);
			} catch (Exception e1) {}
			
			GenerateVector(max_values - start_digit + 1);
			Collections.sort(tmpArray);
			lengthCombo.repaint();
			lengthCombo.setSelectedIndex(max_values - start_digit);
		}
	};
	
	/**
	 * Refills the list with "01" up to the given length, each zero-padded to two characters; it is
	 * cleared first, so the indexOf check only sees entries added in this call.
	 */
	private void GenerateVector(int length) {
		tmpArray.clear();
		for (int i = 1; i <= length; i++) {
			int result = tmpArray.indexOf("0"+i);
			if(result < 0) {
				tmpArray.add(StringUtil.padStr(Integer.toString(i), 2, '0', true));
			}
		}
	}
	
	/**
	 * Both getters return the displayed text of the current selection.
	 */
	public String getNum() {
		return startCombo.getSelectedItem().toString();
	}
	
	public String getLength() {
		return lengthCombo.getSelectedItem().toString();
	}
	
	ActionListener CloseAction = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {			
			setVisible(false);
			dispose();
		}
	};
}
