/*
 * Shows two fixed hand images, left and right, with one finger highlighted for whichever
 * fingerprint template the combo box selects. It also holds a read-only "have finger" checkbox and
 * a security-level combo. The caller first stores per-template state through the setters: flags
 * saying whether the first or second template has a finger, and each finger number. Choosing an
 * entry in the template combo, from the user or from setTemplateBox, then runs DisplayTemplate.
 * That method rebuilds the single image label inside each hand panel from the stored state. Finger
 * numbers 0–4 are drawn on the left hand and 5–9 on the right.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import server.util.FontUtil;
import server.utillty.util.StringUtil;

public class CreateTemplateDisplay extends JPanel {
	private Color bgColor            = Color.WHITE;
	private JPanel handLeftPanel     = null; 
	private JPanel handRightPanel    = null; 
	private JCheckBox haveFinger     = null;
	private JComboBox templateBox    = null;
	private JComboBox securityBox    = null;
	private String secureFg1         = "";
	private String secureFg2         = "";
	/**
	 * Per-template flags set by the caller; DisplayTemplate checks these before it reads the
	 * matching finger number.
	 */
	private boolean haveFinger1      = false;
	private boolean haveFinger2      = false;
	/**
	 * -1 lies outside both 0–4 and 5–9, so until a caller sets a number, DisplayTemplate
	 * highlights no finger for that template.
	 */
	private int fingerNo1            = -1;
	private int fingerNo2            = -1;
	/**
	 * Never reassigned here; it is passed to CreateHandLeft/CreateHandRight to get the plain hand
	 * image, because -1 matches no case in their switches.
	 */
	private int noFinger             = -1;
	
	public CreateTemplateDisplay(Color bgColor){
		this.bgColor = bgColor;
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
	}
	
	public JComponent CreateBody(){
		Color colorBorder		        = new Color(56, 130, 180);			
		Border borderline               = BorderFactory.createLineBorder(colorBorder, 1);
		TitledBorder titlebl            = BorderFactory.createTitledBorder(borderline, "Left", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FontUtil.tahomaBOLD12);
		TitledBorder titlebr            = BorderFactory.createTitledBorder(borderline, "Right", TitledBorder.RIGHT, TitledBorder.DEFAULT_POSITION, FontUtil.tahomaBOLD12);
		// With a null layout every child below is placed by setBounds, offset by this panel's
		// insets, and appears only if it is added to this panel.
		JPanel innerPanelcenter         = new JPanel(null);
		Dimension size                  = null;
		innerPanelcenter.setBackground(bgColor);
		innerPanelcenter.setPreferredSize(new Dimension(540,140));
		Insets insets         = innerPanelcenter.getInsets();
		
		handLeftPanel     = new JPanel();
		handLeftPanel.setBackground(bgColor);
		// Both hand panels start with the plain images; DisplayTemplate later replaces their
		// single child.
		handLeftPanel.add(CreateHandLeft(noFinger));
		size = handLeftPanel.getPreferredSize();
		handLeftPanel.setBounds(20 + insets.left,7 + insets.top,120,130);
		handLeftPanel.setBorder(titlebl);
		
		handRightPanel = new JPanel();
		handRightPanel.setBackground(bgColor);
		handRightPanel.add(CreateHandRight(noFinger));
		size = handRightPanel.getPreferredSize();
		handRightPanel.setBounds(150 + insets.left,7 + insets.top,120,130);
		handRightPanel.setBorder(titlebr);
		
		haveFinger = new JCheckBox();
		haveFinger.setBackground(bgColor);
		// Disabled so the user cannot toggle it; its state comes only from setHaveFinger.
		haveFinger.setEnabled(false);
		size = haveFinger.getPreferredSize();
		haveFinger.setBounds(295 + insets.left,12 + insets.top,size.width,size.height);
		JLabel labelHaveFinger = new JLabel(" Have finger in finger template folder.",SwingConstants.LEFT);
		size = labelHaveFinger.getPreferredSize();
		labelHaveFinger.setBounds(321 + insets.left,14 + insets.top,size.width,size.height);
		
		JLabel labelTemplate = new JLabel(" Template : ");
		size = labelTemplate.getPreferredSize();
		labelTemplate.setBounds(295 + insets.left,48 + insets.top,size.width,size.height);
		String[] templateMode = { "First template", "Second template", "None" };
		templateBox           = new JComboBox(templateMode);
		// The listener is attached before the initial selection, and setSelectedIndex fires action
		// events, so the next line already runs DisplayTemplate(2). That works only because both
		// hand panels were built above.
		templateBox.addActionListener(TemplateAction);
		templateBox.setSelectedIndex(2);
		templateBox.setBackground(bgColor);
		size = templateBox.getPreferredSize();
		templateBox.setBounds(380 + insets.left,45 + insets.top,125,23);
		
		
		JLabel labelSecurity = new JLabel(" Security Level : ");
		size = labelSecurity.getPreferredSize();
		labelSecurity.setBounds(300 + insets.left,84 + insets.top,size.width,size.height);
		String[] securityMode = { "1", "2", "3", "4", "5" };
		securityBox           = new JComboBox(securityMode);
		size = securityBox.getPreferredSize();
		securityBox.setBounds(385 + insets.left,80 + insets.top,40,23);
		
		innerPanelcenter.add(handLeftPanel);
		innerPanelcenter.add(handRightPanel);
		innerPanelcenter.add(haveFinger);
		innerPanelcenter.add(labelHaveFinger);
		innerPanelcenter.add(labelTemplate);
		innerPanelcenter.add(templateBox);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(bgColor);
		panel.add(innerPanelcenter,BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Maps a left-hand finger number 0–4 to its image file; any other value, including noFinger,
	 * keeps hand-left.png. For example, index 2 yields left-middle.png.
	 */
	public JComponent CreateHandLeft(int index){
		String nameImage = "hand-left.png";
		switch(index){
			case 0: nameImage = "left-little.png";break;
   			case 1: nameImage = "left-ring.png";break;
   			case 2: nameImage = "left-middle.png";break;
   			case 3: nameImage = "left-index.png";break;
   			case 4: nameImage = "left-tump.png";break;
		}
		JLabel handLabel = new JLabel(StringUtil.createImageIcon(getClass(),nameImage,true),SwingConstants.CENTER);
		return handLabel;
	} 
	
	/**
	 * Right-hand counterpart for numbers 5–9; for example, 9 yields right-little.png, while 0–4 or
	 * -1 keep hand-right.png.
	 */
	public JComponent CreateHandRight(int index){
		String nameImage = "hand-right.png";
		switch(index){
			case 5: nameImage = "right-tump.png";break;
   			case 6: nameImage = "right-index.png";break;
   			case 7: nameImage = "right-middle.png";break;
   			case 8: nameImage = "right-ring.png";break;
   			case 9: nameImage = "right-little.png";break;
		}
		JLabel handLabel = new JLabel(StringUtil.createImageIcon(getClass(),nameImage,true),SwingConstants.CENTER);
		return handLabel;
	} 
	
	// Finger numbers 0-4 belong to the left hand, 5-9 to the right hand
	public void DisplayTemplate(int index){
			// Both panels are emptied first, so each ends with exactly one image label after the
			// branches below.
			handLeftPanel.removeAll();
			handRightPanel.removeAll();
			// This local flag hides the checkbox field of the same name; it records that the
			// chosen template has a finger, so the fallback below is skipped.
			boolean haveFinger = false;
			// Indices 0 and 1 are the "First template" and "Second template" entries; 2 ("None")
			// or any other value goes straight to the fallback. Example: with haveFinger1 true and
			// fingerNo1 = 7, index 0 puts hand-left.png on the left and right-middle.png on the
			// right.
			if(index == 0){
				if(isHaveFinger1()) {
					haveFinger = true;
					if(this.getFingerNo1()>=0 && this.getFingerNo1()<=4) {
						handLeftPanel.add(CreateHandLeft(this.getFingerNo1()));
						handRightPanel.add(CreateHandRight(noFinger));
					}else if(this.getFingerNo1()>=5 && this.getFingerNo1()<=9) {
						handLeftPanel.add(CreateHandLeft(noFinger));
						handRightPanel.add(CreateHandRight(this.getFingerNo1()));
					}
				}
			}else if(index == 1){
				if(isHaveFinger2()) {
					haveFinger = true;
					if(this.getFingerNo2()>=0 && this.getFingerNo2()<=4) {
						handLeftPanel.add(CreateHandLeft(this.getFingerNo2()));
						handRightPanel.add(CreateHandRight(noFinger));
					}else if(this.getFingerNo2()>=5 && this.getFingerNo2()<=9) {
						handLeftPanel.add(CreateHandLeft(noFinger));
						handRightPanel.add(CreateHandRight(this.getFingerNo2()));
					}
				}
			}
			// Reached when the chosen template has no finger flagged, restoring both plain hands.
			if(!haveFinger){
				handLeftPanel.add(CreateHandLeft(noFinger));
				handRightPanel.add(CreateHandRight(noFinger));
			}
			
			// The children change after the panels may already be showing, so each layout is
			// invalidated and validated again to size and place the new labels.
			handLeftPanel.invalidate();
			handLeftPanel.validate();
			handRightPanel.invalidate();
			handRightPanel.validate();
	}
	
	ActionListener TemplateAction = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
        	// The selected index (0, 1 or 2) is passed on unchanged as the template number.
        	JComboBox cb = (JComboBox)e.getSource();
        	DisplayTemplate(cb.getSelectedIndex());
        }
     };
	 
	 // Getter and Setter
	public JCheckBox getHaveFinger() {
		return haveFinger;
	}

	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException.
	 */
	public void setHaveFinger(Boolean haveFinger) {
		this.haveFinger.setSelected(haveFinger);
	}

	public JComboBox getTemplateBox() {
		return templateBox;
	}

	/**
	 * Selecting an index fires TemplateAction and redraws the hands; JComboBox rejects indices
	 * outside -1 to 2 with IllegalArgumentException.
	 */
	public void setTemplateBox(int templateBox) {
		this.templateBox.setSelectedIndex(templateBox);
	}

	public JComboBox getSecurityBox() {
		return securityBox;
	}

	/**
	 * Index 0 to 4 selects the strings "1" to "5", so the level shown is the index plus one.
	 */
	public void setSecurityBox(int securityBox) {
		this.securityBox.setSelectedIndex(securityBox);
	}
	
	public String getSecureFg1() {
		return secureFg1;
	}

	public void setSecureFg1(String secureFg1) {
		this.secureFg1 = secureFg1;
	}

	public String getSecureFg2() {
		return secureFg2;
	}

	public void setSecureFg2(String secureFg2) {
		this.secureFg2 = secureFg2;
	}

	public boolean isHaveFinger1() {
		return haveFinger1;
	}

	public void setHaveFinger1(boolean haveFinger1) {
		this.haveFinger1 = haveFinger1;
	}

	public boolean isHaveFinger2() {
		return haveFinger2;
	}

	public void setHaveFinger2(boolean haveFinger2) {
		this.haveFinger2 = haveFinger2;
	}

	public int getFingerNo1() {
		return fingerNo1;
	}

	public void setFingerNo1(int fingerNo1) {
		this.fingerNo1 = fingerNo1;
	}

	public int getFingerNo2() {
		return fingerNo2;
	}

	public void setFingerNo2(int fingerNo2) {
		this.fingerNo2 = fingerNo2;
	}
}
