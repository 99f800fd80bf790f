/*
 * Shows the time-lock records in a table, with a detail area below it that mirrors the selected
 * row. The detail area has a day field and twenty two-digit fields: five periods, each split into
 * start hour, start minute, end hour and end minute. On construction the panel loads TimeLockDB
 * rows into the table and TimeDescriptionDB IDs into a combo box. Selecting a row, or choosing a
 * time ID while editing, fills the fields. Edit unlocks the fields and freezes the table. Save
 * validates with CheckTime, sends tag/value pairs to updateXMLDocument keyed by currentCode, and
 * copies the result back into the table row. Cancel reloads the fields from the row.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.TimeDescriptionDB;
import server.data.TimeLockDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.filter.SizeDocumentFilter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

/**
 * Editor of the time-lock file: one row per day with five lock periods "HH:MM-HH:MM". Rows can
 * only be edited (no add or delete); a time ID from the time description file fills the five
 * periods.
 */
public class FileTimeLockPanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;
	
	private String file_name = LabelUtil.menuTimeLockFile;
	
	private TimeLockDB dataDB = null;
	/**
	 * Rows from TimeLockDB that back the table model; column 0 is the day and later columns hold
	 * period strings in the HH:MM-HH:MM layout.
	 */
	private Object[][] data = null;
	/**
	 * Rows from TimeDescriptionDB; column 0 is the time ID listed in timeidBox, and columns 2 to
	 * 16 hold the period strings that select_time reads.
	 */
	private Object[][] data_time = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * Element tag names used by SetObjectToXML: index 0 pairs with the code, 1 with the day, and 2
	 * onward with periods 1 to 5, so its length sets the size of the saved array.
	 */
	private String[] tagElement = null;
	/**
	 * Day descriptions indexed by table row; SetObjectToXML picks the entry for the selected row.
	 */
	private String[] dayElement = null;
	/**
	 * Filled by AddComponent in a fixed order: the day field, then the twenty time fields period
	 * by period.
	 */
	private ArrayList<JComponent> compArray = null;
	/**
	 * Two-digit, one-based number of the selected row (row 0 gives "01"), recomputed on every
	 * toolbar click; null when the table is empty, and used as the record key on save.
	 */
	private String currentCode = null;
	private TimeDescriptionDB timedescDB = null;
	
	private JButton btEdit = null;
	private JButton btCancel = null;
	private JButton btSave = null;
	
	private JTextFieldBorder txt_day_type = null;
	/**
	 * Indexed [period][part]: parts 0 and 2 are hours, parts 1 and 3 are minutes.
	 */
	private MyTextField[][] txt_time =  new MyTextField[5][4];
	private JComboBox timeidBox = null;
	private Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);

	public FileTimeLockPanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(getClass().getName());
		this.setLayout(new BorderLayout());
		  
		// CreateBody must finish first, because SetEnabledComponent reads the buttons, the table
		// and the time fields it creates.
		this.add(CreateBody(),BorderLayout.CENTER);
		SetEnabledComponent(false);
	}
	
	private JComponent CreateBody() {
		// The details are built before the table, because CreateTable fills timeidBox and selects
		// row 0, which writes into txt_time; AddComponent also needs those fields to exist.
		JComponent componentDetails = CreateDetail();
		AddComponent();
		 
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(),BorderLayout.PAGE_START);
		panelBody.add(CreateTable(),BorderLayout.CENTER);
		panelBody.add(componentDetails,BorderLayout.PAGE_END);
		
		PanelBasic panel = new PanelBasic(file_name,Color.white,FontUtil.angsaBOLD12,new EmptyBorder(0, 0, 0, 0),null,10,guiCenter);
		panel.add(panelBody,BorderLayout.CENTER);
		return panel;
	}
		
	private JComponent CreateToolBar() {
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		btEdit   = accessor.createButton(LabelUtil.bt_edit,   "", ButtonListener, "Edit",   null, true, StringUtil.createImageIcon(getClass(),"edit.png",true), null, LabelUtil.bt_name_edit   ,FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave   = accessor.createButton(LabelUtil.bt_save,   "", ButtonListener, "Save",   null, true, StringUtil.createImageIcon(getClass(),"save.png",true), null, LabelUtil.bt_name_save   ,FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btCancel = accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, "Cancel", null, true, StringUtil.createImageIcon(getClass(),"gem-remove.png",true), null, LabelUtil.bt_name_cancel,FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
			
		JToolBar toolBar = accessor.createToolBar(null, false);
		toolBar.add(btEdit);
		toolBar.addSeparator();
		toolBar.add(btSave);
		toolBar.add(btCancel);
		// Registers the three buttons with guiCenter's mouse listener.
		Component[] compArray = {btEdit,btSave,btCancel};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0,2,1,0));
		panelTool.add(toolBar,BorderLayout.PAGE_START);
	   return panelTool;
	}
	
	private JComponent CreateTable() {
		dataDB = new TimeLockDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		dayElement = TAFFCommand.getDayDesc();
		// Appends the time IDs after the blank entry that CreateDetail already placed at index 0.
		SetTimeSelect();
		
		cTableModel = new CellIndependentTableModel(data,columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("TimeLockDB",columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
		// Each selection change copies the chosen row into the detail fields; during edit mode the
		// table is disabled, so the fields cannot be overwritten mid-edit.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() { 
		      public void valueChanged(ListSelectionEvent event) { 
		    	   int viewRow = table.getSelectedRow(); 
		           if (viewRow >= 0 && viewRow <= table.getRowCount()) {
		        	   SetDataToDetails(viewRow);
		           }    
		      }
		}); 
		
		table.setRowSelectionAllowed(true);
		// Selecting row 0 makes the listener fill the details, so the first record is shown when
		// the panel opens.
		table.changeSelection(0,0,false,false);
		
		JScrollPane scrollTable = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0,0,1,0)));
		guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable,BorderLayout.CENTER);
		return panel;
	}
		
	private JComponent CreateTimeLabel() {
		JPanel panelTimeLabel = new JPanel(new SpringLayout());
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time1));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time2));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time3));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time4));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time5));
		SpringUtilities.makeGridColRow(panelTimeLabel, 5, 1, 64,3,6,4,0,5,20,30);
		return panelTimeLabel;
	}
	
	/**
	 * Each period row adds four fields and three separators: ":" after parts 0 and 2, "-" after
	 * part 1, nothing after part 3. That gives seven cells per row, matching the 5 by 7 grid laid
	 * out below.
	 */
	private JComponent CreateTimeDesc(int start,int end) {
		JPanel panelTimeDesc = new JPanel(new SpringLayout());
		
		for (int i=start; i<end; i++)
			for (int j=0; j<4; j++) {
				txt_time[i][j] = new MyTextField(borderTxt, FontUtil.serifNomal12);
				txt_time[i][j].setDocument(new JTextFieldLimit(2,1));
				txt_time[i][j].setEditable(false);
				txt_time[i][j].setHorizontalAlignment(JTextField.CENTER);
				panelTimeDesc.add(txt_time[i][j]);
				if (j != 1 && j != 3) 
					panelTimeDesc.add(new JLabel(":",JLabel.CENTER));
				else {
					if (j == 1)
						panelTimeDesc.add(new JLabel("-",JLabel.CENTER));
				}
			} 
		
		SpringUtilities.makeCompactGridTime(panelTimeDesc, 5, 7, 0, 0, 4, 4, 0, 20, 8,30);
		return panelTimeDesc;
	}
	
	private JComponent CreateDetail() {
		txt_day_type = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txt_day_type.setEditable(false);
		
		// Index 0 holds a blank entry that SetEnabledComponent reselects on every mode switch.
		timeidBox = new JComboBox();
		timeidBox.setEnabled(true);
		timeidBox.addItem(" ");
		
		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI(LabelUtil.lb_day));
		panelTop.add(txt_day_type);
		panelTop.add(new MyLabelUI(LabelUtil.lb_time_id));
		panelTop.add(timeidBox);
		
		SpringUtilities.makeGridColRow(panelTop,2, 2,60,8,10,3,0,0,20,140);
	    
		JPanel panelTime = new JPanel(new BorderLayout());
		panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
		panelTime.add(CreateTimeDesc(0,5),BorderLayout.CENTER);
		
		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640, 213));
		panelInner.add(panelTop,BorderLayout.NORTH);
		panelInner.add(panelTime,BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner,BorderLayout.PAGE_START);
				
		return panelDetail;
	}
	
	private void AddComponent() {
		compArray = new ArrayList<JComponent>();
		compArray.add(0, txt_day_type);
		compArray.add(1, txt_time[0][0]);
		compArray.add(2, txt_time[0][1]);
		compArray.add(3, txt_time[0][2]);
		compArray.add(4, txt_time[0][3]);
		compArray.add(5, txt_time[1][0]);
		compArray.add(6, txt_time[1][1]);
		compArray.add(7, txt_time[1][2]);
		compArray.add(8, txt_time[1][3]);
		compArray.add(9, txt_time[2][0]);
		compArray.add(10, txt_time[2][1]);
		compArray.add(11, txt_time[2][2]);
		compArray.add(12, txt_time[2][3]);
		compArray.add(13, txt_time[3][0]);
		compArray.add(14, txt_time[3][1]);
		compArray.add(15, txt_time[3][2]);
		compArray.add(16, txt_time[3][3]);
		compArray.add(17, txt_time[4][0]);
		compArray.add(18, txt_time[4][1]);
		compArray.add(19, txt_time[4][2]);
		compArray.add(20, txt_time[4][3]);
	}
	
	/**
	 * Switches between browse mode (table usable, fields read-only) and edit mode (fields and
	 * combo usable, table disabled). Edit stays disabled while the table has no rows, so there is
	 * never a record to edit without a selection.
	 */
	private void SetEnabledComponent(boolean isEdit) {
		btSave.setEnabled(isEdit);
		btCancel.setEnabled(isEdit);
		if (table.getRowCount()==0)
			btEdit.setEnabled(false);
		else
			btEdit.setEnabled(!isEdit);
		table.setEnabled(!isEdit);
		
		Color bg = this.getBackground();
		if (isEdit)
			bg = Color.WHITE;
		
		timeidBox.setEnabled(isEdit);
		timeidBox.setBackground(bg);
		// Removed first so the listener is attached once however often the mode switches.
		timeidBox.removeActionListener(select_time);
		timeidBox.addActionListener(select_time);
		// setSelectedIndex fires an action event, so select_time runs here with the blank item.
		timeidBox.setSelectedIndex(0);
		
		SizeDocumentFilter sf = new SizeDocumentFilter(2); 
		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				txt_time[i][j].setEditable(isEdit);
				sf.installFilter(txt_time[i]);
				// Builds the focus chain: each part passes focus to the next part, and the last
				// part of a period passes it to the first part of the next period. Period 5's last
				// field gets no next focus.
				if (j != 3)
					txt_time[i][j].setNextFocus(txt_time[i][j+1]);
				else
					if (i < 4) {
						txt_time[i][j].setNextFocus(txt_time[i+1][0]);
					}
			}
		}
	}
	
	/**
	 * Called after a successful save. It writes the day and each period back into the selected
	 * row, which cannot have changed because the table was disabled during editing. Table column i
	 * maps to txt_time[i-1].
	 */
	private void UpdateDataToTable() {
		int row = table.getSelectedRow();
    	table.setValueAt(txt_day_type.getText().trim(), row, 0);
    	
    	for (int i=1; i<table.getColumnCount(); i++) {
    		String data = " ";
    		
			String input = "";
			String[] inputout = new String[4];
			int len=0;
			for (int j=0; j<4; j++) {
				input = txt_time[i-1][j].getText();
				// An empty part counts toward len and becomes "00". Non-empty parts go through
				// checkTimeInput with 24 for hours and 60 for minutes.
				if (input.length() > 0) {
					if (j == 0 || j == 2)
						inputout[j] = StringUtil.checkTimeInput(input, 24);
					else
						inputout[j] = StringUtil.checkTimeInput(input, 60);
				}
				else {
					inputout[j] = "00"; len++;
				}
			}
			// When all four parts are empty (len is 4), the cell gets " ". Otherwise the parts are
			// joined as h1:m1-h2:m2, the layout SetDataToDetails splits. The fields are then
			// rewritten with the normalized parts so they match the table.
			if (len != 4) {
				data = inputout[0]+":"+inputout[1]+"-"+inputout[2]+":"+inputout[3];
				for (int k=0; k<4; k++)
					txt_time[i-1][k].setText(inputout[k]);
			}
    		table.setValueAt(data, row, i);
    	}
    }
	
	/**
	 * Reads the time descriptions once and offers each ID in the combo. If nothing is loaded, a
	 * second blank entry is added instead.
	 */
	private void SetTimeSelect() {
		timedescDB = new TimeDescriptionDB(fileIO.getPathXML());
		data_time = timedescDB.getData();
		
		if (data_time != null) {
			 for (int i=0; i<data_time.length; i++)
				 timeidBox.addItem(data_time[i][0]);
		}
		else
			timeidBox.addItem(" ");
	}
	
	/**
	 * Copies the row into the fields. Column i+1 fills period i, so the table must have at most
	 * six columns to fit the five rows of txt_time.
	 */
	private void SetDataToDetails(int row) {  
    	if (row < 0  || row >= table.getRowCount()) return;
    	
    	txt_day_type.setText(table.getValueAt(row, 0).toString());
    	
    	for (int i=0; i<(table.getColumnCount()-1); i++) {
    		int str_index = 0;
        	int end_index = 2;
    		for (int j=0; j<4; j++) {
    			// Only an 11-character value is split, at offsets 0-2, 3-5, 6-8 and 9-11;
    			// "08:30-17:00" gives "08", "30", "17", "00". Any other value, such as " " for an
    			// unset period, clears all four fields.
    			if (table.getValueAt(row, i+1).toString().length() == 11){
    				txt_time[i][j].setText(table.getValueAt(row, i+1).toString().substring(str_index, end_index));
    				str_index = end_index+1;
    				end_index = str_index+2; 
    			}
    			else
    				txt_time[i][j].setText("");
    		} 
    	}
    }
	
	/**
	 * Builds the [tag, value] pairs sent to updateXMLDocument. Row 0 holds the code, row 1 holds
	 * the day, and rows 2 onward hold periods as eight digits without separators. Row i reads
	 * txt_time[i-2], so tagElement must have at most seven entries.
	 */
	private synchronized Object[][] SetObjectToXML() {
		Object[][] result = new Object[tagElement.length][2];
		result[0][0] = tagElement[0];  result[0][1] = currentCode;
		result[1][0] = tagElement[1];  result[1][1] = dayElement[table.getSelectedRow()];
		
		for (int i=2; i<result.length; i++) {
			String data = " ";
			String input = "";
			String[] inputout = new String[4];
			for (int j=0; j<4; j++) {
				input = txt_time[i-2][j].getText();
				if (input.length() > 0) {
					if (j == 0 || j == 2)
						inputout[j] = StringUtil.checkTimeInput(input, 24);
					else
						inputout[j] = StringUtil.checkTimeInput(input, 60);
				}
				else
					inputout[j] = "00";
				// The parts are concatenated and trimmed, which drops the leading blank after the
				// first append; "08","30","17","00" becomes "08301700". Empty parts count as "00".
				data = data+inputout[j]; data = data.trim();
			}
			// A period that is all zeros, including an entirely empty one, is saved as " ", the
			// same value UpdateDataToTable writes for an empty period.
			if (data.equals("00000000"))
				data = " ";
			result[i][0] = tagElement[i];
			result[i][1] = data;
		}
		
		return result;
	}
	
	/**
	 * Checks all five periods before saving and shows a warning dialog on the first problem it
	 * reports. Non-empty parts are left-padded with '0' to two characters and written back, so "8"
	 * becomes "08" in the field.
	 */
	private boolean CheckTime() {
		boolean result = true;
		int no = 0;
		
		LBLAll:
		for (int i=0; i<5; i++) {
			String[] inputout = new String[4];
			String time = "";
			
			for (int j=0; j<4; j++) {
				if (txt_time[i][j].getText().length() > 0) {
					String str_time = StringUtil.padStr(txt_time[i][j].getText(), 2, '0', true);
					txt_time[i][j].setText(str_time);
					inputout[j] = str_time;
					
					// Parts 0 and 2 must pass checkHour and parts 1 and 3 must pass checkMinute.
					// On failure the field takes focus and the inner loop stops with result false.
					if (j == 0 || j == 2)
						if (DatetimeUtil.checkHour(str_time))
							time = time + StringUtil.checkTimeInput(str_time, 24);
						else {
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_format, LabelUtil.msg_err_time_format, 300, 50);
							result = false; txt_time[i][j].grabFocus(); break;
						}
					else
						if (DatetimeUtil.checkMinute(str_time))
							time = time + StringUtil.checkTimeInput(str_time, 60);
						else {
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_format, LabelUtil.msg_err_time_format, 300, 50);
							result = false; txt_time[i][j].grabFocus(); break;
						}
				}
				else
					no = j;
			}
				
			if (result) {
				// Eight digits means all four parts were valid. When start equals end (for example
				// 00:00-00:00) the order check is skipped; otherwise compareTime must accept the
				// parts, or the period is reported as over.
				if (time.length() == 8) {
					if (!time.substring(0, 4).equals(time.substring(4, 8))) {
						if (!DatetimeUtil.compareTime(inputout)) {
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_format, "Time "+(i+1)+" "+LabelUtil.msg_err_time_over, 300, 50);
							result = false; txt_time[i][no].grabFocus(); 
							break LBLAll;
						}
					}
				}
				else
					if (time.length() > 0 && time.length() != 8) {
						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_format, "Time "+(i+1)+" "+LabelUtil.msg_err_time_missing, 300, 50);
						result = false; txt_time[i][no].grabFocus(); 
						break LBLAll;
					}
			}
		}
		
		return result;
	}
	
	/**
	 * When a time ID is chosen, this finds its description row and walks its fifteen value columns
	 * (2 to 16) in order. Each entry whose trimmed length is not 1 fills the next period, until
	 * five periods are filled.
	 */
	ActionListener select_time = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		int item = 0;
     		String itemSelect = timeidBox.getSelectedItem().toString();
    		
    		if (data_time != null) {
    			for (int j=0; j<data_time.length; j++) {
    				if (data_time[j][0].equals(itemSelect)) {
	    				for (int i=0; i<15; i++) {
							String tmp = data_time[j][i+2].toString().trim();
							int str_index = 0;
						    int end_index = 2;
						    
    						if (tmp.length() != 1 && item < 5) {
    							for (int k=0; k<4; k++) {
			    					// Entries are split with the same 11-character offsets as
			    					// SetDataToDetails; entries of any other length clear that
			    					// period's fields.
			    					if (tmp.length() == 11) {
	    								txt_time[item][k].setText(tmp.substring(str_index, end_index));
			    						str_index = end_index+1;
			    		   				end_index = str_index+2; 
			    					}
			    					else
			    						txt_time[item][k].setText("");
    							} item = item + 1;
    						}
    					}
    				}
    			}
    		}
    	}
    };
    
	/**
	 * Handles Edit, Save and Cancel, whose action commands are set in CreateToolBar.
	 */
	ActionListener ButtonListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		String cmdAction = e.getActionCommand();
    		
    		if (table.getRowCount() > 0) {
	    		try {
	    			// Example: with row 2 selected, padStr turns "3" into "03", the key used for
	    			// updateXMLDocument and the log line.
	    			currentCode = StringUtil.padStr(Integer.toString(table.getSelectedRow()+1), 2, '0', true);
	    		} catch (Exception ex) { currentCode = null;}
    		}
    		else
    			currentCode = null;

    		if (cmdAction.equals("Edit")) {
    			if (currentCode == null)
    				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_edit, 300, 50); 
    			else { 
    				table.setRowSelectionAllowed(true);
    				SetEnabledComponent(true);
    			}
    		}
    		else if (cmdAction.equals("Save")) {
    			if (CheckTime()) {
    				Object[][] dataToXML = SetObjectToXML();
        			// A result of 0 shows an error and stays in edit mode. A result of 1 leaves
        			// edit mode and updates the row. Other results leave the screen unchanged.
        			int cond = dataDB.updateXMLDocument(currentCode, dataToXML);
        			if (cond == 0) 
        				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_incorrect, 300, 50);
        			else if (cond == 1) {
        				SetEnabledComponent(false);
        				UpdateDataToTable();
        				log.info("["+file_name+"] Edit data id = "+currentCode);
        			}
    			}
    		}
    		else if (cmdAction.equals("Cancel")) {
    			// Cancel reloads the fields from the unchanged table row before leaving edit mode,
    			// discarding the edits.
    			table.setRowSelectionAllowed(true);
    			SetDataToDetails(table.getSelectedRow());
    			SetEnabledComponent(false);
    		}
    	}
    };
    
}
