package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * Panel for the download-capture-pictures command (10). The main view is a date-range form; the
 * range is sent to the selected devices and the result panel replaces the form until Renew. A
 * successful result links to the client view, which lists the pictures downloaded from that
 * client (DATA\client\CAPTURE_PICTURES\FileCapture\*.jpg) with a preview of the selected one.
 * Depending on the constructor used, the body shows a caller-supplied result table, the client
 * view, or the form.
 */
@SuppressWarnings("serial")
public class DownloadCapturePicturePanel extends JPanel
{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	
	private JDialog dlgConfirm = null;

	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	private JButton btBack = null;
	
	private JTextFieldBorder txtStDate = null;
	private JTextFieldBorder txtEndDate = null;
	/** True while the date form is the detail view; the command button only sends from it. */
	private boolean isFormShown = false;
	
	// for the pictures of one client.
	private String client = null;
	private JTable table = null;
	private JLabel lbPreview = null;
	/**
	 * Index i holds the file of table row i. PreviewListener looks up the picture by the selected
	 * row, so the two are built together and must never be reordered apart.
	 */
	private ArrayList<File> pictureFiles = null;
	
	/** Folder of the pictures below DATA\client\, as ResultCommand clears it before command 10. */
	private final String dirCapture = "CAPTURE_PICTURES\\FileCapture\\";
	private final int previewWidth = 320;
	private final int previewHeight = 240;
	
