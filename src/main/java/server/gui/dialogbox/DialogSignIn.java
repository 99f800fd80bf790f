/*
 * Shows a username-and-password sign-in window with a status banner above the fields. The
 * constructor builds the window, makes Sign In the default button so Enter triggers it, shows the
 * window at the centre of the screen and focuses the username field. The caller's listener handles
 * Sign In: it reads the entered values through the getters and can call CreateLabel to show a red
 * error message. Any key pressed in either field after an error brings back the blue prompt.
 * Cancel, like closing the window, ends the whole program.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;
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

/**
 * Registers itself as the key listener of both input fields, which is how typing clears an error
 * banner.
 */
public class DialogSignIn extends JFrame implements KeyListener {
	private String imageName = null;

	private ActionListener acLis = null;

	private MyTextField userField = null;

	private MyPasswordField passField = null;

	private ButtonCenter signInBt = null;

	private ButtonCenter cancelBt = null;

	private JPanel labelPanel = null;

	/**
	 * True while the banner shows the normal blue prompt; a false value tells keyPressed that an
	 * error banner must be replaced.
	 */
	private boolean isChange = true;

	public DialogSignIn(String title, String imageName, ActionListener acLis) {
		super(title);

		this.imageName = imageName;
		this.acLis = acLis;

		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		getRootPane().setDefaultButton(signInBt);

		setResizable(false);// remove JFrame maximize
		pack();
		setLocationRelativeTo(null);// Autocenter screen
		// Closing this window exits the JVM rather than just hiding it.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setVisible(true);

		// Called after setVisible, because a component can only take focus once it is showing.
		userField.grabFocus();
	}

	private JComponent CreateBody() {
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);

		JLabel labelIcon = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelIcon.setBorder(new EmptyBorder(30, 10, 0, 10));

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBackground(Color.WHITE);
		leftPanel.setPreferredSize(new Dimension(90, 100));
		leftPanel.add(labelIcon, BorderLayout.PAGE_START);

		userField = new MyTextField(borderTxt, FontUtil.serifNomal12);
		userField.addKeyListener(this);

		passField = new MyPasswordField(borderTxt, FontUtil.serifNomal12);
		passField.addKeyListener(this);

		JPanel topPanel = new JPanel(new SpringLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.add(new MyLabelUI("Username :", 2, FontUtil.serifNomal12));
		topPanel.add(userField);
		topPanel.add(new MyLabelUI("Password :", 2, FontUtil.serifNomal12));
		topPanel.add(passField);

		SpringUtilities.makeGridRow(topPanel, 4, 1, 0, 5, 0, 0, 0, 10, 20);

		signInBt = new ButtonCenter("Sign In", FontUtil.serifNomal11);
		signInBt.addActionListener(acLis);

		cancelBt = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		cancelBt.addActionListener(new ExitAction());

		JPanel bottomPanel = new JPanel(new SpringLayout());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(signInBt);
		bottomPanel.add(cancelBt);

		// Buttons are laid out in one row of two.
		SpringUtilities.makeGridButton(bottomPanel, 1, 2, 66, 10, 4, 0, 10, 0, 20, 85);

		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.setBackground(Color.WHITE);
		rightPanel.setPreferredSize(new Dimension(250, 120));
		rightPanel.add(topPanel, BorderLayout.PAGE_START);
		rightPanel.add(bottomPanel, BorderLayout.CENTER);

		labelPanel = new JPanel(new BorderLayout());
		labelPanel.setPreferredSize(new Dimension(100, 25));
		// labelPanel must exist before this call, because CreateLabel fills it.
		CreateLabel("info-16.png", "Please insert username and password", true);

		JPanel outlinePanel = new JPanel(new BorderLayout());
		outlinePanel.setBorder(new EmptyBorder(8, 10, 0, 10));
		outlinePanel.setBackground(Color.WHITE);
		outlinePanel.add(labelPanel, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(outlinePanel, BorderLayout.PAGE_START);
		panel.add(leftPanel, BorderLayout.WEST);
		panel.add(rightPanel, BorderLayout.CENTER);

		FocusManager fm = new CustomFocusManager();
		// Replaces the focus manager for the whole application, not just this window.
		FocusManager.setCurrentManager(fm);

		// Links the two fields in a loop, so moving focus forward from the password field returns
		// to the username field.
		userField.setNextFocus(passField);
		passField.setNextFocus(userField);

		return panel;
	}

	/**
	 * Rebuilds the banner each time: the old label is removed, a new one is added, and the panel
	 * is validated so the change shows at once. isStatus true gives the blue colours and false
	 * gives the red error colours.
	 */
	public void CreateLabel(String imageName, String msg, boolean isStatus) {
		Color colBg = new Color(232, 246, 255);
		Color colBr = new Color(186, 228, 250);

		if (!isStatus) {
			colBg = new Color(255, 235, 236);
			colBr = new Color(254, 0, 18);
		}

		Border blueBorder = BorderFactory.createLineBorder(colBr, 2);

		JLabel labelInfo = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true));
		labelInfo.setText(msg);
		labelInfo.setFont(FontUtil.angsaNormal11);

		// ---------- Remove labelInfo from labelPanel ------------//
		labelPanel.removeAll();
		labelPanel.add(labelInfo, BorderLayout.CENTER);

		// -------- Set labelPanel Background Color ---------//
		labelPanel.setBackground(colBg);

		// -------- Update labelPanel --------//
		labelPanel.setBorder(blueBorder);
		labelPanel.invalidate();
		labelPanel.validate();

		// Records which style is showing, so keyPressed only rebuilds the banner after an error.
		isChange = isStatus;
	}

	/* ============ return Value ============== */
	public String getUserName() {
		return userField.getText().trim();
	}

	public String getPassWord() {
		// Returns the password as a trimmed String, so leading or trailing spaces in it are
		// dropped.
		return passField.getText().trim();
	}

	public JTextField getUserField() {
		return userField;
	}

	public JPasswordField getPassField() {
		return passField;
	}

	/* ============ KeyListener ============== */
	@Override
	public void keyPressed(KeyEvent arg0) {
		// Only the first key press after an error does anything; later key presses find isChange
		// already true.
		if (!isChange) {
			CreateLabel("info-16.png", "  Please insert username and password", true);
			isChange = true;// Control label change color
		}
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	/* ============== Action Section ============== */
	public class ExitAction extends AbstractAction {
		protected ExitAction() {
			super("Exit Control");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
			System.exit(0);
		}
	}// end class ExitAction

	/**
	 * Unlike ExitAction, this only hides and disposes the window and leaves the program running.
	 */
	public class CloseAction extends AbstractAction {
		protected CloseAction() {
			super("Close Control");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	}// end class CloseAction
}
