/*
 * Modal warning dialog showing an icon and a multi-line bold message above a single OK button. The
 * constructor stores its arguments in fields before calling CreateBody, which reads them to size
 * the text area, place the button and choose its listener. Without a listener, OK hides and
 * disposes the dialog through CloseAction; with one, closing is left to that listener. The
 * constructor packs but does not show the dialog.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.SwingConstants;

import server.util.FontUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.string.MultiLineLabelUI;

public class DialogboxWarning extends JDialog{
    private String msg = null;
    private int width = 0;
    private int height = 0;
    
    /**
     * Listener for OK; when null, OK falls back to CloseAction.
     */
    private ActionListener alOk = null;
    /**
     * When non-null, becomes OK's action command so a shared listener can tell dialogs apart.
     */
    private String cmdAct = null;
    private String imageName = null;
      
    
    /**
     * Field assignments must come before CreateBody, which reads width, height, alOk, cmdAct and
     * imageName.
     */
    public DialogboxWarning(JFrame frame,String title,String message,int width,int height,ActionListener alOk,String cmdAct,String imageName){        
        super(frame, title,true);
        this.msg = message; 
        this.width = width;
        this.height = height;
        this.alOk = alOk;
        this.cmdAct = cmdAct;
        this.imageName = imageName;
        
        Dimension screenSize=null;
        int screenWidth;
        int screenHeight;
        // Placed at a quarter of the screen size with no owner, or at the owner's location plus a
        // third of its size.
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
        // No preferred size is set on the dialog itself, so pack sizes it from this body: the
        // width x height text area plus the 30-pixel button strip.
        this.getContentPane().add(CreateBody(),BorderLayout.PAGE_END);
        this.setResizable(false);   
        this.pack();
    }
    private JComponent CreateBody(){
        JLabel labelIcon = new JLabel(StringUtil.createImageIcon(this.getClass(),this.imageName, true));
	// Three spaces act as a gap. GridBagLayout with default constraints puts icon, gap and text in
	// one centred row.
	JLabel txtBlank = new JLabel("   ");                
        Font font = FontUtil.tahomaBOLD11;
       
        JLabel txtLabel = new JLabel(msg, SwingConstants.CENTER);
                txtLabel.setFont(font);
               txtLabel.setUI(new MultiLineLabelUI());
       JPanel txtPanel = new JPanel(new GridBagLayout());
            txtPanel.setPreferredSize(new Dimension(this.width, this.height));           
            txtPanel.add(labelIcon);
            txtPanel.add(txtBlank);
            txtPanel.add(txtLabel);
         
       // Null layout, so the OK button is placed by the absolute bounds set below.
       JPanel btPanel = new JPanel(null);             
        btPanel.setPreferredSize(new Dimension(0, 30));
                
       ButtonCenter btOk = new ButtonCenter("OK",font);
       Insets insets = btPanel.getInsets();
       int btWidth = 75;
       // Puts the 75-pixel button 20 pixels from the right edge; width 300 gives x = 300 - 75 - 20
       // = 205. The insets of this borderless panel add nothing.
       int startBt = this.width - btWidth - 20;    
       btOk.setBounds(startBt + insets.left, 0 + insets.top, btWidth, 20);
       if(alOk==null)
            btOk.addActionListener(new CloseAction());
       else
            btOk.addActionListener(alOk);
       if(this.cmdAct!=null)
            btOk.setActionCommand(this.cmdAct);
       btPanel.add(btOk);
        
       JPanel panel = new JPanel(new BorderLayout());
                panel.add(txtPanel,BorderLayout.PAGE_START);
                panel.add(btPanel,BorderLayout.CENTER);
                
       return panel;
    }
    
      /**
       * Hides and then disposes the enclosing dialog. The "Close Control" name is never shown,
       * because the action is attached as a listener, not set as the button's action.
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
