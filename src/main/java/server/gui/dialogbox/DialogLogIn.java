/*
 * Collects a username and password in a modal dialog with a status line above the fields. The
 * caller supplies the image, the sign-in button label and the listeners. The constructor builds
 * and positions the dialog but does not show it, so the caller makes it visible and then reads the
 * fields through the getters. CreateLabel swaps the status line between an informational style and
 * an error style, and records which one is showing so that the next key press in either field
 * restores the prompt. In sign-in mode, both Cancel and the window close button end the whole
 * program.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.util.FontUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.MyPasswordField;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DialogLogIn extends JDialog implements KeyListener {
	private String imageName = null;
	private String labelBt = null;
	private ActionListener acLis = null;
	private ActionListener acLisCancel = null;
	/**
	 * When true, Cancel is wired to ExitAction and any cancel listener passed in is ignored.
	 */
	private boolean isSignIn = false;

	private MyTextField userField = null;
	private MyPasswordField passField = null;
	private ButtonCenter signInBt = null;
	private ButtonCenter cancelBt = null;
	private JPanel labelPanel = null;
		
	/**
	 * False while an error message is shown; keyPressed uses it to restore the prompt only once
	 * per error.
	 */
	private boolean isChange = true;
	
	public DialogLogIn(JFrame frame, String title,  String imageName, String labelBt, ActionListener acLis, ActionListener acCanLis, boolean isSignIn) {
		super(frame, title, true);
		this.imageName = imageName;
		this.labelBt = labelBt;
		this.acLis = acLis;
		this.acLisCancel = acCanLis;
		this.isSignIn = isSignIn;
		// CreateBody must run before the following lines, since it creates signInBt, userField and
		// cancelBt, which they use.
		this.getContentPane().add(CreateBody(), BorderLayout.CENTER);
		// Pressing Enter anywhere in the dialog fires the sign-in listener.
		this.getRootPane().setDefaultButton(signInBt);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(frame);
		userField.grabFocus();
		
		// Routes the window close button through Cancel, so it gets the same exit, close or
		// caller-supplied behaviour.
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent we){
				cancelBt.doClick();
			}
		});
	}
	
	private JComponent CreateBody(){
		//**** Create Border Text Field
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		
		//------------------------------Create Component Left
		JLabel labelIcon = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelIcon.setBorder(new EmptyBorder(30, 10, 0, 10));
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBackground(Color.WHITE);
		leftPanel.setPreferredSize(new Dimension(90, 100));
		leftPanel.add(labelIcon, BorderLayout.PAGE_START);

		//-----------------------------Create Component Top
		userField = new MyTextField(borderTxt, FontUtil.serifNomal12);
		userField.addKeyListener(this);
		passField = new MyPasswordField(borderTxt, FontUtil.serifNomal12);
		passField.addKeyListener(this);
			
		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.add(new MyLabelUI("Username :", SwingConstants.LEFT, FontUtil.serifNomal12));
		topPanel.add(userField);
		topPanel.add(new MyLabelUI("Password :", SwingConstants.LEFT, FontUtil.serifNomal12));
		topPanel.add(passField);
		SpringUtilities.makeGridRow(topPanel, 4, 1, 0, 5, 0, 0, 0, 10, 20);
			
		//-----------------------------Create Bottom Panel
		signInBt = new ButtonCenter(labelBt, FontUtil.serifNomal11);
		signInBt.addActionListener(acLis);
		cancelBt = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		// Picks the Cancel listener: sign-in mode exits the program; otherwise the caller's
		// listener is used, or CloseAction when none was given.
		if(isSignIn){
			acLisCancel = new ExitAction();
		}
		else{
			if(acLisCancel == null){
				acLisCancel = new CloseAction();
			}
		}
		cancelBt.addActionListener(acLisCancel);
		
		JPanel bottomPanel = new JPanel(new SpringLayout());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(signInBt);
		bottomPanel.add(cancelBt);
		SpringUtilities.makeGridButton(bottomPanel, 1, 2, 66, 10, 4, 0, 10, 0, 20, 85);
			
		//-----------------------------Add to Panel Right
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.setBackground(Color.WHITE);
		rightPanel.setPreferredSize(new Dimension(270, 120));
		rightPanel.add(topPanel, BorderLayout.NORTH);
		rightPanel.add(bottomPanel, BorderLayout.CENTER);
	
		//-----------------------------Create Label Panel
		labelPanel = new JPanel(new BorderLayout());
		labelPanel.setPreferredSize(new Dimension(100, 25));
		// labelPanel has to exist before this call, since CreateLabel clears and refills it.
		CreateLabel("info-16.png", "Please insert username and password", true);
	
		//-----------------------------Create Outline for Label Panel
		JPanel outlinePanel = new JPanel(new BorderLayout());
		outlinePanel.setBorder(new EmptyBorder(8, 10, 0, 10));
		outlinePanel.setBackground(Color.WHITE);
		outlinePanel.add(labelPanel, BorderLayout.CENTER);
	
		//-----------------------------Main Panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(outlinePanel, BorderLayout.PAGE_START);
		panel.add(leftPanel, BorderLayout.WEST);
		panel.add(rightPanel, BorderLayout.CENTER);
		
		// Installs the focus manager for the whole application context, not only for this dialog;
		// the two setNextFocus calls then link each field to the other.
		FocusManager fm = new CustomFocusManager();
		FocusManager.setCurrentManager(fm);
		userField.setNextFocus(passField);
		passField.setNextFocus(userField);
		
		return panel;
	}
	
	/**
	 * Rebuilds the status line with the given icon and message. When isStatus is true it uses a
	 * light blue background with a blue border; when false, a pink background with a red border.
	 * It replaces any earlier label, revalidates so the new one is laid out at once, and stores
	 * isStatus in isChange.
	 */
	public void CreateLabel(String imageName, String msg, boolean isStatus){
		Color col_bg = new Color(232,246,255);
		Color col_br = new Color(186,228,250);

		if(!isStatus){
			col_bg = new Color(255,235,236);
			col_br = new Color(254,0,18);
		}

		Border blueBorder = BorderFactory.createLineBorder(col_br, 2);
		
		JLabel labelInfo = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelInfo.setText(msg);
		labelInfo.setFont(FontUtil.angsaNormal11);
				
		labelPanel.removeAll();
		labelPanel.add(labelInfo, BorderLayout.CENTER);
		labelPanel.setBackground(col_bg);
		labelPanel.setBorder(blueBorder);
		labelPanel.invalidate();
		labelPanel.validate();
		
		isChange = isStatus;
	}
	
	public class ExitAction extends AbstractAction {

		protected ExitAction() {
			super("Exit Control");
		}

		/**
		 * Hides and disposes the dialog, then System.exit(0) terminates the JVM, so nothing after
		 * a Cancel in sign-in mode runs.
		 */
		public void actionPerformed(ActionEvent e) { 
			setVisible(false);
			dispose();
			System.exit(0);
		}
	}
	
	public class CloseAction extends AbstractAction {

		protected CloseAction() {
			super("Close Control");
		}

		public void actionPerformed(ActionEvent e) { 
			setVisible(false);
			dispose();
		}
	}
	
	//============================== Return Value ===========================//
	public String getUserName(){
		// Leading and trailing spaces are removed, so " admin " is returned as "admin".
		return userField.getText().trim();
	}
	
	public String getPassWord(){
		// Also trimmed, so a password made only of spaces comes back as an empty string.
		return passField.getText().trim();
	}
	
	public JTextField getUserField(){
		return userField;
	}
	
	public JPasswordField getPassField(){
		return passField;
	}
	
	//============================= Key Click ===============================//
	@Override
	public void keyPressed(KeyEvent ev) {
		// A key press in either field swaps back to the informational prompt only after an error
		// style has been shown (isChange false); CreateLabel already sets isChange to true, so the
		// assignment below repeats it.
		if(!isChange){
			CreateLabel("info-16.png", "  Please insert username and password", true);
			isChange = true;
		}
		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
		
	}
}
