/*
 * Runs a modal dialog in which an operator picks one of ten fingers and one of two template slots
 * for a card ID, sends an enroll request to the selected TAFF, and stores the returned template in
 * that card's .DAT file. The Enroll button checks the connection and offers to connect
 * automatically. SendCommand then checks the choices, switches the detail area to a wait view and
 * starts an EnrollWaitThread that is given this dialog. When GenerateSuccess is called with status
 * 1, SelectTemplateAction merges the enroll result into the file, and the selection panel is
 * rebuilt with the earlier choices restored. The fields finger, template and isselect carry those
 * choices across each rebuild.
 */
package server.gui.dialogbox;

import com.imgGIF.ImgLoading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import server.EnrollWaitThread;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.splitPaneUI.MySplitPane;
import utility.textPaneUI.MyJTextPane;

public class DialogEnrollFinger extends JDialog
{
	//****** Define variable ******//
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to the TAFF selection panel and to every EnrollWaitThread this dialog
	 * starts.
	 */
	private String command = null;
	/**
	 * Stored padded to 16 characters with spaces. It is trimmed only when the output file name is
	 * built.
	 */
	private String idCard = null;
	
	private JFrame frame = null;
	/**
	 * The same object as this. SendCommand casts it to hand the dialog to the enrollment thread.
	 */
	private JDialog dlg = null;
	private JPanel introPanel = null;
	private JPanel detailPanel = null;
	/**
	 * Log pane for timestamped messages. It is also handed to the enrollment thread.
	 */
	private MyJTextPane txtPane = null;
	private JRadioButton raTemplate1 = null;
	private JRadioButton raTemplate2 = null;
	
	/**
	 * Ten finger radios placed over the hand images. Their action commands run from "0" for the
	 * left pinky to "9" for the right pinky, and that digit is what ends up in finger.
	 */
	private JRadioButton pinkyL;
	private JRadioButton ringL;
	private JRadioButton middleL;
	private JRadioButton indexL;
	private JRadioButton thumbL;
	private JRadioButton pinkyR;
	private JRadioButton ringR;
	private JRadioButton middleR;
	private JRadioButton indexR;
	private JRadioButton thumbR;
	
	/**
	 * Holds the last enrollment thread started. SelectTemplateAction reads its result, so it must
	 * still refer to that thread when GenerateSuccess runs.
	 */
	private EnrollWaitThread enroll = null;
	private JDialog dlgConfirm = null;
	/**
	 * Empty until the first send, then "1" or "2". CreateSelectPanel reads it to reselect the same
	 * slot after a rebuild.
	 */
	private String template = "";
	/**
	 * Digit string from the chosen finger radio. Its single byte is written into the template
	 * record.
	 */
	private String finger = "";
	/**
	 * Becomes true on the first finger click and is never reset, so the choice survives panel
	 * rebuilds.
	 */
	private boolean isselect = false;
	
	public DialogEnrollFinger(GuiCenter guiCenter, FileIOManager fileIO, String command, String idCard)
	{
		// Modal, so the owner frame is blocked until this dialog is closed.
		super(guiCenter.getFrame(), "Enroll Finger Management", true);
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// Padding here means every later use of idCard (the label, request string and file lookup)
		// sees the 16-character form.
		this.idCard = StringUtil.padStr(idCard, 16, ' ', false);
		
		frame = guiCenter.getFrame();
		dlg = this;
		setLayout(new BorderLayout());
		// Field initializers such as buttonListener run before this constructor body, so they are
		// already set when CreateBody builds the buttons.
		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}
	
