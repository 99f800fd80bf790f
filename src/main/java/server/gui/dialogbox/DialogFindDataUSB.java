/*
 * Builds a modal search dialog that collects an ID, a file path picked through a file chooser, and
 * a from/to date pair, and hands the Find Data button to a listener supplied by the caller. The
 * constructor only lays out and positions the dialog, so the caller shows it; because it is modal,
 * setVisible(true) then blocks until the dialog is hidden. The caller's listener is expected to
 * read the inputs back through the Get methods, each of which trims the field text. The nested
 * OpenFileAction writes the chosen path into the same pathFile field that GetPathFile reads.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.gui.utility.CreateFileChooser;
import server.gui.utility.DialogCalendarPanel;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class DialogFindDataUSB extends JDialog {
    private JFrame frame = null;
    /**
     * Listener supplied by the caller. It is attached only to the Find Data button, so that click
     * goes straight to the caller and the dialog stays open unless the listener closes it.
     */
    private ActionListener acLis = null;
    /**
     * Banner panel at the top. CreateLabel clears and refills it, so it must be assigned before
     * CreateLabel is called.
     */
    private JPanel introPanel = null;
    private MyTextField	find_id= null;
    /**
     * Fields read back by the getters. The dates and the path are made non-editable in CreateBody,
     * so they cannot be typed into, and pathFile is filled by OpenFileAction.
     */
    private JTextFieldBorder start_date = null,expire_date = null, pathFile = null ;
    
    public DialogFindDataUSB(JFrame frame, ActionListener acLis) {
        // Passing true makes the dialog modal, so showing it blocks the caller until it is hidden.
        super(frame,LabelUtil.menuFindUSB,true);
        this.frame = frame;
        this.acLis = acLis;
        setLayout(new BorderLayout());
        // CreateBody runs in the constructor body after the instance field initializers, so
        // CloseAction is already set when the Cancel button is wired to it.
        getContentPane().add(CreateBody(), BorderLayout.CENTER);               
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {}});
        setResizable(false);
        // pack sizes the dialog from the preferred sizes, including the fixed body size set in
        // CreateBody, before it is centred over the frame.
        pack();        
        setLocationRelativeTo(frame);
    }
         
           

    /**
     * Assembles the whole content tree: the banner, then the ID and file rows, the two date
     * pickers and the button row, and returns the outer panel for the constructor to add. It also
     * installs a focus manager and focuses the ID field, so it does more than build components.
     */
    public JComponent CreateBody() {
        introPanel = new JPanel(new BorderLayout());
        introPanel.setBackground(Color.WHITE);
        // introPanel is assigned just above and must be, because CreateLabel clears and refills
        // it.
        CreateLabel("info-16.png",LabelUtil.lb_desc_find_usb);
        
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
        topPanel.setBackground(Color.WHITE);
        topPanel.add(introPanel, BorderLayout.PAGE_START);
        
        Border bdTxt = BorderFactory.createLineBorder(new Color(127, 157, 185),1);
        find_id    = new MyTextField(bdTxt,FontUtil.serifNomal12);
        find_id.setDocument(new JTextFieldLimit(16, false));
        find_id.setEnabled(true);
        
        JPanel findPanel = new JPanel(new SpringLayout());
        findPanel.setBackground(Color.WHITE);        
        findPanel.add(new MyLabelUI(LabelUtil.lb_id_card));
        findPanel.add(find_id);
        SpringUtilities.makeGridColRow(findPanel, 1, 2, 20, 10, 10, 0, 10, 0, 20, 300);		
        
        
        pathFile = new JTextFieldBorder(ColorUtil.colorBorderTxt,FontUtil.serifNomal12);
        pathFile.setDocument(new JTextFieldLimit(pathFile, true,  true));
        pathFile.setEditable(false);
        pathFile.setBackground(Color.WHITE);
        
        CreateFileChooser chooser = new CreateFileChooser();
	// The chooser is built once here and reused by every Browse click, so the same JFileChooser
	// object persists between openings.
	JFileChooser chooserFile = chooser.createFileChooserOpen(FilterFile.getFilterTransaction());
	ButtonCenter btDATA = new ButtonCenter(LabelUtil.bt_browser,null);
        btDATA.setActionCommand("DATA");
        // OpenFileAction is an inner class, so it reads and writes this dialog's pathFile
        // directly.
        btDATA.addActionListener(new OpenFileAction(frame,chooserFile));
		
        JPanel pathPanel = new JPanel(new SpringLayout());
        pathPanel.setBackground(Color.WHITE);
        pathPanel.add(pathFile);
	pathPanel.add(btDATA);
        SpringUtilities.makeCompactGridSouthDifXcolLast(pathPanel, 1,2, 0, 0, 1, 3, 0, 20, 20, 300);
        
        JPanel pathfilePanel = new JPanel(new SpringLayout());
        pathfilePanel.setBackground(Color.WHITE);
        pathfilePanel.add(new MyLabelUI("Select File:"));
        pathfilePanel.add(pathPanel);
        SpringUtilities.makeGridColRow(pathfilePanel, 1, 2, 7, 0, 10, 0, 10, 0, 20, 300);

        JPanel dataPanel = new JPanel(new BorderLayout());
        dataPanel.add(findPanel, BorderLayout.PAGE_START);
        dataPanel.add(pathfilePanel, BorderLayout.CENTER);
                
        
        
        start_date = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        start_date.setBackground(Color.WHITE);
        // Both dates start at the current date from DatetimeUtil, so if the user changes neither,
        // GetStartDate and GetExpireDate return the same value.
        start_date.setText(DatetimeUtil.getCurrentDate());
        start_date.setEditable(false);
        DialogCalendarPanel calendarSt = new  DialogCalendarPanel(frame, 15, start_date, StringUtil.createImageIcon(getClass(), "date-edit.png",true),DatetimeUtil.formatDate,Locale.US);
        calendarSt.SetBg(Color.WHITE);
        

        JPanel startPanel = new JPanel(new SpringLayout());
        startPanel.setBackground(Color.WHITE);
        startPanel.add(new MyLabelUI("Date:"));
        startPanel.add(calendarSt);
        SpringUtilities.makeGridColRow(startPanel, 1, 2, 33, 0, 10, 0, 10, 0, 20, 120);

        expire_date = new  JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
        expire_date.setBackground(Color.WHITE);
        expire_date.setText(DatetimeUtil.getCurrentDate());
        expire_date.setEditable(false);
        DialogCalendarPanel calendarEx = new  DialogCalendarPanel(frame, 15, expire_date, StringUtil.createImageIcon(getClass(), "date-edit.png",true),DatetimeUtil.formatDate,Locale.US);
        calendarEx.SetBg(Color.WHITE);

        JPanel expirePanel = new JPanel(new SpringLayout());
        expirePanel.setBackground(Color.WHITE);
        expirePanel.add(new MyLabelUI("To Date:"));
        expirePanel.add(calendarEx);
        SpringUtilities.makeGridColRow(expirePanel, 1, 2, 0, 0, 10, 0, 10, 0, 20, 120);

        JPanel datePanel = new JPanel(new BorderLayout());
        datePanel.add(startPanel, BorderLayout.WEST);
        datePanel.add(expirePanel, BorderLayout.CENTER);

        ButtonCenter okBt    = new ButtonCenter("Find Data",FontUtil.angsaNormal11);
        // Find Data does not close the dialog; the caller's listener decides when to read the
        // getters and whether to close it.
        okBt.addActionListener(acLis);
        ButtonCenter cancelBt = new ButtonCenter("Cancel",FontUtil.angsaNormal11);
        // Cancel hides and disposes the dialog without notifying acLis.
        cancelBt.addActionListener(CloseAction);

        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.add(okBt);
        buttonPanel.add(cancelBt);                
        SpringUtilities.makeCompactGridButton(buttonPanel, 1, 2, 90, 10, 3, 10, 0, 10, 25, 100);        

        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.setBackground(Color.WHITE);
        // Fixed preferred size. Together with setResizable(false), this keeps the layout at
        // 403x140 for the body.
        bodyPanel.setPreferredSize(new Dimension(403, 140));
        bodyPanel.add(dataPanel, BorderLayout.NORTH);        
        bodyPanel.add(datePanel, BorderLayout.CENTER);
        bodyPanel.add(buttonPanel, BorderLayout.SOUTH);        
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(topPanel, BorderLayout.PAGE_START);
        panel.add(bodyPanel, BorderLayout.CENTER);
        
    // setCurrentManager replaces the focus manager for the whole application context, not only
    // this dialog, and it stays in effect after the dialog is disposed.
    FocusManager fm = new CustomFocusManager();    
    FocusManager.setCurrentManager( fm );    
    find_id.grabFocus();
    find_id.setNextFocus(okBt);    
        return panel;
    }

    /**
     * Rebuilds the banner by removing whatever introPanel held and adding one icon label carrying
     * msg. A repeat call therefore replaces the label instead of stacking a second one.
     */
    public void CreateLabel(String imageName, String msg) {
        JLabel labelIntro  = new JLabel(StringUtil.createImageIcon(getClass(), imageName,true));
        labelIntro.setBorder(new EmptyBorder(5,0,5,0));
        labelIntro.setText(msg);
        labelIntro.setFont(FontUtil.angsaNormal11);
        Border blueBorder = BorderFactory.createLineBorder( new  Color(186, 228, 250), 2);        
        introPanel.removeAll();
        introPanel.add(labelIntro, BorderLayout.CENTER);
        introPanel.setBackground(new Color(232, 246, 255));
        introPanel.setBorder(blueBorder);  
        // invalidate followed by validate lays the panel out again at once, because its children
        // were removed and added after it may already have been laid out.
        introPanel.invalidate();
        introPanel.validate();
    }
    
    /**
     * Returns the typed ID with surrounding whitespace removed, so input of only spaces yields an
     * empty string.
     */
    public String GetId() {
        return  find_id.getText().trim();
    }
    
    public String GetPathFile() {
        return  pathFile.getText().trim();
    }
    
    public String GetStartDate() {
        return  start_date.getText().trim();
    }    
    public String GetExpireDate() {
        return  expire_date.getText().trim();
    } 
    
    /**
     * Instance field, so it is initialised before the constructor body calls CreateBody. dispose
     * releases the window's native resources after hiding it.
     */
    ActionListener CloseAction = new  ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
            dispose();            
        }
    };
    
