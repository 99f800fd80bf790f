package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.data.TimeZoneDescDB;
import server.util.TAFFCommand;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel that shows the time zones read from XML (one row per zone and day, with the times of the
 * time descriptions) and sends them to the selected TAFF units as a text request (command 32, kept
 * by the result panel as TIMEZONE.CFG, in the layout of the default time zone request).
 */
public class SetTimeZonePanel extends JPanel
{
	/**
	 * add for control 
	 */
	private GuiCenter guiCenter = null;
	/**
	 * add for read data
	 */
	private FileIOManager fileIO = null;	
	/**
	 * add for command
	 */
	private String command = null;
	/**
	 * add for JFrame
	 */
	private JFrame frame = null;	
	/**
	 * Created only while no TAFF connection exists. It is a field so AutoConnection can close and
	 * dispose it.
	 */
	private JDialog dlgConfirm = null;	
	/**
	 * The child shown inside resultPanel: the time zone table at first, then the panel returned by
	 * CallResultCommandPanel after each send.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * This holds the same rows that back the table model: one row per zone and day. It is null
	 * when TimeZoneDescDB has no data, and the command button checks for that before sending.
	 */
	private Object[][] data = null;
	/**
	 * Kept so GenerateDataRequest can read the zone rows (getData) next to the day rows in data.
	 */
	private TimeZoneDescDB timeZoneDB = null;
	
