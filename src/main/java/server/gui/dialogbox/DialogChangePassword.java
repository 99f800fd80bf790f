/*
 * Provides a modal dialog in which the user changes the password held by the given PwdManager. OK
 * checks the old password with the manager first. It then requires a new password of at least 4
 * characters that matches the confirmation, and only then saves it and closes the dialog. Any
 * failed check swaps the banner at the top to a red error message through CreateLabel. The next
 * key pressed in any field swaps it back to the blue prompt, and the isChange flag tracks which of
 * the two is showing.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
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
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.PwdManager;
import server.util.FontUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.MyButton;
import utility.fieldUI.MyPasswordField;
import utility.focus.CustomFocusManager;
import utility.layout.SpringUtilities;

@SuppressWarnings("serial")
public class DialogChangePassword extends JDialog implements KeyListener {
	//main class
	private PwdManager pwd = null;	//Checks and saves the user password
	
	/**
	 * The status banner is emptied and refilled by every CreateLabel call.
	 */
	private JPanel labelPanel = null;
	
	private MyPasswordField pass_old_Field = null;
	private MyPasswordField pass_new_Field = null;
	private MyPasswordField pass_confirm_Field = null;
	
	private ButtonCenter okBt = null;
	private ButtonCenter cancelBt = null;
	
	/**
	 * This is true while the blue prompt is shown and false after an error. It lets keyPressed
	 * redraw the banner only once per error.
	 */
	private boolean	isChange = true;
	private Logger log = null;
	
	//construction
	public DialogChangePassword(JFrame frame, PwdManager pwd){
		super(frame, "Change Password", true);
		this.pwd = pwd;
		log = LogManager.getLogger(getClass().getName());
		
		// CreateBody creates okBt, so the default button can be set only after this line. With a
		// default button set, Enter anywhere in the dialog triggers OK.
		getContentPane().add(CreateBody(), BorderLayout.CENTER);		
		
		getRootPane().setDefaultButton(okBt);
		
		setResizable(false);		
		pack();
		setLocationRelativeTo(frame);
		// Because the dialog is modal, this call returns only after the dialog has been hidden.
		setVisible(true);
		
		pass_old_Field.grabFocus();
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				cancelBt.doClick();
			}
		});
	}
	
	//Method
	private JComponent CreateBody(){
		
		// One border instance is shared by all three password fields.
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		//Create JLabel point	
		JLabel oldLabel = new JLabel("Old Password:", JLabel.RIGHT);
		oldLabel.setFont(FontUtil.serifNomal12);
		pass_old_Field = new MyPasswordField(borderTxt);
		// All three fields report key presses to this dialog, so typing in any of them clears an
		// error banner.
		pass_old_Field.addKeyListener(this);
		
		JLabel newLabel = new JLabel("New Password:", JLabel.RIGHT);
		newLabel.setFont(FontUtil.serifNomal12);
		pass_new_Field = new MyPasswordField(borderTxt);
		pass_new_Field.addKeyListener(this);
		
		JLabel confirmLabel = new JLabel("Confirm Password:", JLabel.RIGHT);
		confirmLabel.setFont(FontUtil.serifNomal12);
		pass_confirm_Field = new MyPasswordField(borderTxt);
		pass_confirm_Field.addKeyListener(this);
		
		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.add(oldLabel);
		topPanel.add(pass_old_Field);
		topPanel.add(newLabel);
		topPanel.add(pass_new_Field);
		topPanel.add(confirmLabel);
		topPanel.add(pass_confirm_Field);
		
		int padWidth = 3;
		int padHigh = 7;
		int screenBorder = 20;
		int row = 3;
		int col = 2;
		// Lays out three rows of label and field pairs in two columns.
		SpringUtilities.makeGridColRow(topPanel, row, col, screenBorder, 10, 10, padWidth, padHigh, 10, 20, 150);
		
		okBt = new MyButton("OK", FontUtil.serifNomal11);
		okBt.addActionListener(new OKAction());
		
		cancelBt = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		cancelBt.addActionListener(new CloseAction());
									
		JPanel bottomPanel = new JPanel(new SpringLayout());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(okBt);
		bottomPanel.add(cancelBt);
		
		int btWidth = 72;
		SpringUtilities.makeGridButton(bottomPanel, 1, 2, 134, 0, 4, 0, 10, 0, 20, btWidth);
		
		JPanel centerPanel = new JPanel(new BorderLayout());		
		centerPanel.setBackground(Color.WHITE);	
		centerPanel.setPreferredSize(new Dimension(290,120));
		centerPanel.add(topPanel, BorderLayout.PAGE_START);
		centerPanel.add(bottomPanel, BorderLayout.CENTER);
		
		labelPanel = new JPanel(new BorderLayout());
		labelPanel.setPreferredSize(new Dimension(100,25));
		// The banner starts in the prompt state, so isChange is true here.
		CreateLabel("info-16.png", "  Please insert old password and new password", true);
		
		JPanel outlinePanel = new JPanel(new BorderLayout());
		outlinePanel.setBorder(new EmptyBorder(8,10,0,10));
		outlinePanel.setBackground(Color.WHITE);
		outlinePanel.add(labelPanel, BorderLayout.CENTER);
		
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.setBackground(Color.WHITE);
		rightPanel.setPreferredSize(new Dimension(12,0));
		
		JPanel panel = new JPanel(new BorderLayout());		
		panel.add(outlinePanel,BorderLayout.PAGE_START);
		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(rightPanel, BorderLayout.LINE_END);	
		
		// setCurrentManager replaces the current focus manager beyond this dialog's own
		// components, so it affects focus handling elsewhere too.
		FocusManager.setCurrentManager(new CustomFocusManager());
		
		// Chains the fields old, new, confirm and back to old, forming a closed cycle.
		pass_old_Field.setNextFocus(pass_new_Field);
		pass_new_Field.setNextFocus(pass_confirm_Field);
		pass_confirm_Field.setNextFocus(pass_old_Field);
		
		pass_old_Field.grabFocus();
		
		return panel;
	}
	/**
	 * Builds a fresh banner each time. It removes the previous label and adds an icon label with
	 * the message. Passing true gives the light-blue prompt colours, and false gives a pink
	 * background with a red border. The invalidate and validate calls re-lay out the banner so the
	 * new label appears at once. The isStatus value is stored in isChange, which keyPressed reads.
	 */
	public void CreateLabel(String imageName, String msg, boolean isStatus){		
		Color colBg = new Color(232, 246, 255); 
		Color colBr = new Color(186, 228, 250);
		if(!isStatus){
			colBg = new Color(255, 235, 236);
			colBr = new Color(254, 0, 18);
		}
		
		Border blueBorder = BorderFactory.createLineBorder(colBr, 2);
		labelPanel.removeAll();
		JLabel labelInfo = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelInfo.setText(msg);
		labelInfo.setFont(FontUtil.angsaNormal11);
		labelPanel.add(labelInfo, BorderLayout.CENTER);
		labelPanel.setBackground(colBg);
		labelPanel.setBorder(blueBorder);
		labelPanel.invalidate();
		labelPanel.validate();
		isChange = isStatus;
	}
    //User Action-----------------------------------------------------
	public class OKAction extends AbstractAction{	
		/**
		 * This is set only when every check passes. It is what triggers the save and close below.
		 */
		private boolean isLogin = false;
		protected OKAction(){
			super("OK Control");
		}
		
		/**
		 * The checks run in a fixed order: old password, then empty, then length, then match. Each
		 * failure shows its own banner and moves focus to the field at fault. All inputs are
		 * trimmed, so "abc" fails the 4-character rule. A new value "abcd" with a confirmation of
		 * "abcd " passes, because the trailing space is dropped.
		 */
		public void actionPerformed(ActionEvent e) {
			String new_pass = pass_new_Field.getText().trim();
			if(pwd.checkChangePasswordLogin(pass_old_Field.getText().trim())){	
				if(new_pass.length() == 0){
					CreateLabel("x-cross.png", "Please insert new password !", false);
					pass_new_Field.grabFocus();					
				}else if(new_pass.length() < 4){
					CreateLabel("x-cross.png", "New password must no less than 4 character !", false);
					log.info("Change Password Fail : New password must no less than 4 character");
					pass_new_Field.grabFocus();
				}else if(!new_pass.equals(pass_confirm_Field.getText().trim())){
					CreateLabel("x-cross.png", "Password not match, Please try again !", false);
					pass_confirm_Field.grabFocus();	
					log.info("Change Password Fail : Password not match");
				}else{ this.isLogin = true; }				
			}else{
				CreateLabel("x-cross.png", "Password wrong, Please try again !", false);
				pass_old_Field.grabFocus();
				log.info("Change Password Fail : Password wrong");
			}
			if(isLogin){							
				// The trimmed new password is saved before the dialog is closed.
				pwd.saveUserNamePassWord(new_pass);
				setVisible(false);
				dispose();
				log.info("Change Password Success");
			}
			
		}
	}
	public class CloseAction extends AbstractAction {
		protected CloseAction() {
			super("Close Change Password Control");
		}
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	}
	@Override
	public void keyPressed(KeyEvent ev) {		
		// This runs on the first key press after an error. Later presses find isChange already
		// true and do nothing.
		if(!isChange){
			CreateLabel("info-16.png", "  Please insert old password and new password", true);
			isChange = true;
		}
		
	}
	@Override
	public void keyReleased(KeyEvent arg0) { }	
	@Override
	public void keyTyped(KeyEvent arg0) { }
}
