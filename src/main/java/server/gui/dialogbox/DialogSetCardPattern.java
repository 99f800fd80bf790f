/*
 * A modal dialog for choosing one card pattern symbol and writing it back into the caller's text
 * field. The constructor reads the field's current text, and CreateBody builds five grouped radio
 * buttons, then GenerateGUI preselects the one matching that text. OK goes through
 * SetCardPatternAction and setData to write the choice back and close, while Cancel only disposes.
 * The fixed-character box is editable only while its radio button is selected, because the item
 * listener toggles it and clears it on deselection.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import server.util.FontUtil;
import server.utillty.util.ColorUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimitReserve;

public class DialogSetCardPattern extends JDialog {
	/**
	 * Set as the OK button's action command when the body is built.
	 */
	private String commanAc = ""; // commandAction for btOk
	private MyTextField txtCardPattern = null; // for set value this Card
	/**
	 * Trimmed text of the card field at construction; GenerateGUI compares it to the pattern
	 * symbols to choose the initial radio button.
	 */
	private String str_default = null; // for default value radioButton

	// top
	private JLabel titleLabel = null;

	// mid
	private JRadioButton alpha, num, blank, allCha, fixCha; // Card pattern

	private JTextFieldBorder fixText = null;

	/**
	 * Constructor for DialogSetCardPattern
	 * 
	 * @param frame
	 *            JFrame Parent.
	 */
	public DialogSetCardPattern(JFrame frame, String title, String commanAc,
			int ind, MyTextField txtCard) {
		super(frame, title, true);
		setIconImage(null);
		this.commanAc = commanAc;
		this.txtCardPattern = txtCard;
		if (txtCardPattern != null) {
			this.str_default = txtCardPattern.getText().trim();
		}

		// The dialog shifts right by 25 pixels per step of ind, so clamping at 11 caps the extra
		// offset at 275; for example ind 3 places it at p.x + 400.
		if (ind > 11) {// limit the horizontal offset from the parent
			ind = 11;
		}
		if (frame != null) {
			final Point p = frame.getLocation();
			this.setLocation(p.x + 325 + ind * 25, p.y + 213);
		}
		this.setSize(190 + 2, 218 + 2);
		CreateBody();
		this.setResizable(false);
	}

	private void CreateBody() {
		// ////////// top
		titleLabel = new JLabel("select choice for Card Pattern",
				SwingConstants.CENTER);
		titleLabel.setForeground(Color.BLUE);
		titleLabel.setFont(FontUtil.serifNomal11);
		// The panel has no layout manager, so the title's position comes only from the setBounds
		// call below.
		JPanel labelPanel = new JPanel(null);
		labelPanel.setPreferredSize(new Dimension(190, 25));
		labelPanel.add(titleLabel, BorderLayout.CENTER);

		Insets insets = labelPanel.getInsets();
		Dimension size = titleLabel.getPreferredSize();
		titleLabel.setBounds(20 + insets.left, 8 + insets.top, size.width,
				size.height);

		// ////////// mid
		alpha = new JRadioButton("", true);
		alpha.addActionListener(new ClearTxtAction());
		num = new JRadioButton("", false);
		num.addActionListener(new ClearTxtAction());
		blank = new JRadioButton("", false);
		blank.addActionListener(new ClearTxtAction());
		allCha = new JRadioButton("", false);
		allCha.addActionListener(new ClearTxtAction());
		fixCha = new JRadioButton("", false);
		// Only the fixed-character button uses an item listener, so its text box is switched on
		// and off whenever the group moves selection to or from it. The listener field is already
		// set here because field initializers run before the constructor body.
		fixCha.addItemListener(listener);

		ButtonGroup groupSelect = new ButtonGroup();
		groupSelect.add(alpha);
		groupSelect.add(num);
		groupSelect.add(blank);
		groupSelect.add(allCha);
		groupSelect.add(fixCha);

		fixText = new JTextFieldBorder(ColorUtil.colorBorderTxt,
				FontUtil.serifNomal12, 0);
		fixText.setForeground(Color.BLUE);
		// The document of the fixed-character box is replaced so that what can be typed is
		// governed by JTextFieldLimitReserve.
		fixText.setDocument(new JTextFieldLimitReserve(1, 1, true));

		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(alpha);
		panelTop.add(new MyLabelUI("Alphabet             -->", SwingConstants.LEFT));
		panelTop.add(new MyLabelUI("a", SwingConstants.CENTER, Color.BLUE));
		panelTop.add(num);
		panelTop.add(new MyLabelUI("Numeric              -->", SwingConstants.LEFT));
		panelTop.add(new MyLabelUI("n", SwingConstants.CENTER, Color.BLUE));
		panelTop.add(blank);
		panelTop.add(new MyLabelUI("Blank", SwingConstants.LEFT));
		panelTop.add(new MyLabelUI(""));
		panelTop.add(allCha);
		panelTop.add(new MyLabelUI("All Character       -->", SwingConstants.LEFT));
		panelTop.add(new MyLabelUI("?", SwingConstants.CENTER, Color.BLUE));
		panelTop.add(fixCha);
		panelTop.add(new MyLabelUI("Fixed Character  -->", SwingConstants.LEFT));
		panelTop.add(fixText);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelTop, 5, 3, 18, 5, 5, 5, 0, 20, 20, 93);

		// ////////// bottom
		ButtonCenter okButton = new ButtonCenter("OK", FontUtil.angsaNormal11);
		okButton.setActionCommand(commanAc);
		okButton.addActionListener(new SetCardPatternAction());

		ButtonCenter cancelButton = new ButtonCenter("Cancel",
				FontUtil.angsaNormal11);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});

		JPanel panelLow = new JPanel(new SpringLayout());
		panelLow.add(okButton);
		panelLow.add(cancelButton);
		SpringUtilities.makeCompactGridButton(panelLow, 1, 2, 16, 0, 7, 3, 5, 0, 20, 73);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(labelPanel, BorderLayout.NORTH);
		panel.add(panelTop, BorderLayout.CENTER);
		panel.add(panelLow, BorderLayout.SOUTH);
		this.setIgnoreRepaint(false);
		// This must run after every radio button and fixText exist, since selecting fixCha fires
		// the item listener that touches fixText.
		GenerateGUI();
		this.add(panel);

	}

	ItemListener listener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			int select = e.getStateChange();
			if (select == ItemEvent.SELECTED) {
				fixText.setEditable(true);
			} else if (select == ItemEvent.DESELECTED) {
				fixText.setEditable(false);
				fixText.setText("");
			}
		}
	};

	private void GenerateGUI() {
		fixText.setEditable(false);
		// Text that matches none of the four symbols selects the fixed option and copies the text
		// into the box. A stored single space trims to "" in the constructor, so a Blank choice is
		// reopened as Blank.
		if (this.str_default.equals("a")) {
			alpha.setSelected(true);
		} else if (this.str_default.equals("n")) {
			num.setSelected(true);
		} else if (this.str_default.equals("")) {
			blank.setSelected(true);
		} else if (this.str_default.equals("?")) {
			allCha.setSelected(true);
		} else {
			fixCha.setSelected(true);
			this.fixText.setEditable(true);
			this.fixText.setText(this.str_default);

		}
	}

	/**
	 * Blank is the case no branch matches, so the field receives a single space " ". fixValue is
	 * used only when the fixed option is selected.
	 */
	public void setData(String fixValue) {
		String text = " ";
		if (alpha.isSelected()) {
			text = "a";
		} else if (num.isSelected()) {
			text = "n";
		} else if (allCha.isSelected()) {
			text = "?";
		} else if (fixCha.isSelected()) {
			text = fixValue;
		}
		txtCardPattern.setText(text);
	}

	class SetCardPatternAction extends AbstractAction {
		protected SetCardPatternAction() {
			super("SetCardPattern Control");
		}

		/**
		 * Writes the selected pattern to the card field and closes the dialog
		 * 
		 * @param e
		 *            ActionEvent
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// With the fixed option and an empty box, a red prompt appears in the title and the
			// dialog stays open until a character is entered.
			if (fixCha.isSelected()) {
				if (fixText.getText().length() == 0) {
					SetTitleLabel("please insert Fixed Character", Color.RED);
				} else {
					setData(fixText.getText().toString());
					dispose();
				}
			} else {
				setData(null);
				dispose();
			}
		}
	}

	class ClearTxtAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Choosing any of the four symbol options restores the blue default title, removing a
			// red prompt left by an empty fixed character.
			boolean isClear = false;
			if (alpha.isSelected()) {
				isClear = true;
			} else if (num.isSelected()) {
				isClear = true;
			} else if (allCha.isSelected()) {
				isClear = true;
			} else if (blank.isSelected()) {
				isClear = true;
			}
			if (isClear) {
				SetTitleLabel("select choice for Card Pattern", Color.BLUE);
			}
		}
	}

	private void SetTitleLabel(String msg, Color fg) {
		titleLabel.setText(msg);
		titleLabel.setForeground(fg);
	}

}
