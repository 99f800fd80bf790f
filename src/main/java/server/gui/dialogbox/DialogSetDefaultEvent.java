/*
 * Shows a modal dialog for choosing one of three default event-action types and confirming it, all
 * inside one window whose two regions, panelBody and panelButton, are emptied and refilled for
 * each step. Clicking a radio button stores its type number in tmp_type. Select swaps in a
 * confirmation message with OK/No/Cancel. No rebuilds the selection view with the stored choice
 * restored. OK forwards to the caller's listener, which can read the choice with GetTypeDefault or
 * switch to an error view with GenGuiError.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import server.util.FontUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.buttonUI.ButtonCenter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class DialogSetDefaultEvent extends JDialog implements ActionListener{
	/**
	 * Caller's listener, attached only to the OK button of the confirmation view; the dialog
	 * itself does nothing else when the choice is confirmed.
	 */
	private ActionListener acLis = null;
	private JPanel panelBody = null, panelButton = null;
	private JRadioButton taRadio = null, accessRadio = null, accessTARadio = null;
	private ButtonCenter btSelect = null, btCancel = null, btOk = null, btNo = null;
	/**
	 * Type number (1, 2 or 3) taken from the action command of the last clicked radio button, 0
	 * until any click; SetRadioButton reads it whenever the selection view is rebuilt.
	 */
	private int tmp_type = 0;
	
	/**
	 * The body is added before pack so the dialog takes its size from the 350x150 preferred size
	 * set in CreateBody, and it is then centered over the frame.
	 */
	public DialogSetDefaultEvent(JFrame frame, ActionListener acLis) {
		super(frame, "Select Default Set", true);		
		this.acLis = acLis;
		setLayout(new BorderLayout());
		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * panelBody and panelButton are kept in fields because the later views replace their children
	 * in place while this outer panel and its size stay fixed.
	 */
	private JComponent CreateBody() {
		Border softBorder = new BevelBorder(BevelBorder.LOWERED);
		Border emptyBorder = new EmptyBorder(5, 5, 5, 5);
		Border compoundBordar = new CompoundBorder(emptyBorder, softBorder);
		
		panelBody = new JPanel(new BorderLayout());
		panelBody.setBorder(compoundBordar);			
		panelBody.add(CreateSelectDefault(), BorderLayout.CENTER);
		
		panelButton = new JPanel(new BorderLayout());
		panelButton.add(CreateButtonSelect(), BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(350, 150));		
		panel.add(panelBody, BorderLayout.CENTER);
		panel.add(panelButton, BorderLayout.PAGE_END);		
                
		return panel;
	}
	
	/**
	 * Each call creates fresh radio buttons and replaces the fields, so the radio fields always
	 * refer to the most recently built selection view.
	 */
	private JComponent CreateSelectDefault() {
		taRadio = new JRadioButton();
		taRadio.setBackground(Color.WHITE);
		// Commands "1", "2" and "3" are the same type numbers used by SetRadioButton,
		// GetTypeDefault and CreateSelectConfirm.
		taRadio.setActionCommand("1");
		taRadio.addActionListener(this);
		
		JPanel panelLeft = new JPanel(new SpringLayout());
		panelLeft.setBackground(Color.WHITE);
		panelLeft.add(taRadio);
		panelLeft.add(new MyLabelUI("TA Default", 2));
		SpringUtilities.makeGridColRow(panelLeft, 1, 2, -2, 0, 0, 0, 0, 0, 20, 80);
		
		accessRadio = new JRadioButton();
		accessRadio.setBackground(Color.WHITE);
		accessRadio.setActionCommand("2");
		accessRadio.addActionListener(this);
		
		JPanel panelRight = new JPanel(new SpringLayout());
		panelRight.setBackground(Color.WHITE);
		panelRight.add(accessRadio);
		panelRight.add(new MyLabelUI("Access Default", 2));
		SpringUtilities.makeGridColRow(panelRight, 1, 2, -2, 0, 0, 0, 0, 0, 20, 80);
		
		accessTARadio = new JRadioButton();
		accessTARadio.setBackground(Color.WHITE);
		accessTARadio.setActionCommand("3");
		accessTARadio.addActionListener(this);
		
		JPanel panelRight1 = new JPanel(new SpringLayout());
		panelRight1.setBackground(Color.WHITE);
		panelRight1.add(accessTARadio);
		panelRight1.add(new MyLabelUI("Access For TA", 2));
		SpringUtilities.makeGridColRow(panelRight1, 1, 2, -2, 0, 0, 0, 0, 0, 20, 80);
		
		// The group makes the three radios mutually exclusive, so at most one is selected at a
		// time.
		ButtonGroup group = new ButtonGroup();
		group.add(taRadio);
		group.add(accessRadio);
		group.add(accessTARadio);
		
		JPanel panelSelect = new JPanel(new BorderLayout());
		panelSelect.setPreferredSize(new Dimension(300, 40));
		panelSelect.setBackground(Color.WHITE);
		panelSelect.add(panelLeft, BorderLayout.WEST);
		panelSelect.add(panelRight, BorderLayout.CENTER);
		panelSelect.add(panelRight1, BorderLayout.EAST);
		
		JLabel titleLabel = new JLabel(" Select Event Action ");
		titleLabel.setForeground(Color.BLUE);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		
		JPanel panelBorder = new JPanel(new BorderLayout());
		panelBorder.setBackground(Color.WHITE);
		panelBorder.setBorder(new ComponentTitledBorder(titleLabel, panel, FontUtil.serifNomal11, panel.getBackground(), 5));
		panelBorder.add(panelSelect, BorderLayout.PAGE_END);		
		
		panel.setBorder(new EmptyBorder(5, 5, 10, 5));
		panel.add(panelBorder, BorderLayout.CENTER);
				
		// Must run after all three radios exist; it selects the radio matching tmp_type so a
		// return from the confirmation view keeps the earlier choice.
		SetRadioButton();				
		return panel;
	}	
	
	/**
	 * Both 0 (no click yet) and 1 select TA, so a fresh dialog opens with TA chosen; a value
	 * outside 0 to 3 leaves no radio selected.
	 */
	private void SetRadioButton() {
		switch (this.tmp_type) {
		case 0:
		case 1:
			taRadio.setSelected(true);
			break;
		case 2:
			accessRadio.setSelected(true);
			break;
		case 3:
			accessTARadio.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * select 1 to 3 gives the matching question with warning.gif; any other value, such as the 0
	 * passed by GenGuiError, gives the error message and a different icon.
	 */
	private JComponent CreateSelectConfirm(int select) {
		String msg = "";
		int left = 0;
		String imageName = "warning.gif";
		if(select == 1) {
			msg = "Are you sure to set TA Default to event action file ?";
			// left is a fixed horizontal pixel offset chosen separately for each message text.
			left = 27;
		}else if(select == 2) {
			left = 12;
			msg = "Are you sure to set Access Default to event action file ?";
		}else if(select == 3) {
			left = 12;
			msg = "Are you sure to set Access For TA to event action file ?";
		}else{
			left = 4;
			msg = "Can't set default : Have an incorrectness.\n Please try again.";
			imageName = "dialog-warning.png";
		}
		
		JLabel labelIcon = new JLabel(StringUtil.createImageIcon(getClass(), imageName, true), JLabel.CENTER);
		JPanel panelTop = new JPanel(new BorderLayout());
		panelTop.setPreferredSize(new Dimension(100, 50));
		panelTop.setBackground(Color.WHITE);
		panelTop.add(labelIcon, BorderLayout.CENTER);
		
		JLabel detailsLabel = new JLabel(msg);
		// With a null layout nothing sizes the label, so its bounds are set by hand from its
		// preferred size; without setBounds it would stay 0x0 and not show.
		JPanel panelCenter = new JPanel(null);
		panelCenter.setBackground(Color.WHITE);
		
		Insets insets = panelCenter.getInsets();
		Dimension size = detailsLabel.getPreferredSize();
		detailsLabel.setBounds(insets.left+left, insets.top+10, size.width, size.height);
		panelCenter.add(detailsLabel);
		
		JPanel panelSelect = new JPanel(new BorderLayout());
		panelSelect.setPreferredSize(new Dimension(300, 40));
		panelSelect.setBackground(Color.WHITE);
		panelSelect.add(panelTop, BorderLayout.PAGE_START);
		panelSelect.add(panelCenter, BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.add(panelSelect, BorderLayout.CENTER);
				
		return panel;
	}
	
	/**
	 * Buttons for the selection view: Select moves on to the confirmation view, and Cancel closes
	 * the dialog.
	 */
	private JComponent CreateButtonSelect() {
		btSelect = new ButtonCenter("Select", FontUtil.angsaNormal11);
		btSelect.addActionListener(SelectAction);		
		
		btCancel = new ButtonCenter("Cancel", FontUtil.angsaNormal11);
		btCancel.addActionListener(CloseAction);		
		
		JPanel panelButton = new JPanel(new SpringLayout());
		panelButton.add(btSelect);
		panelButton.add(btCancel);
		SpringUtilities.makeCompactGridButton(panelButton, 1, 2, 165, 5, 3, 0, 10, 0, 20, 85);
	
		return panelButton;
	}
	
	/**
	 * Buttons for the confirmation view: OK goes to the caller's listener, No returns to the
	 * selection view, and Cancel closes the dialog. The btOk and btCancel fields are overwritten
	 * on each call.
	 */
	private JComponent CreateSelectOK() {
		btOk = new ButtonCenter("OK", FontUtil.angsaNormal11);
		btOk.addActionListener(acLis);		
		
		btNo = new ButtonCenter("No", FontUtil.angsaNormal11);
		btNo.addActionListener(NoAction);		
		
		btCancel = new ButtonCenter("Cancel", FontUtil.angsaNormal11);
		btCancel.addActionListener(CloseAction);		
		
		JPanel panelButton = new JPanel(new SpringLayout());
		panelButton.add(btOk);
		panelButton.add(btNo);
		panelButton.add(btCancel);
		SpringUtilities.makeCompactGridButton(panelButton, 1, 3, 77, 5, 3, 0, 10, 0, 20, 85);
	
		return panelButton;
	}
	
	/**
	 * In the error view OK is wired to NoAction, so it returns to the selection view instead of
	 * reaching the caller.
	 */
	private JComponent CreateSelectError() {
		btOk = new ButtonCenter("OK", FontUtil.angsaNormal11);
		btOk.addActionListener(NoAction);		
		
		btCancel = new ButtonCenter("Cancel", FontUtil.angsaNormal11);
		btCancel.addActionListener(CloseAction);		
		
		JPanel panelButton = new JPanel(new SpringLayout());
		panelButton.add(btOk);
		panelButton.add(btCancel);
		SpringUtilities.makeCompactGridButton(panelButton, 1, 2, 165, 5, 3, 0, 10, 0, 20, 85);
	
		return panelButton;
	}

	/**
	 * Public so the caller can replace both regions with the error message and its OK/Cancel
	 * buttons; invalidate followed by validate lays out the new children of a dialog that is
	 * already showing.
	 */
	public void GenGuiError() {		
		panelBody.removeAll();
		panelBody.add(CreateSelectConfirm(0), BorderLayout.CENTER);
		panelBody.invalidate();
		panelBody.validate();
		
		panelButton.removeAll();
		panelButton.add(CreateSelectError(), BorderLayout.CENTER);
		panelButton.invalidate();
		panelButton.validate();		
	}
	
	/**
	 * Returns 1, 2 or 3 for the selected radio, or 0 when none is selected. The fields still point
	 * to the last built radios while the confirmation view is showing, so the choice remains
	 * readable after OK.
	 */
	public int GetTypeDefault() {
		int result = 0;
		if(this.taRadio.isSelected()) {
			result = 1;
		}else if(this.accessRadio.isSelected()) {
			result = 2;
		}else if(this.accessTARadio.isSelected()) {
			result = 3;
		}
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// This listener is registered only on the three radio buttons, so the source is always an
		// AbstractButton.
		AbstractButton aButton = (AbstractButton) ev.getSource();
		String type = aButton.getActionCommand();
		try {
			// A command that does not parse leaves tmp_type unchanged.
			this.tmp_type = Integer.parseInt(type);
		} catch (Exception e) {}
	}
	
	/**
	 * Replaces the body with the question for the selected radio. If no radio is selected the body
	 * is left empty, but the buttons are still switched to OK/No/Cancel.
	 */
	ActionListener SelectAction = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			panelBody.removeAll();
			if(taRadio.isSelected()) {
				panelBody.add(CreateSelectConfirm(1), BorderLayout.CENTER);				
			}else if(accessRadio.isSelected()) {
				panelBody.add(CreateSelectConfirm(2), BorderLayout.CENTER);
			}else if(accessTARadio.isSelected()) {
				panelBody.add(CreateSelectConfirm(3), BorderLayout.CENTER);
			}
			panelBody.invalidate();
			panelBody.validate();
			
			panelButton.removeAll();
			panelButton.add(CreateSelectOK(), BorderLayout.CENTER);
			panelButton.invalidate();
			panelButton.validate();
		}
	};
	
	/**
	 * Rebuilds the selection view and its Select/Cancel buttons; CreateSelectDefault re-selects
	 * the radio from tmp_type, so the user's earlier pick survives the round trip.
	 */
	ActionListener NoAction = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			panelBody.removeAll();
			panelBody.add(CreateSelectDefault(), BorderLayout.CENTER);
			panelBody.invalidate();
			panelBody.validate();
			
			panelButton.removeAll();
			panelButton.add(CreateButtonSelect(), BorderLayout.CENTER);
			panelButton.invalidate();
			panelButton.validate();
		}
	};

	/**
	 * Shared by every Cancel button; dispose releases the dialog's window resources after it is
	 * hidden.
	 */
	ActionListener CloseAction = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
}
