/*
 * Builds a panel for an employee's face enrolment record: a scaled head photo on the left and, on
 * the right, fields for name, serial card, pin code, an identify-mode list and an Enroll Face
 * button. The button opens a picture dialog whose callback stores the chosen path in fileChoose
 * and previews it in the same photo label. saveFileHeadPhoto later copies the chosen image as a
 * JPEG into the head-photo folder from FileIOManager and shows the saved copy. Callers read and
 * fill the form through the getters and setters, and setEnabledComponent switches it between
 * editable and read-only.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogChooseEmployeePicture;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.MyTextField;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class CreateFaceDisplay extends JPanel implements ActionListener{
	private Color         bgColor        			= Color.WHITE;
	private JFrame        frame          			= null;
	private FileIOManager fileIO 					= null;
	private MyTextField   txtName        			= null;
	private MyTextField	  txtSerialCard  			= null;
	private MyTextField	  txtPincode 	 			= null;
	private JComboBox	  cbIdentMode	 			= null;
	private JLabel headPhotoLabel  					= null;
	private JButton btEnrollFace					= null;
	private DialogChooseEmployeePicture dlgSetChoosePic = null;
	/**
	 * Path picked in the dialog and not yet saved; saveFileHeadPhoto clears it after a save
	 * attempt, but it stays set if an IOException is thrown.
	 */
	private String fileChoose						= null;
	private String empId                            = "";

	public CreateFaceDisplay(Color bgColor, GuiCenter guiCenter){
		this.bgColor = bgColor;
		// guiCenter must be non-null; frame becomes the dialog owner and fileIO gives the
		// head-photo folder.
		this.frame   = guiCenter.getFrame();
		this.fileIO	 = guiCenter.getFileIO();
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}//end method CreateFaceDisplay


	public JComponent CreateBody(){
		//Create Head Photo Employee
		Color colorBorder          = new Color(56, 130, 180);
		Border borderline          = BorderFactory.createLineBorder(colorBorder, 1);
		Border borderTxt		   = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		TitledBorder titleb        = BorderFactory.createTitledBorder(borderline, "", TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, FontUtil.tahomaBOLD12);

		// Must exist before displayHeadPhoto runs on the next lines, as that method sets this
		// label's icon and returns the label itself.
		headPhotoLabel             = new JLabel();
		JPanel panelleft           = new JPanel(new SpringLayout());
		panelleft.setBackground(bgColor);
		panelleft.add(displayHeadPhoto(""));
		panelleft.setBorder(titleb);
		SpringUtilities.makeGridColRow(panelleft, 1, 1, 5, 5, 0, 0, 5, 5, 120, 150);

		//Create info employee and button enroll face
		txtName            = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtSerialCard      = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtPincode		   = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtPincode.setDocument(new JTextFieldLimit(6, 1));
		// The list position is the stored value: getIdentifyMode and setIdentifyMode use the
		// index, so 0 is "Face" and 9 is "ID and Pin", and reordering entries changes what saved
		// indexes mean.
		String[] identifyMode = {"Face", "Card and Face", "Card or Face", 
		   "Card", "ID and Face", "ID or Face", "ID and Card", "ID or Card", "Default Device", "ID and Pin"};
		cbIdentMode        = new JComboBox(identifyMode);
		cbIdentMode.setBackground(bgColor);
		btEnrollFace       = new ButtonCenter("Enroll Face",FontUtil.angsaNormal11);
		btEnrollFace.setName("Enroll Face");
		// actionPerformed matches this button by event source, so the name is not used there.
		btEnrollFace.addActionListener(this);
		
		JPanel panelright = new JPanel(new SpringLayout());
        panelright.setBackground(bgColor);
        
        panelright.add(new MyLabelUI(LabelUtil.lb_empName));
	    panelright.add(txtName);
	    
        panelright.add(new MyLabelUI(LabelUtil.lb_serial_no));
	    panelright.add(txtSerialCard);
	    
        panelright.add(new MyLabelUI(LabelUtil.lb_pinCode));
	    panelright.add(txtPincode);
	    
        panelright.add(new MyLabelUI(LabelUtil.lb_identify_mode));
	    panelright.add(cbIdentMode);	    
        
	    panelright.add(new MyLabelUI(LabelUtil.lb_enroll_face));
	    panelright.add(btEnrollFace);
        SpringUtilities.makeGridColRow(panelright, 5, 2, 50, 10, 10, 5, 5, 5, 20, 200);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(bgColor);
        panel.setBorder(new EmptyBorder(10, 22, 10, 0));
        panel.add(panelleft, BorderLayout.WEST);
        panel.add(panelright, BorderLayout.CENTER);
		return panel;
	}//end method CreateBody

	private JComponent displayHeadPhoto(String filename){
		ImageIcon imageIcon = null;
		// An empty name loads the bundled placeholder image; any other value is taken as a file
		// path.
		if(filename.equals(""))
			imageIcon = StringUtil.createImageIcon(getClass(), "user-dummy.jpg", true);
		else
			imageIcon = new ImageIcon(filename);
		Image image = imageIcon.getImage();
		// Scaled to exactly 100x125 regardless of the source shape, so a 400x400 picture is
		// stretched taller.
		image   = image.getScaledInstance( 100,125, Image.SCALE_SMOOTH);
		imageIcon = new ImageIcon(image);
		headPhotoLabel.setIcon(imageIcon);
		return headPhotoLabel;
	}//end method displayHeadPhoto

	/***
	 * method setHeadPhoto
	 * @param filename
	 */
	public void setHeadPhoto(String filename){
		// Reuses the single label, so nothing is added to the layout; invalidate marks it for
		// re-layout with the new icon.
		displayHeadPhoto(filename);
		headPhotoLabel.invalidate();
	}//end method setHeadPhoto

	/**
	 * method setEnableComponent
	 */
	public void setEnabledComponent(boolean setDefalut){
		txtName.setEditable(setDefalut);
		txtSerialCard.setEditable(setDefalut);
		txtPincode.setEditable(setDefalut);
		cbIdentMode.setEnabled(setDefalut);

		// Read-only fields take the panel background so they look disabled; editable ones are
		// white.
		Color bg = getBackground();
		if(setDefalut)
			bg = Color.WHITE;
		txtName.setBackground(bg);
		txtSerialCard.setBackground(bg);
		txtPincode.setBackground(bg);

		btEnrollFace.setEnabled(setDefalut);
	}//end method setEnabledComponent

	public void clearComponent(){
		txtName.setText("");
		txtSerialCard.setText("");
		txtPincode.setText("");
		// Returns the form to defaults: mode index 0 and the placeholder photo.
		cbIdentMode.setSelectedIndex(0);
		setHeadPhoto("");
	}//end method clearComponet
	
	public void saveFileHeadPhoto(String fileChoose, String filePicture){
		try {
		    // ImageIO.read returns null when no installed reader recognises the file, which is the
		    // null branch below.
		    BufferedImage originalImage = ImageIO.read(new File(fileChoose));
		    if(originalImage != null){
				// JPEG has no alpha channel, so transparent pixels are painted white onto an RGB
				// copy before writing.
				if(originalImage.getColorModel().hasAlpha()){
					BufferedImage rgbImage = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), BufferedImage.TYPE_INT_RGB);
					rgbImage.createGraphics().drawImage(originalImage, 0, 0, Color.WHITE, null);
					originalImage = rgbImage;
				}
				// The target is getPathHeadPhoto() followed directly by filePicture, with no
				// separator added here.
				ImageIO.write(originalImage, "jpg", new File(fileIO.getPathHeadPhoto()+filePicture));
				displayHeadPhoto(fileIO.getPathHeadPhoto()+filePicture);
			}else{
				System.out.println("originalImage is null");
			}
		    setFileChoose(null);
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}//end method saveFileHeadPhoto

	/**
	 * Handles the picture chosen in the dialog and shows it as head photo
	 */
	ActionListener ButtonChooseListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Any command other than "0" is taken as the chosen path: the dialog is closed and the
			// path stored; with "0" the previously stored path is previewed again if there is one.
			if(!e.getActionCommand().equals("0")){
				dlgSetChoosePic.setVisible(false);
				dlgSetChoosePic.dispose();
				fileChoose = e.getActionCommand();
			}
			if(fileChoose != null){
				try {
				    // The file is decoded only to check that it is a readable image; an unreadable
				    // one leaves the current photo unchanged.
				    BufferedImage originalImage = ImageIO.read(new File(fileChoose.trim()));
				    if(originalImage != null)
						displayHeadPhoto(fileChoose.trim());
					else
						System.out.println("originalImage is null");
				} catch (IOException e1) {
				    e1.printStackTrace();
				}
			}
		}
	};//end actionPerformed

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		// A new dialog is built on each click at a fixed position and size, with
		// ButtonChooseListener receiving the result.
		if(object.equals(btEnrollFace)){
			int x     = 330;
			int y     = 225;
			int width = 578;
			int higth = 125;
			dlgSetChoosePic = new DialogChooseEmployeePicture(frame, x, y, width, higth, ButtonChooseListener);
			dlgSetChoosePic.setVisible(true);
		}
	}//end actionPerformed

	public String getFileChoose() {
		return fileChoose;
	}//end method getFileChoose

	public void setFileChoose(String fileChoose) {
		this.fileChoose = fileChoose;
	}//end method setFileChoose

	public String getEmpId() {
		return empId;
	}//end method getEmpId

	public void setEmpId(String empId) {
		this.empId = empId;
	}//end method setEmpId

	/**
	 * Overrides Component.setName and getName, so naming this panel writes to or reads the
	 * employee name field.
	 */
	public void setName(String nameEmp) {
		txtName.setText(nameEmp);
	}//end method setName

	public String getName(){
		return txtName.getText();
	}//end method getName
	
	public String getSnCardFace() {
		return txtSerialCard.getText();
	}//end method getSnCardFace

	public void setSnCardFace(String snCardFace) {
		txtSerialCard.setText(snCardFace);
	}//end method setSnCardFace

	public String getPinCodeFace() {
		return txtPincode.getText();
	}//end method getPinCodeFace

	public void setPinCodeFace(String pinCodeface) {
		txtPincode.setText(pinCodeface);
	}//end method setPinCodeFace

	/**
	 * Returns the list index, or -1 when nothing is selected.
	 */
	public int getIdentifyMode() {
		return cbIdentMode.getSelectedIndex();
	}//end method getIdentifyMode

	/**
	 * Values from -1 to 9 are accepted; anything else makes JComboBox throw
	 * IllegalArgumentException.
	 */
	public void setIdentifyMode(int identifyMode) {
		cbIdentMode.setSelectedIndex(identifyMode);
	}//end method setIdentifyMode
}//end class CreateFaceDisplay