	public SetTimeZonePanel( 
			GuiCenter guiCenter, 
			FileIOManager fileIO,
			String command
			)
	{
		this.guiCenter =  guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// The frame has to be set before CreateBody, because CreateTimeZoneTable reads its width.
		this.frame = this.guiCenter.getFrame();
		this.setLayout( new BorderLayout());
		this.add( CreateBody(), BorderLayout.CENTER );		
	}	

	
// CreateBody 
	private JComponent CreateBody()
	{
		String menuTitle =  LabelUtil.menuSetTimeZone;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;		
		
//background title panel.
		JPanel introPanel = new JPanel( new BorderLayout());
		introPanel.add( new PanelTitleInner(
				"set-timezone.png",
				menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		JPanel panelDetail = new JPanel( new BorderLayout());
		panelDetail.setBorder( new EmptyBorder( 1,4,2,2 ));
		panelDetail.add( introPanel, BorderLayout.PAGE_START);
		panelDetail.add( CreateDetails(), BorderLayout.CENTER);
		panelDetail.add( CreateButton(), BorderLayout.PAGE_END );
		
		Border emptyBorder = new EmptyBorder( 0,0,0,0);
		JPanel panelBody = new PanelBasicClose( menuTitle, Color.WHITE,
				FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null,
			    null, null, guiCenter );
		panelBody.add( panelDetail, BorderLayout.CENTER );
		return panelBody;
	}		
	
	private JComponent CreateDetails()
	{
		detailPanel = new JPanel( new BorderLayout());
		detailPanel.setBackground( Color.WHITE );
		// The table panel returned here becomes detailPanel. SendCommand later removes this exact
		// instance from resultPanel.
		detailPanel = (JPanel) CreateTimeZoneTable();
		
		resultPanel = new JPanel( new BorderLayout());
		resultPanel.setBorder( new ShadowBorder());
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuSetTimeZone, FontUtil.angsaNormal11  );
		btCommand.setName( LabelUtil.menuSetTimeZone );		
		// CommandAction is a field initializer, which runs before the constructor body, so it is
		// already assigned when the constructor reaches this.
		btCommand.addActionListener( CommandAction );		
		
		Component btArray[] = { btCommand };
		guiCenter.RegisterMouseListener( btArray );
		JPanel buttonPanel = new JPanel( new SpringLayout());
		buttonPanel.add( btCommand );		
		SpringUtilities.makeGridButton( 
				buttonPanel, 1, 1, 100, 5, 5,  0, 10, 15, 25, 165 );
		JPanel panelButton = new JPanel( new BorderLayout());
		panelButton.add( buttonPanel, BorderLayout.EAST);
		return panelButton;		
	}		

// CreateTimeZoneTable
	private JComponent CreateTimeZoneTable()
	{
		// The zones are loaded only once, when the panel is built. Edits to the XML made after
		// that are not seen until a new panel is created.
		this.timeZoneDB = new TimeZoneDescDB( this.fileIO.getPathXML());
		data = timeZoneDB.getDataSet();
		String columnNames[] = timeZoneDB.getColumnNames();
		
		// The model is created from the same array as data, so GenerateDataRequest encodes the
		// values held in that array.
		CellIndependentTableModel cTableModel = new CellIndependentTableModel( data, columnNames );
		CellIndependentTable table = new CellIndependentTable( cTableModel );		
		table.initColumnSizes( "TimeZone_Set", columnNames.length );
		// The columns have minimum widths, so a narrow frame keeps them and scrolls sideways.
		if( frame.getWidth() <= 1200 )
			table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		else
			table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
		table.getTableHeader().setReorderingAllowed( false );
		// Stops the JTable from rebuilding its columns on a model structure change, which would
		// drop the widths set by initColumnSizes.
		table.setAutoCreateColumnsFromModel( false );	
		// No row is picked here. The request always carries every row.
		table.setRowSelectionAllowed( false );		
		JScrollPane scrollTable = new JScrollPane( table, 
		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollTable.setBorder( new TableBorder( new Insets( 0,0,1,0) ) );
		JPanel panelBody = new JPanel( new BorderLayout());
		panelBody.setBackground( Color.white );
		panelBody.add( scrollTable, BorderLayout.CENTER );
			
		return panelBody;	
	}
	
	private void SendCommand()
	{
		if( guiCenter.CheckSelectTAFF() ) 
		{			
			// The old child is removed first. Adding to CENTER alone would leave it in the
			// container.
			resultPanel.remove( detailPanel );
			// The request bytes are built at send time from data, so they always match the rows
			// the table model was created from.
			detailPanel = guiCenter.CallResultCommandPanel( this.guiCenter, this.fileIO, this.command, this.GenerateDataRequest() );
			resultPanel.add( detailPanel,BorderLayout.CENTER );
			resultPanel.invalidate();
			// After the child is swapped, the layout has to be redone so the result panel becomes
			// visible.
			resultPanel.validate();
		}
		else
		{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
//	register action listener for command button.	
	ActionListener CommandAction = new ActionListener()
	{
		public void actionPerformed( ActionEvent e)
		{ 
			if( guiCenter.checkConnectionTAFF() )
			{
				// Sending is refused when no time zone was loaded.
				if( data != null)
					SendCommand();
				else
                    Dialogbox.createDialogWarning(
			 				    frame,
			 				    LabelUtil.dlg_no_data,
			 				    LabelUtil.msg_err_no_data_timezone,
			 				    300,50);				
			}			
			else
			{
				dlgConfirm = Dialogbox.createDialogWarningConfirm(
						frame, 
						LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect,
						AutoConnection,	
						null, null  );
				dlgConfirm.setVisible( true );
			}				
		}
	};

	ActionListener AutoConnection = new ActionListener() 
	{
        public void actionPerformed( ActionEvent e ) 
        {
        	// The confirm dialog is closed first. The command is sent only if the automatic
        	// connection succeeds.
        	dlgConfirm.setVisible( false );
        	dlgConfirm.dispose();
			// CommandAction runs again from the start, so the connection, the data and the TAFF
			// selection are all checked again before sending.
			if( guiCenter.GenerateAutoConnect() )
				CommandAction.actionPerformed(e);
        }
    };	

//   160 lines: zone ids 01 to 20, each with days 1 to 8, as the default time zone request.
     private byte[] GenerateDataRequest()
     {
    	 // Every line is the zone id (2 digits), the day (1 digit) and 5 slots of "HHMMHHMM" plus
    	 // the PIN and BIO flags, e.g. "011" + "08001200" + "1" + "0" + ... An empty slot is
    	 // "********00". Zones and days missing from the XML are sent with 5 empty slots, and zone
    	 // ids outside 01..20 are not sent.
    	 String blank = "********00";
    	 // Five empty slots, 50 characters: a whole day with no times.
    	 String blank5 = blank + blank + blank + blank + blank;
    	 // Indexed [zone id - 1][day - 1]. An entry left null is sent as blank5.
    	 String[][] lines = new String[20][8];
    	 
    	 Object[][] zones = timeZoneDB.getData();
    	 // This is the number of data rows per zone. The row stride below uses this count even
    	 // though only the first 8 days are encoded. For example, with 8 days, zone index 2 and
    	 // day index 3 give row 2*8+3 = 19.
    	 int day = TAFFCommand.getDayDesc().length;
    	 if( zones != null && data != null )
    	 {
    		 // data holds day rows per zone, in the same order as the zones.
    		 for (int z = 0; z < zones.length; z++)
    		 {
    			 int id = 0;
    			 try
    			 {
    				 // A missing or non-numeric id leaves id at 0, so the range check below skips
    				 // the zone.
    				 id = Integer.parseInt( zones[z][0].toString().trim() );
    			 }
    			 catch( Exception e )
    			 {
    			 }
    			 if( id < 1 || id > 20 )
    				 continue;
    			 
    			 for (int d = 0; d < day && d < 8; d++)
    			 {
    				 int row = z * day + d;
    				 // A short data array ends the zone early. Its remaining days stay null and
    				 // are sent blank.
    				 if( row >= data.length )
    					 break;
    				 String tmp = "";
    				 for (int k = 0; k < 5; k++)
    				 {
    					 // Slot k reads its time from column 3+k*3 and its PIN and BIO flags from
    					 // the next two columns. For example, slot 4 uses columns 15, 16 and 17.
    					 String time = ( data[row][3 + k * 3] == null ) ? "" : data[row][3 + k * 3].toString().trim();
    					 if( time.equals("") )
    						 tmp = tmp + blank;
    					 else
    						 tmp = tmp + StringUtil.subTimeToStr( time ) + GetFlag( data[row][4 + k * 3] ) + GetFlag( data[row][5 + k * 3] );
    				 }
    				 // When two zones have the same id, the later one overwrites the earlier.
    				 lines[id - 1][d] = tmp;
    			 }
    		 }
    	 }
    	 
    	 String result = "";
    	 // The output is always 160 lines in id and day order, even when no zone is loaded. Each
    	 // line is 2+1+50 = 53 characters before endline.
    	 for (int i = 1; i <= 20; i++)
    	 {
    		 String id = StringUtil.padStr( Integer.toString(i), 2, '0', true );
    		 for (int j = 1; j <= 8; j++)
    		 {
    			 String tmp = ( lines[i - 1][j - 1] == null ) ? blank5 : lines[i - 1][j - 1];
    			 // j is appended as a number, giving the one-digit day 1..8.
    			 result = result + id + j + tmp + LabelUtil.endline;
    		 }
    	 }
    	 // getBytes uses the platform default charset.
    	 return result.getBytes();    	
     }
     
     // "1" stays "1"; anything else, including a missing value, is sent as "0".
     private String GetFlag( Object value )
     {
    	 if( value != null && value.toString().trim().equals("1") )
    		 return "1";
    	 return "0";
     }
}
