/*
 * Builds a modal dialog that collects a start date and an end date for a file conversion, then
 * hands the Convert File click to a listener the caller supplies. The constructor builds the whole
 * body through CreateBody, which fills the intro banner via CreateLabel and creates the two
 * read-only date fields. The caller later reads those fields with GetStartDate and GetExpireDate.
 * Cancel hides and disposes the dialog, while Convert File only fires the caller's listener and
 * leaves any closing to it.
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
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DialogConvertTAF extends JDialog{
	
	/**
	 * Owner frame, kept so CreateBody can pass it to both calendar panels.
	 */
	private JFrame frame = null;
	private ActionListener acLis = null;
	private JPanel introPanel = null;
	private JTextFieldBorder start_date = null;
	private JTextFieldBorder expire_date = null;
	
	public DialogConvertTAF(JFrame fr, ActionListener listener) {
		super(fr, "Calendar For "+ LabelUtil.menuConvertTAFF, true);
		frame = fr;
		// Both fields are set before CreateBody runs below, because it reads frame and acLis;
		// reversing the order would hand null to the calendars and to the Convert File button.
		acLis = listener;
		setLayout(new BorderLayout());
		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		// The empty handler adds no behaviour, so closing from the title bar falls back to the
		// dialog's default close operation.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
			}
		});
		setResizable(false);
		// pack sizes the dialog from preferred sizes, chiefly the fixed 403 by 80 body plus the
		// banner, and must come before setLocationRelativeTo so centring uses the final size.
		pack();
		setLocationRelativeTo(fr);
	}
	
	public JComponent CreateBody(){
		introPanel = new JPanel(new BorderLayout());
		introPanel.setBackground(Color.WHITE);
		// introPanel has to exist before this call, since CreateLabel fills it; calling
		// CreateLabel first would throw a NullPointerException.
		CreateLabel("info-16.png", LabelUtil.lb_desc_convert_taff);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(new EmptyBorder(5, 10, 5, 10) );
		topPanel.setBackground(Color.WHITE);
		topPanel.add(introPanel, BorderLayout.PAGE_START);
		
		start_date = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		start_date.setBackground(Color.WHITE);
		// Both date fields open on today's date and cannot be typed into, so a different date can
		// only arrive through the calendar panel that receives the field.
		start_date.setText( DatetimeUtil.getCurrentDate() );
		start_date.setEditable(false);
		
		DialogCalendarPanel calendarSt = new DialogCalendarPanel(frame, 15, start_date, StringUtil.createImageIcon(getClass(), "date-edit.png", true), DatetimeUtil.formatDate, Locale.US);
		calendarSt.SetBg(Color.WHITE);
		
		JPanel startPanel = new JPanel(new SpringLayout());
		startPanel.setBackground(Color.WHITE);
		startPanel.add( new MyLabelUI("Date:") );
		startPanel.add(calendarSt);
		SpringUtilities.makeGridColRow(startPanel, 1, 2, 33, 10, 10, 0, 10, 0, 20, 120);
		
		expire_date = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		expire_date.setBackground(Color.WHITE);
		expire_date.setText( DatetimeUtil.getCurrentDate() );
		expire_date.setEditable(false);
		
		DialogCalendarPanel calendarEx = new DialogCalendarPanel(frame, 15, expire_date, StringUtil.createImageIcon(getClass(), "date-edit.png", true), DatetimeUtil.formatDate, Locale.US);
		calendarEx.SetBg(Color.WHITE);
		
		JPanel expirePanel = new JPanel(new SpringLayout());
		expirePanel.setBackground(Color.WHITE);
		expirePanel.add( new MyLabelUI("To Date:") );
		expirePanel.add(calendarEx);
		SpringUtilities.makeGridColRow(expirePanel, 1, 2, 0, 10, 10, 0, 10, 0, 20, 120);
		
		JPanel datePanel = new JPanel(new BorderLayout());
		datePanel.setBackground(Color.WHITE);
		datePanel.add(startPanel, BorderLayout.WEST);
		datePanel.add(expirePanel, BorderLayout.CENTER);
		
		ButtonCenter okBt = new ButtonCenter("Convert File", FontUtil.angsaNormal11);
		// Only the caller's listener runs here, so the dialog stays open unless that listener
		// hides it, which lets it read the dates through the getters first.
		okBt.addActionListener(acLis);
		ButtonCenter cancelBt = new ButtonCenter("Cancel", FontUtil.angsaNormal11);
		cancelBt.addActionListener(CloseAction);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(okBt);
		buttonPanel.add(cancelBt);
		SpringUtilities.makeCompactGridButton(buttonPanel, 1, 2, 90, 10, 3, 10, 0, 10, 25, 100);
		
		JPanel bodyPanel = new JPanel(new BorderLayout());
		bodyPanel.setBackground(Color.WHITE);
		// Fixed preferred size that pack honours, so the two date rows and the button row must fit
		// in 403 by 80 pixels.
		bodyPanel.setPreferredSize( new Dimension(403, 80) );
		bodyPanel.add(datePanel, BorderLayout.CENTER);
		bodyPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topPanel, BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * Replaces whatever the banner held, so repeated calls show only the last message; the
	 * invalidate and validate pair lays the panel out again after the swap.
	 */
	public void CreateLabel(String imageName, String msg){
		 JLabel labelIntro = new JLabel(StringUtil.createImageIcon( getClass(), imageName, true) );
		 labelIntro.setBorder(new EmptyBorder(5, 0, 5, 0));
		 labelIntro.setText(msg);
		 labelIntro.setFont(FontUtil.angsaNormal11);
		 Border blueBorder = BorderFactory.createLineBorder(new Color(186, 228, 250), 2);
		 introPanel.removeAll();
		 introPanel.add(labelIntro, BorderLayout.CENTER);
		 introPanel.setBackground(new Color(232, 246, 255));
		 introPanel.setBorder(blueBorder);
		 introPanel.invalidate();
		 introPanel.validate();
	}
	
	/**
	 * Returns the field text with outer spaces removed; if no date was picked it is the current
	 * date written in CreateBody.
	 */
	public String GetStartDate(){
		return start_date.getText().trim();
	}
	
	public String GetExpireDate(){
		return expire_date.getText().trim();
	}
	
	/**
	 * Instance field initialisers run right after the JDialog constructor and before the rest of
	 * this class's constructor, so this listener is already non-null when CreateBody attaches it
	 * to Cancel.
	 */
	ActionListener CloseAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
	
	
	
}
