package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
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

import server.data.WorkCodeDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel that shows the work codes read from XML and sends the selected one to the selected TAFF
 * units (command 93; the request is the work code itself, sent inline). The renew button brings
 * the work code table back after a send.
 */
public class SetWorkCodePanel extends JPanel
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
	 * Created only while no TAFF connection exists. AutoConnection closes and disposes it.
	 */
	private JDialog dlgConfirm = null;	
	/**
	 * The child of resultPanel: the work code table, or after a send the panel returned by
	 * CallResultCommandPanel.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * This holds the same rows that back the table model. It is null when WorkCodeDB has no data,
	 * and the command button checks for that before sending.
	 */
	private Object[][] data = null;
	private WorkCodeDB workCodeDB = null;
	/**
	 * Replaced on every renew. The send checks and GenerateDataRequest always read the current
	 * table.
	 */
	private CellIndependentTable table = null;
	/**
	 * Assigned by CreateButtonReNew during construction, so SendCommand and NewMenuAction can use
	 * it.
	 */
	private JButton btReNew = null;
	
	public SetWorkCodePanel( 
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
		this.add( CreateBody(), BorderLayout.CENTER );		
	}	

	
// CreateBody 
	private JComponent CreateBody()
	{
		String menuTitle =  LabelUtil.menuSetWorkCode;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;		
		
//background title panel.
		JPanel introPanel = new JPanel( new BorderLayout());
		introPanel.add( new PanelTitleInner(
				"taff-config.png",
				menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// Building the renew button here assigns btReNew before the command button can be used.
		introPanel.add( CreateButtonReNew(), BorderLayout.EAST );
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
		detailPanel = (JPanel) CreateWorkCodeTable();
		
		resultPanel = new JPanel( new BorderLayout());
		resultPanel.setBorder( new ShadowBorder());
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuSetWorkCode, FontUtil.angsaNormal11  );
		btCommand.setName( LabelUtil.menuSetWorkCode );		
		// CommandAction is a field initializer and is already set when the constructor calls this.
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

// CreateWorkCodeTable
	private JComponent CreateWorkCodeTable()
	{
		// The work codes are read again each time the table is built, so renew shows the current
		// XML.
		this.workCodeDB = new WorkCodeDB( this.fileIO.getPathXML());
		data = workCodeDB.getData();
		String columnNames[] = workCodeDB.getColumnNames();
		
		// One row is picked: the table keeps its single selection mode and rows stay selectable.
		CellIndependentTableModel cTableModel = new CellIndependentTableModel( data, columnNames );
		table = new CellIndependentTable( cTableModel );		
		table.initColumnSizes( "WorkCodeDB", columnNames.length );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
		table.getTableHeader().setReorderingAllowed( false );
		// Keeps the columns sized by initColumnSizes if the model structure changes.
		table.setAutoCreateColumnsFromModel( false );	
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
			// The request is built from the row selected in the work code table.
			detailPanel = guiCenter.CallResultCommandPanel( this.guiCenter, this.fileIO, this.command, this.GenerateDataRequest() );
			resultPanel.add( detailPanel,BorderLayout.CENTER );
			resultPanel.invalidate();
			// After the child is swapped, the layout has to be redone so the result panel becomes
			// visible.
			resultPanel.validate();
			// Renew appears only after the table has been swapped out for a result.
			btReNew.setVisible( true );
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
				// Sending is refused when no work code was loaded or no row is selected. After a
				// send the table keeps its selection, so sending again repeats the same code.
				if( data == null || data.length == 0 )
                    Dialogbox.createDialogWarning(
			 				    frame,
			 				    LabelUtil.dlg_no_data,
			 				    LabelUtil.msg_err_no_data_workcode,
			 				    300,50);				
				else if( table.getSelectedRow() < 0 )
                    Dialogbox.createDialogWarning(
			 				    frame,
			 				    LabelUtil.dlg_warning_select_workcode,
			 				    LabelUtil.msg_err_select_workcode,
			 				    300,50);				
				else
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
        	// The confirm dialog is closed first. The command is sent only if the automatic
        	// connection succeeds.
        	dlgConfirm.setVisible( false );
        	dlgConfirm.dispose();
			// CommandAction runs from the start, so the connection, the data and the selection are
			// checked again.
			if( guiCenter.GenerateAutoConnect() )
				CommandAction.actionPerformed(e);
        }
    };	

//   the selected work code (column 0), trimmed.
     private byte[] GenerateDataRequest()
     {
    	 String result = "";
    	 // The selected view row is used directly as the index into data, so the view has to keep
    	 // the row order of data.
    	 int row = table.getSelectedRow();
    	 // With no valid selection the request is zero bytes long.
    	 if( data != null && row >= 0 && row < data.length )
    		 result = data[row][0].toString().trim();
    	 // getBytes uses the platform default charset.
    	 return result.getBytes();    	
     }
     
	private JComponent CreateButtonReNew()
	{
		Border empBorder = BorderFactory.createEmptyBorder( 5, 5, 5, 5 );
		Border empOutlineBorder = BorderFactory.createEmptyBorder( 5, 5, 5, 5 );
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton( LabelUtil.bt_renew, "", new NewMenuAction(),
				null, true,
				StringUtil.createImageIcon( getClass(), "app-windows-new.png", true ),
				StringUtil.createImageIcon( getClass(), "app-windows-new-rollver.png", true ),
				"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK,
				empBorder, empOutlineBorder, -3, false );
		btReNew.setName( "Set Work Code Renew" );
		// Hidden until a command has replaced the table with its result.
		btReNew.setVisible( false );
		Component btArray[] = { btReNew };
		guiCenter.RegisterMouseListener( btArray );
		return btReNew;
	}
	
	/**
	 * An inner class, so it can swap resultPanel's child and reach btReNew of this panel.
	 */
	class NewMenuAction extends AbstractAction
	{
		protected NewMenuAction()
		{
			super( "NewMenu Control" );
		}
		
		// Puts a fresh work code table back in place of the result and hides renew again.
		public void actionPerformed( ActionEvent e )
		{
			resultPanel.remove( detailPanel );
			// Reads the XML again and replaces data and table, so the previous selection is gone.
			detailPanel = (JPanel) CreateWorkCodeTable();
			resultPanel.add( detailPanel, BorderLayout.CENTER );
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible( false );
		}
	}
}
