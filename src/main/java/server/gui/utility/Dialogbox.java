/*
 * Static factory methods build the package's wait, warning and confirmation dialogs with preset
 * sizes and icon file names, so callers pass only the owner frame, title, message and optional
 * listeners. The wait and confirm factories return the dialog without showing it, so the caller
 * decides when to call setVisible. Most warning factories show the dialog at once. Because
 * DialogboxWarning is modal, that setVisible(true) call blocks until the dialog is closed, and the
 * returned dialog is by then already hidden.
 */
package server.gui.utility;

import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class Dialogbox {
    
    /**
     * Non-modal 300x100 wait dialog whose close button does nothing, so the caller must hide or
     * dispose it once the work finishes.
     */
    public static JDialog createDialogWait(JFrame frame,String title,String msg){
        JDialog dialog = new DialogboxFrame(frame,title,msg,300,100);
        return dialog;
    }
    /**
     * Modal and undecorated, like the panel variant below; its SwapResult can later replace the
     * loading content with a result message.
     */
    public static JDialog createDialogWaitTp(JFrame frame,String title,String msg){
        JDialog dialog = new DialogboxTransparent(frame,title,msg,300,100);
        return dialog;
    }
    public static JDialog createDialogWaitPn(JFrame frame,String title,String msg){
        JDialog dialog = new DialogboxPanel(frame,title,msg,300,100);
        return dialog;
    }
    /**
     * The default warning icon is dialog-warning.png; the overload below lets the caller name
     * another image file.
     */
    public static JDialog createDialogWarning(JFrame frame,String title,String msg,int width,int height){
        DialogboxWarning dialog = new DialogboxWarning(frame,title,msg,width,height,null,null,"dialog-warning.png");
        dialog.setVisible(true);
        return dialog;
    }
    public static JDialog createDialogWarning(JFrame frame,String title,String msg,int width,int height,String imageName){
        DialogboxWarning dialog = new DialogboxWarning(frame,title,msg,width,height,null,null,imageName);
        dialog.setVisible(true);
        return dialog;
    }
    /**
     * When cmdAct is non-null the dialog is returned hidden and the caller must show it. The
     * command string is set on the OK button, so one shared alOk can tell which dialog fired.
     */
    public static JDialog createDialogWarning(JFrame frame,String title,String msg,int width,int height,ActionListener alOk,String cmdAct){
        DialogboxWarning dialog = new DialogboxWarning(frame,title,msg,width,height,alOk,cmdAct,"dialog-warning.png");
        if(cmdAct == null)
            dialog.setVisible(true);
        return dialog;
    }
    public static JDialog createDialogWarningY(JFrame frame,String title,String msg,int width,int height){
        DialogboxWarning dialog = new DialogboxWarning(frame,title,msg,width,height,null,null,"warning.gif");
        dialog.setVisible(true);
        return dialog;
    }
    /**
     * Confirm dialogs get a fixed text width of 300 and height of 50, plus a button offset (130
     * here). The save, delete and exit variants below differ only in those numbers and the icon
     * file.
     */
    public static JDialog createDialogWarningConfirm(JFrame frame,String title,String msg,ActionListener alYes, ActionListener alNo,String cmdAct){
        DialogboxWarningConfirm dialog = new DialogboxWarningConfirm(frame,title,msg,300,50,130,alYes,alNo,cmdAct,"warning.gif");
        return dialog;
    }
    
    public static JDialog createDialogSaveConfirm(JFrame frame,String title,String msg,ActionListener alYes, ActionListener alNo,String cmdAct){
        DialogboxWarningConfirm dialog = new DialogboxWarningConfirm(frame,title,msg,300,50,130,alYes,alNo,cmdAct,"save.png");
        return dialog;
    }
      public static JDialog createDialogDeleteConfirm(JFrame frame,String title,String msg,ActionListener alYes, ActionListener alNo,String cmdAct){
        DialogboxWarningConfirm dialog = new DialogboxWarningConfirm(frame,title,msg,290,50,120,alYes,alNo,cmdAct,"bin-delete.png");
        return dialog;
    }
      public static JDialog createDialogExitConfirm(JFrame frame,String title,String msg,ActionListener alYes, ActionListener alNo,String cmdAct){
        DialogboxWarningConfirm dialog = new DialogboxWarningConfirm(frame,title,msg,280,50,110,alYes,alNo,cmdAct,"shutdown-box-red.png");
        return dialog;
    }
    
    
    /**
     * Unlike the confirm factories above, the caller chooses width and height here and no button
     * offset is passed.
     */
    public static JDialog createDialogWarningConfirm(JFrame frame,String title,String msg,int width,int height,ActionListener alYes, ActionListener alNo,String cmdAct){
        DialogboxWarningConfirmFrame dialog = new DialogboxWarningConfirmFrame(frame,title,msg,width,height,alYes,alNo,cmdAct,"warning.gif");
        return dialog;
    }
    /**
     * Three listeners, one per answer, and the caller sets the size; the dialog is returned
     * unshown.
     */
    public static JDialog createDialogSelectConfirm(JFrame frame,String title,String msg,int width,int height,ActionListener alYes, ActionListener alNo,ActionListener alCancel){
        DialogboxWarningYesNoCancel dialog = new DialogboxWarningYesNoCancel(frame,title,msg,width,height,alYes,alNo,alCancel,"warning.gif");
        return dialog;
    }
}
