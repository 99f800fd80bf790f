/*
 * Shows a modal log viewer whose contents are driven by a date chooser panel. The constructor
 * saves the current Swing look and feel and switches globally to the Windows Classic look before
 * any component is built. It then builds the body and shows the dialog, and because the dialog is
 * modal the constructor returns only after the dialog is hidden. Closing through the window
 * restores the saved look and feel and revalidates the owner frame. CreateBody hands the log
 * location settings, a text pane and a panel beside the title to JDateChooserPanel, and that same
 * text pane fills the scrollable log area.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import server.util.LabelUtil;
import server.utillty.util.StringUtil;

import utility.calendarLog.JDateChooserPanel;
import utility.layout.SpringUtilities;
import utility.textPaneUI.MyJTextPane;

public class DialogLog extends JDialog {

	/**
	 * Look and feel that was active before this dialog switched it; windowClosing puts it back.
	 */
	private LookAndFeel lookAndFeel = null;
	private String logPath = null;
	private String logFile = null;
	private boolean subYYYY;
	private boolean subMM;
	
	public DialogLog(JFrame frame, String logPath, String logFile, boolean subYYYY, boolean subMM){
		super(frame, LabelUtil.menuViewLog, true);
		this.logPath = logPath;
		this.logFile = logFile;
		this.subYYYY = subYYYY;
		this.subMM = subMM;
		
		// Captured before the switch so windowClosing can restore the frame's look; reading it
		// after the switch would only save the classic look.
		lookAndFeel = UIManager.getLookAndFeel();
		// The switch is global and only affects components whose UI is created afterwards, so it
		// has to come before CreateBody; on any failure the stack trace is printed and the dialog
		// is built with the unchanged look.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent we){
				try {
					// Restores the global look, then repaints and revalidates the owner so it
					// redraws after the change.
					UIManager.setLookAndFeel(lookAndFeel);
					frame.repaint();
					frame.invalidate();
					frame.validate();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void windowClosed(WindowEvent we){
				
			}
			@Override
			public void windowDeactivated(WindowEvent we){ }
			@Override
			public void windowOpened(WindowEvent we){ }
			
		});
		
		this.setLayout(new BorderLayout());
		this.getContentPane().add(CreateBody(), BorderLayout.CENTER);
		// Sets a floor of 805 by 600 pixels below which the user cannot shrink the dialog.
		this.setMinimumSize(new Dimension(805, 600));
		
		this.pack();
		this.setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks until it is hidden, and a caller's code after
		// the constructor runs only then.
		this.setVisible(true);

	}
	
	public JComponent CreateBody(){
		//================================= Title =============================//
		//**** Create Label Title
		JLabel labelTitle = new JLabel( LabelUtil.menuViewLog);
		labelTitle.setFont(new Font("Tahoma", Font.PLAIN, 20));
		labelTitle.setIcon(StringUtil.createImageIcon(getClass(), "log.png", true));
		
		//********* Create Space for Log File
		JPanel panelTi = new JPanel(new BorderLayout());
		panelTi.setPreferredSize(new Dimension(150, 60));
		panelTi.setBackground(Color.WHITE);
	
		//**** Draw Title + Space
		JPanel panelTitle = new JPanel(new SpringLayout());
		panelTitle.setPreferredSize(new Dimension(350, 60));
		panelTitle.setBackground(Color.WHITE);
		
		panelTitle.add(labelTitle);
		panelTitle.add(panelTi);
		
		SpringUtilities.makeCompactGrid(panelTitle, 1, 2, 5, 5, 10, 5);
		
		//================================= Date ==============================//
		//**** Create Date Field **** 
		MyJTextPane txtPane = new MyJTextPane(12, null, -1);
		JComponent dateChooser = new JDateChooserPanel(logPath, logFile, subYYYY, subMM, txtPane, panelTi, StringUtil.createImageIcon(getClass(), "date-icon.png", true));

		//**** Draw Date
		JPanel panelDate = new JPanel(new SpringLayout());
		panelDate.setPreferredSize(new Dimension(200, 60));
		panelDate.setBackground(Color.WHITE);
		panelDate.add(dateChooser);
		
		SpringUtilities.makeCompactGrid(panelDate, 1, 1, 10, 15, 10, 15);
		
		//================================= Menu ==============================//
		JPanel panelMenu = new JPanel(new BorderLayout());
		panelMenu.setBackground(Color.WHITE);
		panelMenu.add(panelTitle, BorderLayout.CENTER);
		panelMenu.add(panelDate, BorderLayout.EAST);

		//================================= Log Panel ===========================//
		JScrollPane scrollTable = new JScrollPane(txtPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		JPanel panelLog = new JPanel(new BorderLayout());
		panelLog.setPreferredSize(new Dimension(790, 500));
		panelLog.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), BorderFactory.createLoweredBevelBorder()));
		panelLog.add(scrollTable);
	
		//============================= Body ==============================//
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(panelMenu , BorderLayout.NORTH);
		panelBody.add(panelLog , BorderLayout.CENTER);
		
		return panelBody;
	}

}
