/*
 * Builds a modal dialog that collects a start and end date plus a start and end time, and hands OK
 * to a listener supplied by the caller. Dates default to today and times to 00:00 and 23:59, so an
 * untouched dialog spans the whole current day. The constructor lays out and positions the dialog
 * but does not show it; the caller shows it, and its listener reads the four values through the
 * Get methods, each trimmed. Cancel hides and disposes the dialog without calling that listener.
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.DialogTimePanel;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DialogGetTransactionMTT extends JDialog {

    private JFrame frame = null;
    /**
     * Caller's listener, attached only to the OK button; the dialog stays open after OK unless
     * that listener closes it.
     */
    private ActionListener acLis = null;
    /**
     * Banner panel. CreateLabel clears and refills it, so it must exist before CreateLabel runs.
     */
    private JPanel introPanel = null;
    /**
     * Non-editable fields holding the displayed values; in CreateBody each one is handed to a
     * calendar or time panel.
     */
    private JTextFieldBorder start_date = null, expire_date = null;
    private JTextFieldBorder start_time = null, expire_time = null;

    public DialogGetTransactionMTT(JFrame frame, ActionListener acLis) {
        // The title is "Calendar For " followed by the same menu label the banner shows, and true
        // makes the dialog modal.
        super(frame, new StringBuilder("Calendar For ").append(LabelUtil.menuManualGetTransMTTByDate).toString(),true);
        this.frame = frame;
        this.acLis = acLis;
        setLayout(new BorderLayout());
        // CloseAction is an instance field initialised before this constructor body, so it is
        // already set when CreateBody wires the Cancel button.
        getContentPane().add(CreateBody(), BorderLayout.CENTER);               
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {}
        });
        setResizable(false);
        pack();        
        setLocationRelativeTo(frame);
    }

    public JComponent CreateBody() {
        introPanel = new JPanel(new BorderLayout());
        introPanel.setBackground(Color.WHITE);
        // Uses the menu label as the banner text. introPanel is assigned just above, which
        // CreateLabel needs.
        CreateLabel("info-16.png",LabelUtil.menuManualGetTransMTTByDate);
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(5, 10, 5,10));
        topPanel.setBackground(Color.WHITE);
        topPanel.add(introPanel, BorderLayout.PAGE_START);
        
        start_date = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        start_date.setBackground(Color.WHITE);
        // Starts at the current date from DatetimeUtil. The same value seeds the end date, so by
        // default both dates are equal.
        start_date.setText(DatetimeUtil.getCurrentDate());
        start_date.setEditable(false);
        DialogCalendarPanel calendarSt = new  DialogCalendarPanel(frame, 15, start_date, StringUtil.createImageIcon(getClass(), "date-edit.png",true),DatetimeUtil.formatDate,Locale.US);
        calendarSt.SetBg(Color.WHITE);

        JPanel startDatePanel = new JPanel(new SpringLayout());
        startDatePanel.setBackground(Color.WHITE);
        startDatePanel.add(new MyLabelUI("Start Date:"));
        startDatePanel.add(calendarSt);
        SpringUtilities.makeGridColRow(startDatePanel, 1, 2, 15, 10, 10, 0, 4, 0, 20, 120);

    	start_time = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        start_time.setBackground(Color.WHITE);
        // Start of the default range. Together with the end time 23:59, an untouched dialog covers
        // today from 00:00 to 23:59.
        start_time.setText("00:00");
        start_time.setEditable(false);
        DialogTimePanel timeSt = new  DialogTimePanel(frame, 15, start_time, StringUtil.createImageIcon(getClass(), "clock-edit.png",true),"00:00","Set start time");
        timeSt.setBackground(Color.WHITE);       
        
        JPanel startTimePanel = new JPanel(new SpringLayout());
        startTimePanel.setBackground(Color.WHITE);
        startTimePanel.add(new MyLabelUI("Start Time:"));
        startTimePanel.add(timeSt);
        SpringUtilities.makeGridColRow(startTimePanel, 1, 2, 0, 10, 10, 0, 4, 0, 20, 100);

        expire_date = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        expire_date.setBackground(Color.WHITE);
        expire_date.setText(DatetimeUtil.getCurrentDate());
        expire_date.setEditable(false);
        DialogCalendarPanel calendarEx = new  DialogCalendarPanel(frame, 15, expire_date, StringUtil.createImageIcon(getClass(), "date-edit.png",true),DatetimeUtil.formatDate,Locale.US);
        calendarEx.SetBg(Color.WHITE);

        JPanel expireDatePanel = new JPanel(new SpringLayout());
        expireDatePanel.setBackground(Color.WHITE);
        expireDatePanel.add(new MyLabelUI("End Date:"));
        expireDatePanel.add(calendarEx);
        SpringUtilities.makeGridColRow(expireDatePanel, 1, 2, 18, 10, 10, 0, 4, 0, 20, 120);

	expire_time = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        expire_time.setBackground(Color.WHITE);
        expire_time.setText("23:59");
        expire_time.setEditable(false);
        // The end time panel gets "23:59" as its default, matching the text set on the field
        // above.
        DialogTimePanel timeEx = new  DialogTimePanel(frame, 15, expire_time, StringUtil.createImageIcon(getClass(), "clock-edit.png",true),"23:59","Set end time");
        timeEx.setBackground(Color.WHITE);       
        
        JPanel expireTimePanel = new JPanel(new SpringLayout());
        expireTimePanel.setBackground(Color.WHITE);
        expireTimePanel.add(new MyLabelUI("End Time:"));
        expireTimePanel.add(timeEx);
        SpringUtilities.makeGridColRow(expireTimePanel, 1, 2, 3, 10, 10, 0, 4, 0, 20, 100);

        // The start row sits above the end row, each with the date panel on the left and the time
        // panel filling the rest.
        JPanel startPanel = new JPanel(new BorderLayout());
        startPanel.setBackground(Color.WHITE);
        startPanel.add(startDatePanel, BorderLayout.WEST);
        startPanel.add(startTimePanel, BorderLayout.CENTER);

        JPanel expirePanel = new JPanel(new BorderLayout());
        expirePanel.setBackground(Color.WHITE);
        expirePanel.add(expireDatePanel, BorderLayout.WEST);
        expirePanel.add(expireTimePanel, BorderLayout.CENTER);
        
        JPanel detailPanel = new JPanel(new BorderLayout());
        detailPanel.setBackground(Color.WHITE);
        detailPanel.add(startPanel, BorderLayout.NORTH);
        detailPanel.add(expirePanel, BorderLayout.CENTER);        

        ButtonCenter okBt    = new ButtonCenter("OK",FontUtil.angsaNormal11);
        // OK passes the event straight to the caller's listener, which is expected to read the
        // four getters.
        okBt.addActionListener(acLis);
        ButtonCenter cancelBt = new ButtonCenter("Cancel",FontUtil.angsaNormal11);
        cancelBt.addActionListener(CloseAction);

        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.add(okBt);
        buttonPanel.add(cancelBt);                
        SpringUtilities.makeCompactGridButton(buttonPanel, 1, 2, 90, 10, 3, 10, 0, 10, 25, 100);        

        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.setBackground(Color.WHITE);
        // Fixed 407x120 body. The dialog is not resizable, so the two rows of date and time must
        // fit.
        bodyPanel.setPreferredSize(new Dimension(407, 120));
        bodyPanel.add(detailPanel, BorderLayout.CENTER);
        bodyPanel.add(buttonPanel, BorderLayout.SOUTH);        
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(topPanel, BorderLayout.PAGE_START);
        panel.add(bodyPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Replaces the banner contents with one icon label carrying msg and restyles the panel;
     * validate lays it out again at once.
     */
    public void CreateLabel(String imageName, String msg) {
        JLabel labelIntro  = new JLabel(StringUtil.createImageIcon(getClass(), imageName,true));
        labelIntro.setBorder(new EmptyBorder(5,0,5,0));
        labelIntro.setText(msg);
        labelIntro.setFont(FontUtil.angsaNormal11);
        Border blueBorder = BorderFactory.createLineBorder( new  Color(186, 228, 250), 2);        
        introPanel.removeAll();
        introPanel.add(labelIntro, BorderLayout.CENTER);
        introPanel.setBackground(new Color(232, 246, 255));
        introPanel.setBorder(blueBorder);  
        introPanel.invalidate();
        introPanel.validate();
    }
    
    /**
     * The getters return the field text trimmed, as the fields hold it: the current-date format
     * for dates and text such as "00:00" for times.
     */
    public String GetStartDate() {
        return  start_date.getText().trim();
    }    
    public String GetExpireDate() {
        return  expire_date.getText().trim();
    } 

    public String GetStartTime() {
        return  start_time.getText().trim();
    } 

    public String GetExpireTime() {
        return  expire_time.getText().trim();
    } 

    /**
     * Hides the dialog and then disposes it to release the window; the OK button does not go
     * through here.
     */
    ActionListener CloseAction = new  ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
            dispose();            
        }
    };    
}
