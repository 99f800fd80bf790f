/*
 * Non-modal wait dialog showing an animated loading image above a centred multi-line message. The
 * constructor positions the dialog, builds the body through CreateBody, which joins CreateImage
 * and CreateLabel, and then packs it to the requested size. The window's close button is disabled,
 * so the dialog goes away only when code hides or disposes it.
 */
package server.gui.utility;

import com.imgGIF.ImgLoading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;

import utility.string.MultiLineLabelUI;

public class DialogboxFrame extends JDialog{
    
    private String msg  = null;
    
    public DialogboxFrame(Frame frame, String title,String message,int width, int heigth) {
        super(frame, title,false);
        this.msg = message;
        Dimension screenSize=null;
        int screenWidth;
        int screenHeight;
        // With no owner, the top-left corner sits at a quarter of the screen size (1920x1080 gives
        // 480,270). With an owner, it sits a third of the owner's size past the owner's location
        // (a 900x600 frame at 100,50 gives 400,250).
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

        this.setLayout(new BorderLayout());
        // Setting the preferred size before pack makes pack size the dialog to width x heigth
        // instead of to its content.
        this.setPreferredSize(new Dimension(width, heigth));
        this.getContentPane().add(CreateBody(), BorderLayout.CENTER);

        // DO_NOTHING_ON_CLOSE together with the empty windowClosing handler means clicking the
        // close button has no effect.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            }
        });
        
        this.setResizable(false);
        this.pack();

    }
    
    /**
     * Reads this.msg, so it must run after the constructor assigns the message. The image fills
     * the centre and the message sits at the bottom edge.
     */
    public JComponent CreateBody(){
       JPanel panelBody = new JPanel(new BorderLayout());
       panelBody.setBackground(ColorUtil.colorBgDlgWait);
       panelBody.add(CreateImage(),BorderLayout.CENTER);
       panelBody.add(CreateLabel(this.msg),BorderLayout.PAGE_END);
       return panelBody;
    }
    
    /**
     * A 60-pixel-high image area with a 10-pixel gap above the animation.
     */
    public JPanel CreateImage(){
       JPanel imgPanel = new JPanel(new BorderLayout());
       imgPanel.setPreferredSize(new Dimension(100, 60));
       imgPanel.add(new ImgLoading(LabelUtil.pathImages+"loading.gif"),BorderLayout.CENTER);
       imgPanel.setBackground(Color.white);
       imgPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
       return imgPanel;
    }
    
    /**
     * MultiLineLabelUI lets the message span several lines inside the label.
     */
    public JPanel CreateLabel(String msg){
        JLabel label = new JLabel(msg);
        label.setUI(new MultiLineLabelUI());
        label.setFont(FontUtil.serifNomal12);
        label.setBorder(new EmptyBorder(10, 0, 10, 0));          
        JPanel panelLabel = new JPanel(new BorderLayout());
        // This replaces the BorderLayout given to the constructor with a centred FlowLayout.
        // Preferred width 0 works because the body's BorderLayout stretches PAGE_END to full width
        // and keeps only the 40-pixel height.
        panelLabel.setLayout(new FlowLayout(FlowLayout.CENTER));
         panelLabel.setPreferredSize(new Dimension(0,40));
        panelLabel.setBackground(Color.white);            
        panelLabel.add(label);
        return panelLabel;
    }
}
