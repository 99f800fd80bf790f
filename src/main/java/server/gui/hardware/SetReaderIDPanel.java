/*
 * Shows a closable panel that lists TAFF entries with their ID, formatted IP address and
 * description, and has one command button that sends this panel's command to the selected TAFF.
 * The constructor builds the whole view once: a title strip, a result area that first holds the
 * table, and the button row. When the button is clicked and a connection exists, SendCommand swaps
 * the table in the result area for the panel returned by CallResultCommandPanel. Without a
 * connection, a confirm dialog offers an automatic connection, and accepting it leads to the same
 * send.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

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
import javax.swing.table.DefaultTableModel;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class SetReaderIDPanel extends JPanel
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
	 * Rows supplied by the caller; each inner list is read by position, with 0 as ID, 1 as IP
	 * address and 2 as description.
	 */
	private ArrayList<ArrayList> taffArray = null;	
	/**
	 * Created by CommandAction when there is no connection and hidden and disposed by
	 * AutoConnection, so AutoConnection depends on CommandAction having run first.
	 */
	private JDialog dlgConfirm = null;	
	/**
	 * Whatever currently fills resultPanel: the table panel at first, then the latest command
	 * result. SendCommand removes this exact component before adding the new one.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private DefaultTableModel modelTable = null;
	private CellIndependentTable table = null;
//  constructor.	
	public SetReaderIDPanel( 
			GuiCenter guiCenter, 
			FileIOManager fileIO,
			String command,
			ArrayList<ArrayList> taffArray)
	{
		this.guiCenter =  guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.taffArray = taffArray;
		// The frame is fetched once and used as the owner of the connection confirm dialog, so
		// guiCenter must be non-null here.
		this.frame = this.guiCenter.getFrame();
		this.setLayout( new BorderLayout());
		// CommandAction and AutoConnection are field initializers, which run before this
		// constructor body, so the listener already exists when CreateButton attaches it.
		this.add( CreateBody(), BorderLayout.CENTER );
		
	}	
// CreateBody 
	private JComponent CreateBody()
	{
		String menuTitle =  LabelUtil.menuSetReaderID;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;		
		
//background title panel.
		JPanel introPanel = new JPanel( new BorderLayout());
		introPanel.add( new PanelTitleInner(
				"set-reader-id.png",
				menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		JPanel panelDetail = new JPanel( new BorderLayout());
		panelDetail.setBorder( new EmptyBorder( 1,4,2,2 ));
		panelDetail.add( introPanel, BorderLayout.PAGE_START);
		// This call sets resultPanel and detailPanel, which SendCommand later swaps, so it must
		// run before any click.
		panelDetail.add( CreateDetails(), BorderLayout.CENTER);
		panelDetail.add( CreateButton(), BorderLayout.PAGE_END );
		Border emptyBorder = new EmptyBorder( 0,0,0,0);
		JPanel panelBody = new PanelBasicClose( 
				menuTitle,
				Color.WHITE,
				FontUtil.angsaBOLD12,
				emptyBorder,
				null,
				10,
				"close-box-red.png",
				null,
			    null,
			    null,
			    guiCenter );
		panelBody.add( panelDetail, BorderLayout.CENTER );
		return panelBody;
	}		
	
	private JComponent CreateDetails()
	{
		detailPanel = new JPanel( new BorderLayout());
		detailPanel.setBackground( Color.WHITE );
		detailPanel = (JPanel) CreateTAFFTable();

		resultPanel = new JPanel( new BorderLayout());
		resultPanel.setBorder( new ShadowBorder());
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuSetReaderID,
				FontUtil.angsaNormal11  );
		btCommand.setName( LabelUtil.menuSetReaderID );		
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

// CreateTAFFTable
	private JComponent CreateTAFFTable()
	{
		String columnNames[] =  { 
				"TAFF ID",
				"TAFF-IP Address",
				"Description", };		
		// GenerateData returns null when no list was given; DefaultTableModel then holds no rows
		// but still shows the three headers.
		modelTable = new DefaultTableModel( this.GenerateData(), columnNames );
		table = new CellIndependentTable( modelTable ); 		
		table.initColumnSizes( "RederID_Set", columnNames.length );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
		table.getTableHeader().setReorderingAllowed( false );
		// Stops the table from rebuilding its columns when the model changes, so the widths set by
		// initColumnSizes are kept.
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

		if( guiCenter.CheckSelectTAFF() ) { 		
			
			// Removing the current detailPanel first keeps a single component in the CENTER slot.
			// After the first send the table is gone, and later sends replace the previous result.
			resultPanel.remove( detailPanel );
			detailPanel = guiCenter.CallResultCommandPanel( this.guiCenter, this.fileIO, this.command );
			resultPanel.add( detailPanel,BorderLayout.CENTER );
			// invalidate followed by validate redoes the layout so the swapped-in panel appears at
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
				SendCommand();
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
			// Calls SendCommand directly once the auto connect succeeds, and the TAFF selection
			// check inside SendCommand still applies. If the connect fails, nothing is sent.
			if( guiCenter.GenerateAutoConnect() )
				SendCommand();				
        }
    };	
	
    /**
     * Builds one row per list in taffArray, three columns each, with the IP address passed through
     * formatIpAddress; two lists give a 2×3 array. A null list leaves its row as three nulls, and
     * a null taffArray returns null. Each non-null list needs at least three entries, or get
     * throws IndexOutOfBoundsException.
     */
    private Object[][] GenerateData()
	{
		Object[][] result = null;		
		if( taffArray != null )
		{
			result = new Object[taffArray.size() ] [3];

			for (int i = 0; i < taffArray.size(); i++)
			{
				ArrayList<String> tmp = taffArray.get(i);
				if( tmp != null )
				{
					result[i][0] = tmp.get( 0 );
					result[i][1] = StringUtil.formatIpAddress( tmp.get( 1 ) );
					result[i][2] = tmp.get( 2 );
				}
				
			}
		}
		else
			return result; 
		
		return result;
	}
    
	public CellIndependentTable getTable() {
		return table;
	}

	/**
	 * Replaces only the reference that getTable returns; the table already placed in the scroll
	 * pane stays on screen.
	 */
	public void setTable(CellIndependentTable table) {
		this.table = table;
	}

	public DefaultTableModel getModelTable() {
		return modelTable;
	}

	public void setModelTable(DefaultTableModel modelTable) {
		this.modelTable = modelTable;
	}	
}