	public JComponent CreateBody()
	{
		//*** Panel show message Enroll finger!! ***//
		introPanel = new JPanel(new BorderLayout());
		// Only the height of 33 matters here, because BorderLayout NORTH stretches the width to
		// fit the parent.
		introPanel.setPreferredSize(new Dimension(0,33));
		introPanel.setBackground(Color.WHITE);
		// Must come after introPanel is assigned, since ChangeIntroPanel replaces that panel's
		// contents.
		ChangeIntroPanel("Choose Finger And Select Template.",Color.BLUE);
		
		//*** Panel show message and selected template ***//
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.add(introPanel, BorderLayout.NORTH);
		detailPanel.add(CreateSelectPanel(), BorderLayout.CENTER);
		
		//*** Panel show process in system ***//
		txtPane  =new MyJTextPane(12, null ,1000);
		JScrollPane scrollPanel = new JScrollPane(txtPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		
		JPanel processPanel = new JPanel(new BorderLayout());
		// Fixes the log area's height at the bottom of the right side. The detail panel takes
		// whatever space remains.
		processPanel.setPreferredSize(new Dimension(0, 350));
		processPanel.add(scrollPanel, BorderLayout.CENTER);
		
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(CreateButton(), BorderLayout.PAGE_START);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.add(processPanel, BorderLayout.PAGE_END);
		
		// The left side is the TAFF selection panel from guiCenter. SendCommand later asks
		// guiCenter about that selection.
		MySplitPane splitPanel = new MySplitPane(JSplitPane.HORIZONTAL_SPLIT, 0.0, 5, 
				guiCenter.CreateSelectTAFFOnlyPanel(this.command, true),resultPanel,false,ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(185);
		
		JPanel panel = new JPanel(new BorderLayout());		
		// Preferred size is 790 x 568 pixels, which pack() in the constructor uses to size the
		// dialog.
		panel.setPreferredSize(new Dimension(1024-234, 568));
		panel.add(splitPanel, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Builds the toolbar. The Enroll and Close action commands must match the strings tested in
	 * buttonListener.
	 */
	public JToolBar CreateButton() //สร้าง Menu ในหน้าระบบ
	{
		//Setup Button Manually
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		
		//////////////////////////
		JButton btEnroll = accessor.createButton(LabelUtil.bt_enroll, 
				"", buttonListener, "Enroll",
				null, true,
				StringUtil.createImageIcon(getClass(), "hand-point.png", true),
				null, "", FontUtil.angsaNormal11, 
				Color.WHITE, Color.BLACK, empBorder);
		
		JButton btClose = accessor.createButton("Close", 
				"", buttonListener, "Close",
				null, true,
				StringUtil.createImageIcon(getClass(), "remove.png", true),
				null, "", FontUtil.angsaNormal11, 
				Color.WHITE, Color.BLACK, empBorder);
		
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setBackground(Color.WHITE);
		// Shows the padded ID, so trailing spaces are included in the label text.
		labelPanel.add(new MyLabelUI("Data Card ID --> "+idCard, SwingConstants.LEADING, Color.BLUE, FontUtil.tahomaBOLD16),BorderLayout.WEST);
		
		//////////////////////////
		JToolBar toolBar = accessor.createToolBar(null, 
				false, new Insets(7, 5, 5, 5));
		toolBar.add(btEnroll);
		toolBar.addSeparator();
		toolBar.add(btClose);
		toolBar.addSeparator();
		toolBar.add(labelPanel);
		
		return toolBar;
	}
	
	//Setup a panel show message and select template
	private JPanel CreateSelectPanel()
	{
		// Called at construction and again after every result. Each call creates new radio
		// buttons, so the selections have to be restored from fields.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(CreateTemplatePanel(), BorderLayout.WEST);
		panel.add(CreateSelectTemplate(), BorderLayout.CENTER);
		
		// Reselects the finger stored in finger. If nothing was chosen yet, no finger radio is
		// selected.
		checkSelectFinger();
		// Any value other than "2", including the initial empty string, selects template 1. One
		// template radio is therefore always selected.
		if(template.equals("2")){
			raTemplate2.setSelected(true);
		}else{
			raTemplate1.setSelected(true);
		}
		return panel;
	}
	
	/**
	 * Builds the two hand images with one radio button over each fingertip, all in a single group
	 * so only one finger can be chosen.
	 */
	public JPanel CreateTemplatePanel()
	{
		Insets insets = null;
		Dimension size = null;
		
		JPanel templatePanel = new JPanel();
		templatePanel.setBackground(Color.WHITE);
		// A null layout means every child is positioned only by its setBounds call.
		templatePanel.setLayout(null);
		
		insets = templatePanel.getInsets();
		JLabel labelHandL  = new JLabel(StringUtil.createImageIcon(getClass(), "hand-left.png",true), JLabel.CENTER);
		size = labelHandL.getPreferredSize();
		// Offsets are pixel positions relative to the image. Insets are added so the same
		// coordinates still work if the panel gains a border.
		labelHandL.setBounds(20+insets.left, 15+insets.top, size.width, size.height);
		
		pinkyL  = new JRadioButton();
		pinkyL.setBackground(Color.WHITE);
		pinkyL.setActionCommand("0");
		pinkyL.addActionListener(new isSelectFingerAction());
		size = pinkyL.getPreferredSize();
		pinkyL.setBounds(15+insets.left, 28+insets.top, size.width, size.height);
		
		ringL = new JRadioButton();
		ringL.setBackground(Color.WHITE);
		ringL.setActionCommand("1");
		ringL.addActionListener(new isSelectFingerAction());
		size = ringL.getPreferredSize();
		ringL.setBounds(30+insets.left, 12+insets.top, size.width, size.height);
		
		middleL = new JRadioButton();
		middleL.setBackground(Color.WHITE);
		middleL.setActionCommand("2");
		middleL.addActionListener(new isSelectFingerAction());
		size = middleL.getPreferredSize();
		middleL.setBounds(48+insets.left, 4+insets.top, size.width, size.height);
		
		indexL = new JRadioButton();
		indexL.setBackground(Color.WHITE);
		indexL.setActionCommand("3");
		indexL.addActionListener(new isSelectFingerAction());
		size = indexL.getPreferredSize();
		indexL.setBounds(70+insets.left, 5+insets.top, size.width, size.height);
		
		thumbL = new JRadioButton();
		thumbL.setBackground(Color.WHITE);
		thumbL.setActionCommand("4");
		thumbL.addActionListener(new isSelectFingerAction());
		size = thumbL.getPreferredSize();
		thumbL.setBounds(100+insets.left, 38+insets.top, size.width, size.height);
		
		JLabel labelHandR  = new JLabel(StringUtil.createImageIcon(getClass(), "hand-right.png",true), JLabel.CENTER);
		size = labelHandR.getPreferredSize();
		labelHandR.setBounds(140+insets.left, 15+insets.top, size.width, size.height);
		
		thumbR = new JRadioButton();
		thumbR.setBackground(Color.WHITE);
		thumbR.setActionCommand("5");
		thumbR.addActionListener(new isSelectFingerAction());
		size = thumbR.getPreferredSize();
		thumbR.setBounds(135+insets.left, 38+insets.top, size.width, size.height);
		
		indexR = new JRadioButton();
		indexR.setBackground(Color.WHITE);
		indexR.setActionCommand("6");
		indexR.addActionListener(new isSelectFingerAction());
		size = indexR.getPreferredSize();
		indexR.setBounds(168+insets.left, 5+insets.top, size.width, size.height);
		
		middleR = new JRadioButton();
		middleR.setBackground(Color.WHITE);
		middleR.setActionCommand("7");
		middleR.addActionListener(new isSelectFingerAction());
		size = middleR.getPreferredSize();
		middleR.setBounds(190+insets.left, 4+insets.top, size.width, size.height);
		
		ringR = new JRadioButton();
		ringR.setBackground(Color.WHITE);
		ringR.setActionCommand("8");
		ringR.addActionListener(new isSelectFingerAction());
		size = ringR.getPreferredSize();
		ringR.setBounds(207+insets.left, 12+insets.top, size.width, size.height);
		
		pinkyR = new JRadioButton();
		pinkyR.setBackground(Color.WHITE);
		pinkyR.setActionCommand("9");
		pinkyR.addActionListener(new isSelectFingerAction());
		size = pinkyR.getPreferredSize();
		pinkyR.setBounds(220+insets.left, 28+insets.top, size.width, size.height);
		
		// The radios are added before the hand labels. Swing paints components with lower indexes
		// on top, so the radios appear above the images.
		templatePanel.add(pinkyL);
		templatePanel.add(ringL);
		templatePanel.add(middleL);
		templatePanel.add(indexL);
		templatePanel.add(thumbL);
		templatePanel.add(thumbR);
		templatePanel.add(indexR);
		templatePanel.add(middleR);
		templatePanel.add(ringR);
		templatePanel.add(pinkyR);
		templatePanel.add(labelHandR);
		templatePanel.add(labelHandL);
		
		ButtonGroup group = new ButtonGroup();
		group.add(pinkyL);
		group.add(ringL);
		group.add(middleL);
		group.add(indexL);
		group.add(thumbL);
		group.add(thumbR);
		group.add(indexR);
		group.add(middleR);
		group.add(ringR);
		group.add(pinkyR);
		
		JPanel panel = new JPanel(new BorderLayout());
		// Fixed 260 x 120 area. The absolute positions above are chosen to fit inside it.
		panel.setPreferredSize(new Dimension(260, 120));
		panel.add(templatePanel, BorderLayout.CENTER);
		
		return panel;
	}
	
	//Setup a panel show select template 1 or template 2
	private JPanel CreateSelectTemplate()
	{
		// The template radios have no listeners. Their state is read only at send time and when a
		// result arrives.
		raTemplate1 = new JRadioButton();
		raTemplate1.setBackground(Color.WHITE);
		
		raTemplate2 = new JRadioButton();
		raTemplate2.setBackground(Color.WHITE);
		
		ButtonGroup group = new ButtonGroup();
		group.add(raTemplate1);
		group.add(raTemplate2);
		
		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(raTemplate1);
		selectPanel.add(new MyLabelUI("Select Template 1", SwingConstants.LEADING, Color.BLACK, FontUtil.tahomaNormal16),BorderLayout.CENTER);
		selectPanel.add(raTemplate2);
		selectPanel.add(new MyLabelUI("Select Template 2", SwingConstants.LEADING, Color.BLACK, FontUtil.tahomaNormal16),BorderLayout.CENTER);
		
		// Four components added in the order radio, label, radio, label fill two rows, each with a
		// radio followed by its label.
		SpringUtilities.makeGridColRow(selectPanel, 
				2, 2,
				20, 15,
				10, 10,
				0,0,
				30,250);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.add(selectPanel, BorderLayout.CENTER);
		return panel;
	}
	
	//Setup a panel bg-image at working period
	private JPanel CreateIcon(String fileName)
	{
		JPanel imgPanel = new JPanel(new BorderLayout());
		// Animated image loaded from the shared images path. It is shown only while an enrollment
		// is in progress.
		imgPanel.add(new ImgLoading(LabelUtil.pathImages+fileName),BorderLayout.CENTER);
		imgPanel.setBackground(Color.WHITE);
		return imgPanel;
	}
	
	//Function change text for panel intro
	private void ChangeIntroPanel(String msg, Color fg)
	{
		// Replaces the label instead of changing its text. The validate call that follows lays out
		// the new label.
		introPanel.removeAll();
		introPanel.add(new MyLabelUI(msg,
				SwingConstants.CENTER, fg,
				FontUtil.tahomaBOLD20),
				BorderLayout.CENTER);
		introPanel.invalidate();
		introPanel.validate();
	}
	
	//****** Setup a panel show icon into detail panel ******//
	private void GenerateWait()
	{
		// Removes the selection panel from view. The old radio objects still exist and keep their
		// selections until GenerateSuccess reads them.
		detailPanel.removeAll();
		ChangeIntroPanel("Wait For Enroll Finger",
				new Color(70, 167, 0));
		detailPanel.add(introPanel,BorderLayout.NORTH);
		// The loading animation takes the place of the finger and template selectors while the
		// thread runs.
		detailPanel.add(CreateIcon("loading.gif"), BorderLayout.CENTER);
		detailPanel.invalidate();
		detailPanel.validate();
	}
	
	//Setup for detail Panel
	public void GenerateSuccess(String str, Color fg, int Status)
	{
		String str_temp = "";
		
		if(Status == 1){
			if(raTemplate1.isSelected()){
				str_temp = "Template 1 ";
			}else if(raTemplate2.isSelected()){
				str_temp = "Template 2 ";
			}
			
			str_temp += str;
			// Must run before CreateSelectPanel below, because that call replaces raTemplate1 and
			// raTemplate2, and SelectTemplateAction reads raTemplate2 to choose the slot.
			SelectTemplateAction(); //for write file to data TAFF
		}
		
		detailPanel.removeAll();
		ChangeIntroPanel(str_temp, fg);
		detailPanel.add(introPanel, BorderLayout.NORTH);
		// Rebuilds the selectors so the operator can enroll again. The previous finger and
		// template are restored from the fields.
		detailPanel.add(CreateSelectPanel(), BorderLayout.CENTER);
		detailPanel.invalidate();
		detailPanel.validate();
	}
	
	public void DisplayMsg(String msg) 
	{
		// Every log line is prefixed with the current date and time in brackets and ends with a
		// newline.
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] :: "+msg+"\n");
	}
	
	public void DisplayMsg(String msg, String sign)
	{
		// Same format as above, but the caller's sign replaces the "::" separator.
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] "+sign+" "+msg+"\n");
	}
	
	/**
	 * Checks run in order: a TAFF must be selected, a finger must have been clicked, and finger
	 * must not be empty. Each failure only updates a message.
	 */
	private void SendCommand()
	{
		if(guiCenter.CheckSelectTAFF())
		{
			if(isselect){
				if(finger!=null && !finger.equals("")){
					
					// One template radio is always selected after CreateSelectPanel, so template
					// is set to "1" or "2" here.
					if(raTemplate1.isSelected()){
						template = "1";
					}else if(raTemplate2.isSelected()){
						template = "2";
					}
					
					// If this returns null, nothing is sent and no message is shown.
					ArrayList<String> array = guiCenter.GetOnlyIPTAFF();
					if(array != null)
					{
						String client = "";
						// The local network setting uses the second entry of the list. Every other
						// setting uses the first.
						if(fileIO.getNetworkFeature() == LabelUtil.Network_Local){
							client = array.get(1);
						}else{
							client = array.get(0);
						}
						
						//create string idcard : 16|template : 1  ==> Format String Idcard
						String data_req = StringUtil.padStr(idCard, 16, ' ', false)+template;  
						
						// The wait view is shown before the thread starts, which hides the
						// selectors while the enroll is in progress.
						GenerateWait();
						enroll = new EnrollWaitThread(guiCenter,command, client, data_req, txtPane, (DialogEnrollFinger)dlg);
						enroll.start();
					}
				}else{
					ChangeIntroPanel("Wrong data !, Please try again.", Color.RED);
				}
			}else{
				ChangeIntroPanel("Please choose finger.", Color.RED);
			}
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	//Select the radio button of the current finger
	private void checkSelectFinger(){
		
		// A value that is not a number becomes -1 and falls to the default case, leaving every
		// finger radio unselected.
		if(!finger.equals("")){
			int aInt = -1;
			try {
			    aInt = Integer.parseInt(finger);
			} catch(Exception e) { }
			
			switch (aInt) {
			    case 0: pinkyL.setSelected(true); break;
			    case 1: ringL.setSelected(true); break;
			    case 2: middleL.setSelected(true);break;
			    case 3: indexL.setSelected(true);break;
			    case 4: thumbL.setSelected(true);break;
			    case 5: thumbR.setSelected(true);break;
			    case 6: indexR.setSelected(true);break;
			    case 7: middleR.setSelected(true);break;
			    case 8: ringR.setSelected(true);break;
			    case 9: pinkyR.setSelected(true);break;
			    default: break;
			}
		}
	}
	
	/**
	 * Builds the card's template file, fills the chosen slot with the enroll result, stamps the
	 * date and writes it to disk. With the SecuGen setting, each record and the file grow by 433
	 * bytes per slot.
	 */
	private void SelectTemplateAction()
	{
		int lenDataSg = 0;
		int lenTplSg = 0;
		// A slot record is 1 quality byte, 1 finger byte and 384 template bytes, 386 in total, or
		// 819 with the SecuGen setting.
		if(fileIO.isSecuGen()) { lenDataSg = 866; lenTplSg = 433; }
		
		//สำหรับเก็บ quality + finger + template ==> เพื่อทำการ write file
		byte[] tmp_template = new byte[386+lenTplSg];
		
		byte[] msgResult = null;
		if(enroll != null)
		{
			if(enroll.getEventResult().getMessageData() != null)
			{
				// The expected layout is 1 quality byte followed by the template, 385 bytes in
				// total. Any other length leaves the record zero-filled, and it is still written.
				msgResult = enroll.getEventResult().getMessageDataAsByteArray();
				
				//ต้องเพิ่มไบต์ขนาด 1 ไบต์เพื่อนำข้อมูล finger
				if(msgResult!=null && msgResult.length == (385+lenTplSg))	
				{
					byte[] byte_quality = new byte[1];
					byte[] byte_finger  = new byte[1];
					
					// The digit "0" to "9" encodes as one byte and goes at offset 1 of the record.
					byte_finger = finger.getBytes();
					
					//(1) Get quality
					System.arraycopy(msgResult, 0, byte_quality, 0, byte_quality.length);
					System.arraycopy(byte_quality, 0, tmp_template, 0, byte_quality.length);
					//(2) Add finger on template
					System.arraycopy(byte_finger, 0, tmp_template, byte_quality.length, byte_finger.length);
					//(3) Add template for enroll
					System.arraycopy(msgResult, 1, tmp_template, byte_quality.length + byte_finger.length, msgResult.length-1);
				}
			}	
		}
		
		// Read with the padded ID, while the file is written under the trimmed ID below.
		byte[] old_tpl = fileIO.readTPLFile(idCard);//ASC2 Format
		byte[] date_finger = DatetimeUtil.getCurrentDtBase().getBytes();
		
		//Create New Empty TPL file on first time
		byte[] new_tpl = new byte[802+lenDataSg]; //ข้อมูลเทมเพรส 2 ชุด
		
		// File layout is a 16-byte ID, slot 1, slot 2, and a 14-byte date at the end. That is
		// 16+386+386+14 = 802 bytes, or 16+819+819+14 = 1668 with SecuGen.
		if(old_tpl == null) //ยังไม่มีการบันทึกไฟล์ Template ใด ๆ ลงระบบ
		{
			// A new file gets asterisks in every byte after the ID, so a slot that was never
			// enrolled holds '*' bytes.
			String pad_str = StringUtil.padStr("", (786+lenDataSg), '*', true);
			byte[] byte_pad = pad_str.getBytes(); 
			byte[] byte_id = StringUtil.padStr(idCard, 16, ' ', false).getBytes();
			
			System.arraycopy(byte_id, 0, new_tpl, 0, byte_id.length);
			System.arraycopy(byte_pad, 0, new_tpl, byte_id.length, byte_pad.length);
		}
		else
		{
			// An existing file is copied whole, so it must be no longer than new_tpl, or arraycopy
			// throws IndexOutOfBoundsException.
			System.arraycopy(old_tpl, 0, new_tpl, 0, old_tpl.length);
		}
		
		// Slot 1 starts after the ID. Slot 2 starts at 16+386 = 402, or 835 with SecuGen. The
		// record then goes at pos, and the date goes 14 bytes before the end.
		int pos = 16; //ASC2 file
		if(raTemplate2.isSelected()){
			pos = 402+lenTplSg;
		}
		
		//กำหนด แทรก template ที่ต้องการบันทึกไฟล์ ===> ที่เลือก template 1 หรือ 2
		System.arraycopy(tmp_template, 0, new_tpl, pos, tmp_template.length);
		//กำหนดวันที่ว่า enroll finger เมื่อไหร่ ===> 14 ไบต์ท้ายไฟล์
		System.arraycopy(date_finger, 0, new_tpl, new_tpl.length-14, date_finger.length);
		
		//Write file Template
		FileUtility.writeDataToFileOnReplace(fileIO.getPathTPL(), idCard.trim()+".DAT", new_tpl);
	}
	
	/**
	 * Looks up the file using the trimmed ID.
	 */
	private byte[] GetoldTPL(String idCard){
		return fileIO.readTPLFile(idCard.trim());
	}
	
	/**
	 * Returns 1 when no file exists. Otherwise it returns 2 if slot 1's finger byte is a digit and
	 * 0 if it is not.
	 */
	private int ValidateTPL(String idCard){
		
		int posTplSg = 0;
		if(fileIO.isSecuGen()) { posTplSg = 433; } 
		
		byte[] old_tpl = GetoldTPL(idCard);
		
		if(old_tpl == null) return 1; //ยังไม่มีการบันทึกไฟล์ .tpl ลงระบบ
		
		//กำหนดค่าเพื่อรับ finger ขณะที่ระบบบันทึกไฟล์ .tpl
		byte[] t1 = new byte[1]; 
		byte[] t2 = new byte[1];
		
		// Offset 17 is slot 1's finger byte, one past the quality byte at 16.
		System.arraycopy(old_tpl, 17, t1, 0, t1.length); //ตำแหน่ง index ที่ 17 ==> template 1
		// Offset 403 (836 with SecuGen) is slot 2's finger byte. Only f1 is parsed below.
		System.arraycopy(old_tpl, (403+posTplSg), t2, 0, t2.length); //ตำแหน่ง index ที่ 403 ==> template 2
		
		String f1 = new String(t1);
	
		int num_finger = 0;
		try{ 
			// A single character that parses is always 0 to 9, giving 2. A '*' from a fresh file
			// fails to parse, so the method returns 0.
			num_finger = Integer.parseInt(f1);
			
			//Find finger [enroll] 
			if(num_finger >= 0 && num_finger <=9){
				num_finger = 2;
			}
			
		} catch(Exception e) { }
		
		return num_finger;
	}
	
	//************ Event Button action ******************//
	ActionListener buttonListener = new ActionListener() 
	{
		// Dispatches on the action command strings set in CreateButton.
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			
			if(cmdAction.equals("Close")){
				// Hiding and then disposing releases the modal block on the owner frame.
				setVisible(false);
			    dispose();
			}
			else if(cmdAction.equals("Enroll"))
			{
				// When connected, the request is sent at once. Otherwise a confirmation dialog
				// offers to connect, using AutoConnection as its listener.
				if(guiCenter.checkConnectionTAFF()){
					SendCommand();
				}else{
					//แสดงว่าตอนนี้ไม่ได้ทำการ Connection Taff ***
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
							LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, 
							AutoConnection, null, null);
					// Blocks until the confirmation dialog is closed.
					dlgConfirm.setVisible(true);
				}	
			}
			
		}
	};
	//Auto connect to TAFF, then send the command
	ActionListener AutoConnection = new ActionListener() 
	{
		// Runs when the operator accepts the connection prompt. The request is sent only if the
		// automatic connect reports success.
		public void actionPerformed(ActionEvent e) {
			
			// The dialog is closed first so the wait view that SendCommand shows is not hidden
			// behind it.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			
			if(guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};
	
	/**
	 * Each finger radio gets its own instance. A click records the finger and marks that a choice
	 * was made.
	 */
	public class isSelectFingerAction extends AbstractAction {
		protected isSelectFingerAction() {
	        super("Select FingerAction Control");
	    }
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Stores the clicked radio's digit, which SendCommand and SelectTemplateAction use
			// later.
			finger = e.getActionCommand();
			isselect = true;
			
			// Replaces any earlier error message such as "Please choose finger."
			ChangeIntroPanel("Ready", Color.BLUE);
		}
	}
}
