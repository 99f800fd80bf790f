/*
 * Pairs a caller-supplied time text field with a clock button laid out in one row. Each click
 * opens a fresh DialogTime just above and slightly right of the field. That dialog fills the same
 * field when OK is pressed.
 */
package server.gui.utility;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import server.util.LabelUtil;

import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class DialogTimePanel extends JPanel implements ActionListener {
	
	private JFrame frame            = null;
	private ButtonCenter btTime       = null;
	private JTextField txtTime      = null;
	private String defaultTime      = null;
	private String title            = null;
	
	public DialogTimePanel(JFrame frame,int widthTxt,JTextField txtTime,ImageIcon icon,String defaultTime,String title){
		super(new SpringLayout());
		this.frame   = frame;
		this.txtTime = txtTime;
  	    this.defaultTime = defaultTime;
  	    this.title = title;
  	    btTime = new ButtonCenter(icon);
  	    btTime.setToolTipText(LabelUtil.lb_clock);
  	    btTime.addActionListener(this);
  	    add(txtTime);
  	    add(btTime);
  	    SpringUtilities.makeGridColRow(this, 1, 2, 0, 0, 3, 0, 0, 0, 20,widthTxt);
	}
	
	public void actionPerformed(ActionEvent e) {
		// DialogTime packs itself in its constructor, so getHeight below already returns the real
		// height.
		JDialog dlg = new DialogTime(frame,title,txtTime,defaultTime);
	    Point px = txtTime.getLocationOnScreen(); 
	    int x = px.x+5; 
	    // The dialog sits 5 px right of the field and 5 px above its top; for example, a field at
	    // (100, 400) and a dialog 150 tall give (105, 245).
	    int y = (px.y - 5 - dlg.getHeight());
		dlg.setLocation(x,y);
	    // The dialog is modal, so this call returns only after OK or Cancel disposes it.
	    dlg.setVisible(true); 
	}
	
	/**
	 * Only enables or disables the clock button; the text field is left as it is.
	 */
	public void SetVisible(boolean isVisible){
		btTime.setEnabled(isVisible);
	}
}
