/*
 * Builds a modal search dialog that collects an ID, a TAFF ID and a start and end date, and passes
 * the Find Data click to a listener the caller supplies. The constructor stores the frame and
 * listener before calling CreateBody, because CreateBody hands the frame to both calendar panels
 * and attaches the listener to the Find Data button. The body places the two ID rows side by side,
 * the two date pickers below them and the buttons at the bottom, and installs a custom focus
 * manager. The caller reads trimmed values through GetId, GetDoor, GetStartDate and GetExpireDate.
 * Only Cancel hides and disposes the dialog in this code.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.gui.utility.DialogCalendarPanel;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class DialogFindDataTAF extends JDialog {

	private JFrame frame = null;
	private ActionListener acLis = null;
	
	/**
	 * Holds the intro banner, whose contents CreateLabel replaces on each call.
	 */
	private JPanel introPanel = null;
	
	private MyTextField find_id = null; //ค้นหาเฉพาะ ID
	/**
	 * Second search key, read back through GetDoor.
	 */
	private MyTextField find_door = null; //ค้นหาเฉพาะ TafID
	
	/**
	 * Both date fields are read-only text fields that start at the current date.
	 */
	private JTextFieldBorder start_date = null;
	private JTextFieldBorder expire_date = null;
	
    public DialogFindDataTAF(JFrame frame, ActionListener acLis){    	
    	// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until the
    	// dialog is hidden.
    	super(frame, LabelUtil.menuFindTAFF, true);
    	
    	this.frame = frame;
		// Both assignments must come before CreateBody below, which uses frame for the calendar
		// panels and attaches acLis to the Find Data button.
		this.acLis = acLis;
    	
        this.setLayout(new BorderLayout());
        this.getContentPane().add(CreateBody(), BorderLayout.CENTER);
		
        // The closing handler does nothing, so the title-bar close button falls back to JDialog's
        // default close operation, which hides the dialog.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            	
            }
        });
                
        this.setResizable(false);
        // pack() has to come after the body is added so the size follows the panels. The body's
        // preferred size of 403x110 drives it.
        this.pack();             
        this.setLocationRelativeTo(frame);
    }
    
	public JComponent CreateBody(){	
		introPanel = new JPanel(new BorderLayout()); //สำหรับ show intro ไอคอนอธิบาย
		// CreateLabel on the next line overrides this white with a light blue background and
		// border.
		introPanel.setBackground(Color.WHITE);
		CreateLabel("info-16.png", LabelUtil.lb_desc_find_taff);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(new EmptyBorder(5,10,5,10));
		topPanel.setBackground(Color.WHITE);
		topPanel.add(introPanel, BorderLayout.PAGE_START);
		
		Border bdTxt = BorderFactory.createLineBorder(new Color(127,157,185),1);
		
		find_id = new MyTextField(bdTxt, FontUtil.serifNomal12);
		// The ID field uses a JTextFieldLimit document built with 16, which governs the text the
		// field accepts.
		find_id.setDocument(new JTextFieldLimit(16, false));
		find_id.setEnabled(true);
		
		JPanel idPanel = new JPanel(new SpringLayout());
		idPanel.setBackground(Color.WHITE);
		idPanel.add(new MyLabelUI(LabelUtil.lb_id_card));
		idPanel.add(find_id);		
		// The ID row is narrowed to 115 so that it and the TAFF ID row fit side by side in the
		// 403-wide body.
		SpringUtilities.makeGridColRow(idPanel, 1, 2, 20, 10, 10, 0, 10, 0, 20, 115);
						
		find_door = new MyTextField(bdTxt, FontUtil.serifNomal12);
		// The TAFF ID field's document is built with 5 instead of the ID field's 16.
		find_door.setDocument(new JTextFieldLimit(5, false));
		find_door.setEnabled(true);
				
		JPanel doorPanel = new JPanel(new SpringLayout());
		doorPanel.setBackground(Color.WHITE);
		doorPanel.add(new MyLabelUI("TAFF ID:"));
		doorPanel.add(find_door);		
		SpringUtilities.makeGridColRow(doorPanel, 1, 2, 4, 10, 10, 0, 10, 0, 20, 115);
		// The ID row keeps its preferred width on the west side, and the TAFF ID row fills the
		// remaining width beside it.
		JPanel findPanel = new JPanel(new BorderLayout());
		findPanel.add(idPanel, BorderLayout.WEST);
		findPanel.add(doorPanel, BorderLayout.CENTER);		
		//---------------------------start date-------------------------------
		start_date = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		start_date.setBackground(Color.WHITE);
		// Because the field defaults to today's date, GetStartDate returns today if the user never
		// picks a date.
		start_date.setText(DatetimeUtil.getCurrentDate());
		start_date.setEditable(false);
		
		// The field is not editable, so this calendar panel, which receives the field, the
		// dialog's frame and the formatDate pattern, is the way to change it.
		DialogCalendarPanel calendarSt = new DialogCalendarPanel(frame, 15, start_date, 
				StringUtil.createImageIcon(getClass(), "date-edit.png", true),  
				DatetimeUtil.formatDate, Locale.US);
		calendarSt.SetBg(Color.WHITE);
		
		JPanel startPanel = new JPanel(new SpringLayout());
		startPanel.setBackground(Color.WHITE);
		startPanel.add(new MyLabelUI("Date:"));
		startPanel.add(calendarSt);		
		SpringUtilities.makeGridColRow(startPanel, 1, 2, 33, 0, 10, 0, 10, 0, 20, 120);
		//---------------------------expire date-------------------------------
		expire_date = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		expire_date.setBackground(Color.WHITE);
		expire_date.setText(DatetimeUtil.getCurrentDate());
		expire_date.setEditable(false);
						
		DialogCalendarPanel calendarEx = new DialogCalendarPanel(frame, 15, expire_date, 
				 StringUtil.createImageIcon(getClass(), "date-edit.png", true), 
				 DatetimeUtil.formatDate, Locale.US);
		calendarEx.SetBg(Color.WHITE);		
		
		JPanel expirePanel = new JPanel(new SpringLayout());
		expirePanel.setBackground(Color.WHITE);
		expirePanel.add(new MyLabelUI("To Date:"));
		expirePanel.add(calendarEx);		
		SpringUtilities.makeGridColRow(expirePanel, 1, 2, 0, 0, 10, 0, 10, 0, 20, 120);				
		//--------------------------- date-------------------------------
		JPanel datePanel = new JPanel(new BorderLayout());
		// The start picker keeps its preferred width on the west side, and the end picker takes
		// the rest of the row.
		datePanel.add(startPanel, BorderLayout.WEST);
		datePanel.add(expirePanel, BorderLayout.CENTER);				
		ButtonCenter okBt = new ButtonCenter("Find Data",FontUtil.angsaNormal11);
		// Only the caller's listener handles Find Data. Nothing here checks the fields or closes
		// the dialog, so reading the four getters and disposing the dialog are left to that
		// listener.
		okBt.addActionListener(acLis);
		
		ButtonCenter cancelBt = new ButtonCenter("Cancel",FontUtil.angsaNormal11);
		// CloseAction is an instance field initializer, which runs before the constructor body, so
		// it is already set when the constructor calls CreateBody.
		cancelBt.addActionListener(CloseAction);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(okBt);
		buttonPanel.add(cancelBt);	
		
		SpringUtilities.makeCompactGridButton(buttonPanel, 1, 2, 90, 10, 3, 10, 0, 10, 25, 100);
		
		JPanel bodyPanel = new JPanel(new BorderLayout());
		bodyPanel.setBackground(Color.WHITE);
		bodyPanel.setPreferredSize(new Dimension(403,110));
		// The body stacks the two ID rows at the top, the dates in the middle and the buttons at
		// the bottom, under the banner added in the outer panel.
		bodyPanel.add(findPanel, BorderLayout.NORTH);
		bodyPanel.add(datePanel, BorderLayout.CENTER);
		bodyPanel.add(buttonPanel, BorderLayout.SOUTH);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topPanel, BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		
//-----------------------------------focus- Manager-----------------------------------------//
		FocusManager fm = new CustomFocusManager();
		// setCurrentManager replaces the application-wide keyboard focus manager, not just this
		// dialog's, and each new dialog installs another CustomFocusManager.
		FocusManager.setCurrentManager(fm);
		
		find_id.grabFocus();
		// This names okBt as the ID field's next focus target, so the TAFF ID field is not linked
		// into this chain.
		find_id.setNextFocus(okBt);
		
		return panel;
	}

	public void CreateLabel(String imageName, String msg)
	{
		JLabel labelIntro = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelIntro.setBorder(new EmptyBorder(5,0,5,0));
		labelIntro.setText(msg);
		labelIntro.setFont(FontUtil.angsaNormal11);
		
		Border blueBorder = BorderFactory.createLineBorder(new Color(186,228,250), 2);
		
		// Clearing the panel first means a repeat call replaces the banner label instead of
		// stacking a second one. invalidate and validate then lay the panel out again right away.
		introPanel.removeAll();
		introPanel.add(labelIntro, BorderLayout.CENTER);
		introPanel.setBackground(new Color(232,246,255));
		introPanel.setBorder(blueBorder);
		introPanel.invalidate();
		introPanel.validate();
	}	
	
	/**
	 * Each getter trims surrounding spaces. An empty field yields an empty string, so either ID
	 * may come back blank, and the caller decides what that means.
	 */
	public String GetId() {return find_id.getText().trim();}
	public String GetDoor() {return find_door.getText().trim();}
	public String GetStartDate() {return start_date.getText().trim();}
	public String GetExpireDate() {return expire_date.getText().trim();}
	
	ActionListener CloseAction = new ActionListener() 
    {
        public void actionPerformed(ActionEvent e) 
        {
            // Hiding the dialog releases a caller blocked in the modal setVisible(true), and
            // dispose then frees the window's native resources.
            DialogFindDataTAF.this.setVisible(false);
            DialogFindDataTAF.this.dispose();
        }
    };
}
