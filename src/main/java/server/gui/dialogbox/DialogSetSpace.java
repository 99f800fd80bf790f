/*
 * Builds a modal, undecorated dialog for choosing a space length from a combo box filled from
 * StringUtil.getList(1, 99). The constructor records its arguments and sets the location.
 * CreateBody then assembles the body, the buttons and the rounded panel, and finishes with
 * SetDefault, which selects either the preset or "01". The OK button only notifies the caller's
 * listener and does not close anything, so the caller reads getSpace and then closes the dialog.
 * The Cancel button and the title panel both call CloseAction.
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

public class DialogSetSpace extends JDialog {

	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Optional preset passed by the caller; null makes SetDefault choose "01".
	 */
	private String tmp_values = null;
	
	private MyComboBox spaceCombo = null;
	
	public DialogSetSpace(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		// Delegates with a null preset.
		this(frame, x, y, w, h, act,null);
	}
	
	public DialogSetSpace(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		
		// Modal dialog owned by frame; a caller's setVisible(true) returns only after the dialog
		// is hidden.
		super(frame, true);
		
		this.frame = frame;
		width = w;
		hight = h;
		this.act = act;
		tmp_values = tmp;
		
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		// A null owner centres nothing: the corner goes to a quarter of the screen, e.g. (480,
		// 270) on 1920x1080. Otherwise x and y are added to the frame's location: a frame at (300,
		// 200) with x=20, y=30 gives (320, 230).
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
		
		// Kept ahead of pack; once pack has made the window displayable, its decoration state
		// can't be changed.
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
		
		int yrow = 20;
		int xcol = 100;
		
		// With width 280, the button row starts at (140-70)-50+3+5 = 28.
		btStart = ((width/2)-btWidth)-50+padWidth+5;
		
		spaceCombo = new MyComboBox(StringUtil.getList(1, 99), StringUtil.createImageIcon(getClass(), "arrow-black.gif",true),FontUtil.angsaNormal11);
		
		//Set Panel Body
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_length));
		bodyPanel.add(spaceCombo);
		SpringUtilities.makeGridColRow(bodyPanel,1, 2, x, y, 10, 10, 0, 0, yrow, xcol);
		
		//Create Button
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The action command "9" is what the caller's listener sees on this OK event.
		btOK.setActionCommand("9");
		btOK.addActionListener(act);
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);
		
		JPanel btPanel = new JPanel(new SpringLayout());		
		btPanel.add(btOK);		
		btPanel.add(btCancel);
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, yrow+10, padWidth, 0, 0, 0, 20, btWidth);
		
		//--> Start Create Panel
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width,hight));
		panel.add(new PanelTitleDialog("Set Space Format", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		
		// Needs spaceCombo to exist, so it runs at the end of CreateBody.
		SetDefault();
		
		return panel;
	}
	
	private void SetDefault(){
		if(tmp_values == null){
			spaceCombo.setSelectedItem("01");
		}else{
			spaceCombo.setSelectedItem(tmp_values);
		}
	}
	
	/**
	 * Text of the selected entry.
	 */
	public String getSpace(){
		return spaceCombo.getSelectedItem().toString();
	}
	/**
	 * Initialized right after the super call in the constructor, so it is non-null when CreateBody
	 * hands it to Cancel and the title panel.
	 */
	ActionListener CloseAction
     = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 DialogSetSpace.this.setVisible(false);
        	 DialogSetSpace.this.dispose();        	
         }
     };
     
}
