/*
 * Shows a modal dialog asking for a customer code, with Save handed to a caller-supplied listener
 * and Cancel hiding and disposing the dialog. The caller reads the entry through getTxtCustomer
 * and can give feedback by rewriting the top label with ChangeIntro while the dialog stays open.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.util.FontUtil;
import server.utillty.util.ColorUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimitReserve;

public class DialogCustomerCode extends JDialog{
	
	private ActionListener acLis = null;
	private JTextFieldBorder txtCustomer = null;
	private JLabel labelIntro = null;
	
	public DialogCustomerCode(JFrame fr, String title, ActionListener listener){
		super(fr, title, true);
		// Stored before CreateBody runs, because that method attaches it to the Save button.
		acLis = listener;
		setLayout(new BorderLayout());
		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		setLocationRelativeTo(fr);
	}
	
	private JComponent CreateBody(){
		labelIntro = new JLabel("Please insert customer code.", JLabel.CENTER);
		labelIntro.setFont(FontUtil.serifNomal12);
		labelIntro.setBorder(BorderFactory.createEmptyBorder(5,0,1,0));

		txtCustomer = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// setDocument swaps in a new document and drops any text already in the field, so it runs
		// before any text is set or typed.
		txtCustomer.setDocument(new JTextFieldLimitReserve(3, true));
		txtCustomer.grabFocus();

		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI("Customer Code:"));
		panelTop.add(txtCustomer);
		SpringUtilities.makeGridColRow(panelTop, 1, 2, 10, 10, 10, 10, 0, 0, 25, 150);

		JButton btOK = new ButtonCenter("Save",  FontUtil.angsaNormal11);
		btOK.addActionListener(acLis);
		JButton btClose = new ButtonCenter("Cancel",  FontUtil.angsaNormal11);
		btClose.addActionListener(CloseAction);

		JPanel panelButton = new JPanel(new SpringLayout());
		panelButton.add(btOK);
		panelButton.add(btClose);
		SpringUtilities.makeCompactGridButton(panelButton, 1, 2, 97, 0, 5, 0, 10, 0, 23, 70);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(labelIntro, BorderLayout.NORTH);
		panel.add(panelTop, BorderLayout.CENTER);
		panel.add(panelButton, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Save does not close the dialog, so a listener can call this to report a problem, for example
	 * in red, and let the user correct the code.
	 */
	public void ChangeIntro(String text, Color fg) {
		labelIntro.setText(text);
		labelIntro.setForeground(fg);
	}
	
	/**
	 * Initialised as a field, which happens before the constructor calls CreateBody, so Cancel
	 * receives a non-null listener.
	 */
	ActionListener CloseAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
	
	/**
	 * Returns the typed code without outer spaces; an empty field yields an empty string.
	 */
	public String getTxtCustomer() {
		return txtCustomer.getText().trim();
	}
	
	
	
}
