/*
 * Builds a modal Yes/No/Cancel warning dialog in one pass. The constructor stores the message,
 * size, listeners and icon name in fields, places the dialog, then adds the panel that CreateBody
 * builds from those fields and packs. Each button gets either the caller's listener or its own
 * CloseAction, which hides and disposes the dialog. The three buttons carry the action commands
 * "Yes", "No" and "Cancel", so one shared listener can tell them apart.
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

/**
 * Modal Yes/No/Cancel warning dialog of a caller-chosen size, with the three buttons centred from
 * that width. It is returned hidden: the caller shows it. A null listener makes its button just
 * close the dialog; a given listener must dispose the dialog itself.
 */
public class DialogboxWarningYesNoCancel extends JDialog{
    /**
     * The button width and gap feed both the centring sum in CreateBody and makeGridButton, so
     * they must change together.
     */
    private static final int BUTTON_WIDTH = 75;
    private static final int BUTTON_GAP = 2;
    private String msg = null;
    private int width = 0;
    private int height = 0;
    private ActionListener alYes = null;
    private ActionListener alNo = null;
    private ActionListener alCancel = null;
    private String imageName = null;

    /**
     * width and height set the preferred size of the message area only; pack then adds the button
     * strip and the window decorations.
     */
    public DialogboxWarningYesNoCancel(JFrame frame,String title,String message,int width,int height,ActionListener alYes,ActionListener alNo,ActionListener alCancel,String imageName){
        super(frame, title, true);
        this.msg = message;
        this.width = width;
        this.height = height;
        this.alYes = alYes;
        this.alNo = alNo;
        this.alCancel = alCancel;
        this.imageName = imageName;

        Dimension screenSize = null;
        int screenWidth;
        int screenHeight;
        // With no owner the dialog goes a quarter of the way into the screen, e.g. 1920x1080 gives
        // (480,270); with an owner it goes a third of the way into the frame, e.g. a frame at
        // (100,50) sized 900x600 gives (400,250).
        if(frame==null){
            Toolkit tk = Toolkit.getDefaultToolkit();
            screenSize = tk.getScreenSize();
            screenWidth = screenSize.width/4;
            screenHeight = screenSize.height/4;
        }else{
            screenSize = frame.getSize();
            Point p = frame.getLocation();
            screenWidth = p.x+(screenSize.width/3);
            screenHeight = p.y+(screenSize.height/3);
        }
        this.setLocation(screenWidth, screenHeight);
        // CreateBody reads msg, width, height, the listeners and imageName, so it must run after
        // the fields above are set.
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
        JPanel txtPanel = new JPanel(new GridBagLayout());
        // GridBagLayout centres the icon, the spacer and the message as one row inside this fixed
        // width by height area.
        txtPanel.setPreferredSize(new Dimension(this.width, this.height));
        txtPanel.add(labelIcon);
        txtPanel.add(txtBlank);
        txtPanel.add(txtLabel);

        ButtonCenter btYes = new ButtonCenter("Yes",font);
        btYes.setActionCommand("Yes");
        // Each null listener gets a new CloseAction; a given listener replaces it entirely and
        // must close the dialog itself.
        if(alYes==null)
            btYes.addActionListener(new CloseAction());
        else
            btYes.addActionListener(alYes);
        ButtonCenter btNo = new ButtonCenter("No",font);
        if(alNo==null)
            btNo.addActionListener(new CloseAction());
        else
            btNo.addActionListener(alNo);
        // The command is read when the button is clicked, so setting it after the listener is
        // added makes no difference.
        btNo.setActionCommand("No");
        ButtonCenter btCancel = new ButtonCenter("Cancel",font);
        btCancel.setActionCommand("Cancel");
        if(alCancel==null)
            btCancel.addActionListener(new CloseAction());
        else
            btCancel.addActionListener(alCancel);

        JPanel btPanel = new JPanel(new SpringLayout());
        // A preferred width of 0 is harmless because the CENTER slot of the BorderLayout stretches
        // the strip to the panel width.
        btPanel.setPreferredSize(new Dimension(0, 30));
        btPanel.add(btYes);
        btPanel.add(btNo);
        btPanel.add(btCancel);
        // Three buttons centred in the dialog width, e.g. 315 gives a start of 43.
        int startBt = Math.max(0, (this.width - (3*BUTTON_WIDTH + 2*BUTTON_GAP))/2);
        // One row of three cells, with startBt and BUTTON_GAP passed through, so the start offset
        // computed above places the row.
        SpringUtilities.makeGridButton(btPanel, 1, 3, startBt, 0, BUTTON_GAP, 0, 0, 0, 20, BUTTON_WIDTH);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(txtPanel,BorderLayout.PAGE_START);
        panel.add(btPanel,BorderLayout.CENTER);
        return panel;
    }

    /**
     * CloseAction is an inner class so its handler can call this dialog's setVisible and dispose.
     */
    public class CloseAction extends AbstractAction {
        protected CloseAction() {
            super("Close Control");
        }

        public void actionPerformed(ActionEvent e) {
            // Hiding the dialog ends the modal setVisible(true) call that the caller is blocked
            // in; dispose then releases the window.
            setVisible(false);
            dispose();
        }
    }
}
