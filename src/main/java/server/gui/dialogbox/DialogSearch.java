/*
 * Provides a search window with a field selector, a keyword box and a status line. The caller
 * passes the selector labels and the Search and Close listeners, and shows the dialog itself. On
 * Search, the caller reads getSelected and getTxtSearch and then reports back through setText.
 * Enter triggers Search, and closing the window runs the caller's close listener through the Close
 * button.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DialogSearch extends JDialog{
	private String[] searchLabel = null;
	private ActionListener actionFind = null;
	private ActionListener actionClose = null;
	
	//******* Top Panel *********//
	private MyComboBox searchBy = null;
	private JTextFieldBorder txtSearch = null;
		
	//******* Bottom Panel *********//
	private ButtonCenter btSearch = null;
	private ButtonCenter btClose = null;
	private JLabel labelStatus = null;
	
	public DialogSearch(JFrame frame, String[] searchLabel, ActionListener actionFind, ActionListener actionclose){
		// The two-argument JDialog constructor makes the dialog modeless, so the owner frame stays
		// usable while it is open.
		super(frame, LabelUtil.dlg_search);
		this.searchLabel = searchLabel;
		this.actionFind = actionFind;
		this.actionClose = actionclose;
		
		this.setLayout(new BorderLayout());
		this.getContentPane().add(CreateBody(), BorderLayout.CENTER);
		
		//********* When press Enter ************//
		this.getRootPane().setDefaultButton(btSearch);
		
		this.addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent we){
					// Runs the caller's close listener; JDialog's default close operation still
					// hides the window afterwards.
					btClose.doClick();
				}
		});
		
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(frame);
		
	}
	
	private JComponent CreateBody(){
		//***************** Top Panel
		//** Create Combo Box
		searchBy = new MyComboBox(searchLabel, StringUtil.createImageIcon(getClass(),"arrow-black.gif", true), FontUtil.angsaNormal11);
		// Create Text Field
		txtSearch = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		
		//** Draw Top Panel
		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.add(new MyLabelUI("Search by:"));
		topPanel.add(searchBy);
		topPanel.add(new MyLabelUI("Key word:"));
		topPanel.add(txtSearch);
		
		SpringUtilities.makeGridColRow(topPanel, 2, 2, 10, 15, 5, 3, 0, 10, 20, 200);

		//******************** Bottom Panel
		//****Button
		btSearch = new ButtonCenter("Search", FontUtil.serifNomal11);
		btSearch.addActionListener(actionFind);
		btClose = new ButtonCenter("Close", FontUtil.serifNomal11);
		btClose.addActionListener(actionClose);
			
		//******** Button Panel
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btSearch);
		buttonPanel.add(btClose);
		
		SpringUtilities.makeGridButton(buttonPanel, 1, 2, 0, 0, 3, 0, 10, 12, 20, 80);
		
		JPanel bottmoPanel = new JPanel(new BorderLayout());
		bottmoPanel.add(buttonPanel, BorderLayout.LINE_END);
		
		//****************** Center Panel
		JPanel centerPanel = new JPanel(null);
		centerPanel.setPreferredSize(new Dimension(0,23));

		labelStatus = new JLabel();
		
		// With no border the insets are all zero, so the label lands at (70, 5); text wider than
		// the 200-pixel bounds is cut short.
		Insets insets = centerPanel.getInsets();
		labelStatus.setBounds(70 + insets.left, 5 + insets.top, 200, 11);

		centerPanel.add(labelStatus);
		
		//****************** Draw to All Panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(bottmoPanel, BorderLayout.SOUTH);
		
		return panel;
	}
	
	//================ Get Return Value =========================//
	public int getSelected(){
		// Index into the searchLabel array given to the constructor, in the same order.
		return	searchBy.getSelectedIndex();	
	}
	
	public String getTxtSearch(){
		// Returned exactly as typed, without trimming.
		return txtSearch.getText();
	}
	
	public void setTxtSearch(String txtSearch){
		this.txtSearch.setText(txtSearch);
	}
	
	//=============== Set Text ==================//
	public void setText(String txt, Color fg){
		// The font is reset on each call; a null colour keeps whatever foreground was used last.
		labelStatus.setText(txt);
		labelStatus.setFont(FontUtil.serifNomal11);
		if(fg != null)
			labelStatus.setForeground(fg);
	}
	
	//================ Set Focus ===============//
	public void SetFocus(){
		txtSearch.grabFocus();
	}
	
}
