/*
 * Builds a closable panel for one command with a title row, a bordered result area filled from
 * guiCenter.CallResultCommandPanel, and one command button. The button's listener checks the
 * connection; without one it shows a confirm dialog whose AutoConnection listener tries
 * GenerateAutoConnect and, on success, continues into SendCommand. SendCommand swaps the result
 * area's child in place, so detailPanel must stay the component on screen.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for the download-transaction command (56): one button, the result below the title. The
 * confirm dialog and the clean-up of the old REC files are done by ResultCommand.
 */
public class DownloadTransactionPanel extends JPanel {

	private GuiCenter   guiCenter   = null;
	private FileIOManager fileIO     = null;
	
	private String command          = null;
	private JFrame frame            = null;
	/**
	 * Set by CommandAction when no connection is found; AutoConnection hides and disposes it.
	 */
	private JDialog dlgConfirm      = null;
	
	/**
	 * detailPanel is the current CENTER child of resultPanel, which is created once and only has
	 * its child swapped.
	 */
	private JPanel detailPanel      = null;
	private JPanel resultPanel      = null;

	/**
	 * command is stored before CreateBody so CreateDetails can request its result panel during
	 * construction.
	 */
	public DownloadTransactionPanel(GuiCenter guiCenter, FileIOManager fileIO, String command ) {
		this.guiCenter = guiCenter;
		this.fileIO    = fileIO;
		
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout( ));
		
		add( CreateBody(), BorderLayout.CENTER );
	}

	/**
	 * Stacks title, result area and button row in a BorderLayout and wraps them in a
	 * PanelBasicClose titled with the menu name.
	 */
	@SuppressWarnings("serial")
	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuDownloadTrans;
		String menuDetail = LabelUtil.lb_select_taff+menuTitle;
		JPanel introPanel = new JPanel( new BorderLayout() );
		introPanel.add( new PanelTitleInner( "download-transaction.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER );
		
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
		
		// The white panel made just above is replaced here; the shown view is the panel from
		// CallResultCommandPanel, which SendCommand later removes by this reference.
		detailPanel = guiCenter.CallResultCommandPanel( guiCenter, fileIO, command );
		
		resultPanel = new JPanel( new BorderLayout() );
		resultPanel.setBorder( new ShadowBorder() );
		resultPanel.setBackground( Color.WHITE );
		resultPanel.add( detailPanel, BorderLayout.CENTER );
		
		return resultPanel;
	}
	
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter( LabelUtil.menuDownloadTrans, FontUtil.angsaNormal11);
		btCommand.setName( LabelUtil.menuDownloadTrans );
        btCommand.addActionListener( CommandAction );
        
		Component[] compArray = {btCommand};
        guiCenter.RegisterMouseListener( compArray );
        
        JPanel buttonPanel= new JPanel( new SpringLayout() );
		buttonPanel.add( btCommand );		
		SpringUtilities.makeGridButton( buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165 );
		
		JPanel panelButton = new JPanel( new BorderLayout() );
		panelButton.add( buttonPanel, BorderLayout.EAST );
		
		return panelButton;
	}
	
	/**
	 * Without a selected unit only a warning shows and the old result stays. Otherwise the old
	 * detail view is removed, a fresh result panel is added, and invalidate plus validate relayout
	 * resultPanel so it appears.
	 */
	private void SendCommand(){
		
		if( guiCenter.CheckSelectTAFF() ){
			resultPanel.remove( detailPanel );
			detailPanel = guiCenter.CallResultCommandPanel( guiCenter, fileIO, command );
			resultPanel.add( detailPanel, BorderLayout.CENTER );
			resultPanel.invalidate();
			resultPanel.validate();
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * Initialized as a field before the constructor body runs, so CreateButton can attach it.
	 * Sends at once when connected, otherwise asks first with AutoConnection as the dialog's
	 * listener.
	 */
	ActionListener CommandAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	if( guiCenter.checkConnectionTAFF() ){
        		SendCommand();
        	}else{
				dlgConfirm = Dialogbox.createDialogWarningConfirm( frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null );
				dlgConfirm.setVisible( true );
        	}
        }
	};
	
	/**
	 * Closes the confirm dialog before connecting, and sends only if GenerateAutoConnect returns
	 * true.
	 */
	ActionListener AutoConnection = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	dlgConfirm.setVisible( false );
			dlgConfirm.dispose();
			
			if( guiCenter.GenerateAutoConnect() ){
				SendCommand();
			}
        }
	};
}
