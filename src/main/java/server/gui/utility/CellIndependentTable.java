/*
 * Configures a Swing table for single-row selection, and then sets the renderer, editor and width
 * of each column from a string key that picks a column layout. Callers create the table with
 * either a plain DefaultTableModel or a CellIndependentTableModel, and then call one of the two
 * initColumnSizes overloads with that key and a column count. The first overload applies fixed
 * widths and, for some keys, a minimum width. The second overload installs clickable renderers
 * that are also registered as mouse listeners on the table, and it uses the wider of the header
 * and the fixed width. Both overloads carry one width variable across loop iterations, so a column
 * that no branch matches inherits the previous column's width.
 */
package server.gui.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import server.gui.GuiCenter;
import server.hanvon.FaceResultCellRender;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.MyTableNonEditable;
import server.utility.gui.TextRenderColor;

import utility.renderer.ImgRenderer;
import utility.renderer.MultiLineHeaderBgRenderer;
import utility.renderer.MyColumnTableCellRenderer;
import utility.renderer.TextRenderer;
import utility.tableUI.PanelTableCellCenterRenderer;

/**
 * JTable subclass whose per-column look is set after construction by initColumnSizes; the
 * constructors only fix selection mode, row height and viewport filling.
 */
public class CellIndependentTable extends JTable {
	/**
	 * Paths of the two images handed to ImgRenderer in the first initColumnSizes overload; they
	 * are built from LabelUtil.pathImages when the table is constructed.
	 */
	private String imgCheck = LabelUtil.pathImages + "x-check.png";
	private String imgCross = LabelUtil.pathImages + "x-cross.png";
	/**
	 * Set only by the CellIndependentTableModel constructor; after the DefaultTableModel
	 * constructor it stays null, and that null is what the TAFF layout passes to
	 * PanelTableCellCenterRenderer.
	 */
	private CellIndependentTableModel cTableModel = null;
	/**
	 * Cached by setHeader; the constructor taking a CellIndependentTableModel never calls
	 * setHeader, so there this stays null.
	 */
	private JTableHeader header = null;
	/**
	 * Holds a value stored and returned by setRow and getRow; no other method in this class reads
	 * it.
	 */
	private int row = 0;

	/**
	 * Creates the table around a DefaultTableModel, allows one selected row at a time, and uses
	 * 20-pixel rows.
	 */
	public CellIndependentTable(DefaultTableModel defaultTb) {
		super(defaultTb);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setRowHeight(20);
		// With this set, the table paints across the whole scroll-pane viewport, so the area below
		// the last row belongs to the table and not to the viewport background.
		this.setFillsViewportHeight(true);
		// Only this constructor turns off column dragging; a table built from a
		// CellIndependentTableModel keeps JTable's default, which lets the user reorder columns.
		this.setHeader(false);
	}

	/**
	 * Same setup as the other constructor, but it keeps the typed model for the TAFF renderer and
	 * leaves header reordering at the JTable default.
	 */
	public CellIndependentTable(CellIndependentTableModel tableModel) {
		super(tableModel);
		cTableModel = tableModel;
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setRowHeight(20);
		this.setFillsViewportHeight(true);
	}

	/**
	 * Fetches the table's header, stores it in the header field and sets whether the user may drag
	 * columns to new positions.
	 */
	protected void setHeader(boolean isReoAllowed) {
		header = getTableHeader();
		header.setReorderingAllowed(isReoAllowed);
	}