	/**
	 * Shows the date form, the main view.
	 */
	public DownloadCapturePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command)
	{
		this.guiCenter = guiCenter; 
		this.fileIO = fileIO;
		this.command = command;
		
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * Shows the client view of one device's downloaded pictures, with Back and Renew.
	 */
	public DownloadCapturePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client)
	{
		this.guiCenter = guiCenter; 
		this.fileIO = fileIO;
		this.command = command;
		
		this.client = client;
		
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}
	
	/**
	 * Shows the given table, with Renew to return to the form.
	 */
	public DownloadCapturePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table)
	{
		this.guiCenter = guiCenter; 
		this.fileIO = fileIO;
		this.command = command;
		
		this.table = table;
		
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}
	
	private JComponent CreateBody()
	{
		String menuTitle = LabelUtil.menuDownloadCapturePic;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		// The Renew and Back buttons are built here, before CreateDetails shows one of them.
		JPanel toolPanel = new JPanel(new BorderLayout());
		toolPanel.add(CreateButtonReNew(), BorderLayout.WEST);
		toolPanel.add(CreateButtonBack(), BorderLayout.EAST);
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-upload.png", menuTitle, FontUtil.angsaBOLD14
				, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(toolPanel, BorderLayout.EAST);

		JPanel panelDetail = new JPanel (new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));

		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.white, FontUtil.angsaBOLD12
				, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
				
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails() 
	{
		detailPanel = new JPanel (new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		
		// Precedence: a supplied table wins over a client name; with neither, the date form is
		// shown. From the two result views Renew leads back to the form.
		if(table != null)
		{
			detailPanel = (JPanel) CreateTablePanel(table);
			// From a supplied table only Renew is offered; Back belongs to the client view.
			btReNew.setVisible(true);
		}
		else if(client != null)
		{
			detailPanel = (JPanel) CreatePicturePanel(client);
			btBack.setVisible(true);
			btReNew.setVisible(true);
		}
		else
		{
			detailPanel.add(CreateDateTimePanel(), BorderLayout.CENTER);
			// This flag makes the command button send the request rather than rebuild the form.
			isFormShown = true;
		}

		resultPanel = new JPanel (new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);		
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton()
	{
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuDownloadCapturePic, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDownloadCapturePic);
		btCommand.addActionListener(CommandAction);
		
		Component compArray [] = {btCommand};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel (new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		
		return panelButton;
	}
	
	private JComponent CreateButtonReNew()
	{
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction()
									, null
									, true
									, StringUtil.createImageIcon(getClass(), "app-windows-new.png", true)
									, StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true) 
									, "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK
									, empBorder, empOutlineBorder, -3, false);

		btReNew.setName("Download Capture Pictures Renew");
		// Renew stays hidden while the date form is shown.
		btReNew.setVisible(false);
		
		Component compArray [] = {btReNew};
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}
	
	private JComponent CreateButtonBack()
	{
		Border emp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border outlineEmp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btBack = accessor.createButton(LabelUtil.bt_back, "", new BackAction(), null, true
				, StringUtil.createImageIcon(getClass(), "go-back.png", true)
				, StringUtil.createImageIcon(getClass(), "go-back.png", true)
				, "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, emp, outlineEmp, -3, false);

		btBack.setName("Back to Download Capture Pictures Report");
		// Shown only in the client view.
		btBack.setVisible(false);

		Component compArray [] = {btBack};
		guiCenter.RegisterMouseListener(compArray);

		return btBack;
	}
	
	private JComponent CreateDateTimePanel()
	{
		//Date Panel
		txtStDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtStDate.setBackground(Color.WHITE);
		// Dates come only from the calendar pickers, so their text keeps DatetimeUtil.formatDate.
		txtStDate.setEditable(false);
		
		DialogCalendarPanel calendarSt = new DialogCalendarPanel(frame, 15, txtStDate
				, StringUtil.createImageIcon(getClass(), "date-edit.png", true)
				, DatetimeUtil.formatDate, Locale.US);
		
		calendarSt.setBackground(Color.WHITE);
		
		JPanel startDatePanel = new JPanel(new SpringLayout());
		startDatePanel.setBackground(Color.WHITE);
		startDatePanel.add(new MyLabelUI("Start Date:    "));
		startDatePanel.add(txtStDate);
		startDatePanel.add(calendarSt);
		SpringUtilities.makeCompactGridSouthDifXcolLast(startDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100);
		
		txtEndDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtEndDate.setBackground(Color.WHITE);
		txtEndDate.setEditable(false);
		
		DialogCalendarPanel calendarEnd = new DialogCalendarPanel(frame, 15, txtEndDate
				, StringUtil.createImageIcon(getClass(), "date-edit.png", true)
				, DatetimeUtil.formatDate, Locale.US);
		
		calendarEnd.setBackground(Color.WHITE);
		
		JPanel endDatePanel = new JPanel(new SpringLayout());
		endDatePanel.setBackground(Color.WHITE);
		endDatePanel.add(new MyLabelUI("End Date:    "));
		endDatePanel.add(txtEndDate);
		endDatePanel.add(calendarEnd);
		SpringUtilities.makeCompactGridSouthDifXcolLast(endDatePanel, 1, 3, 20, 20, 0, 10, 30, 20, 20, 100);
		
		JPanel innerDatePanel = new JPanel(new BorderLayout());
		innerDatePanel.add(startDatePanel, BorderLayout.LINE_START);
		innerDatePanel.add(endDatePanel, BorderLayout.CENTER);

		JLabel labelDate = new JLabel("Date");
		labelDate.setForeground(Color.BLUE);

		JPanel datePanel = new JPanel(new SpringLayout());
		datePanel.setBackground(Color.WHITE);
		datePanel.setBorder(new ComponentTitledBorder(labelDate, datePanel
				, FontUtil.serifNomal11, datePanel.getBackground(), 3));
		datePanel.add(innerDatePanel);
		
		SpringUtilities.makeGridColRow(datePanel, 1, 1, 10, 15, 0, 0, 0, 0, 70, 0);
		
		//Body Panel
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(datePanel);
		
		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);

		// Both fields start at today.
		GenerateCurrentDate();
		
		return panelBody;
	}
	
	// return panel holding the table in a scroll pane
	private JComponent CreateTablePanel(JTable table)
	{
		JScrollPane scrollTable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
				, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);

		return panelBody;
	}
	
	/**
	 * The client view: the table of the client's downloaded pictures on the left, the preview of
	 * the selected one on the right.
	 */
	private JComponent CreatePicturePanel(String client)
	{
		JTable tablePicture = (JTable) CreateTableData(client);
		
		lbPreview = new JLabel("", SwingConstants.CENTER);
		// The label is 10 px over the preview box, i.e. 330 x 250, so the largest scaled picture
		// keeps a margin.
		lbPreview.setPreferredSize(new Dimension(previewWidth + 10, previewHeight + 10));
		lbPreview.setBackground(Color.WHITE);
		lbPreview.setOpaque(true);
		
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.setBackground(Color.WHITE);
		previewPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		previewPanel.add(lbPreview, BorderLayout.NORTH);
		
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(CreateTablePanel(tablePicture), BorderLayout.CENTER);
		panelBody.add(previewPanel, BorderLayout.EAST);
		
		// The first row is selected only now, after lbPreview exists, because the listener would
		// otherwise return at its null check. The selection fires PreviewListener, so the first
		// picture shows at once.
		if(tablePicture.getRowCount() > 0)
		{
			tablePicture.setRowSelectionInterval(0, 0);
		}
		
		return panelBody;
	}
	
	/**
	 * One row per picture: running number, capture date/time and ID card taken from the name
	 * "&lt;yyyyMMddHHmmss&gt;_&lt;id&gt;.jpg" (blank when the name has another form), and the file
	 * name. Rows are in name order, i.e. oldest first.
	 */
	private JComponent CreateTableData(String client)
	{
		String[] columnNames = {"No.", "Date/Time", "ID Card", "File Name"};
		
		pictureFiles = ReadPictureFiles(client);
		Object[][] data = new Object[pictureFiles.size()][];
		for(int i = 0; i < pictureFiles.size(); i++)
		{
			String name = GetFileName(pictureFiles.get(i));
			String dateTime = "";
			String idCard = "";
			// Only names ending in ".jpg", in any case, reach here, so cutting the last 4
			// characters always drops that extension and never goes below zero.
			String base = name.substring(0, name.length() - 4);
			int sep = base.indexOf('_');
			// Exactly 14 digits must come before the first "_". A name like "123_x.jpg", or a
			// 14-character prefix containing a letter, leaves both columns blank.
			if(sep == 14 && base.substring(0, 14).matches("[0-9]{14}"))
			{
				String d = base.substring(0, 14);
				// yyyyMMddHHmmss is reordered to dd/MM/yyyy HH:mm:ss, e.g. "12345678901234" gives
				// "78/56/1234 90:12:34". The digits are not checked as a real date.
				dateTime = d.substring(6, 8) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4) + " " 
						+ d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14);
				// Everything after the first "_" is the ID, so "<14 digits>_A_B.jpg" gives "A_B"
				// and "<14 digits>_.jpg" gives an empty ID.
				idCard = base.substring(15);
			}
			// Running numbers start at 1 and are stored as text.
			data[i] = new Object[]{Integer.toString(i + 1), dateTime, idCard, name};
		}
		
		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("Capture", columnNames.length);
		// That layout sets no widths of its own.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(130);
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoCreateColumnsFromModel(false);
		// One row at a time, since the preview shows a single picture.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new PreviewListener(table));
		
		return table;
	}
	
	/**
	 * The .jpg files in the client's capture folder, sorted by name.
	 */
	private ArrayList<File> ReadPictureFiles(String client)
	{
		// The path is built with "\\" like the other data paths; names read back are cut by
		// GetFileName.
		File[] files = FileUtility.listFilesInDirectory(fileIO.getPathDATA() + client + "\\" + dirCapture);
		// The files are sorted on the stripped name, not the full path, so folders cannot change
		// the order. Sorting before the filter gives the same result as sorting after it.
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File f1, File f2) {
				return GetFileName(f1).compareTo(GetFileName(f2));
			}
		});
		
		ArrayList<File> result = new ArrayList<File>();
		for(int i = 0; i < files.length; i++)
		{
			// The extension test ignores case, so ".JPG" files are listed too.
			if(GetFileName(files[i]).toLowerCase().endsWith(".jpg"))
			{
				result.add(files[i]);
			}
		}
		return result;
	}
	
	/**
	 * The picture's own name. Outside Windows the "\\" folders of the data path are part of the
	 * file name, so only the text after the last one is kept.
	 */
	private static String GetFileName(File file)
	{
		String name = file.getName();
		// Either slash counts; a name with neither is returned whole.
		int sep = Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/'));
		return (sep >= 0) ? name.substring(sep + 1) : name;
	}
	
	/** Shows the picture of the selected row, scaled to fit the preview and keeping its ratio. */
	class PreviewListener implements ListSelectionListener
	{
		private JTable tablePicture = null;
		
		PreviewListener(JTable tablePicture)
		{
			this.tablePicture = tablePicture;
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			// Events during a drag are skipped so only the final row loads a file. lbPreview is
			// null until the client view has built it.
			if(e.getValueIsAdjusting() || lbPreview == null)
			{
				return;
			}
			int row = tablePicture.getSelectedRow();
			// The preview is cleared first, so an empty or out-of-range selection never leaves the
			// previous picture behind.
			lbPreview.setIcon(null);
			lbPreview.setText("");
			if(row < 0 || row >= pictureFiles.size())
			{
				return;
			}
			try
			{
				// ImageIO.read returns null when no installed reader can decode the file.
				BufferedImage image = ImageIO.read(pictureFiles.get(row));
				if(image == null)
				{
					lbPreview.setText("No picture");
					return;
				}
				// The picture is fitted within 320 x 240, keeping its ratio. For example, 640 x
				// 480 gives a scale of 0.5 and becomes 320 x 240; 1000 x 250 gives 0.32 and
				// becomes 320 x 80.
				double scale = Math.min((double) previewWidth / image.getWidth(), (double) previewHeight / image.getHeight());
				// Pictures are never enlarged: 100 x 50 would give 3.2, which is capped to 1.0, so
				// it stays 100 x 50.
				scale = Math.min(scale, 1.0);
				// Each side keeps at least 1 px. For example, 3200 x 5 scales by 0.1 to 320 x 0,
				// which is raised to 320 x 1.
				int w = Math.max(1, (int) (image.getWidth() * scale));
				int h = Math.max(1, (int) (image.getHeight() * scale));
				lbPreview.setIcon(new ImageIcon(image.getScaledInstance(w, h, Image.SCALE_SMOOTH)));
			}
			catch(Exception ex)
			{
				// Any read or scale failure shows the same text as an undecodable file.
				lbPreview.setText("No picture");
			}
		}
	}

	private void SendCommand()
	{
		// A TAFF must be selected before any request is built. Otherwise only a warning is shown
		// and nothing is sent.
		if(guiCenter.CheckSelectTAFF())
		{
			String dataRequest = GenerateDataRequest();
			// An empty request means GenerateDataRequest has already warned; the form stays so the
			// dates can be changed.
			if(dataRequest.length() != 0)
			{
				// The byte[] overload is required: it clears the old pictures of each device
				// before the request. The result replaces the form until Renew.
				resultPanel.remove(detailPanel);
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter,
						fileIO, command, dataRequest.getBytes());

				resultPanel.add(detailPanel, BorderLayout.CENTER);
				
				resultPanel.invalidate();
				resultPanel.validate();
				
				// The result is shown now, so the next press of the command button brings the form
				// back. Back is only for the client view.
				isFormShown = false;
				btReNew.setVisible(true);
				btBack.setVisible(false);
			}
		}
		else
		{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * "yyyyMMdd,yyyyMMdd" for a valid range; "" after a warning when the start is after the end
	 * or the range spans more than 31 days.
	 */
	private String GenerateDataRequest()
	{
		String result = "";
		
		boolean chkdate = DatetimeUtil.compareDate(txtStDate.getText(), txtEndDate.getText());
		if(!chkdate)
		{
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_set_date_time + " " 
					+ LabelUtil.menuDownloadCapturePic
					, "Can't Set Date : " 
					+ "\nBecause start date over end date" 
					+ "\nwrong. Please set date again.", 300, 70);
		}
		else 
		{
			// Values up to 31 pass; 32 or more is refused with a warning, and nothing is sent.
			int daysSelect = DatetimeUtil.daysBetween(
					StringUtil.subStrDateToDMY(txtStDate.getText())
					, StringUtil.subStrDateToDMY(txtEndDate.getText()));
			
			if(daysSelect > 31)
			{
				Dialogbox.createDialogWarning(frame,
						LabelUtil.dlg_warning_set_date_time + " " 
						+ LabelUtil.menuDownloadCapturePic
						, "Can't set date over 31 days." 
						+ "\nPlease set date again.", 300, 70);
			}
			else
			{
				result = StringUtil.subStrDateToDBase(txtStDate.getText()) 
				+ "," 
				+ StringUtil.subStrDateToDBase(txtEndDate.getText());
			}
		}
		
		return result;
	}
	
	private void GenerateCurrentDate()
	{
		txtStDate.setText(DatetimeUtil.getCurrentDate());
		txtEndDate.setText(DatetimeUtil.getCurrentDate());
	}
	
	/** Puts a fresh date form in place of the current view. */
	private void ShowForm()
	{
		// Whatever view is current (form, table or result) is dropped from resultPanel before the
		// new form goes in.
		resultPanel.remove(detailPanel);
		// A new form is built, so the earlier range is dropped and both dates start at today
		// again.
		detailPanel = (JPanel) CreateDateTimePanel();
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		resultPanel.invalidate();
		resultPanel.validate();

		isFormShown = true;
		btReNew.setVisible(false);
		btBack.setVisible(false);
	}
	
	//Action Listener 
	class NewMenuAction extends AbstractAction 
	{
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		public void actionPerformed(ActionEvent e) 
		{
			ShowForm();
		}
	}
	
	/**
	 * Returns to the saved result table of this command and clears the text shown by the
	 * registered mouse listeners.
	 */
	class BackAction extends AbstractAction
	{
		protected BackAction() {
			super("BackAction");
		}
		public void actionPerformed(ActionEvent e)
		{
			// The command given to the constructor picks which saved table is regenerated.
			guiCenter.GenerateTableCommand(command);
			guiCenter.ClearTextMouseListener();
		}
	}
	
	/**
	 * From a result view the button first brings the date form back, since the range is needed
	 * before anything can be sent.
	 */
	ActionListener CommandAction = new ActionListener() 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			if(!isFormShown)
			{
				ShowForm();
			}
			else if(guiCenter.checkConnectionTAFF())
			{
				SendCommand();
			}
			else
			{
				// dlgConfirm holds this dialog until AutoConnection closes it.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame
						, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect
						, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener AutoConnection = new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();

			// A failed automatic connection sends nothing and leaves the form as it is.
			if(guiCenter.GenerateAutoConnect())
			{
				SendCommand();
			}
		}
	};
}
