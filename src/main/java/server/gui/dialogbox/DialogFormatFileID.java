/*
 * Shows a modal help dialog that displays the LabelUtil.lb_details_help text inside a titled white
 * panel with a single OK button. Everything is built and shown from the constructor, so
 * construction does not return until the user closes the dialog.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import server.util.FontUtil;
import server.util.LabelUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.buttonUI.ButtonCenter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.string.MultiLineLabelUI;

public class DialogFormatFileID extends JDialog {

    public DialogFormatFileID(JFrame frame) {
        super(frame,"Help of data format for employee file",true);
        setLayout(new BorderLayout());
        getContentPane().add(CreateBody(), BorderLayout.CENTER);
        setResizable(false);
        pack();        
        setLocationRelativeTo(frame);
        // Because the dialog is modal, this call blocks until the dialog is hidden, and the line
        // after it runs only then.
        setVisible(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);        
    }
    
    /**
     * Builds the message panel above a one-button row and returns the outer panel without touching
     * any other dialog state.
     */
    public JComponent CreateBody() {
        // Style 0 is Font.PLAIN.
        Font commentFont = new java.awt.Font("Tahoma", 0, 12);
        JLabel labelComment = new JLabel(LabelUtil.lb_details_help);
        labelComment.setUI(new MultiLineLabelUI());                
        labelComment.setFont(commentFont);

        JLabel titleLabel = new MyLabelUI(" Data Format ");
        titleLabel.setForeground(Color.BLUE);        
        JPanel messagePanel = new JPanel(new SpringLayout());
        messagePanel.setBackground(Color.WHITE);
        messagePanel.setBorder(new ComponentTitledBorder(titleLabel, messagePanel, FontUtil.serifNomal11,messagePanel.getBackground(),5));
        messagePanel.add(labelComment);
        SpringUtilities.makeGridColRow(messagePanel, 1, 1, 30, 8, 0, 0, 0, 0, 235, 117);        

        JPanel topPanel = new JPanel(new BorderLayout());
        // Fixed 400x275 size. With resizing disabled, pack uses this for the message area, so the
        // help text has to fit inside it.
        topPanel.setPreferredSize(new Dimension(400, 275));
        topPanel.setBackground(Color.WHITE);        
        topPanel.add(messagePanel, BorderLayout.CENTER);
        topPanel.setBorder(new EmptyBorder(10, 20, 10, 20));

        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.setBackground(Color.WHITE);
        ButtonCenter button = new ButtonCenter("OK",FontUtil.angsaNormal11);
        // OK hides and disposes the dialog, which ends the modal block in the constructor.
        button.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent ev) {
                   setVisible(false);                
                   dispose();
             }
        });
        buttonPanel.add(button);
        SpringUtilities.makeCompactGridButton(buttonPanel, 1, 1, 340, 5, 0, 0, 10, 10, 25, 80);        

        JPanel panelBody = new JPanel(new BorderLayout());
        panelBody.add(topPanel, BorderLayout.CENTER);
        panelBody.add(buttonPanel, BorderLayout.PAGE_END);        
        return panelBody;
    }
}
