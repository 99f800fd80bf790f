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
 * Yes/No warning dialog of a caller-chosen size, with the buttons centred from that width. It is
 * modal, so it can also be answered over another modal dialog (the employee picture view), and
 * it is returned hidden: the caller (or DestroyDialogbox) shows it.
 */
public class DialogboxWarningConfirmFrame extends JDialog{
    private static final int BUTTON_WIDTH = 75;
    private static final int BUTTON_GAP = 2;
    private String msg = null;
    private int width = 0;
    private int height = 0;
    private ActionListener alYes = null;
    private ActionListener alNo = null;
    private String cmdAct = null;
    private String imageName = null;

    public DialogboxWarningConfirmFrame(JFrame frame,String title,String message,int width,int height,ActionListener alYes,ActionListener alNo,String cmdAct,String imageName){
        super(frame, title, true);
        this.msg = message;
        this.width = width;
        this.height = height;
        this.alYes = alYes;
        this.alNo = alNo;
        this.cmdAct = cmdAct;
        this.imageName = imageName;

        Dimension screenSize = null;
        int screenWidth;
        int screenHeight;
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
        txtPanel.setPreferredSize(new Dimension(this.width, this.height));
        txtPanel.add(labelIcon);
        txtPanel.add(txtBlank);
        txtPanel.add(txtLabel);

        ButtonCenter btYes = new ButtonCenter("Yes",font);
        // Only Yes carries cmdAct; a given listener replaces the close and must dispose the
        // dialog itself.
        btYes.setActionCommand(this.cmdAct);
        if(alYes==null)
            btYes.addActionListener(new CloseAction());
        else
            btYes.addActionListener(alYes);
        ButtonCenter btNo = new ButtonCenter("No",font);
        if(alNo==null)
            btNo.addActionListener(new CloseAction());
        else
            btNo.addActionListener(alNo);

        JPanel btPanel = new JPanel(new SpringLayout());
        btPanel.setPreferredSize(new Dimension(0, 30));
        btPanel.add(btYes);
        btPanel.add(btNo);
        // Two buttons centred in the dialog width, e.g. 400 gives a start of 123.
        int startBt = Math.max(0, (this.width - (2*BUTTON_WIDTH + BUTTON_GAP))/2);
        SpringUtilities.makeGridButton(btPanel, 1, 2, startBt, 0, BUTTON_GAP, 0, 0, 0, 20, BUTTON_WIDTH);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(txtPanel,BorderLayout.PAGE_START);
        panel.add(btPanel,BorderLayout.CENTER);
        return panel;
    }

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
