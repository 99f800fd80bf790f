/*
 * Shows an undecorated, draggable modal dialog asking the user to pick an employee picture file.
 * The constructor only builds and positions it, so the caller must make it visible. Browsing opens
 * a chooser limited to JPG files. A file that Picture can load as an icon is shown in the
 * read-only text field, and its path becomes the OK button's action command. The caller's listener
 * receives the OK click and reads that command, which is "0" until a valid file is chosen. The
 * close control in the title bar hides and disposes the dialog.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.file.FileIOManager;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utility.file.Picture;
import server.utility.gui.PanelTitleDialog;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowRoundBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.panelUI.PanelRounder;

public class DialogChooseEmployeePicture extends JDialog {
	private JFrame frame = null;
	/**
	 * The width and hight fields must be set before CreateBody runs, because they size the rounded
	 * panel and the button offset.
	 */
	private int width = 0;
	private int hight = 0;
	/**
	 * The caller's listener, which receives the OK click.
	 */
	private ActionListener act = null;
	private ButtonCenter btOK = null;
	private FileIOManager fileIO = new FileIOManager();
	private JTextFieldBorder txtPicture = null;
	
	public DialogChooseEmployeePicture(JFrame frame, int x, int y, int w, int h, ActionListener act){
		super(frame, true);
		this.frame = frame;
		this.width = w;
		this.hight = h;
		this.act = act;
		Dimension screenSize = null;		
		int screenWidth, screenHeight;
		// With no owner frame, the dialog's corner is placed at a quarter of the screen size, for
		// example (480, 270) on a 1920x1080 screen. Otherwise it is offset by (x, y) from the
		// frame's top-left corner.
		if(frame == null){		
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
			screenWidth = screenSize.width/4;
			screenHeight = screenSize.height/4;			
			
		}else{
			screenSize = frame.getSize();	
			Point p = frame.getLocation();
			screenWidth = p.x + x;
			screenHeight = p.y + y;	
		}
        setLocation(screenWidth, screenHeight);
        
        getContentPane().add(CreateBody(), BorderLayout.PAGE_END);
        
        // setUndecorated must come before pack. Once pack has made the dialog displayable,
        // changing the decoration throws an IllegalComponentStateException.
        Draggable.makeDraggable(this);
        setUndecorated(true);
        
		setResizable(false);
		pack();
	}
	@SuppressWarnings("static-access")
	private JComponent CreateBody(){
		int btWidth = 70;
		int padWidth = 3;
		int btStart = 0;
		int x = 15;
		int y = 15;
		int yStart = 0;
		
		// For a width of 400, btStart is 200 - 70 - 50 + 3 + 15 = 98. The OK button's grid then
		// starts at 98 + 205 = 303.
		btStart = width/2 - btWidth - 50 + padWidth  + x;
		
		txtPicture = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
		txtPicture.setEditable(false);
		txtPicture.setBackground(Color.WHITE);

		CreateFileChooser chooser = new CreateFileChooser();
		// The chooser opens at the FileIOManager's current path and offers only JPG files.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterJPG());
		
		ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
		btOpenFile.addActionListener(new OpenPicAction(frame, chooserFile));
		
		JPanel bodyPanel = new JPanel(new SpringLayout());
		// The trailing spaces widen this label's preferred size, and so widen the grid's first
		// column where the text field sits.
		bodyPanel.add(new JLabel("Please select file employee picture                                                      "));
		bodyPanel.add(new JLabel(""));
		bodyPanel.add(txtPicture);
		bodyPanel.add(btOpenFile);
		SpringUtilities.makeCompactGridSouthDifXcolLast(bodyPanel, 2, 2, 0, 0, 1, 3, 5, 20, 20, 30);
		
		btOK = new ButtonCenter("OK", FontUtil.serifNomal11); 
		// "0" is the command the caller receives if OK is pressed before a valid picture has been
		// chosen.
		btOK.setActionCommand("0");
		btOK.addActionListener(act);
		
		JPanel btPanel = new JPanel(new SpringLayout());
		btPanel.add(btOK);		
		SpringUtilities.makeGridButton(btPanel, 1, 1, btStart + 205, yStart, padWidth, 0, 0, 0, 20, btWidth);
		
		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));
		// The CloseAction field is set at declaration. Field initialisers run before the
		// constructor body, so the field already exists when it is passed here.
		panel.add(new PanelTitleDialog("File not found in Path Photos", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);			
		return panel;
	}
	
	
	//Event Control Preview Picture-------------------------------------
	    class OpenPicAction extends AbstractAction { 
	    	JFrame frame;
	    	JFileChooser chooserPic = null;
	    	String currentFile = null; 	    	
	    	OpenPicAction(JFrame frame, JFileChooser chooserPic) {
	            super("Open...");   
	            this.chooserPic = chooserPic; 
	            this.frame = frame;
	        }
	    	@Override
	        public void actionPerformed(ActionEvent arg0) {
	    		// The chooser is shown first. Only an approved selection changes the text field or
	    		// the OK command.
	    		int returnVal = chooserPic.showOpenDialog(frame); 
	    		if(chooserPic != null){	    			
	    			if (returnVal == JFileChooser.APPROVE_OPTION) {
	    				// The path is reformatted only to load the image. The text field and the
	    				// OK command receive the chooser's unmodified path.
	    				String pathPic = StringUtil.changeFormatPath(chooserPic.getSelectedFile().getPath());	    				
	    				Picture pic = new Picture(pathPic);
	    				ImageIcon icon = pic.getImageIcon();
	    				// A null icon means the file could not be loaded as an image. In that case
	    				// a warning is shown and the text field is cleared.
	    				if(icon != null){	    					
	    					txtPicture.setText(chooserPic.getSelectedFile().getPath());
	    					btOK.setActionCommand(txtPicture.getText());
	    				}else{	    					
	    					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file, "Please check file picture again", 300, 50);	    					
	    					txtPicture.setText("");
	    				}
		    		}
				}	            
	        }
	    }
	    /**
	     * Wired to the title panel's close control, this hides the dialog and then releases it.
	     */
	    ActionListener CloseAction = new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			DialogChooseEmployeePicture.this.setVisible(false);
    			DialogChooseEmployeePicture.this.dispose();    			
    		}
    	};
}
