/*
 * Modal, undecorated wait dialog that shows a loading image over a message. It keeps the body
 * panel in a field so that SwapResult can later clear it and show a result message in crimson. The
 * constructor positions the dialog the same way as the other dialogs in this package, builds the
 * body through CreateBody, and packs it to the given size. Because the dialog is modal, showing it
 * blocks the calling thread until some other code hides it.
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

import utility.string.MultiLineLabelUI;

public class DialogboxPanel extends JDialog {

    private String msg = null;
    /**
     * Set only by CreateBody; SwapResult depends on it, so SwapResult works only after the
     * constructor has run.
     */
    private JPanel panelBody = null;

    public DialogboxPanel(Frame frame, String title, String message, int width, int heigth) {
        super(frame, title, true);
        this.msg = message;
        Dimension screenSize = null;
        int screenWidth;
        int screenHeight;
        // No owner gives a quarter of the screen size as the top-left corner; an owner gives its
        // location plus a third of its size.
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

        // Must come before pack, because Swing refuses to change decoration once the dialog is
        // displayable, and pack makes it displayable.
        this.setUndecorated(true);
        this.setResizable(false);
        this.pack();
    }

    public JComponent CreateBody() {
        panelBody = new JPanel();
        panelBody.setLayout(new BorderLayout());
        panelBody.setBackground(ColorUtil.colorBgDlgWait);
        panelBody.add(CreateImage(), BorderLayout.CENTER);
        panelBody.add(CreateLabel(this.msg), BorderLayout.PAGE_END);
        return panelBody;
    }

    /**
     * No preferred size here, so the image panel takes whatever space BorderLayout.CENTER leaves
     * after the 20-pixel label strip.
     */
    public JComponent CreateImage() {
        JPanel imgPanel = new JPanel();
        imgPanel.setLayout(new BorderLayout());
        imgPanel.add(new ImgLoading(LabelUtil.pathImages + "loading.gif"), BorderLayout.CENTER);
        imgPanel.setBackground(Color.white);
        return imgPanel;
    }

    public JComponent CreateLabel(String msg) {
        JLabel label = new JLabel(msg);
        label.setUI(new MultiLineLabelUI());
        label.setFont(FontUtil.serifNomal12);
        JPanel panelLabel = new JPanel(new BorderLayout());
        panelLabel.setLayout(new FlowLayout(FlowLayout.CENTER));
        // Width 0 is ignored by the body's BorderLayout, which stretches PAGE_END across; only the
        // 20-pixel height counts.
        panelLabel.setPreferredSize(new Dimension(0, 20));
        panelLabel.setBackground(Color.white);
        panelLabel.add(label);
        return panelLabel;
    }

    /**
     * Builds a standalone white panel holding one centred crimson line, with no multi-line UI, for
     * SwapResult to insert.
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
     * Clears both the image and the label, then adds the result in the centre. The invalidate and
     * validate calls lay the panel out again so the new child gets a size; the dialog itself is
     * not repacked, so it keeps its size.
     */
    public void SwapResult(String msg) {
        panelBody.removeAll();
        panelBody.add(CreateResult(msg), BorderLayout.CENTER);
        panelBody.invalidate();
        panelBody.validate();
    }
}