	/**
	 * Walks the first col columns and gives each one an editor, a renderer and widths chosen by
	 * strType and by the column index. An unknown strType still gets the styled header renderer,
	 * but no width is assigned, so cellWidth stays 0. The clamping in setPreferredWidth then
	 * raises that 0 to the column's minimum width.
	 */
	public void initColumnSizes(String strType, int col) {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		// One font is shared by every text renderer that this call creates; the header renderers
		// use FontUtil.angsaBOLD12 instead.
		Font fontTxt = FontUtil.angsaNormal12;
		// A single ImgRenderer instance is shared by every image column set up in this call. Swing
		// renderers only stamp cells, so one instance can serve several columns.
		ImgRenderer imgRender = new ImgRenderer(null, imgCheck, imgCross);
		// Measures each column's header with the header's default renderer. This overload stores
		// the measured width but never applies it; only the GuiCenter overload takes the larger of
		// header and cell width.
		TableCellRenderer headerRenderer = this.getTableHeader().getDefaultRenderer();

		// col must not exceed the model's column count, because getColumn throws for an index past
		// the last column. cellWidth is declared outside the loop, so it keeps its last value from
		// one column to the next.
		for (int i = 0; i < col; i++) {
			column = this.getColumnModel().getColumn(i);
			// Stops the user dragging column borders; a JTable can still resize columns
			// automatically between each column's minimum and maximum width.
			column.setResizable(false);
			// Each column gets its own MyTableNonEditable instance rather than sharing one.
			column.setCellEditor(new MyTableNonEditable());
			// The header value is read before any setHeaderValue call further down, so for EventDB
			// columns this measures the old header text.
			comp = headerRenderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			// TAFF and the two cb_ keys keep the default header renderer; every other key installs
			// the blue multi-line header below. In TAFF, every column gets a
			// PanelTableCellCenterRenderer, including columns past 6, which inherit 100 from
			// column 6.
			if (strType.equals("TAFF")) {
				if(i == 0) {
					cellWidth = 20;
				} else if(i == 1 || i == 2 || i == 5) {
					cellWidth = 50;
				} else if (i == 3) {
					cellWidth = 200;
				} else if(i == 4 || i == 6){
					cellWidth = 100;
				}
				
				PanelTableCellCenterRenderer rendererPanel = new PanelTableCellCenterRenderer(cTableModel, fontTxt);
				column.setCellRenderer(rendererPanel);
			}
			else if (strType.equals("cb_location") || strType.equals("cb_taff")) {
				// In the cb_location and cb_taff layouts, column 0 has no explicit renderer, so
				// JTable picks one from the column class. Columns from 2 upward keep the width of
				// 160 set for column 1 and get no renderer.
				if (i == 0) {
					cellWidth = 18;
				} else if (i == 1) {
					cellWidth = 160;
					MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
					column.setCellRenderer(color);
				}
			} else {
				// Each column gets a new header renderer built from the same two colours and the
				// same bold font.
				MultiLineHeaderBgRenderer hr = new MultiLineHeaderBgRenderer(0, 0, new Color(85, 131, 211), new Color(11, 63, 153));
				hr.setFont(FontUtil.angsaBOLD12);
				hr.setForeground(Color.WHITE);
				column.setHeaderRenderer(hr);

				if (strType.equals("EmployeeDB")) {
					// In EmployeeDB, columns 0 and 12 share a width of 155. Columns past 12 match
					// no case and inherit 155 from column 12.
					if (i == 0 || i == 12) {
						cellWidth = 155;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else if (i == 1 || i == 2) {
						cellWidth = 120;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else if(i == 3) {
						cellWidth = 40;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 4) {
						cellWidth = 65;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 5 || i == 6) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 7) {
						cellWidth = 145;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 8 || i == 10) {
						cellWidth = 85;
						// Columns 8 and 10 show images through the shared ImgRenderer; all other
						// EmployeeDB columns use text-style renderers.
						column.setCellRenderer(imgRender);
					} else if(i == 9) {
						cellWidth = 110;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 11) {
						cellWidth = 80;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("LocationDB")) {
					// In LocationDB, the else branch makes every column from 2 upward 300 wide.
					if (i == 0) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 200;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else {
						cellWidth = 300;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					}
				} else if (strType.equals("TaffDB")) {
					if (i == 0 || i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 120;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 230;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 4) {
						cellWidth = 140;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("FaceDB")) {
					if (i == 0 || i == 1 || i == 6) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 120;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 230;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if( i == 4 || i == 5) {
						cellWidth = 140;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("WorkCodeDB")) {
					if (i == 0 || i == 2) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 365;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					}
				} else if (strType.equals("DutyDB") || strType.equals("MapSerial")) {
					// DutyDB and MapSerial share one layout. Columns past 2 inherit 365 and get no
					// renderer.
					if (i == 0 || i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 365;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					}
				} else if (strType.equals("EventDB") || strType.equals("Event_Set") || strType.equals("Event_Get")) {
					// The eleven cases for indexes 0 to 10 apply to all three event keys. Only
					// EventDB goes on to define columns 11 and 12, so for Event_Set and Event_Get
					// any further columns inherit 55 from column 10.
					if (i == 0) {
						cellWidth = 40;
						column.setCellRenderer(new TextRenderer(fontTxt));
						// The header value becomes a two-element String array instead of a single
						// string, and the multi-line header renderer set just above receives that
						// array.
						column.setHeaderValue(new String[] { "Event", "Code" });
					} else if (i == 1) {
						cellWidth = 130;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else if (i == 2) {
						cellWidth = 50;
						column.setHeaderValue(new String[] { "Unlock", "(Out 1)" });
						column.setCellRenderer(imgRender);
					} else if (i == 3) {
						cellWidth = 50;
						column.setHeaderValue(new String[] { "Alarm", "(Out 2)" });
						column.setCellRenderer(imgRender);
					} else if (i == 4) {
						cellWidth = 50;
						column.setHeaderValue(new String[] { "Bell", "(Out 3)" });
						column.setCellRenderer(imgRender);
					} else if (i == 5) {
						cellWidth = 40;
						column.setCellRenderer(imgRender);
					} else if (i == 6) {
						cellWidth = 45;
						column.setHeaderValue(new String[] { "Write", "Trans" });
						column.setCellRenderer(imgRender);
					} else if (i == 7) {
						cellWidth = 40;
						column.setHeaderValue(new String[] { "All", "Lock" });
						column.setCellRenderer(imgRender);
					} else if (i == 8) {
						cellWidth = 50;
						column.setHeaderValue(new String[] { "All", "Unlock" });
						column.setCellRenderer(imgRender);
					} else if (i == 9) {
						cellWidth = 40;
						column.setHeaderValue(new String[] { "All", "Alarm" });
						column.setCellRenderer(imgRender);
					} else if (i == 10) {
						cellWidth = 55;
						column.setCellRenderer(imgRender);
					}

					// This check runs after the shared chain, so for EventDB, columns 11 and 12
					// override the inherited 55 with 65.
					if (strType.equals("EventDB")) {
						if (i == 11) {
							cellWidth = 65;
							column.setHeaderValue(new String[] { "SW Write", "Trans" });
							column.setCellRenderer(imgRender);
						} else if (i == 12) {
							cellWidth = 65;
							column.setHeaderValue(new String[] { "SW 3rd", "Party" });
							column.setCellRenderer(imgRender);
						}
					}
				} else if (strType.equals("HolidayDB") || strType.equals("TimeZoneDB")) {
					// HolidayDB and TimeZoneDB give column 0 a width of 100 and every later column
					// a width of 522.
					if (i == 0) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else {
						cellWidth = 522;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					}
				} else if (strType.equals("TimeDescDB")) {
					if (i == 0) {
						cellWidth = 120;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 250;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14) {
						// Columns 2 to 16 repeat a group of three: one text column 100 wide
						// followed by two image columns 40 wide. For example, column 8 gives text
						// while columns 9 and 10 give images.
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 3 || i == 4 || i == 6 || i == 7 || i == 9 || i == 10 || i == 12 || i == 13 || i == 15 || i == 16) {
						cellWidth = 40;
						column.setCellRenderer(imgRender);
					}
				} else if (strType.equals("TimeUnLockDB")) {
					if (i == 0) {
						cellWidth = 100;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					} else if (i == 6 || i == 7) {
						cellWidth = 60;
						column.setCellRenderer(imgRender);
					} else {
						cellWidth = 85;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("TimeLockDB") || strType.equals("TimeOnOutput4DB")) {
					if (i == 0) {
						cellWidth = 100;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else {
						cellWidth = 110;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("RederID_Set") || strType.equals("Holiday_Get")) {
					// RederID_Set and Holiday_Get share one layout, in which every column from 2
					// upward is 335 wide.
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else {
						cellWidth = 335;
						MyColumnTableCellRenderer color = new MyColumnTableCellRenderer(fontTxt);
						column.setCellRenderer(color);
					}
				} else if (strType.equals("TimeZone_Set") || strType.equals("TimeZone_Get")) {
					// Columns 3 to 17 follow the same repeating pattern of one text column and two
					// image columns as TimeDescDB, shifted one column to the right. Columns past
					// 17 inherit 40.
					if (i == 0) {
						cellWidth = 60;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 230;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 3 || i == 6 || i == 9 || i == 12 || i == 15) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 4 || i == 5 || i == 7 || i == 8 || i == 10 || i == 11 || i == 13 || i == 14 || i == 16 || i == 17) {
						cellWidth = 40;
						column.setCellRenderer(imgRender);
					}
				} else if (strType.equals("EmpIDTable")) {
					// Column 0 is fixed at most 20 wide and has no explicit renderer. This key is
					// not in the minimum-width list below, so column 0 can still shrink to the
					// JTable default minimum.
					if (i == 0) {
						cellWidth = 20;
						column.setMaxWidth(cellWidth);
					} else if (i == 1) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2 || i == 3) {
						cellWidth = 200;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					}
				} else if (strType.equals("A1_EmployeeInfo")) {
					if (i == 0) {
						cellWidth = 110;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 165;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2 || i == 3 || i == 6 || i == 7) {
						cellWidth = 65;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 4 || i == 5 || i == 9) {
						cellWidth = 110;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 8) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 10) {
						cellWidth = 85;
						column.setCellRenderer(imgRender);
					}
				} else if (strType.equals("A1_TemplateInfo")) {
					if (i == 0) {
						cellWidth = 110;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2 || i == 3 || i == 4) {
						cellWidth = 70;
						column.setCellRenderer(imgRender);
					} else if (i == 5) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("ImgPic") || strType.equals("Video") || strType.equals("Capture") || strType.equals("IDUserAdmin")) {
					// no per-column renderer or width for these tables
				} else if (strType.equals("28")) {
					// In the 28 layout, all columns use TextRenderer, including columns past 3,
					// which inherit 100.
					if (i == 0 || i == 2) {
						cellWidth = 50;
					} else if (i == 1) {
						cellWidth = 200;
					} else if (i == 3) {
						cellWidth = 100;
					}
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (strType.equals("23") || strType.equals("260") || strType.equals("261") || strType.equals("30") || strType.equals("31") || strType.equals("32") || strType.equals("320") || strType.equals("33") || strType.equals("34") || strType.equals("35") || strType.equals("37") || strType.equals("39") || strType.equals("420")
						|| strType.equals("421") || strType.equals("60") || strType.equals("62") || strType.equals("620") || strType.equals("64") || strType.equals("65") || strType.equals("66") || strType.equals("70") || strType.equals("72") || strType.equals("78") || strType.equals("93") || strType.equals("D0") || strType.equals("D1")
						|| strType.equals("D2") || strType.equals("D3") || strType.equals("Convert_DUM")) {
					// Every key in this group shares one four-column layout, in which column 3
					// uses TextRenderColor. Columns from 4 upward inherit 150 and get no renderer.
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					}
				} else if (strType.equals("22") || strType.equals("29") || strType.equals("47") || strType.equals("A0") || strType.equals("56") || strType.equals("57") || strType.equals("63") || strType.equals("69") || strType.equals("71") || strType.equals("73") || strType.equals("76") || strType.equals("77") || strType.equals("79") || strType.equals("86")
						|| strType.equals("87") || strType.equals("92")) {
					// Unlike the group above, the else branch gives every column from 4 upward a
					// width of 130 and a TextRenderer.
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					} else {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("24") || strType.equals("75")) {
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					} else if (i == 4 || i == 5) {
						cellWidth = 70;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("21") || strType.equals("40")) {
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					} else if (i == 4) {
						cellWidth = 110;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 5 || i == 6) {
						cellWidth = 80;
						column.setCellRenderer(imgRender);
					} else if (i == 7) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("45") || strType.equals("81")) {
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					} else if (i == 4 || i == 8 || i == 9 || i == 13) {
						cellWidth = 110;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 5) {
						cellWidth = 165;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 6 || i == 7 || i == 10 || i == 11) {
						cellWidth = 65;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 12 || i == 18) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 14) {
						cellWidth = 85;
						column.setCellRenderer(imgRender);
					} else if (i == 15 || i == 16 || i == 17) {
						cellWidth = 70;
						column.setCellRenderer(imgRender);
					}
				} else if (strType.equals("Convert_TAF") || strType.equals("Convert_USB")) {
					// Convert_TAF and Convert_USB make every column from 2 upward a 70-wide text
					// column.
					if (i == 0) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderColor(fontTxt));
					} else {
						cellWidth = 70;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("Find_DUM") || strType.equals("Find_TAF") || strType.equals("Find_USB")) {
					// In the three Find layouts, every column gets a TextRenderer. Columns 5 and 7
					// onward fall through to the else branch and get a width of 40.
					if (i == 0 || i == 2) {
						cellWidth = 20;
					} else if (i == 1) {
						cellWidth = 120;
					} else if (i == 3) {
						cellWidth = 68;
					} else if (i == 4) {
						cellWidth = 45;
					} else if (i == 6) {
						cellWidth = 60;
					} else {
						cellWidth = 40;
					}
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (strType.equals("IDs_ToCSV") || strType.equals("CSV_ToIDs")) {
					if (i == 0) {
						cellWidth = 120;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 170;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2 || i == 3 || i == 12 || i == 13) {
						cellWidth = 65;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 6) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 9 || i == 11) {
						cellWidth = 85;
						column.setCellRenderer(imgRender);
					} else {
						cellWidth = 80;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("Emp_ToCSV") || strType.equals("Emp_ToXML")) {
					if (i == 0 || i == 1 || i == 2 || i == 14) {
						cellWidth = 120;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3 || i == 4) {
						cellWidth = 65;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 7) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 10 || i == 12) {
						cellWidth = 85;
						column.setCellRenderer(imgRender);
					} else {
						cellWidth = 80;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if (strType.equals("501")) {
					// In 501, column 3 uses FaceResultCellRender; 503 puts it in column 4 and 505
					// in column 3.
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 150;
						column.setCellRenderer(new FaceResultCellRender(fontTxt));
					} else if(i == 4) {
						cellWidth = 130;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 5) {
						cellWidth = 150;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 6) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 7 || i == 8) {
						cellWidth = 120;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}
				} else if(strType.equals("503")) {
					if (i == 0) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 1) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 3) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if (i == 4) {
						cellWidth = 100;
						column.setCellRenderer(new FaceResultCellRender(fontTxt));
					}
				} else if (strType.equals("505")) {
					// For 505, setMaxWidth(20) here combines with setMinWidth(20) from the list
					// below, so column 0 is pinned at exactly 20 pixels. The same holds for
					// SetEmpIDFaceTable.
					if (i == 0) {
						cellWidth = 20;
						column.setMaxWidth(cellWidth);
					} else if (i == 1) {
						cellWidth = 150;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if (i == 2) {
						cellWidth = 200;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 3) { // face
						cellWidth = 200;
						column.setCellRenderer(new FaceResultCellRender(fontTxt));
					}
				} else if(strType.equals("SetEmpIDFaceTable")) {
					if (i == 0) {
						cellWidth = 20;
						column.setMaxWidth(cellWidth);
					} else if(i == 1) {
						cellWidth = 120;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if(i == 2) {
						cellWidth = 120;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					} else if(i == 3) {
						cellWidth = 100;
						column.setCellRenderer(new TextRenderer(fontTxt));
					} else if(i == 4) {
						cellWidth = 50;
						column.setCellRenderer(new TextRenderer(fontTxt));
					}else if(i == 5) {
						cellWidth = 100;
						column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
					}
				}
			}

			// Only the keys listed here get a minimum width equal to cellWidth, so automatic
			// resizing cannot narrow these columns below their set width. For example, EmployeeDB
			// column 3 stays at least 40 wide. Columns that inherited a width get that inherited
			// value as their minimum.
			if (strType.equals("EmployeeDB") || strType.equals("TimeDescDB") || strType.equals("TimeZone_Set") || strType.equals("TimeZone_Get") || strType.equals("A1_EmployeeInfo") || strType.equals("A1_TemplateInfo") || strType.equals("IDs_ToCSV") || strType.equals("CSV_ToIDs") || strType.equals("Emp_ToCSV")
					|| strType.equals("Emp_ToXML") || strType.equals("21") || strType.equals("40") || strType.equals("45") || strType.equals("81") || strType.equals("76") || strType.equals("77") || strType.equals("501") || strType.equals("503") || strType.equals("505") || strType.equals("SetEmpIDFaceTable")) {
				column.setMinWidth(cellWidth);
			}
			// TableColumn clamps the preferred width between its minimum and maximum. A leftover
			// cellWidth of 0 therefore becomes the default minimum, and EmpIDTable column 0 stays
			// at 20.
			column.setPreferredWidth(cellWidth);
		}
	}
 