/**
 * Non-static inner class, so actionPerformed can reach the enclosing dialog's pathFile; it keeps
 * its own frame and chooser references.
 */
public class OpenFileAction extends AbstractAction {
    
      JFrame frame;
      JFileChooser chooser;
      String currentFile = null;
      
      OpenFileAction(JFrame frame, JFileChooser chooser) {
        super("Open...");
        this.chooser = chooser;
        this.frame = frame;
    
      }
      public void actionPerformed(ActionEvent evt) {
          // The field's current text seeds the chooser's directory. After one selection the field
          // holds a file path, and JFileChooser then uses that file's parent, so picking
          // /data/t.txt makes the next Browse open in /data.
          String currentDir = pathFile.getText().trim();
          chooser.setCurrentDirectory(new File(currentDir));
          // Blocks until the user approves or cancels; the result decides whether the path field
          // changes.
          int result = chooser.showOpenDialog(frame);
          // Only an approved dialog with a selected file updates the path.
          if (result == JFileChooser.APPROVE_OPTION && chooser != null && chooser.getSelectedFile() != null) {
              chooser.setCurrentDirectory(new File(pathFile.getText().trim()));
              // The full selected path goes into the field, and GetPathFile later returns it
              // trimmed.
              pathFile.setText(chooser.getSelectedFile().getPath());
          } 
      }
    }
}
