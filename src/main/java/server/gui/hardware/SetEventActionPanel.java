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

import server.data.EventActionDB;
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
 * Panel that shows the event actions read from XML and sends them to the selected TAFF units as a
 * text request (command 31, kept by the result panel as EVENTACT.CFG).
 */
public class SetEventActionPanel extends JPanel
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
	 * Set only in CommandAction and used only by AutoConnection. AutoConnection is reachable only
	 * from this dialog, so the field is set whenever it runs.
	 */
	private JDialog dlgConfirm = null;	
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * This holds the same rows that back the table model. It is null when EventActionDB has no
	 * data, and the command button checks for that before sending.
	 */
	private Object[][] data = null;
	private EventActionDB eventDB = null;
	
	public SetEventActionPanel( 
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
		// The fields must be set before this call because CreateEventActionTable reads fileIO to
		// find the XML path.
		this.add( CreateBody(), BorderLayout.CENTER );		
	}	

	
// CreateBody 
	private JComponent CreateBody()
	{
		String menuTitle =  LabelUtil.menuSetEvent;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;		
		
//background title panel.
		JPanel introPanel = new JPanel( new BorderLayout());
		introPanel.add( new PanelTitleInner(
				"taff-config.png",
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
		detailPanel = (JPanel) CreateEventActionTable();
		
		resultPanel = new JPanel( new BorderLayout());
		resultPanel.setBorder( new ShadowBorder());
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuSetEvent, FontUtil.angsaNormal11  );
		btCommand.setName( LabelUtil.menuSetEvent );		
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

// CreateEventActionTable
	private JComponent CreateEventActionTable()
	{
		// The events are loaded only once, when the panel is built. Edits to the XML made after
		// that are not seen until a new panel is created.
		this.eventDB = new EventActionDB( this.fileIO.getPathXML());
		data = eventDB.getData();
		// The set columns leave out the two software-only flags (columns 11 and 12), which the
		// device does not use.
		String columnNames[] = eventDB.getColumnNamesSet();
		
		// The model is created from the same array as data, so GenerateDataRequest encodes the
		// values held in that array.
		CellIndependentTableModel cTableModel = new CellIndependentTableModel( data, columnNames );
		CellIndependentTable table = new CellIndependentTable( cTableModel );		
		table.initColumnSizes( "Event_Set", columnNames.length );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
		table.getTableHeader().setReorderingAllowed( false );
		// This is switched off only after the table exists, so the columns already built from the
		// model are kept. A later change to the model's columns would not rebuild them.
		table.setAutoCreateColumnsFromModel( false );	
		// Row selection is off, so clicks edit or select single cells instead of highlighting
		// whole rows.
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
			// The table panel is removed and replaced by the result view. After the first send the
			// table is no longer shown, but data still holds its rows.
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
			// The connection is checked before the data, so with no connection the user is asked
			// to connect even when no events were loaded.
			if( guiCenter.checkConnectionTAFF() )
			{
				// Sending is refused when no event was loaded.
				if( data != null)
					SendCommand();
				else
                    Dialogbox.createDialogWarning(
			 				    frame,
			 				    LabelUtil.dlg_no_data,
			 				    LabelUtil.msg_err_no_data_event,
			 				    300,50);				
			}			
			else
			{
				// The dialog is stored because AutoConnection, its confirm action, closes it.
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
			// Unlike a direct send, a successful connection re-runs CommandAction. The connection
			// check and the null-data check are therefore repeated. If checkConnectionTAFF still
			// reports no connection, a new confirm dialog opens.
			if( guiCenter.GenerateAutoConnect() )
				CommandAction.actionPerformed(e);
        }
    };	

//   one line per event: event code followed by its action flags.
     private byte[] GenerateDataRequest()
     {
    	 // Each event gives one line: the event code padded to 2 digits, then one "1"/"0" flag for
    	 // each of the 9 device actions (columns 2 to 10), then endline. Example: "01100010000".
    	 // The software-only flags in columns 11 and 12 are not sent.
    	 String result = "";
    	 
    	 // data must be non-null. It is reached only through SendCommand, which runs after
    	 // CommandAction's null check. An empty array gives an empty request. Each row needs at
    	 // least 11 cells (indices 0 to 10). Three events give three lines of 11 characters, each
    	 // followed by endline.
    	 for (int i = 0; i < data.length; i++)
    	 {
    		 // Column 0 must not be null, because toString is called on it.
    		 String tmp = StringUtil.padStr( data[i][0].toString().trim(), 2, '0', true );
    		 for (int j = 2; j <= 10; j++)
    		 {
    			 // Only a value that trims to exactly "1" sends 1. A null cell, "0", "true" or any
    			 // other text sends 0.
    			 String flag = ( data[i][j] == null ) ? "" : data[i][j].toString().trim();
    			 tmp = tmp + ( flag.equals("1") ? "1" : "0" );
    		 }
    		 result = result + tmp + LabelUtil.endline;
    	 }
    	 // getBytes uses the platform default charset.
    	 return result.getBytes();    	
     }
}
