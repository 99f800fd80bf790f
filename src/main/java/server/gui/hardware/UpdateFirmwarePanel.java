/*
 * Builds a Swing panel for updating device firmware. It lists the expected firmware files in the
 * current path, marks any that are missing, and offers one button that sends the stored command to
 * the connected unit. The constructor taking a PwdManager shows a login dialog first; LoginAction
 * builds the body only after the credentials are accepted. The command button checks the
 * connection and offers an auto-connect before SendCommand runs. SendCommand swaps the file list
 * inside resultPanel for a result panel, and the renew button swaps it back.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.file.FilterFile;
import server.utility.gui.Accessory;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * Both constructors use the CommandAction, AutoConnection, LoginAction and CloseAction listener
 * fields. These are field initializers, so they run before any constructor body and are never null
 * when the constructors use them.
 */
public class UpdateFirmwarePanel extends JPanel {

    private GuiCenter guiCenter = null;
    private FileIOManager fileIO = null;
    /**
     * Opaque command string. SendCommand forwards it to guiCenter.CallResultCommandPanel, and a
     * successful login registers it with guiCenter.setLoginCommand.
     */
    private String command = null;

    private javax.swing.JFrame frame = null;
    private JDialog dlgConfirm = null;

    /**
     * The panel currently shown inside resultPanel. It holds either the firmware file list or the
     * command result, and it is replaced whenever the view is swapped.
     */
    private JPanel detailPanel = null;
    /**
     * Fixed container with a shadow border whose single CENTER child is detailPanel. Swapping that
     * child changes the view without rebuilding the rest of the body.
     */
    private JPanel resultPanel = null;

    private JButton btReNew = null;
    /**
     * Only CreateFirmwarePanel_SelectFile creates this field, and GenerateDataRequest and
     * OpenFileAction read or write it. It is null until that method has run.
     */
    private JTextFieldBorder txtFile = null;

    /**
     * Set only by the login constructor. LoginAction dereferences it, and that listener is only
     * attached to the dialog that constructor builds.
     */
    private PwdManager pwd = null;
    private DialogLogIn dlgLogin = null;
    private DestroyDialogbox dlgThread = null;

