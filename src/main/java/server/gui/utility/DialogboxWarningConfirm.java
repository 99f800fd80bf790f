/*
 * Modal Yes/No confirmation dialog with an icon and a multi-line bold message. The constructor
 * stores its arguments before calling CreateBody, which sizes the text area, builds the two
 * buttons with either caller listeners or CloseAction, and lays them out in a single row through
 * SpringUtilities. The Yes button carries the caller's action command, so one listener can serve
 * several dialogs. The dialog is packed but never shown here; the caller must call setVisible.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import server.util.FontUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;
import utility.string.MultiLineLabelUI;

public class DialogboxWarningConfirm extends JDialog{
    private String msg = null;
    private int width = 0;
    private int height = 0;
    /**
     * Button offset chosen per factory (for example 130 for save, 110 for exit), then passed to
     * the button layout.
     */
    private int startBt = 0;
    private ActionListener alYes = null;
    private ActionListener alNo = null;
    private String cmdAct = null;
    private String imageName =null;
      
    
    /**
     * Field assignments must come before CreateBody, which reads every one of them.
     */
    public DialogboxWarningConfirm(JFrame frame,String title,String message,int width,int height,int startButton,ActionListener alYes,ActionListener alNo,String cmdAct,String imageName){        
        super(frame, title,true);
        this.msg = message; 
        this.width = width;
        this.height = height;
        this.startBt = startButton ;
        this.alYes = alYes;
        this.alNo = alNo;
        this.cmdAct = cmdAct;
        this.imageName = imageName;
        
        Dimension screenSize=null;
        int screenWidth;
        int screenHeight;
        // Same placement rule as the other dialogs: a quarter of the screen without an owner, or
        // the owner's location plus a third of its size.
        if(frame==null){
            //get Screen size
            Toolkit tk = Toolkit.getDefaultToolkit();
            screenSize = tk.getScreenSize();
            screenWidth = screenSize.width/4;
            screenHeight = screenSize.height/4;

        }else{
           screenSize= frame.getSize();
            Point p = frame.getLocation();
            screenWidth = p.x+(screenSize.width/3);
            screenHeight = p.y+(screenSize.height/3);
        }         
        this.setLocation(screenWidth, screenHeight);
        // Pack sizes the dialog from this body: the width x height text area plus the 30-pixel
        // button row.
        this.getContentPane().add(CreateBody(),BorderLayout.PAGE_END);
        this.setResizable(false);   
        this.pack();
    }
    private JComponent CreateBody(){
        JLabel labelIcon = new JLabel(StringUtil.createImageIcon(this.getClass(),imageName,true));
	JLabel txtBlank = new JLabel("   ");                
        Font font = FontUtil.tahomaBOLD11;
        
         JLabel txtLabel = new JLabel(msg, SwingConstants.CENTER);
                txtLabel.setFont(font);
               txtLabel.setUI(new MultiLineLabelUI());
       // Default GridBag constraints lay out icon, three-space gap and message as one centred row.
       JPanel txtPanel = new JPanel(new GridBagLayout());
            txtPanel.setPreferredSize(new Dimension(this.width, this.height));
           
            txtPanel.add(labelIcon);
            txtPanel.add(txtBlank);
            txtPanel.add(txtLabel);
         
       ButtonCenter btYes = new ButtonCenter("Yes",font);
                // Set even when cmdAct is null. In that case a Swing button reports its text,
                // "Yes", as the command.
                btYes.setActionCommand(this.cmdAct );
       // Without a listener, Yes closes the dialog through CloseAction; with one, the listener
       // must close the dialog itself.
       if(alYes==null)     
            btYes.addActionListener(new CloseAction());
      else
            btYes.addActionListener(alYes);
       // No action command is set on No, so its events carry the button text "No".
       ButtonCenter btNo = new ButtonCenter("No",font);
       if(alNo==null)
            btNo.addActionListener(new CloseAction());
      else
            btNo.addActionListener(alNo);
                
       JPanel btPanel = new JPanel(new SpringLayout());
        btPanel.setPreferredSize(new Dimension(0, 30));
        btPanel.add(btYes);
        btPanel.add(btNo);
        // The 1 and 2 match one row of the two buttons added above. The constructor's startButton
        // value enters the layout here, so this is where each factory's offset takes effect.
        SpringUtilities.makeGridButton(btPanel, 1, 2, this.startBt, 0 , 2, 0, 0, 0,20,75);
         
       
        JPanel panel = new JPanel(new BorderLayout());
                panel.add(txtPanel,BorderLayout.PAGE_START);
                panel.add(btPanel,BorderLayout.CENTER);
                
       return panel;
    }
    
   /**
    * Hides and disposes only the enclosing dialog; the "Close Control" name is not displayed,
    * because the action is attached as a plain listener.
    */
   public class CloseAction extends AbstractAction {

        protected CloseAction() {
            super("Close Control");
        }
        
        public void actionPerformed(ActionEvent e) {
       
            setVisible(false);
            dispose();
        }
    }
}