	/**
	 * Variant for layouts whose columns need the GuiCenter. It uses a smaller cell font, always
	 * installs the blue header, and never sets a minimum width. Each call adds new mouse listeners
	 * to the table; any listeners added by earlier calls stay attached.
	 */
	public void initColumnSizes(String strType, int col, GuiCenter guiCenter) {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		Font fontTxt = FontUtil.angsaNormal11;
		TableCellRenderer headerRenderer = this.getTableHeader().getDefaultRenderer();

		// As in the other overload, cellWidth is carried across iterations. For example, in the 10
		// group, columns past 3 keep 150 and get no renderer.
		for (int i = 0; i < col; i++) {
			// A new header renderer is created for each column, before the column is fetched.
			MultiLineHeaderBgRenderer hr = new MultiLineHeaderBgRenderer(0, 0, new Color(85, 131, 211), new Color(11, 63, 153));
			hr.setFont(FontUtil.angsaBOLD12);
			hr.setForeground(Color.WHITE);

			column = this.getColumnModel().getColumn(i);
			column.setHeaderRenderer(hr);
			column.setResizable(false);
			column.setCellEditor(new MyTableNonEditable());
			// The header is measured with the table's default header renderer, not with the
			// renderer just installed, and that measured width feeds the Math.max below.
			comp = headerRenderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			if (strType.equals("10") || strType.equals("11") || strType.equals("12") || strType.equals("13") || strType.equals("50") || strType.equals("51") || strType.equals("52") || strType.equals("53") || strType.equals("54") || strType.equals("55") || strType.equals("58") || strType.equals("59") || strType.equals("61")
					|| strType.equals("88")) {
				// In this group, column 3 is the only clickable column; columns 0 to 2 are plain
				// and colour renderers as in the other overload.
				if (i == 0) {
					cellWidth = 50;
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (i == 1) {
					cellWidth = 100;
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (i == 2) {
					cellWidth = 150;
					column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
				} else if (i == 3) {
					cellWidth = 150;
					// The same URLRender object is both the cell renderer and a mouse and motion
					// listener on the whole table. It is given strType, so one class can serve
					// every key in this group.
					URLRender clickLink = new URLRender(guiCenter, fontTxt, strType);
					column.setCellRenderer(clickLink);

					this.addMouseListener(clickLink);
					this.addMouseMotionListener(clickLink);
				}
			} else if (strType.equals("48") || strType.equals("A1")) {
				// In the 48 and A1 layouts, there are two clickable columns: column 3 uses
				// URLRender and column 5 uses URLSelection. Both are wired up in the same way.
				if (i == 0) {
					cellWidth = 50;
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (i == 1) {
					cellWidth = 100;
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (i == 2) {
					cellWidth = 150;
					column.setCellRenderer(new MyColumnTableCellRenderer(fontTxt));
				} else if (i == 3) {
					cellWidth = 80;
					URLRender clickLink = new URLRender(guiCenter, fontTxt, strType);
					column.setCellRenderer(clickLink);

					this.addMouseListener(clickLink);
					this.addMouseMotionListener(clickLink);
				} else if (i == 4) {
					cellWidth = 100;
					column.setCellRenderer(new TextRenderer(fontTxt));
				} else if (i == 5) {
					cellWidth = 80;
					URLSelection clickLink = new URLSelection(guiCenter, fontTxt);
					column.setCellRenderer(clickLink);

					this.addMouseListener(clickLink);
					this.addMouseMotionListener(clickLink);
				}
			}
			// Unlike the first overload, the header's measured width can widen a column. For
			// example, a header that renders 170 wide over a 150 column gives a width of 170. An
			// unknown key leaves cellWidth at 0, so columns size to their headers.
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
		}
	}

	/**
	 * Stores the value as given, with no check against the table's row count.
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Returns whatever setRow last stored, or 0 if it was never called.
	 */
	public int getRow() {
		return this.row;
	}
}
