/*
 * Shows a closable panel with a table of time-lock settings that TimeLockDB reads from the XML
 * path, and one command button that sends those settings to the selected TAFF. A click first
 * checks the connection and then whether any data was loaded. Only after both checks does
 * SendCommand encode the table into request bytes and swap the table for the result panel from
 * CallResultCommandPanel. Without a connection, a confirm dialog can start an automatic
 * connection, and after it the same click handler runs again.
 */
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

import server.data.TimeLockDB;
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

public class SetTimeLockPanel extends JPanel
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
	 * Set by CommandAction just before the dialog is shown and closed by AutoConnection, so
	 * AutoConnection relies on CommandAction having run first.
	 */
	private JDialog dlgConfirm = null;	
	/**
	 * Whatever currently fills resultPanel: the table panel at first, then the latest command
	 * result, which SendCommand removes before adding the next one.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * Rows loaded by CreateTimeLockTable. The same array backs the table model and feeds
	 * GenerateDataRequest, and a null value blocks sending.
	 */
	private Object[][] data = null;
	private TimeLockDB timeLockDB = null;
	
	public SetTimeLockPanel( 
			GuiCenter guiCenter, 
			FileIOManager fileIO,
			String command
			)
	{
		this.guiCenter =  guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = this.guiCenter.getFrame();
		this.setLayout( new BorderLayout());
		// The listener fields are initialized before this constructor body runs, so CreateButton
		// can attach CommandAction here.
		this.add( CreateBody(), BorderLayout.CENTER );		
	}	

	
// CreateBody 
	private JComponent CreateBody()
	{
		String menuTitle =  LabelUtil.menuSetTimeLock;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;		
		
//background title panel.
		JPanel introPanel = new JPanel( new BorderLayout());
		introPanel.add( new PanelTitleInner(
				"set-time-lock.png",
				menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		JPanel panelDetail = new JPanel( new BorderLayout());
		panelDetail.setBorder( new EmptyBorder( 1,4,2,2 ));
		panelDetail.add( introPanel, BorderLayout.PAGE_START);
		// CreateDetails loads the time-lock data as a side effect, so data is set by the time the
		// constructor returns.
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
		detailPanel = (JPanel) CreateTimeLockTable();
		
		resultPanel = new JPanel( new BorderLayout());
		resultPanel.setBorder( new ShadowBorder());
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuSetTimeLock, FontUtil.angsaNormal11  );
		btCommand.setName( LabelUtil.menuSetTimeLock );		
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

// CreateTimeLockTable
	private JComponent CreateTimeLockTable()
	{
		// Reads settings from the XML path held by fileIO. The result of getData is kept in the
		// data field so that sends use the same array the table was built from.
		this.timeLockDB = new TimeLockDB( this.fileIO.getPathXML());
		data = timeLockDB.getData();
		String columnNames[] = timeLockDB.getColumnNames();
		
		CellIndependentTableModel cTableModel = new CellIndependentTableModel( data, columnNames );
		CellIndependentTable table = new CellIndependentTable( cTableModel );		
		table.initColumnSizes( "TimeLockDB", columnNames.length );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
		table.getTableHeader().setReorderingAllowed( false );
		// Keeps the column model, and so the widths from initColumnSizes, when the model's
		// structure changes.
		table.setAutoCreateColumnsFromModel( false );	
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
			resultPanel.remove( detailPanel );
			// The request bytes are built at click time from data, so they match the array as it
			// stands at that moment.
			detailPanel = guiCenter.CallResultCommandPanel( this.guiCenter, this.fileIO, this.command, this.GenerateDataRequest() );
			resultPanel.add( detailPanel,BorderLayout.CENTER );
			// invalidate followed by validate re-lays out resultPanel so the new panel shows at
			// once.
			resultPanel.invalidate();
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
				// A null data means no time-lock settings were loaded, so the user gets a warning
				// instead of a send.
				if( data != null)
					SendCommand();
				else
                    Dialogbox.createDialogWarning(
			 				    frame,
			 				    LabelUtil.dlg_no_data,
			 				    LabelUtil.msg_err_no_data_lock,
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
        	dlgConfirm.setVisible( false );
        	dlgConfirm.dispose();
			// Runs CommandAction again after a successful auto connect, so the connection check
			// and the data check both apply before SendCommand. If the connect fails, nothing is
			// sent.
			if( guiCenter.GenerateAutoConnect() )
				CommandAction.actionPerformed(e);
        }
    };	

//   one line per row: row number followed by all time columns except the first.
     private byte[] GenerateDataRequest()
     {
    	 // For a row at index 0 with cells [name, a, b], the line is "1" + subTimeToStr(a) +
    	 // subTimeToStr(b) + endline, so the cells are joined with no separator. Every cell after
    	 // the first must be non-null because toString is called on it. The finished text becomes
    	 // bytes in the platform default charset.
    	 String result = "";
    	 
    	 if( data != null )
    	 {
    		 for (int i = 0; i < data.length; i++)
    		 {
    			 String tmp = "";    			 
    			 for (int j = 0; j < data[i].length; j++)
    			 {
    				 String time = "";    				 
    				 // Column 0 never goes into the request; only the time columns after it are
    				 // encoded.
    				 if( j != 0 )
    				 {
    					   time = data[i][j].toString();
    					   tmp = tmp + StringUtil.subTimeToStr( time );
    				 }
    			 }
    			 // Row numbers are one-based, so the row at index i starts its line with i + 1.
    			 result = result + 
    					   Integer.toString(i + 1) + tmp + LabelUtil.endline;
    		 }
    	 }
    	 else
    	 {
    		 for (int i = 0; i < 8; i++)
    		 {
    			 String tmp = "";    			 
    			 for (int j = 0; j < 6; j++)
    			 {    				 
    				 if( j != 0 )
    				 {
    					   tmp = tmp + StringUtil.padStr("", 8, '*', true );
    				 }
    			 }
    			 result = result + 
   					   Integer.toString(i + 1) + tmp + LabelUtil.endline;
    		 }    		 
    	 }
    	 return result.getBytes();    	
     }
}
