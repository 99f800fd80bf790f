package server.gui.utility;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Yes/No warning dialog of a caller-chosen size, with the buttons centred from that width. It is
 * modal, so it can also be answered over another modal dialog (the employee picture view), and
 * it is returned hidden: the caller (or DestroyDialogbox) shows it.
 */
public class DialogboxWarningConfirmFrame extends DialogboxWarningConfirm{
    /**
     * Button size and gap in pixels, used only for centring; below 152 pixels of width the start
     * is clamped to 0 rather than going negative.
     */
    private static final int BUTTON_WIDTH = 75;
    private static final int BUTTON_GAP = 2;

    public DialogboxWarningConfirmFrame(JFrame frame,String title,String message,int width,int height,ActionListener alYes,ActionListener alNo,String cmdAct,String imageName){
        // Two buttons centred in the dialog width, e.g. 400 gives a start of 123.
        super(frame, title, message, width, height, Math.max(0, (width - (2*BUTTON_WIDTH + BUTTON_GAP))/2), alYes, alNo, cmdAct, imageName);
    }
}
