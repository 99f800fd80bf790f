/*
 * Builds a modal, undecorated dialog for choosing a start digit and a length, each from a combo
 * box, with max_values (5) bounding both. Selecting a start fires ItemChange, which rebuilds the
 * length list in tmpArray so that it holds only the lengths that fit from that start, then selects
 * the longest. SetDefault either selects the first start and the last length, or restores a saved
 * "start,length" pair. OK forwards to the caller's listener and leaves the dialog open; the caller
 * then reads getNum and getLength. Cancel and the title panel use CloseAction to hide and dispose
 * the dialog.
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

public class DialogSetTAFFID extends JDialog {

	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Saved selection as two comma-separated parts, start then length; null means use the first
	 * start and the full length.
	 */
	private String tmp_values = null;
	
	private MyComboBox startCombo = null;
	private MyComboBox lengthCombo = null;
	/**
	 * Vector lengthCombo is built from; GenerateVector clears and refills this same object instead
	 * of replacing it.
	 */
	private Vector<String> tmpArray = null;
	
	/**
	 * Upper bound for both lists; a start of s leaves max_values - s + 1 lengths, e.g. start 2
	 * leaves 4.
	 */
	private int max_values = 5;
	
	public DialogSetTAFFID(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		this(frame, x, y, w, h, act,null);
	}
	
	public DialogSetTAFFID(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		
		super(frame, true);
		
		this.frame = frame;
		width = w;
		hight = h;
		this.act = act;
		tmp_values = tmp;
		
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		if (frame == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
			screenWidth = (int) (screenSize.width / 4);
			screenHeight = (int) (screenSize.height/4);
		} else {
			screenSize = frame.getSize();
			Point p = frame.getLocation();
			screenWidth = p.x + x;
			screenHeight = p.y + y;
			
		}		
		setLocation(screenWidth, screenHeight);
		
		//--> Start Create Panel
		getContentPane().add(CreateBody(),BorderLayout.PAGE_END);
		
		Draggable.makeDraggable(this);
		Draggable.makeDraggable(getContentPane(), this);
		
		setUndecorated(true);
		setResizable(false);
		pack();
	}
	
	private JComponent CreateBody(){
		int btWidth = 70;
		int padWidth =3;
		int btStart = 0;
		
		int x =15;
		int y = 15;
		
		// This inset adds x (15) where the other dialogs add 5; with width 300 it is
		// (150-70)-50+3+15 = 48.
		btStart = ((width/2)-btWidth)-50+padWidth+x;
		
		//Set Panel Body
		startCombo = new MyComboBox(StringUtil.getList(1, max_values), StringUtil.createImageIcon(getClass(), "arrow-black.gif",true),FontUtil.angsaNormal11);
		// Attached before SetDefault runs, so a start change made there reaches ItemChange in the
		// same way as a user's change.
		startCombo.addItemListener(ItemChange);
		
		tmpArray = StringUtil.getListToVector(1, max_values);		
		lengthCombo = new MyComboBox(tmpArray, StringUtil.createImageIcon(getClass(), "arrow-black.gif",true),FontUtil.angsaNormal11);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_start_digit));
		bodyPanel.add(startCombo);
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_length));
		bodyPanel.add(lengthCombo);
		SpringUtilities.makeGridColRow(bodyPanel,2, 2, x, y, 15, 10, 0, 0, 20, 100);
		
		//Create Button
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The caller's listener receives "1" as the action command; OK does not close this dialog.
		btOK.setActionCommand("1");
		btOK.addActionListener(act);
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);
		
		JPanel btPanel = new JPanel(new SpringLayout());		
		btPanel.add(btOK);		
		btPanel.add(btCancel);
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, 0, padWidth, 0, 0, 0, 20, btWidth);
		
		//--> Start Create Panel
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width,hight));
		panel.add(new PanelTitleDialog("Set TAFF ID", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		
		SetDefault();
		
		return panel;
	}
	
	private void SetDefault(){
		
		// With no saved pair, start is the first entry and length is the max_values-th entry,
		// which spans all five digits.
		if(tmp_values == null){
			startCombo.setSelectedIndex(0);
			lengthCombo.setSelectedIndex(max_values-1);
		}else{
			String[] tmp_Array = null;
			try{
				// A saved pair is only applied when the split yields exactly two parts; any other
				// count leaves the current selections as they are.
				tmp_Array = tmp_values.split(",");
			}catch(Exception e){
				
			}
			
			boolean isAll = (tmp_Array != null & tmp_Array.length==2) ? true : false;
			
			if(isAll){
				// Start is set before length: if that start selection fires ItemChange, the length
				// list is rebuilt first, and the saved length is then chosen from the rebuilt
				// list.
				startCombo.setSelectedItem(tmp_Array[0]);
				lengthCombo.setSelectedItem(tmp_Array[1]);
			}
			
		}
	}
	
	ItemListener ItemChange = new ItemListener(){
		public void itemStateChanged(ItemEvent e) {
			// If the text doesn't parse, start_digit stays 0.
			String str = (String) startCombo.getSelectedItem();
			int start_digit =0;
			try{
				start_digit = Integer.parseInt(str);
			}catch(Exception ex){
				
			}
			
			// Keeps start + length - 1 equal to max_values. For example, start 3 gives a list of 3
			// lengths, and index 2 (the last) is selected, so digits 3 to 5 are covered. With
			// start_digit 0 the list gets max_values + 1 entries and index max_values is selected.
			GenerateVector(max_values-start_digit+1);
			Collections.sort(tmpArray); 
			lengthCombo.repaint();
			lengthCombo.setSelectedIndex(max_values-start_digit);
		}		
    };
    
    /**
     * Empties tmpArray, then appends the padStr form of each number from 1 to length, skipping a
     * number whose "0"+i form is already listed.
     */
    private void GenerateVector(int length){
    	int result = 0;
    	tmpArray.clear();
		for(int i=1; i<=length; i++){
			result = tmpArray.indexOf("0"+i);
			if(result<0)tmpArray.add(StringUtil.padStr(Integer.toString(i), 2, '0', true));
		}
    }
	
	/**
	 * Selected start entry as text.
	 */
	public String getNum(){
		return startCombo.getSelectedItem().toString();
	}
	
	/**
	 * Selected length entry as text, taken from the list as last rebuilt by ItemChange.
	 */
	public String getLength(){
		return lengthCombo.getSelectedItem().toString();
	}
	
	/**
	 * Shared by Cancel and the title panel; hides and then disposes the dialog.
	 */
	ActionListener CloseAction
     = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 DialogSetTAFFID.this.setVisible(false);
        	 DialogSetTAFFID.this.dispose();        	
         }
     };
     
}
