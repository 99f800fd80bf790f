/*
 * Builds a modal, undecorated dialog for choosing a time format from a combo box that offers only
 * "HHMM" and "HHMMSS". The constructor saves its arguments and sets the location. CreateBody then
 * builds the body, the OK and Cancel buttons and the rounded panel, and ends with SetDefault,
 * which selects the preset or, when the preset is null, "HHMMSS". OK sends the event to the
 * caller's listener without closing the dialog; the caller reads getTimeFormat. Cancel and the
 * title panel share CloseAction, which hides and disposes the dialog.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.PanelTitleDialog;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowRoundBorder;
import utility.buttonUI.ButtonCenter;
import utility.comboboxUI.MyComboBox;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.panelUI.PanelRounder;

public class DialogSetTime extends JDialog {

	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;

	private ActionListener act = null;

	/**
	 * Preset format string; a non-null preset is matched against the two listed formats.
	 */
	private String tmp_values = null;
	
	private MyComboBox timeFormatCombo = null;
	
	public DialogSetTime(JFrame frame, int x, int y, int w, int h, ActionListener act) {
		// Delegates with no preset, so "HHMMSS" is chosen by default.
		this(frame, x, y, w, h, act,null);
	}
	
	public DialogSetTime(JFrame frame, int x, int y, int w, int h, ActionListener act, String tmp) {
		
		// Modal dialog: once shown, it blocks its caller until it is hidden.
		super(frame, true);
		
		this.frame = frame;
		width = w;
		hight = h;
		this.act = act;
		tmp_values = tmp;
		
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		// Without an owner, the position is a quarter of the screen size, e.g. (480, 270) on
		// 1920x1080. With an owner, x and y are added to the frame's corner: a frame at (200, 100)
		// with x=50, y=40 gives (250, 140).
		if (frame == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
			screenWidth = (int) (screenSize.width / 4);
			screenHeight = (int) (screenSize.height/4);
		} else {
			screenSize = frame.getSize();
			Point p = frame.getLocation();
			screenWidth = p.x + x;
			screenHeight = p.y + y;
			
		}		
		setLocation(screenWidth, screenHeight);
		
		//--> Start Create Panel
		getContentPane().add(CreateBody(),BorderLayout.PAGE_END);
		
		Draggable.makeDraggable(this);
		Draggable.makeDraggable(getContentPane(), this);
		
		// Must precede pack, which makes the dialog displayable and fixes its decoration.
		setUndecorated(true);
		setResizable(false);
		pack();
	}
	
	private JComponent CreateBody(){
		int btWidth = 70;
		int padWidth =3;
		int btStart = 0;
		
		int x =22;
		int y = 15;
		
		int yrow = 20;
		int xcol = 100;
		
		// With width 300 the button row starts at (150-70)-50+3+5 = 38.
		btStart = ((width/2)-btWidth)-50+padWidth+5;
		
		// The only two choices; SetDefault and any preset select among these strings.
		String[] timeList = {"HHMM","HHMMSS"};		
		timeFormatCombo = new MyComboBox(timeList, StringUtil.createImageIcon(getClass(), "arrow-black.gif",true),FontUtil.angsaNormal12);
				
		//Set Panel Body
		JPanel bodyPanel = new JPanel(new SpringLayout());
		bodyPanel.add(new MyLabelUI(LabelUtil.lb_format));
		bodyPanel.add(timeFormatCombo);
		SpringUtilities.makeGridColRow(bodyPanel,1, 2, x, y, 10, 10, 0, 0, yrow, xcol);
		
		//Create Button
		ButtonCenter btOK = new ButtonCenter("OK", FontUtil.serifNomal11);
		// The caller's listener receives "13" as the action command on OK; the dialog stays open.
		btOK.setActionCommand("13");
		btOK.addActionListener(act);
		ButtonCenter btCancel = new ButtonCenter("Cancel", FontUtil.serifNomal11);
		btCancel.addActionListener(CloseAction);
		
		JPanel btPanel = new JPanel(new SpringLayout());		
		btPanel.add(btOK);		
		btPanel.add(btCancel);
		SpringUtilities.makeGridButton(btPanel, 1, 2, btStart, yrow+10, padWidth, 0, 0, 0, 20, btWidth);
		
		//--> Start Create Panel
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width,hight));
		panel.add(new PanelTitleDialog("Set Time Format", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		
		SetDefault();
		
		return panel;
	}
	
	private void SetDefault(){		
		if(tmp_values == null){
			// A null preset selects the longer format with seconds.
			timeFormatCombo.setSelectedItem("HHMMSS");
		}else{
			timeFormatCombo.setSelectedItem(tmp_values);
		}
	}
	
	public String getTimeFormat(){
		// Returns "HHMM" or "HHMMSS" as text.
		return timeFormatCombo.getSelectedItem().toString();
	}
	
	/**
	 * Ready before CreateBody runs, because field initializers execute right after the super call
	 * in the constructor.
	 */
	ActionListener CloseAction
     = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 DialogSetTime.this.setVisible(false);
        	 DialogSetTime.this.dispose();        	
         }
     };
	
}