    /**
     * Builds the full body at once, with no login step.
     */
    public UpdateFirmwarePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
        this.guiCenter = guiCenter;
        this.fileIO = fileIO;
        this.command = command;
        frame = guiCenter.getFrame();
        setLayout(new BorderLayout());
        add(CreateBody(), BorderLayout.CENTER);
    }

    /**
     * Leaves the panel empty and shows a login dialog. LoginAction adds the body on success, and
     * CloseAction dismisses the dialog without adding it.
     */
    public UpdateFirmwarePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd) {
        this.guiCenter = guiCenter;
        this.fileIO = fileIO;
        this.command = command;
        this.pwd = pwd;
        frame = guiCenter.getFrame();
        setLayout(new BorderLayout());

        // The body is only built after a successful login
        dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_update_firmware, "group-key.png", LabelUtil.lb_log_in, LoginAction, CloseAction, false);

        // The DestroyDialogbox thread is started with the login dialog, and LoginAction calls
        // setDone(false) on it before hiding that dialog.
        dlgThread = new DestroyDialogbox(dlgLogin);
        dlgThread.start();
        dlgLogin.getUserField().grabFocus();
    }

    /**
     * Assembles the body. The top row holds the title with the hidden renew button at its right,
     * the centre holds the swappable detail area, and the bottom holds the command button.
     * Everything is wrapped in a PanelBasicClose that carries the menu title and a close box.
     */
    private JComponent CreateBody() {
        String menuTitle = LabelUtil.menuUpdateFirmware;
        String menuDetail = LabelUtil.lb_select_taff + menuTitle;
        //----- Mix Title on Detail Panel --------------------------------------------------------------
        JPanel introPanel = new JPanel(new BorderLayout());
        introPanel.add(new PanelTitleInner("update-firmware.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
        introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

        //----- Panel ---------------------------------
        JPanel panelDetail = new JPanel(new BorderLayout());
        panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
        panelDetail.add(introPanel, BorderLayout.PAGE_START);
        panelDetail.add(CreateDetails(), BorderLayout.CENTER);
        panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
        //----- Create Panel all with close box -------------------
        Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
        JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
        panelBody.add(panelDetail, BorderLayout.CENTER);
        return panelBody;
    }

    /**
     * The panel created with new JPanel is replaced on the next line by the result of
     * CreateFirmwarePanel, so only that result ends up inside resultPanel.
     */
    private JComponent CreateDetails() {
        detailPanel = new JPanel(new BorderLayout());
        detailPanel.setBackground(Color.WHITE);
        detailPanel = (JPanel) CreateFirmwarePanel();

        resultPanel = new JPanel(new BorderLayout());
        resultPanel.setBorder(new ShadowBorder());
        resultPanel.setBackground(Color.WHITE);
        resultPanel.add(detailPanel, BorderLayout.CENTER);
        return resultPanel;
    }

    /**
     * Creates the single command button wired to CommandAction and right-aligns it. Registering it
     * with guiCenter gives it the mouse-over handling shared with other buttons.
     */
    private JComponent CreateButton() {

        ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuUpdateFirmware, FontUtil.angsaNormal11);
        btCommand.setName(LabelUtil.menuUpdateFirmware);
        btCommand.addActionListener(CommandAction);

        //----- Register Mouse Over Button -----------------
        Component compArray[] = {btCommand};
        guiCenter.RegisterMouseListener(compArray);

        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.add(btCommand);
        SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

        JPanel panelButton = new JPanel(new BorderLayout());
        panelButton.add(buttonPanel, BorderLayout.EAST);
        return panelButton;
    }

    /**
     * The renew button starts hidden. SendCommand shows it once a result is displayed, and
     * NewMenuAction hides it again after restoring the file list.
     */
    private JComponent CreateButtonReNew() {
        Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        Accessory accessor = new Accessory();
        btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
                StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
                StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), "",
                FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
        btReNew.setName("Upload Firmware Renew");
        btReNew.setVisible(false);

        //----- Register Mouse Over Button -----------------
        Component compArray[] = {btReNew};
        guiCenter.RegisterMouseListener(compArray);
        return btReNew;
    }

    /**
     * Returns a red label that is blank when the file exists and reads "[ File not found. ]" when
     * FileUtility.checkFileOnly rejects the path. The check runs only once, when the label is
     * built.
     */
    private JComponent CreateRemark(String fileName) {
        JLabel lbRemark = new JLabel();
        lbRemark.setForeground(Color.RED);
        if (FileUtility.checkFileOnly(fileName)){
            lbRemark.setText("");
        } else {
            lbRemark.setText("[ File not found. ]");
        }
        return lbRemark;
    }
    
    /**
     * Lists the five expected firmware file names under the current path. Each row is paired with
     * a CreateRemark label, so a missing file is flagged in red as the panel is built.
     */
    private JComponent CreateFirmwarePanel() {
        // The file names below are appended directly to this string, so the path must already end
        // with a separator for the checks to find the files.
        String pathFW = fileIO.getCurPath();

        //----- Details Component --------------------------
        JPanel pnLocate = new JPanel(new GridLayout());
        pnLocate.add(new JLabel("Location Of File: "));
        
        JPanel pnFW = new JPanel(new GridLayout());
        pnFW.add(new JLabel("Firmware File For: "));
        
        JPanel pnPath = new JPanel(new GridLayout());
        pnPath.add(new JLabel(pathFW));
        
        JPanel pnCRU67 = new JPanel(new GridLayout());
        pnCRU67.add(new JLabel("CRU-67 => FW_CRU67.BIN"));
        pnCRU67.add(CreateRemark(pathFW + "FW_CRU67.BIN"));
        
        JPanel pnACU67 = new JPanel(new GridLayout());
        pnACU67.add(new JLabel("ACU-67 => FW_ACU67.BIN"));
        pnACU67.add(CreateRemark(pathFW + "FW_ACU67.BIN"));
        
        JPanel pnCRU71 = new JPanel(new GridLayout());
        pnCRU71.add(new JLabel("CRU-71 => FW_CRU71.tar"));
        pnCRU71.add(CreateRemark(pathFW + "FW_CRU71.tar"));
        
        JPanel pnCRU77 = new JPanel(new GridLayout());
        pnCRU77.add(new JLabel("CRU-77 => FW_CRU77.tar"));
        pnCRU77.add(CreateRemark(pathFW + "FW_CRU77.tar"));
        
        JPanel pnACU77 = new JPanel(new GridLayout());
        pnACU77.add(new JLabel("ACU-77 => FW_ACU77.tar"));
        pnACU77.add(CreateRemark(pathFW + "FW_ACU77.tar"));

        // Twelve children fill a 6 by 2 grid. Row 1 is the location label and path, and row 2 is
        // "Firmware File For:" with the CRU-67 entry. Rows 3 to 6 each pair an empty MyLabelUI
        // with one more entry, which keeps the file entries in the second column.
        JPanel firmwarePanel = new JPanel(new SpringLayout());
        firmwarePanel.setBackground(Color.WHITE);
        firmwarePanel.add(pnLocate);
        firmwarePanel.add(pnPath);
        firmwarePanel.add(pnFW);
        firmwarePanel.add(pnCRU67);
        firmwarePanel.add(new MyLabelUI(""));
        firmwarePanel.add(pnACU67);
        firmwarePanel.add(new MyLabelUI(""));
        firmwarePanel.add(pnCRU71);
        firmwarePanel.add(new MyLabelUI(""));
        firmwarePanel.add(pnCRU77);
        firmwarePanel.add(new MyLabelUI(""));
        firmwarePanel.add(pnACU77);
        SpringUtilities.makeGridRow(firmwarePanel, 6, 2, 20, 10, 10, 3, 3, 5, 20);

        JPanel descPanel = new JPanel(new SpringLayout());
        descPanel.setBackground(Color.WHITE);
        descPanel.setBorder(new ComponentTitledBorder(new JLabel(), descPanel, FontUtil.serifNomal11, descPanel.getBackground(), 3));
        descPanel.add(firmwarePanel);
        SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 10, 0, 0, 0, 10, 150, 10);
        //=============== Create internal panel ================================================================
        JPanel panelBody = new JPanel(new SpringLayout());
        panelBody.setBackground(Color.WHITE);
        panelBody.add(descPanel);
        SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);

        return panelBody;
    }

    /**
     * Builds an alternative view made of a read-only path field with a browse button. It tries
     * FW_CRU67.BIN, FW_ACU67.BIN, FW_CRU71.tar, FW_CRU77.tar and FW_ACU77.tar in that order and
     * puts the first existing one in txtFile. If none exists, it leaves the field blank and shows
     * two red warnings.
     */
    private JComponent CreateFirmwarePanel_SelectFile() {
        //----- Details Component --------------------------
        //-----File Path Component --------------------------
        txtFile = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
        txtFile.setEditable(false);
        txtFile.setBackground(Color.WHITE);

        CreateFileChooser chooser = new CreateFileChooser();
        // The chooser opens at the current firmware path and is limited by the firmware filter
        // from FilterFile.
        JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterFirmware());

        ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
        btOpenFile.addActionListener(new OpenFileAction(frame, chooserFile));
        JPanel panelFile = new JPanel(new SpringLayout());
        panelFile.add(txtFile);
        panelFile.add(btOpenFile);
        SpringUtilities.makeCompactGridSouthDifXcolLast(panelFile, 1, 2, 0, 0, 1, 3, 0, 20, 20, 300);

        JLabel lbRemark1 = new JLabel();
        lbRemark1.setFont(FontUtil.angsaNormal12);
        lbRemark1.setForeground(Color.red);
        JLabel lbRemark2 = new JLabel();
        lbRemark2.setFont(FontUtil.angsaNormal12);
        lbRemark2.setForeground(Color.red);
        // Preselect the first firmware file found in the current path
        boolean ckFile = true;
        String fileName = fileIO.getCurPath() + "FW_CRU67.BIN";
        if (!FileUtility.checkFileOnly(fileName)) {
            fileName = fileIO.getCurPath() + "FW_ACU67.BIN";
            if (!FileUtility.checkFileOnly(fileName)) {
                fileName = fileIO.getCurPath() + "FW_CRU71.tar";
                if (!FileUtility.checkFileOnly(fileName)) {
                    fileName = fileIO.getCurPath() + "FW_CRU77.tar";
                    if (!FileUtility.checkFileOnly(fileName)) {
                        fileName = fileIO.getCurPath() + "FW_ACU77.tar";
                        if (!FileUtility.checkFileOnly(fileName)) {
                            ckFile = false;
                        }
                    }
                }
            }
        }
        if (ckFile) {
            txtFile.setText(fileName);
        } else {
            lbRemark1.setText("*** Firmware File not found. [" + fileIO.getCurPath() + "]");
            lbRemark2.setText("*** Please check Firmware file");
        }

        JPanel descPanel = new JPanel(new SpringLayout());
        descPanel.setBackground(Color.WHITE);
        descPanel.add(new MyLabelUI("Select Firmware File: "));
        descPanel.add(panelFile);
        descPanel.add(new MyLabelUI(""));
        descPanel.add(lbRemark1);
        descPanel.add(new MyLabelUI(""));
        descPanel.add(lbRemark2);
        // Three rows of two columns: the caption with the file row, then two warning labels, each
        // placed after an empty MyLabelUI so they line up under the file field.
        SpringUtilities.makeGridColRow(descPanel, 3, 2, 20, 10, 8, 3, 0, 20, 20, 400);
        //=============== Create internal panel ================================================================
        JPanel panelBody = new JPanel(new SpringLayout());
        panelBody.setBackground(Color.WHITE);
        panelBody.add(descPanel);
        SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);
        return panelBody;
    }

    /**
     * Runs only when guiCenter reports a TAFF selection; otherwise it shows the selection warning
     * and leaves the view as it is. On success, guiCenter builds the result panel for the command,
     * and invalidate then validate lays resultPanel out again so the swapped child appears.
     */
    private void SendCommand() {
        if (guiCenter.CheckSelectTAFF()) {
            resultPanel.remove(detailPanel);
            detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
            resultPanel.add(detailPanel, BorderLayout.CENTER);
            resultPanel.invalidate();
            resultPanel.validate();
            btReNew.setVisible(true);
        } else {
            guiCenter.ShowDialogWarningSelectTAFF();
        }
    }

    /**
     * Reads the whole file named by the trimmed text in txtFile. It depends on
     * CreateFirmwarePanel_SelectFile having created txtFile first.
     */
    private byte[] GenerateDataRequest() {
        return FileUtility.readFileToByte(txtFile.getText().trim());
    }

    //========== Module  Action Command Panel ===========================================================    
    ActionListener CommandAction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (guiCenter.checkConnectionTAFF()) {
                SendCommand();
            } else {
                dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
                dlgConfirm.setVisible(true);
            }
        }
    };
    /**
     * Hides and disposes the confirmation dialog before the auto-connect attempt. The command is
     * sent only when GenerateAutoConnect returns true; on false nothing more happens here.
     */
    ActionListener AutoConnection = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            dlgConfirm.setVisible(false);
            dlgConfirm.dispose();
            if (guiCenter.GenerateAutoConnect()) {
                SendCommand();
            }
        }
    };

    //========== Login Control Panel ===========================================================
    ActionListener LoginAction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

            if (dlgLogin != null) {
                String userLogin = dlgLogin.getUserName();
                String passLogin = dlgLogin.getPassWord();

                if (pwd.checkPasswordLogIn(userLogin, passLogin, true)) {
                    // The body is added while the panel is already displayed, which is why
                    // invalidate and validate follow.
                    add(CreateBody(), BorderLayout.CENTER);
                    dlgThread.setDone(false);
                    dlgLogin.setVisible(false);
                    dlgLogin.dispose();
                    invalidate();
                    validate();

                    guiCenter.setLoginCommand(command);

                } else {
                    dlgLogin.CreateLabel("x-cross16.png", LabelUtil.msg_err_login, false);
                }
            }
        }
    };
    //========== Login Control Panel ===========================================================

    ActionListener CloseAction = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (dlgLogin != null) {
                dlgLogin.setVisible(false);
                dlgLogin.dispose();
            }
            guiCenter.setLoginCommand("");
        }
    };

    /**
     * Restores the file-list view after a result has been shown. CreateFirmwarePanel is rebuilt
     * instead of reused, so the missing-file remarks reflect the files on disk at this moment.
     */
    class NewMenuAction extends AbstractAction {

        protected NewMenuAction() {
            super("NewMenu Control");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            resultPanel.remove(detailPanel);
            detailPanel = (JPanel) CreateFirmwarePanel();
            resultPanel.add(detailPanel, BorderLayout.CENTER);
            resultPanel.invalidate();
            resultPanel.validate();
            btReNew.setVisible(false);
        }
    }

    /**
     * Browse action for the select-file view. It shows the open dialog over the given frame and
     * copies the chosen file's full path into txtFile only when the user approves; cancelling
     * leaves the field unchanged.
     */
    class OpenFileAction extends AbstractAction {

        JFrame frame;
        JFileChooser chooser;
        String currentFile = null;

        OpenFileAction(JFrame frame, JFileChooser chooser) {
            super("Open...");
            this.chooser = chooser;
            this.frame = frame;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            int returnVal = chooser.showOpenDialog(frame);
            if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
                txtFile.setText(chooser.getSelectedFile().getPath());
            }
        }
    }

}
