/*
 * Shows and edits a table of day types with up to thirty time slots each, stored through
 * TimeOnOut4DB and shown with the field editors on three tabs of ten slots. The constructor builds
 * the tabs first, then the toolbar, then the table, and only then calls
 * SetEnabledComponent(false). This order matters because selecting row 0 already fills the field
 * editors, and SetEnabledComponent needs the buttons, table and fields to exist. Edit unlocks the
 * fields and locks the table. Save validates with CheckTime, writes the XML from SetObjectToXML,
 * and copies the fields back into the table row. Cancel reloads the fields from the table row.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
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

import server.data.TimeOnOut4DB;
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

public class FileTimeOnOut4Panel extends JPanel{
	
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null ;
	private Logger log = null;
	
	/**
	 * Title of the panel and prefix of the status bar message and log lines.
	 */
	private String file_name = LabelUtil.menuTimeOnput4File;
	
	/**
	 * Data source for the table; Save also writes through it with updateXMLDocument.
	 */
	private TimeOnOut4DB dataDB = null;
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * XML tag names: entry 0 is paired with currentCode in SetObjectToXML, and entries 1 and up
	 * are paired with the time slots in order.
	 */
	private String[] tagElement = null;
	/**
	 * Entry of dayElement at the selected row, set on every button press; null when there are no
	 * rows or the row index is out of range.
	 */
	private String currentCode = null;
	
	private JButton btEdit = null ;
	private JButton btCancel = null ;
	private JButton btSave = null ;
	
	private JTextFieldBorder txt_day_type = null ;
	/**
	 * One row per time slot, and six fields per slot in the order start hour, minute, second and
	 * end hour, minute, second. Slot i of this array matches table column i+1.
	 */
	private MyTextField[][] txt_time = new MyTextField[30][6];
	
	/**
	 * Indexed by table row to get currentCode, so its order must match the row order of the table
	 * data.
	 */
	private String[] dayElement = TAFFCommand.getDayDesc();
	
	private Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
	
	/**
	 * ButtonListener is a field initializer, so it is already set when CreateToolBar runs inside
	 * this constructor.
	 */
	public FileTimeOnOut4Panel(GuiCenter guiCenter){
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO() ;
		this.frame = guiCenter.getFrame();
		
		log = LogManager.getLogger(getClass().getName());
		
		this.setLayout(new BorderLayout());
		// The tabs are built before CreateTable, so the first row selection made there can fill
		// txt_day_type and txt_time.
		this.add(CreateBody(),BorderLayout.CENTER);		
		
		SetEnabledComponent(false);
	}
	
	/**
	 * The tabs are created first because the calls on the tab lines run before the toolbar and
	 * table are added.
	 */
	private JComponent CreateBody(){	
			
		JTabbedPane maintabbed = new JTabbedPane();
		maintabbed.setFont(FontUtil.angsaBOLD12);
		
		maintabbed.add(CreateDetail1(), "Time 1-10");
		maintabbed.add(CreateDetail2(), "Time 11-20");
		maintabbed.add(CreateDetail3(), "Time 21-30");
			
		JPanel panelBody = new JPanel(new BorderLayout());
		
		panelBody.add(CreateToolBar(),BorderLayout.PAGE_START);
		panelBody.add(CreateTable(),BorderLayout.CENTER);
		panelBody.add(maintabbed,BorderLayout.PAGE_END);
				
		PanelBasic panel = new PanelBasic(file_name , Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0),null,10,guiCenter);
		panel.add(panelBody,BorderLayout.CENTER); 
			
		return panel;
	}
	
	private JComponent CreateToolBar(){

		Border empBorder = BorderFactory.createEmptyBorder( 1,3, 1,3 );
		Accessory accessor = new Accessory () ;
	
		btEdit = accessor.createButton(LabelUtil.bt_edit , "" , ButtonListener , "Edit" , null , true ,
				StringUtil.createImageIcon ( getClass(), "edit.png" , true ),
			    null,LabelUtil.bt_name_edit, FontUtil.angsaNormal11 , Color.WHITE , Color.BLACK , empBorder);
		
		btSave = accessor.createButton(LabelUtil.bt_save , "" , ButtonListener , "Save" , null , true ,
				StringUtil.createImageIcon ( getClass(), "save.png" , true ) ,
			    null,LabelUtil.bt_name_save, FontUtil.angsaNormal11 , Color.WHITE , Color.BLACK , empBorder);
		
		btCancel = accessor.createButton(LabelUtil.bt_cancel , "" , ButtonListener , "Cancel" , null , true ,
				StringUtil.createImageIcon ( getClass(), "gem-remove.png" , true ),
			    null,LabelUtil.bt_name_cancel, FontUtil.angsaNormal11 , Color.WHITE , Color.BLACK , empBorder);
		
		JToolBar toolBar = accessor.createToolBar(null, false);
		
		toolBar.add(btEdit);			
		toolBar.addSeparator();
		toolBar.add(btSave);
		toolBar.add(btCancel);
		
		Component[] compArray = {btEdit, btSave, btCancel};
	    
		// Lets GuiCenter attach its shared mouse handling to the three buttons.
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel panelTool = new JPanel(new BorderLayout());
		
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0,2,1,0));
		panelTool.add(toolBar,BorderLayout.PAGE_START);
		
		return panelTool;
	}
	
	private JComponent CreateTable(){	
		
		// Loads the rows, the column names and the tag names from the XML file path that
		// FileIOManager gives.
		dataDB = new TimeOnOut4DB(fileIO.getPathXML()) ;
		data = dataDB.getData() ;
		columnNames = dataDB.getColumnNames() ;
		tagElement = dataDB.getTagElement() ;
		
		cTableModel = new CellIndependentTableModel(data,columnNames)  ;
		table = new CellIndependentTable(cTableModel);	
		table.initColumnSizes("TimeOnOutput4DB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		
		// Keeps the column layout fixed when setValueAt changes the model during Save.
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent event) {
					
				// Only a valid selected row is copied to the field editors; SetDataToDetails
				// checks the upper bound again with a strict less-than.
				int viewRow = table.getSelectedRow();
				if (viewRow >= 0 && viewRow <= table.getRowCount()) {
					SetDataToDetails(viewRow);
				}
			}
		});		
		
		table.setRowSelectionAllowed(true);
		// Selecting row 0 fires the listener above, so the first record fills the detail fields as
		// soon as the panel is built.
		table.changeSelection(0, 0, false, false);
		
		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0,0,1,0)));

		// For example, five rows give the panel title followed by "  : 5 Record".
		guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		
		return panel;
	}	
	
	/** Builds the hh:mm:ss-hh:mm:ss input fields for time slots start to end-1. */
	private JComponent CreateTimeDesc(int start, int end){
		
		JPanel panelTimeDesc = new JPanel(new SpringLayout());	
		
		// Each slot adds 11 components: six fields, ":" after fields 0, 1, 3 and 4, "-" after
		// field 2, and nothing after field 5. Five slots per call fill the 5 x 11 grid below, so
		// end - start must stay 5.
		for(int i = start ; i < end; i++){
			for(int j = 0; j < 6; j++){
				txt_time[i][j] = new MyTextField(borderTxt,FontUtil.serifNomal12) ;
				txt_time[i][j].setDocument (new JTextFieldLimit(2,1)) ;
				// The fields start read-only, and SetEnabledComponent turns editing on only in
				// edit mode.
				txt_time[i][j].setEditable(false);
				txt_time[i][j].setHorizontalAlignment(JTextField.CENTER);		
				panelTimeDesc.add(txt_time[i][j]);
				
				if((j != 2) && j != 5){
					JLabel lb = new JLabel(":",JLabel.CENTER) ;
					panelTimeDesc.add(lb);
				}else if(j == 2){
					JLabel lb = new JLabel("-",JLabel.CENTER) ;
					panelTimeDesc.add(lb);
				}
			}
		}
		
		SpringUtilities.makeCompactGridTime(panelTimeDesc,
			            5, 11,  //rows, cols
			            0, 0,  //initX, initY
			            4, 4, 0, 20, 8,27);
		
		return panelTimeDesc;	
	}
	
	private JComponent CreateDetail1(){
	
		// Holds column 0 of the selected row; UpdateDataToTable writes its trimmed text back.
		txt_day_type = new JTextFieldBorder(ColorUtil.colorBorderTxt ,FontUtil.serifNomal12);
		txt_day_type.setEditable(false);
		
		JPanel panelTop = new JPanel(new SpringLayout());
		
		panelTop.add(new MyLabelUI(LabelUtil.lb_day));
		panelTop.add(txt_day_type);
		
		SpringUtilities.makeGridColRow(panelTop,
				1, 2,  //rows, cols
	            44, 8,  //x, y
	            10, 3, 0, 0, 20, 140);	
		
		JPanel panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time1));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time2));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time3));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time4));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time5));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
				5, 1,  //rows, cols
	            30, 3,  //x, y
	            6, 4, 0, 5, 20, 30);		
				
		JPanel panelLeft = new JPanel(new BorderLayout());
		
		panelLeft.add(panelTimeLabel,BorderLayout.WEST);
		panelLeft.add(CreateTimeDesc(0,5),BorderLayout.CENTER);
		
		panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time6));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time7));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time8));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time9));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time10));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
				5, 1,  //rows, cols
	            15, 3,  //x, y
	            6, 4, 0, 5, 20, 30);	
		
		JPanel panelRight = new JPanel(new BorderLayout());
		
		panelRight.add(panelTimeLabel,BorderLayout.WEST);
		panelRight.add(CreateTimeDesc(5,10),BorderLayout.CENTER);
		
		JPanel panelInner = new JPanel(new BorderLayout());
		
		// The fixed size is repeated on all three tabs, so switching tabs keeps the same height.
		panelInner.setPreferredSize(new Dimension (640,188)) ;
		
		panelInner.add(panelTop,BorderLayout.NORTH);
		panelInner.add(panelLeft,BorderLayout.WEST);
		panelInner.add(panelRight,BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner,BorderLayout.PAGE_START);
		
		return panelDetail;
	}
	
	
	private JComponent CreateDetail2(){
		
		JPanel panelTop = new JPanel(new SpringLayout());
		
		// An empty label fills the top strip that holds the day field on the first tab.
		panelTop.add(new MyLabelUI(""));
		
		SpringUtilities.makeGridColRow(panelTop,
				1, 1,  //rows, cols
	            0, 8,  //x, y
	            10, 3, 0, 0, 20, 110);
		
		JPanel panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time11));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time12));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time13));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time14));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time15));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
										5, 1,  //rows, cols
										24, 3,  //x, y
										6, 4, 0, 5, 20, 30);	
		
		JPanel panelLeft = new JPanel(new BorderLayout());
		
		panelLeft.add(panelTimeLabel,BorderLayout.WEST);
		panelLeft.add(CreateTimeDesc(10,15),BorderLayout.CENTER);
		
		panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time16));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time17));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time18));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time19));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time20));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
				5, 1,  //rows, cols
	            15, 3,  //x, y
	            6, 4, 0, 5, 20, 30);	
		
		JPanel panelRight = new JPanel(new BorderLayout());
		
		panelRight.add(panelTimeLabel,BorderLayout.WEST);
		panelRight.add(CreateTimeDesc(15,20),BorderLayout.CENTER);
		
		JPanel panelInner = new JPanel(new BorderLayout());
		
		panelInner.setPreferredSize(new Dimension (640,188)) ;
		
		panelInner.add(panelTop,BorderLayout.NORTH);
		panelInner.add(panelLeft,BorderLayout.WEST);
		panelInner.add(panelRight,BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner,BorderLayout.PAGE_START);
		
		return panelDetail;	
	}
	
	private JComponent CreateDetail3(){
		
		JPanel panelTop = new JPanel(new SpringLayout());
		
		// An empty label fills the top strip here, as it does on the second tab.
		panelTop.add(new MyLabelUI(""));
		
		SpringUtilities.makeGridColRow(panelTop,
				1, 1,  //rows, cols
	            0, 8,  //x, y
	            10, 3, 0, 0, 20, 110);
		
		JPanel panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time21));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time22));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time23));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time24));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time25));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
										5, 1,  //rows, cols
										24, 3,  //x, y
										6, 4, 0, 5, 20, 30);	
		
		JPanel panelLeft = new JPanel(new BorderLayout());
		
		panelLeft.add(panelTimeLabel,BorderLayout.WEST);
		panelLeft.add(CreateTimeDesc(20,25),BorderLayout.CENTER);
		
		panelTimeLabel = new JPanel(new SpringLayout());	
		
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time26));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time27));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time28));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time29));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time30));		

		SpringUtilities.makeGridColRow(panelTimeLabel,
				5, 1,  //rows, cols
	            15, 3,  //x, y
	            6, 4, 0, 5, 20, 30);	
		
		JPanel panelRight = new JPanel(new BorderLayout());
		
		panelRight.add(panelTimeLabel,BorderLayout.WEST);
		panelRight.add(CreateTimeDesc(25,30),BorderLayout.CENTER);
		
		JPanel panelInner = new JPanel(new BorderLayout());
		
		panelInner.setPreferredSize(new Dimension (640,188)) ;
		
		panelInner.add(panelTop,BorderLayout.NORTH);
		panelInner.add(panelLeft,BorderLayout.WEST);
		panelInner.add(panelRight,BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner,BorderLayout.PAGE_START);
		
		return panelDetail;	
	}
		
	
	
	/**
	 * True enters edit mode: Save and Cancel are on, Edit is off, and the table is disabled, so
	 * the selected row cannot change while the fields are edited. False reverses all of this. Edit
	 * stays off whenever the table has no rows.
	 */
	private void SetEnabledComponent(boolean setDefalut){
		btSave.setEnabled(setDefalut);
		btCancel.setEnabled(setDefalut);
		
		if(table.getRowCount() == 0){
			btEdit.setEnabled(false);		
		}else{
			btEdit.setEnabled(!setDefalut);
		}		
		table.setEnabled(!setDefalut);
		
		Color bg = this.getBackground();
		
		if(setDefalut){
			bg = Color.WHITE ;
		}
		
		SizeDocumentFilter sf; 
		sf = new SizeDocumentFilter(2);
		
		// The slot count comes from the table, as columns minus the day column, so it must not
		// exceed the 30 rows of txt_time.
		for(int i = 0 ; i < table.getColumnCount()-1; i++){
			for(int j = 0 ; j < 6; j++){
				
				txt_time[i][j].setEditable(setDefalut);
				sf.installFilter(txt_time[i]);
				
				// This builds the focus chain. Each field passes focus to the next field of its
				// slot, and field 5 passes it to field 0 of the next slot. The last slot, at index
				// getColumnCount()-2, has no next slot.
				if(j != 5){
					txt_time[i][j].setNextFocus(txt_time[i][j+1]);
				}else if(i < table.getColumnCount()-2){
					txt_time[i][j].setNextFocus(txt_time[i+1][0]);
				}
			}
		}
	}
	
	/**
	 * Writes the edited values back into the selected row after a successful save. It relies on
	 * that row being unchanged since Edit, which the disabled table ensures.
	 */
	private void UpdateDataToTable(){
		int row = table.getSelectedRow();		
		
		table.setValueAt(txt_day_type.getText().trim(), row, 0);
		
		for(int i = 1 ; i < table.getColumnCount(); i++){
			
			String data  = " " ;
			String input = "";
			String[] inputout = new String[6];
			int len = 0 ;
			
			for(int j = 0 ; j < 6; j++){
				
				input = txt_time[i-1][j].getText();
				
				// Hour fields, at j 0 and 3, are checked against 24, and the minute and second
				// fields against 60. An empty field counts as "00" and increments len.
				if(input.length() > 0){
					if(j == 0 || j == 3){
						inputout[j] = StringUtil.checkTimeInput(input,24);
					}else{
						inputout[j] = StringUtil.checkTimeInput(input,60);
					}
				}else{
					inputout[j] = "00" ;
					len++;
				}
			}
			
			// If all six fields are empty (len 6), the cell becomes a single space and the fields
			// are left as they are. Otherwise the cell gets the 17-character form, for example
			// fields 08,30,00,17,00,00 give "08:30:00-17:00:00". The normalized values are written
			// back into the fields.
			if(len != 6){
				data = inputout[0] + ":" + inputout[1] + ":" + inputout[2] + "-"
						         + inputout[3] + ":" + inputout[4] + ":" + inputout[5] ;
				for(int k = 0 ; k < 6; k++){
					txt_time[i-1][k].setText(inputout[k]);
				}				
			}
			
			table.setValueAt(data, row, i);
		}
	}
		
	/**
	 * Splits each slot cell into the six fields. Only a 17-character value, as UpdateDataToTable
	 * writes, is split; any other value, such as a single space, clears the slot's fields.
	 */
	private void SetDataToDetails(int row){
		if(row >= 0 && row < table.getRowCount()){
			txt_day_type.setText(table.getValueAt(row, 0).toString());
			
			for(int i = 0 ; i < table.getColumnCount()-1; i++){
			
				int str_index = 0 ;
				int end_index = 2 ;
				
				for(int j = 0 ; j < 6; j++){
					if(table.getValueAt(row,i+1).toString().length() == 17){
						// The substring bounds step through 0-2, 3-5, 6-8, 9-11, 12-14 and 15-17,
						// skipping each one-character ":" or "-" separator.
						txt_time[i][j].setText(table.getValueAt(row,i+1).toString().substring(str_index, end_index));
						str_index = end_index + 1 ;
						end_index = str_index + 2 ;
					}else{
						txt_time[i][j].setText("");
					}
				}
				
				
			}
		}
	}
	
	
	/**
	 * Builds the tag and value pairs for updateXMLDocument. Row 0 carries currentCode, and each
	 * later row i carries slot i-1. Here the time has no colons, for example "083000-170000", or a
	 * single space when all six fields are empty.
	 */
	private synchronized Object[][] SetObjectToXML(){		
		
		// The row count comes from tagElement, so tagElement.length - 1 must not exceed the 30
		// slots of txt_time.
		Object[][] result = new Object[tagElement.length][2];
		result[0][0] = tagElement[0];
		result[0][1] = currentCode ;
		
		for(int i = 1 ; i < result.length; i++){
			String data  = " " ;
			String input = "";
			String[] inputout = new String[6];
			int len = 0 ;
			
			for(int j = 0 ; j < 6; j++){
				
				input = txt_time[i-1][j].getText();
				if(input.length() > 0){
					if(j == 0 || j == 3){
						inputout[j] = StringUtil.checkTimeInput(input,24);
					}else{
						inputout[j] = StringUtil.checkTimeInput(input,60);
					}
				}else{
					inputout[j] = "00" ;
					len++;
				}
			}
			
			if(len != 6){
				data = inputout[0] + inputout[1] + inputout[2] + "-" + inputout[3] + inputout[4] + inputout[5];			
			}
			
			result[i][0] = tagElement[i];
			result[i][1] = data ;
		}
		
		return result;		
	}
	

	/**
	 * Validates every slot before Save and stops at the first slot whose pair check fails. As a
	 * side effect, each non-empty field is padded to two characters with '0' and written back. The
	 * method warns in a dialog and moves focus to the field at fault.
	 */
	private boolean CheckTime(){
		boolean result = true ;
		// Holds the last empty field index seen so far, across slots. It is not reset for each
		// slot, and it stays 0 if no field is empty.
		int no = 0; 
			
		for(int i = 0 ; i < table.getColumnCount()-1; i++){
			
			String[] inputout = new String[6];
			String time = "";
			
			for(int j = 0 ; j < 6; j++){
				
				if(txt_time[i][j].getText().length() > 0){
					
					String str_time = StringUtil.padStr(txt_time[i][j].getText(),2,'0',true);
					txt_time[i][j].setText(str_time);
					inputout[j] = str_time ;
					
					if(j == 0 || j == 3){
						
						if(!DatetimeUtil.checkHour(str_time)){
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_format,LabelUtil.msg_err_time_format,300,50);
							result = false ;
							txt_time[i][j].grabFocus();
							// This break leaves only the field loop. result then stays false, so
							// the start-before-end and completeness checks below are skipped for
							// all later slots.
							break;
						}	
						time += StringUtil.checkTimeInput(str_time,24);
					}else{
						
						if(!DatetimeUtil.checkMinute(str_time)){
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_format,LabelUtil.msg_err_time_format,300,50);
							result = false ;
							txt_time[i][j].grabFocus();
							break;
						}	
						time += StringUtil.checkTimeInput(str_time,60);
					}
				}else{
					no = j ;
				}
			}
			
			if(result){
				// A length of 12 is taken as all six fields filled. Identical start and end times
				// skip compareTime and are accepted.
				if(time.length() == 12){
					
					if(!time.substring(0,6).equals(time.substring(6,12))){
						if(!DatetimeUtil.compareTime(inputout)){
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_format,"Time " + (i+1) + " " + LabelUtil.msg_err_time_over ,300,50);
							result = false ;
							// Every field of this slot is filled, so no points to an empty field
							// of an earlier slot, or to 0 if there was none.
							txt_time[i][no].grabFocus();
							break;
						}
					}	
				}else if(time.length() > 0 && time.length() != 12){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_format, "Time " + (i+1) + " " + LabelUtil.msg_err_time_missing ,300,50);
					result = false ;
					txt_time[i][no].grabFocus();
					break;
				}	
			}
		}
		
		return result;
	}
	
	/**
	 * Handles the three toolbar buttons by their action commands "Edit", "Save" and "Cancel".
	 */
	ActionListener ButtonListener = new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			
			String cmdAction = e.getActionCommand();
			
			if(table.getRowCount() > 0){
				try{
					// A selected row of -1 or a row beyond dayElement throws, and the catch turns
					// that into a null code, which makes Edit refuse.
					currentCode = dayElement[table.getSelectedRow()];
				}catch(Exception ex){
					currentCode = null;
				}
			}else{
				currentCode = null;
			}
			
			
			if(cmdAction.equals("Edit")){
				if(currentCode == null){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_edit,300,50);
				}else{
					table.setRowSelectionAllowed(true); 
					SetEnabledComponent(true);
				}
			}else if(cmdAction.equals("Save")){
				
				if(CheckTime()){
					Object[][] dataToXML = SetObjectToXML();
					// A result of 0 keeps the panel in edit mode with a warning, and 1 commits.
					// Any other result does nothing visible, so the panel stays in edit mode.
					int cond = dataDB.updateXMLDocument(currentCode, dataToXML);
					if(cond == 0){
						Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_incorrect,300,50);
					}else if(cond == 1){
						// The panel leaves edit mode before the row update, but the selected row
						// is still the edited one, because the table was disabled during editing.
						SetEnabledComponent(false);
						
						UpdateDataToTable();
						
						log.info("[" + file_name + "] Edit data id = " + currentCode );
					}					
				}
				
			}else if(cmdAction.equals("Cancel")){
				table.setRowSelectionAllowed(true);
				// Discards the edits by reloading the fields from the unchanged table row.
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			}			
		}
	};
}
