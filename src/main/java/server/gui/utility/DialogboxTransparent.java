/*
 * Modal, undecorated wait dialog built from TransparentBackground panels instead of plain JPanels,
 * showing a loading image over a message. The body panel is kept in a field so that SwapResult can
 * later replace its contents with a crimson result line. Positioning, sizing and packing follow
 * the same steps as the other wait dialogs in this package. Because the dialog is modal, showing
 * it blocks the caller until it is hidden.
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

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.ColorUtil;

import utility.panelUI.TransparentBackground;
import utility.string.MultiLineLabelUI;

public class DialogboxTransparent extends JDialog {

    private String msg = null;
    /**
     * Filled in by CreateBody during construction; SwapResult works on this panel and must not be
     * called before that.
     */
    private TransparentBackground panelBody = null;

    public DialogboxTransparent(Frame frame, String title, String message, int width, int heigth) {
    
        super(frame, title, true);
        this.msg = message;
        Dimension screenSize = null;
        int screenWidth;
        int screenHeight;
        // Top-left corner: a quarter of the screen size when there is no owner. With an owner, it
        // is the owner's location plus a third of the owner's width and height.
        if (frame == null) {
            //get Screen size
            Toolkit tk = Toolkit.getDefaultToolkit();
            screenSize = tk.getScreenSize();
            screenWidth = screenSize.width / 4;
            screenHeight = screenSize.height / 4;
        } else {
            screenSize = frame.getSize();
            Point p = frame.getLocation();
            screenWidth = p.x + (screenSize.width / 3);
            screenHeight = p.y + (screenSize.height / 3);
        }
        this.setLocation(screenWidth, screenHeight);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(width, heigth));
        this.getContentPane().add(CreateBody(), BorderLayout.CENTER);
        
       // Placed before pack, since decoration cannot be changed once pack has made the dialog
       // displayable.
       this.setUndecorated(true);
       this.setResizable(false);
        this.pack();
    }

    public JComponent CreateBody() {
        panelBody = new TransparentBackground();
        panelBody.setLayout(new BorderLayout());
        panelBody.setBackground(ColorUtil.colorBgDlgWait);
        panelBody.add(CreateImage(), BorderLayout.CENTER);
        panelBody.add(CreateLabel(this.msg), BorderLayout.PAGE_END);
        return panelBody;
    }

    /**
     * The background colour is set on a TransparentBackground panel; how it paints that colour
     * depends on that class.
     */
    public JComponent CreateImage() {
        TransparentBackground imgPanel = new TransparentBackground();
        imgPanel.setLayout(new BorderLayout());
        imgPanel.add(new ImgLoading(LabelUtil.pathImages + "loading.gif"), BorderLayout.CENTER);
        imgPanel.setBackground(Color.white);
        return imgPanel;
    }

    /**
     * Unlike the image panel, no background is set here, so the label strip keeps the default
     * background of its panel class.
     */
    public JComponent CreateLabel(String msg) {
        JLabel label = new JLabel(msg);
        label.setUI(new MultiLineLabelUI());
        label.setFont(FontUtil.serifNomal12);
        TransparentBackground panelLabel = new TransparentBackground();
        panelLabel.setLayout(new FlowLayout(FlowLayout.CENTER));
        // Only the 20-pixel height matters, because BorderLayout.PAGE_END stretches the strip
        // across the full width.
        panelLabel.setPreferredSize(new Dimension(0, 20));
        panelLabel.add(label);
         return panelLabel;
    }

    /**
     * The result is a plain white JPanel, not a TransparentBackground, so after a swap the body
     * shows an ordinary opaque panel.
     */
    public JComponent CreateResult(String msg) {
        JLabel label = new JLabel(msg, SwingConstants.CENTER);
        label.setFont(FontUtil.serifNomal12);
        label.setForeground(ColorUtil.colorCrimsone);
        JPanel panelResult = new JPanel(new BorderLayout());
        panelResult.setBackground(Color.white);
        panelResult.add(label, BorderLayout.CENTER);
        return panelResult;
    }

    /**
     * Removes the image and message, then adds the result in the centre and revalidates so it is
     * laid out. The dialog's packed size stays unchanged.
     */
    public void SwapResult(String msg) {
        panelBody.removeAll();
        panelBody.add(CreateResult(msg), BorderLayout.CENTER);
        panelBody.invalidate();
        panelBody.validate();
    }
}
