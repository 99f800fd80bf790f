/*
 * Provides a modal dialog for picking a time in one of three ways: the live current time, a fixed
 * default time, or hours and minutes typed by hand. Building the body reads the caller's text
 * field and preselects the default or manual option to match it. OK then writes the chosen value
 * back into that same field as text and closes the dialog. Cancel closes it without writing
 * anything. The manual hour and minute fields pad single digits and reset out-of-range values to
 * "00" when focus leaves them.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import server.util.FontUtil;
import server.utillty.util.ColorUtil;

import utility.buttonUI.ButtonCenter;
import utility.clock.TimeCurrentTextField;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.plain.JTextFieldLimit;

public class DialogTime extends JDialog {
	private JTextField  txtTime               = null; 
	private String defaultTime                = null;
	private TimeCurrentTextField txtCurrentTime = null;
	private JTextFieldBorder txtDefaultTime     = null;
	private JTextFieldBorder txtHHManualTime    = null;
	private JTextFieldBorder txtmmManualTime    = null;
	private JRadioButton rdCurrentTime        = null;
	private JRadioButton rdDefaultTime        = null;
	private JRadioButton rdManualTime         = null;
	
	/**
	 * The third constructor argument true makes the dialog modal. The body is built, and the
	 * caller's field is read, during construction, so txtTime must be non-null here.
	 */
	public DialogTime(JFrame frame,String title,JTextField  txtTime,String defaultTime){ 
		super(frame,title,true); 
		this.txtTime     = txtTime;
		this.defaultTime = defaultTime;
		setLayout(new BorderLayout());
		getContentPane().add(CreateBody(),BorderLayout.CENTER);
		setModal(true);
		setResizable(false);
		Draggable.makeDraggable(this);
		pack();
	}
	
	private JComponent CreateBody(){
		txtCurrentTime = new TimeCurrentTextField(ColorUtil.colorBorderTxt,FontUtil.serifNomal12,2,Color.BLACK);
		txtCurrentTime.setEditable(false);
		
		txtDefaultTime = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtDefaultTime.setEditable(false);
		
		txtHHManualTime = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtHHManualTime.setDocument(new JTextFieldLimit(2,1));
		// Runs when focus leaves the hour field and always returns true, so focus is never held.
		// Empty text is accepted, one digit is padded ("7" becomes "07"), and a value over 23 is
		// reset ("25" becomes "00").
		txtHHManualTime.setInputVerifier(new InputVerifier() { 
		    public boolean verify(JComponent input) { 
		        JTextComponent source = (JTextComponent)input; 
		        String text = source.getText(); 
		        if (text.equals("")) return true; 
		        int temptext = Integer.parseInt(text);
		        if(text.length()<2 && text.length() > 0){
		        	txtHHManualTime.setText("0"+txtHHManualTime.getText());
		        }else if(temptext>23){
		        	txtHHManualTime.setText("00");
		        }else if(text.length() == 2){
		        	txtHHManualTime.grabFocus();
		        }
		        return true; 
		    } 
		}); 
		
		txtmmManualTime = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
		txtmmManualTime.setDocument(new JTextFieldLimit(2,1));
		// Same rules for minutes with an upper bound of 59; for example, "5" becomes "05" and "75"
		// becomes "00".
		txtmmManualTime.setInputVerifier(new InputVerifier() { 
		    public boolean verify(JComponent input) { 
		        JTextComponent source = (JTextComponent)input; 
		        String text = source.getText(); 
		        if (text.equals("")) return true; 
		        int temptext = Integer.parseInt(text);
		        if(text.length()<2 && text.length() > 0){
		        	txtmmManualTime.setText("0"+txtmmManualTime.getText());
		        }else if(temptext>59){
		        	txtmmManualTime.setText("00");
		        }
		        return true; 
		    } 
		}); 
		
		JPanel manualPanel = new JPanel(new SpringLayout());
		manualPanel.add(txtHHManualTime);
		manualPanel.add(new MyLabelUI(":",SwingConstants.CENTER,FontUtil.angsaBOLD12));
		manualPanel.add(txtmmManualTime);
		SpringUtilities.makeCompactGridTime(manualPanel, 1, 3, 0, 0, 0, 3,0, 20, 12, 35);
		
		rdCurrentTime = new JRadioButton();
		rdDefaultTime = new JRadioButton();
		rdManualTime  = new JRadioButton();
		
		// The group makes the three radios mutually exclusive; the selected one decides which
		// source OK writes.
		ButtonGroup  group = new ButtonGroup();
		group.add(rdCurrentTime);
		group.add(rdDefaultTime);
		group.add(rdManualTime);
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI("Current Time:"));
		bodyPanel.add(txtCurrentTime);
		bodyPanel.add(rdCurrentTime);
		
		bodyPanel.add(new MyLabelUI("Default Time:"));
		bodyPanel.add(txtDefaultTime);
		bodyPanel.add(rdDefaultTime);
	
		
		bodyPanel.add(new MyLabelUI("Manaul Time:"));
		bodyPanel.add(manualPanel);
		bodyPanel.add(rdManualTime);
		
		SpringUtilities.makeCompactGridSouthDifXcolLast(bodyPanel, 3, 3, 10, 15, 8, 5, 0, 22, 20,82);
		
		ButtonCenter btOK = new ButtonCenter("OK",FontUtil.tahomaBOLD11);
		btOK.addActionListener(SetValueToTxt);
		
		ButtonCenter btCancel = new ButtonCenter("Cancel",FontUtil.tahomaBOLD11);
		btCancel.addActionListener(CloseDlg);
		
		JPanel innerBottomPanle = new JPanel(new SpringLayout());
		innerBottomPanle.add(btOK);
		innerBottomPanle.add(btCancel);
		
		SpringUtilities.makeCompactGridButton(innerBottomPanle, 1, 2, 27, 15, 3, 8, 0, 10, 20,73);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(innerBottomPanle,BorderLayout.PAGE_START);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new LineBorder(ColorUtil.colorBorderTxt,1));
		panel.add(bodyPanel,BorderLayout.CENTER);
		panel.add(bottomPanel,BorderLayout.PAGE_END);
		
		// Called last, because it writes into fields and radios that must already exist.
		SetValuesToGUI();
		
		return panel;
	}
	
	/**
	 * Text equal to the default selects the default radio; other non-empty text selects the manual
	 * radio. In both cases, text with exactly one colon is split into the manual fields, and empty
	 * text selects manual with blank fields. Example: "08:30" with default "09:00" fills 08 and 30
	 * and selects manual. The current-time radio is never preselected.
	 */
	private void SetValuesToGUI(){
		txtDefaultTime.setText(defaultTime);
		String old_time = txtTime.getText().trim();
		String[] tmp;
		if(old_time !=null){
			if(old_time.length()>0){
				if(old_time.equals(defaultTime)){
					rdDefaultTime.setSelected(true);
					tmp = old_time.split(":");
					if(tmp.length==2){
						txtHHManualTime.setText(tmp[0]);
						txtmmManualTime.setText(tmp[1]);
					}
				}else{
					tmp = old_time.split(":");
					if(tmp.length==2){
						txtHHManualTime.setText(tmp[0]);
						txtmmManualTime.setText(tmp[1]);
					}
					rdManualTime.setSelected(true);
				}
			}else{
				rdManualTime.setSelected(true);
			}
			
		}
		
	}
	
	/**
	 * Cancel hides and disposes the dialog, leaving the caller's field unchanged.
	 */
	ActionListener CloseDlg = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
	
	/**
	 * Writes the chosen source into the caller's field, then closes the dialog. Blank manual parts
	 * become "00", so hour "08" with a blank minute writes "08:00", and both blank write "00:00".
	 */
	ActionListener SetValueToTxt = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(rdCurrentTime.isSelected()){
				txtTime.setText(txtCurrentTime.getText().trim());
			}else if(rdDefaultTime.isSelected()){
				txtTime.setText(txtDefaultTime.getText().trim());
			}else if(rdManualTime.isSelected()){
				if(txtHHManualTime.getText().trim().length() == 0){
					txtHHManualTime.setText("00");
				}
				if(txtmmManualTime.getText().trim().length() == 0){
					txtmmManualTime.setText("00");
				}
				txtTime.setText(txtHHManualTime.getText().trim()+":"+txtmmManualTime.getText().trim());
				
			}
			setVisible(false);
			dispose();
		}
	};
}
