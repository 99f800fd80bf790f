/*
 * Builds a Swing panel where the user picks a start and end date and time, then sends a dump
 * request for that range through GuiCenter. The four date and time text fields are read-only and
 * start at today 00:00 and today 23:59. GenerateDataRequest turns them into a "start,end" string,
 * and SendCommand swaps the input form inside resultPanel for the panel GuiCenter returns for that
 * request. The command button first checks the connection; if the check fails, it opens a confirm
 * dialog whose AutoConnection listener reconnects and then sends. Once a result is shown, the
 * renew button rebuilds a fresh input form and hides itself again.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.DialogTimePanel;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DumpTransactionByDateTimePanel extends JPanel {

	private GuiCenter   guiCenter   = null;
	private FileIOManager fileIO     = null;
	
	/**
	 * Passed unchanged to GuiCenter.CallResultCommandPanel on each send; nothing else in this
	 * class reads it.
	 */
	private String command          = null;
	private JFrame frame            = null;
	/**
	 * Set by CommandAction when the connection check fails and read by AutoConnection to hide and
	 * dispose it, so AutoConnection relies on CommandAction having opened the dialog first.
	 */
	private JDialog dlgConfirm      = null;
	
	/**
	 * Whatever sits in the center of resultPanel: the date/time form at first and after renew, the
	 * result panel after a send. It must be the very object that was added, because SendCommand
	 * and NewMenuAction remove it by reference before adding its replacement.
	 */
	private JPanel detailPanel      = null;
	/**
	 * The shadow-bordered container that stays in place while detailPanel is swapped inside it.
	 */
	private JPanel resultPanel      = null;
	/**
	 * Hidden while the input form shows; SendCommand shows it and NewMenuAction hides it again.
	 */
	private JButton btReNew         = null;
	
	/**
	 * Read-only fields, so their text comes from GenerateCurrentTime or the picker panels built
	 * around them; every rebuild of the form replaces all four.
	 */
	private JTextFieldBorder txtStDate          = null;
	private JTextFieldBorder txtStTime          = null;
	private JTextFieldBorder txtExpDate         = null;
	private JTextFieldBorder txtExpTime         = null;
	
	public DumpTransactionByDateTimePanel(GuiCenter guiCenter, FileIOManager fileIO, String command ) {
		this.guiCenter = guiCenter;
		this.fileIO    = fileIO;
		
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout( ));
		
		// Built last because CreateBody hands frame to the pickers and registers components with
		// guiCenter, both set just above.
		add( CreateBody(), BorderLayout.CENTER );
	}

	@SuppressWarnings("serial")
	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuDumpTransByDateTime;
		String menuDetail = LabelUtil.lb_select_taff+menuTitle;
		JPanel introPanel = new JPanel( new BorderLayout() );
		introPanel.add( new PanelTitleInner( "download-transaction.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER );
		// Renew button sits at the right of the title and starts hidden.
		introPanel.add( CreateButtonReNew(), BorderLayout.EAST );
		
		JPanel panelDetail = new JPanel( new BorderLayout() );
		panelDetail.setBorder( new EmptyBorder( 1, 4, 2, 2) );
		
		panelDetail.add( introPanel, BorderLayout.PAGE_START );
		panelDetail.add( CreateDetails(), BorderLayout.CENTER );
		panelDetail.add( CreateButton(), BorderLayout.PAGE_END );
		
		Border emptyBorder = new EmptyBorder( 0, 0, 0, 0 );
		JPanel panelBody = new PanelBasicClose( menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter );
		panelBody.add( panelDetail, BorderLayout.CENTER );

		return panelBody;
	}
	
	private JComponent CreateDetails(){
		detailPanel = new JPanel( new BorderLayout() );
		detailPanel.setBackground( Color.WHITE );
		
		// detailPanel begins as the date/time form, which is what resultPanel shows first.
		detailPanel = (JPanel) CreateDateTimePanel();
		
		resultPanel = new JPanel( new BorderLayout() );
		resultPanel.setBorder( new ShadowBorder() );
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER );
		
		return resultPanel;
	}
	
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuDumpTransByDateTime, FontUtil.angsaNormal11 );
		btCommand.setName( LabelUtil.menuDumpTransByDateTime );
        // Clicks go through CommandAction, which checks the connection before SendCommand runs.
        btCommand.addActionListener( CommandAction );
        
		Component[] compArray = {btCommand};
        guiCenter.RegisterMouseListener( compArray );
        
        JPanel buttonPanel= new JPanel( new SpringLayout() );
		buttonPanel.add( btCommand );
		SpringUtilities.makeGridButton( buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 200 );
		
		JPanel panelButton = new JPanel( new BorderLayout() );
		panelButton.add( buttonPanel, BorderLayout.EAST );
		
		return panelButton;
	}
	
	@SuppressWarnings("serial")
	private JComponent CreateButtonReNew(){
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
                   StringUtil.createImageIcon(this.getClass(), "app-windows-new.png", true),
                   StringUtil.createImageIcon(this.getClass(), "app-windows-new-rollver.png", true),
                   "",  
                   FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder,-3, false );
         
		btReNew.setName("Set Date/Time Renew");
		// Stays hidden until a result panel has replaced the form, since there is nothing to renew
		// before that.
		btReNew.setVisible( false );
		
		Component[] compArray = {btReNew};
        guiCenter.RegisterMouseListener( compArray );

		return btReNew;
	}
	
	/**
	 * Builds two titled groups, start and end, each holding a date row and a time row, stacks them
	 * and fills in defaults. Each call creates new text fields and stores them in the four fields,
	 * so only the latest form feeds GenerateDataRequest.
	 */
	private JComponent CreateDateTimePanel(){
		txtStDate          = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtStDate.setBackground(Color.WHITE);
		txtStDate.setEditable(false);
		
		// The picker is given the same field and DatetimeUtil.formatDate that GenerateCurrentTime
		// uses for today's date, so the default text and the format handed to the picker match.
		DialogCalendarPanel calendarSt = new DialogCalendarPanel( frame, 15, txtStDate, StringUtil.createImageIcon(this.getClass(),"date-edit.png", true), DatetimeUtil.formatDate, Locale.US);
		calendarSt.setBackground(Color.WHITE);
		
		JPanel startDatePanel = new JPanel( new SpringLayout() );
		startDatePanel.setBackground( Color.WHITE );
		startDatePanel.add( new MyLabelUI( "Date:    " ) );
		startDatePanel.add( txtStDate );
		startDatePanel.add( calendarSt );
		SpringUtilities.makeCompactGridSouthDifXcolLast( startDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100 );
		
		// Start Time ================================================================
		
		txtStTime          = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtStTime.setBackground(Color.WHITE);
		txtStTime.setEditable(false);
		
		// The "00:00" given here matches the start time GenerateCurrentTime writes; change both
		// together.
		DialogTimePanel timeSt = new DialogTimePanel( frame, 15, txtStTime , StringUtil.createImageIcon(this.getClass(),"clock-edit.png", true), "00:00", "Set start time" );
		timeSt.setBackground(Color.WHITE);
		
		JPanel startTimePanel = new JPanel( new SpringLayout() );
		startTimePanel.setBackground( Color.WHITE );
		startTimePanel.add( new MyLabelUI( "Time:    " ) );
		startTimePanel.add( txtStTime );
		startTimePanel.add( timeSt );
		SpringUtilities.makeCompactGridSouthDifXcolLast( startTimePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100 );
		
		// start date time ================================================================
		
		JPanel innerStartPanel = new JPanel( new BorderLayout() );
		innerStartPanel.add( startDatePanel, BorderLayout.LINE_START );
		innerStartPanel.add( startTimePanel, BorderLayout.CENTER );
		
		JLabel labelStart = new JLabel("Start Date Time");
		labelStart.setForeground( Color.BLUE );
		
		JPanel startDateTimePanel = new JPanel( new SpringLayout() );
		startDateTimePanel.setBackground( Color.WHITE );
		startDateTimePanel.setBorder( new ComponentTitledBorder( labelStart, startDateTimePanel, FontUtil.serifNomal11, startDateTimePanel.getBackground(), 3 ) );
		startDateTimePanel.add( innerStartPanel );
		SpringUtilities.makeGridColRow( startDateTimePanel, 1, 1, 10, 15, 0, 0, 0, 0, 70, 0 );
		
		// End Date ================================================================
		
		txtExpDate          = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExpDate.setBackground(Color.WHITE);
		txtExpDate.setEditable(false);
		
		DialogCalendarPanel calendarEx = new DialogCalendarPanel( frame, 15, txtExpDate, StringUtil.createImageIcon(this.getClass(),"date-edit.png", true), DatetimeUtil.formatDate, Locale.US);
		calendarEx.setBackground(Color.WHITE);
		
		JPanel endDatePanel = new JPanel( new SpringLayout() );
		endDatePanel.setBackground( Color.WHITE );
		endDatePanel.add( new MyLabelUI( "Date:    " ) );
		endDatePanel.add( txtExpDate );
		endDatePanel.add( calendarEx );
		SpringUtilities.makeCompactGridSouthDifXcolLast( endDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100);
		
		// End Time ================================================================
		
		txtExpTime          = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtExpTime.setBackground(Color.WHITE);
		txtExpTime.setEditable(false);
		
		// The "23:59" given here matches the end time GenerateCurrentTime writes; change both
		// together.
		DialogTimePanel timeEx = new DialogTimePanel( frame, 15, txtExpTime , StringUtil.createImageIcon(this.getClass(),"clock-edit.png", true), "23:59", "Set end time" );
		timeEx.setBackground(Color.WHITE);
		
		JPanel endTimePanel = new JPanel( new SpringLayout() );
		endTimePanel.setBackground( Color.WHITE );
		endTimePanel.add( new MyLabelUI( "Time:    " ) );
		endTimePanel.add( txtExpTime );
		endTimePanel.add( timeEx );
		SpringUtilities.makeCompactGridSouthDifXcolLast( endTimePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100 );
		
		// End date time ================================================================
		
		JPanel innerEndPanel = new JPanel( new BorderLayout() );
		innerEndPanel.add( endDatePanel, BorderLayout.LINE_START );
		innerEndPanel.add( endTimePanel, BorderLayout.CENTER );
		
		JLabel labelEnd = new JLabel("End Date Time");
		labelEnd.setForeground( Color.BLUE );
		
		JPanel endDateTimePanel = new JPanel( new SpringLayout() );
		endDateTimePanel.setBackground( Color.WHITE );
		endDateTimePanel.setBorder( new ComponentTitledBorder( labelEnd, endDateTimePanel, FontUtil.serifNomal11, endDateTimePanel.getBackground(), 3 ) );
		endDateTimePanel.add( innerEndPanel );
		SpringUtilities.makeGridColRow( endDateTimePanel, 1, 1, 10, 15, 0, 0, 0, 0, 70, 0 );
		
        
		JPanel panelBody = new JPanel( new SpringLayout() );
		panelBody.setBackground(Color.WHITE);
		
		panelBody.add( startDateTimePanel );
		panelBody.add( endDateTimePanel );
		
		// Two rows and one column: the start group above the end group.
		SpringUtilities.makeCompactGrid( panelBody, 2, 1, 10, 0, 10, 2 );
		
		// Must come after all four fields exist, since it writes into them; it also restores the
		// defaults each time renew rebuilds the form.
		GenerateCurrentTime();
		
		return panelBody;
	}
	
	private void SendCommand(){
		
		// Nothing is sent unless this check passes; otherwise only the warning appears.
		if( guiCenter.CheckSelectTAFF() ){
			String dataRequest = GenerateDataRequest();
			// An empty string is what GenerateDataRequest returns after its warning; in that case
			// the form stays and the renew button stays hidden.
			if( dataRequest != "" ){
				resultPanel.remove( detailPanel );
				// The request goes out as bytes in the platform default charset, and the returned
				// panel takes the form's place, e.g. a request of today's date plus "0000", a
				// comma, and today's date plus "2359".
				detailPanel = guiCenter.CallResultCommandPanel( guiCenter, fileIO, command, dataRequest.getBytes() );
				resultPanel.add( detailPanel, BorderLayout.CENTER );
				// Re-layout so the swapped child is shown.
				resultPanel.invalidate();
				resultPanel.validate();
				
				btReNew.setVisible( true );
			}
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	// Returns "start,end" as date plus HHmm, or "" after warning when start is after end
	private String GenerateDataRequest(){
		String result = "";
		
		// Time text is "HH:MM"; characters 0-1 and 3-4 drop the colon, so "23:59" becomes "2359"
		// appended to the converted date. Text shorter than five characters would throw
		// StringIndexOutOfBoundsException.
		String startDate = StringUtil.subStrDateToDBase( txtStDate.getText() ) + txtStTime.getText().substring( 0, 2 ) + txtStTime.getText().substring( 3, 5 );
		String endDate = StringUtil.subStrDateToDBase( txtExpDate.getText() ) +  txtExpTime.getText().substring( 0, 2 ) + txtExpTime.getText().substring( 3, 5 );
		
		// compareDateTime gets the raw display text "date HH:MM" for each end; when it returns
		// true the warning is shown and result stays "".
		if( DatetimeUtil.compareDateTime( txtStDate.getText() + " " + txtStTime.getText(), txtExpDate.getText() + " " + txtExpTime.getText(), false ) ){
			Dialogbox.createDialogWarning( frame, LabelUtil.dlg_warning_set_date_time + " " + LabelUtil.menuDumpTransByDateTime, "Can't Set Date/Time : " + "\n" + "Because start datetime over end datetime" + "\n" + "wrong. Please set date again.", 300, 70 );
		}else{
			// With the defaults, the two parts differ only in their times, date+"0000" and
			// date+"2359", joined by one comma.
			result = startDate + "," + endDate;
		}
		
		return result;
	}
	
	private void GenerateCurrentTime(){
		// Both dates are today in one format, so a fresh form covers one full day from 00:00 to
		// 23:59.
		txtStDate.setText( DatetimeUtil.formatDate.format( new Date() ) );
		txtExpDate.setText( DatetimeUtil.formatDate.format( new Date() ) );
		
		txtStTime.setText( "00:00" );
		txtExpTime.setText( "23:59" );
	}
	
	ActionListener CommandAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	// Sends straight away only when the connection check passes.
        	if( guiCenter.checkConnectionTAFF() ){
        		SendCommand();
        	}else{
				// AutoConnection is passed as the confirm listener, and the dialog is kept in
				// dlgConfirm so that listener can close it.
				dlgConfirm = Dialogbox.createDialogWarningConfirm( frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null );
				dlgConfirm.setVisible( true );
        	}
        }
	};
	
	ActionListener AutoConnection = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	// Closes the dialog before trying to connect, so it is gone whether or not the connect
        	// succeeds.
        	dlgConfirm.setVisible( false );
			dlgConfirm.dispose();
			
			// Sends only when GenerateAutoConnect returns true; otherwise nothing more happens
			// here.
			if( guiCenter.GenerateAutoConnect() ){
				SendCommand();
			}
        }
	};
	
	/**
	 * Renew action that swaps the result panel back out for a freshly built input form.
	 */
	class NewMenuAction extends AbstractAction {

		protected NewMenuAction() {
	         super("NewMenu Control");
	     }

	      public void actionPerformed( ActionEvent e ) {
        	resultPanel.remove( detailPanel );
        	// A new form means new text fields and the default times again; earlier entries are
        	// not kept.
        	detailPanel = (JPanel) CreateDateTimePanel();
			
			resultPanel.add( detailPanel, BorderLayout.CENTER );
			resultPanel.invalidate();
			resultPanel.validate();
			
			// Hidden again until the next send that passes both checks.
			btReNew.setVisible( false );
	      }
	}
}
