/*
 * Lets the user choose a start digit and a stop digit for a card ID format in an undecorated,
 * draggable modal dialog. Choosing a start digit refills the stop list with values from that digit
 * up to max_values and selects its last entry. SetDefault loads a previous "start,stop" string,
 * the same form getCardID returns, so a result can be passed back in as tmp. OK calls the caller's
 * listener with action command "0", while Cancel hides and disposes the dialog.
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

public class DialogSetCardID extends JDialog{
	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;
	private ActionListener act = null;
	private String tmp_values = null;
	
	private MyComboBox cardFormatCombo = null;
	private MyComboBox lengthFormatCombo = null;
	private Vector <String> tmpArray = null;
	/**
	 * Upper end of both ranges; ItemChange computes the last index of the stop list from it.
	 */
	private int max_values = 16;
	
	public DialogSetCardID(JFrame frame, int x, int y, int w, int h, ActionListener act){
		this(frame, x, y, w, h, act, null);
	}
	
	public DialogSetCardID(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp){
		super(frame, true);
		this.frame = frame;
		this.width = w;
		this.hight = h;
		this.act = act;
		this.tmp_values = tmp;
		
		Dimension screenSize = null;
		int screenWidth ;
		int screenHeight ;
				
		// Without an owner, the dialog is placed at a quarter of the screen width and height, and
		// x and y are ignored. Otherwise x and y are offsets from the frame, so a frame at (100,
		// 50) with x 20 and y 30 puts the dialog at (120, 80).
		if(frame == null){
			//*** Get Max screen size
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
				
			screenWidth = screenSize.width / 4;
			screenHeight = screenSize.height / 4;
		}			
		else{
			screenSize = frame.getSize();
			Point p = frame.getLocation();
	
			screenWidth = p.x + x;
			screenHeight = p.y + y ;
		}
		setLocation(screenWidth, screenHeight);
		this.getContentPane().add(CreateBody(), BorderLayout.PAGE_END);
		
		Draggable.makeDraggable(this);
		
		// setUndecorated must come before pack, which makes the dialog displayable; after that the
		// change is rejected.
		this.setUndecorated(true);
		this.setResizable(false);
		this.pack();
	}
	
	private JComponent CreateBody(){
		int btWidth = 70;	int padWidth = 3, btStart = 0;
		int x = 15, y = 15;
		
		// Left offset of the button row; for a width of 300 it is 150 - 70 - 50 + 3 + 15 = 48.
		btStart = (width /2) - btWidth - 50 + padWidth + x;
		
		cardFormatCombo = new MyComboBox(StringUtil.getList(1, max_values), StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		cardFormatCombo.addItemListener(ItemChange);
		
		// Kept as a field so ItemChange can clear and refill it when the start digit changes.
		tmpArray = StringUtil.getListToVector(1, max_values);
		lengthFormatCombo = new MyComboBox(tmpArray, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.angsaNormal11);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_start_digit));
		bodyPanel.add(cardFormatCombo);
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_stop_digit));
		bodyPanel.add(lengthFormatCombo);
		
		SpringUtilities.makeGridColRow(bodyPanel, 2, 2, x, y, 15, 10, 0, 0, 20, 100);

		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		btOK.setActionCommand("0");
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
		// PanelTitleDialog also receives CloseAction, the same listener Cancel uses.
		panel.add(new PanelTitleDialog("Set Card ID Format", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		
		// Runs last, after both combos and the item listener exist.
		SetDefault();
		
		return panel;
	}
	
	private void SetDefault(){
		// Order matters: setting the start combo can fire ItemChange, which rebuilds the stop list
		// and selects its last entry, so the stop value is chosen afterwards. With no tmp the
		// defaults are "01" and "07"; with "03,10" the stop list is rebuilt from 3 and then "10"
		// is selected.
		if(tmp_values == null){
			cardFormatCombo.setSelectedItem("01");
			lengthFormatCombo.setSelectedItem("07");
		}
		else{
			//********* Card ID Format
			String [] tmp_Array = null;
			try{
				tmp_Array = tmp_values.split(",");	
			}catch(Exception e){}
		
			// Only a value with exactly two comma-separated parts is applied; anything else leaves
			// the combos as built.
			if(tmp_Array != null & tmp_Array.length == 2){
				cardFormatCombo.setSelectedItem(tmp_Array[0]);
				lengthFormatCombo.setSelectedItem(tmp_Array[1]);
			}
		}

	}
	
	/**
	 * Field initializers run before the constructor body, so this listener and CloseAction already
	 * exist when CreateBody wires them.
	 */
	ItemListener ItemChange = new ItemListener(){
        public void itemStateChanged(final ItemEvent e){
        	//******** Get and Prepare Data ***********//
        	String str = (String) cardFormatCombo.getSelectedItem();
        	int start_digit = 0;
        	
        	try{
        		// A non-numeric selection leaves start_digit at 0, which gives a list from 0 to
        		// max_values.
        		start_digit = Integer.parseInt(str);
        	}catch(Exception ex){}
        	
        	//**** Generate
    		GenerateVector(start_digit);
        	Collections.sort(tmpArray);
        	
        	//****** Display to frame ************//
        	lengthFormatCombo.repaint();
        	// The refilled list holds max_values - start_digit + 1 entries, so this index is its
        	// last one; for start 5 there are 12 entries, and index 11 is the entry for 16.
        	lengthFormatCombo.setSelectedIndex( max_values - start_digit );
        }
	};
	
	/**
	 * Clears tmpArray and adds one entry for each value from length to max_values, each passed
	 * through padStr with width 2 and '0'; a length above max_values leaves the list empty.
	 */
	private void GenerateVector(int length){
		tmpArray.clear();
		for(int i = length; i <= max_values; i++){
			int result = tmpArray.indexOf("0" + i);
			
			if(result < 0)
				tmpArray.add(StringUtil.padStr(Integer.toString(i), 2, '0', true));
		}
	}
	
	public String getCardID(){
		// Produces "start,stop", the form SetDefault parses; both combos need a selection for this
		// call to succeed.
		return cardFormatCombo.getSelectedItem().toString() + "," + lengthFormatCombo.getSelectedItem().toString();
	}
	
	ActionListener CloseAction = new ActionListener(){
		      public void actionPerformed(ActionEvent e){
		        // Hides and disposes without calling act, so the caller's listener is not invoked
		        // on Cancel.
		        setVisible(false);
		        dispose();
		      }
	};
}
