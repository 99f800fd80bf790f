/*
 * Builds a modal, undecorated dialog with a single bordered text field in which the user types a
 * format string; the field is preset from the optional constructor argument. The constructor
 * stores its arguments and positions the dialog. CreateBody then builds the label and field, the
 * buttons and the rounded panel, and calls SetDefault last. OK only notifies the caller's
 * listener, which reads the trimmed text through getText. Every close path goes through the inner
 * CloseAction class, which hides and disposes the dialog.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.PanelTitleDialog;
import server.utillty.util.ColorUtil;

import utility.borderUI.ShadowRoundBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.panelUI.PanelRounder;

public class DialogSetText extends JDialog {

	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Preset text for the field; null leaves the field empty.
	 */
	private String tmp_values = null;
	
	private JTextFieldBorder txtText = null;
	
	public DialogSetText(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		// Delegates with no preset text.
		this(frame, x, y, w, h, act,null);
	}
	
	public DialogSetText(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		
		// Modal: a caller's setVisible(true) does not return until CloseAction or the caller hides
		// the dialog.
		super(frame, true);
		
		this.frame = frame;
		width = w;
		hight = h;
		this.act = act;
		tmp_values = tmp;
		
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		// With no owner, the dialog goes to a quarter of the screen size; with an owner, x and y
		// offset it from the frame, e.g. a frame at (100, 50) with x=40, y=60 places it at (140,
		// 110).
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
		
		// Set before pack; after pack the dialog is displayable and its decoration can't change.
		setUndecorated(true);
		setResizable(false);
		pack();
	}
	
	private JComponent CreateBody(){
		int btWidth = 70;
		int padWidth =3;
		int btStart = 0;
		
		int x =22;
		int y = 15;
		
		int yrow = 20;
		int xcol = 100;
		
		// Button-row inset from width: width 260 gives (130-70)-50+3+5 = 18.
		btStart = ((width/2)-btWidth)-50+padWidth+5;
		
		txtText = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		
		//Set Panel Body
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_format));
		bodyPanel.add(txtText);
		SpringUtilities.makeGridColRow(bodyPanel,1, 2, x, y, 10, 10, 0, 0, yrow, xcol);
		
		//Create Button
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The caller's listener receives "11" as the action command; the dialog remains open after
		// OK.
		btOK.setActionCommand("11");
		btOK.addActionListener(act);
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		// Each close control gets its own CloseAction instance; all of them act on this same
		// enclosing dialog.
		btCancel.addActionListener(new CloseAction());
		
		JPanel btPanel = new JPanel(new SpringLayout());		
		btPanel.add(btOK);		
		btPanel.add(btCancel);
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, yrow+10, padWidth, 0, 0, 0, 20, btWidth);
		
		//--> Start Create Panel
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width,hight));
		panel.add(new PanelTitleDialog("Set Text Format", FontUtil.dialogBold12, width, new DialogSetText.CloseAction()), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		
		SetDefault();
		
		return panel;
	}
	
	private void SetDefault(){
		// A null preset becomes an empty field, so getText never starts from null text.
		if(tmp_values == null){
			txtText.setText("");
		}else{
			txtText.setText(tmp_values);
		}
	}
	
	public String getText(){
		// Surrounding blanks are removed, e.g. "  ABC " gives "ABC", and an all-blank entry gives
		// "".
		return txtText.getText().trim();
	}
	
	/**
	 * Because AbstractAction implements Action, which extends ActionListener, an instance can be
	 * passed to both addActionListener and PanelTitleDialog; the super call sets its name to
	 * "Close Control".
	 */
	class CloseAction extends AbstractAction{		
		protected CloseAction() {
	      super( "Close Control");
	    }  
	    public void actionPerformed(ActionEvent e) {
	    	DialogSetText.this.setVisible(false);
	    	DialogSetText.this.dispose();        	
	    } 			
	}
	 
}
