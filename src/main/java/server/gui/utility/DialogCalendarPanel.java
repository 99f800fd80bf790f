/*
 * Pairs a caller-supplied date text field with a calendar button laid out in one row. Each click
 * opens a calendar dialog just above the field, given the field, locale and date format. The same
 * text field is both displayed here and handed to the dialog.
 */
package server.gui.utility;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import server.util.LabelUtil;

import utility.buttonUI.ButtonCenter;
import utility.calendar.DlgCalendar;
import utility.layout.SpringUtilities;

public class DialogCalendarPanel extends JPanel implements ActionListener {
	
	private JFrame frame           = null;
	private ButtonCenter btCarlendar  = null;
	private JTextField txtDate     = null;
	private DateFormat formatDt    = null;
	private Locale locale          = null;
	
	public DialogCalendarPanel(JFrame frame,int widthTxt,JTextField txtDate,ImageIcon icon,DateFormat formatDt,Locale locale){
		super(new SpringLayout());
		this.frame   = frame;
		this.txtDate = txtDate;
  	    this.formatDt = formatDt;
  	    this.locale   = locale;
  	    btCarlendar = new ButtonCenter(icon);
  	    btCarlendar.setToolTipText(LabelUtil.lb_calendar);
  	    btCarlendar.addActionListener(this);
  	    add(txtDate);
  	    add(btCarlendar);
 	  	SpringUtilities.makeGridColRow(this, 1, 2, 0, 0, 3, 0, 0, 0, 20,widthTxt);
	}
	
	public void actionPerformed(ActionEvent e) {
		// A fresh calendar dialog is built on every click; its image path is formed by appending
		// x-cross.png to LabelUtil.pathImages.
		JDialog dlg = new DlgCalendar(frame,null,txtDate,locale,formatDt,new StringBuilder(String.valueOf(LabelUtil.pathImages)).append("x-cross.png").toString());
	    Point px = txtDate.getLocationOnScreen(); 
	    int x = px.x; 
	    // Subtracting the dialog height puts its bottom edge at the field's top edge; for example,
	    // a field at y 400 and a dialog 200 tall give y 200.
	    int y = (px.y - dlg.getHeight());
		dlg.setLocation(x,y);
	    dlg.setVisible(true); 
	}
	
	/**
	 * Despite the name, this only enables or disables the calendar button; the text field stays as
	 * it is.
	 */
	public void SetVisible(boolean isVisible){
		btCarlendar.setEnabled(isVisible);
	}
	
	public void SetBg(Color bg){
		this.setBackground(bg);
	}

}
