package server.file;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import server.data.TimeZoneDescDB;
import server.util.FontUtil;
import server.utillty.util.DatetimeUtil;

/**
 * PDF reports of the data-file screens (Print buttons). A report is a title, the print date and
 * one table; it is written to the XML data folder under the given file name and then opened with
 * the desktop's PDF viewer. Fonts come from FontUtil (Tahoma for the title, Cordia for the table,
 * both embedded for Thai text); when those font files are absent the built-in Helvetica is used.
 * Each make*Report returns false when the file cannot be written or opened.
 */
public class GeneratePDFReport {
	
	private static final float TITLE_SIZE = 16f;
	private static final float TEXT_SIZE_TTF = 12f;
	private static final float TEXT_SIZE_BUILTIN = 8f;
	
	private Logger log = null;
	private String pathXML = null;
	
	public GeneratePDFReport(String pathXML) {
		this.log = LogManager.getLogger(this.getClass().getName());
		this.pathXML = (pathXML == null) ? "" : pathXML;
	}
	
	/**
	 * Portrait report of the table. When there is one more column name than table columns, the
	 * first report column is a running number ("No").
	 */
	public boolean makeVerticalReport(String pdfFileName, String reportTitle, JTable table, float[] headerWidths, String[] columnNames) {
		int tableCols = table.getColumnCount();
		// Numbered only when there is exactly one more name than table columns, e.g. 4 columns and
		// 5 names give "No" plus 4 data columns; otherwise the shorter of names and columns sets
		// the width.
		boolean numbered = columnNames.length == tableCols + 1;
		int dataCols = numbered ? tableCols : Math.min(columnNames.length, tableCols);
		
		String[] header = new String[numbered ? dataCols + 1 : dataCols];
		// Safe because header.length never exceeds columnNames.length.
		System.arraycopy(columnNames, 0, header, 0, header.length);
		
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (int r = 0; r < table.getRowCount(); r++) {
			String[] row = new String[header.length];
			int c = 0;
			if (numbered) {
				row[c++] = Integer.toString(r + 1);
			}
			for (int j = 0; j < dataCols; j++) {
				row[c++] = text(table.getValueAt(r, j));
			}
			rows.add(row);
		}
		return makeReport(pdfFileName, reportTitle, PageSize.A4, header, rows, headerWidths);
	}
	
	/**
	 * Landscape employee report. With one width fewer than column names, first and last name
	 * (columns 1 and 2) are printed as one "Name" column; the remaining names pick the table
	 * columns in order (the face columns of the screen are left out).
	 */
	public boolean makeEmployeeReport(String pdfFileName, String reportTitle, JTable table, float[] headerWidths, String[] columnNamesPDF) {
		int dataCols = Math.min(columnNamesPDF.length, table.getColumnCount());
		// Merging needs exactly one width fewer than the data columns and at least 3 columns; e.g.
		// 6 columns and 5 widths print col0, Name, col3, col4, col5.
		boolean mergeName = headerWidths != null && headerWidths.length == dataCols - 1 && dataCols > 2;
		
		ArrayList<String> header = new ArrayList<String>();
		for (int j = 0; j < dataCols; j++) {
			if (mergeName && j == 1) {
				header.add("Name");
			} else if (!(mergeName && j == 2)) {
				header.add(columnNamesPDF[j]);
			}
		}
		
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (int r = 0; r < table.getRowCount(); r++) {
			ArrayList<String> row = new ArrayList<String>();
			for (int j = 0; j < dataCols; j++) {
				if (mergeName && j == 1) {
					// Each part is trimmed and the joined text trimmed again, so an empty first or
					// last name leaves no stray space.
					row.add((text(table.getValueAt(r, 1)).trim() + " " + text(table.getValueAt(r, 2)).trim()).trim());
				} else if (!(mergeName && j == 2)) {
					row.add(text(table.getValueAt(r, j)));
				}
			}
			rows.add(row.toArray(new String[0]));
		}
		return makeReport(pdfFileName, reportTitle, PageSize.A4.rotate(), header.toArray(new String[0]), rows, headerWidths);
	}
	
	/**
	 * Landscape time-zone report: one row per zone and day, with the times of the time
	 * description of that day (TimeZoneDescDB.getDataSet).
	 */
	public boolean makeTimeZoneReport(String pdfFileName, String reportTitle, float[] headerWidths, String[] columnNames) {
		Object[][] dataSet = new TimeZoneDescDB(this.pathXML).getDataSet();
		ArrayList<String[]> rows = new ArrayList<String[]>();
		if (dataSet != null) {
			for (int r = 0; r < dataSet.length; r++) {
				String[] row = new String[columnNames.length];
				for (int j = 0; j < row.length; j++) {
					// Missing values become empty text and extra data-set columns are dropped, so
					// every row has exactly columnNames.length cells.
					row[j] = (j < dataSet[r].length) ? text(dataSet[r][j]) : "";
				}
				rows.add(row);
			}
		}
		return makeReport(pdfFileName, reportTitle, PageSize.A4.rotate(), columnNames, rows, headerWidths);
	}
	
	/**
	 * Writes the report and opens it; false when either step fails.
	 */
	private boolean makeReport(String pdfFileName, String reportTitle, Rectangle page, String[] header, ArrayList<String[]> rows, float[] headerWidths) {
		// The path is joined as plain text, so a non-empty pathXML must end with a separator.
		File file = new File(this.pathXML + pdfFileName);
		if (!writeReport(file, reportTitle, page, header, rows, headerWidths)) {
			return false;
		}
		return openReport(file);
	}
	
	private boolean writeReport(File file, String reportTitle, Rectangle page, String[] header, ArrayList<String[]> rows, float[] headerWidths) {
		Document document = new Document(page, 20, 20, 25, 25);
		FileOutputStream out = null;
		try {
			// The absolute form gives a bare file name a parent folder to create.
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			PdfWriter.getInstance(document, out);
			// iText accepts metadata only before the document is opened.
			document.addTitle(reportTitle);
			document.open();
			
			BaseFont titleBase = FontUtil.getFontTitle();
			BaseFont textBase = FontUtil.getFontColumn();
			Font titleFont = (titleBase != null) ? new Font(titleBase, TITLE_SIZE, Font.BOLD) : new Font(Font.HELVETICA, TITLE_SIZE, Font.BOLD);
			float size = (textBase != null) ? TEXT_SIZE_TTF : TEXT_SIZE_BUILTIN;
			Font textFont = (textBase != null) ? new Font(textBase, size, Font.NORMAL) : new Font(Font.HELVETICA, size, Font.NORMAL);
			Font headFont = (textBase != null) ? new Font(textBase, size, Font.BOLD) : new Font(Font.HELVETICA, size, Font.BOLD);
			
			Paragraph title = new Paragraph(reportTitle, titleFont);
			title.setAlignment(Element.ALIGN_CENTER);
			document.add(title);
			Paragraph printDate = new Paragraph("Print Date : " + DatetimeUtil.formatDateTime.format(new Date()), textFont);
			printDate.setAlignment(Element.ALIGN_RIGHT);
			printDate.setSpacingAfter(8f);
			document.add(printDate);
			
			PdfPTable table = new PdfPTable(header.length);
			table.setWidthPercentage(100f);
			// setWidths rejects a count that differs from the column count; without a match the
			// columns share the width equally.
			if (headerWidths != null && headerWidths.length == header.length) {
				table.setWidths(headerWidths);
			}
			// The first row is repeated at the top of every page.
			table.setHeaderRows(1);
			for (int j = 0; j < header.length; j++) {
				PdfPCell cell = new PdfPCell(new Phrase(text(header[j]), headFont));
				cell.setBackgroundColor(new Color(220, 220, 220));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(cell);
			}
			for (String[] row : rows) {
				for (int j = 0; j < header.length; j++) {
					// Short rows are padded so every row fills the table, because PdfPTable leaves
					// out an incomplete last row.
					table.addCell(new PdfPCell(new Phrase(j < row.length ? text(row[j]) : "", textFont)));
				}
			}
			document.add(table);
			// Closing writes the end of the PDF; without it the file is unreadable.
			document.close();
			return true;
		} catch (Exception e) {
			log.error("PDF Report [" + file.getPath() + "] : " + e.getMessage());
			// A failure before open leaves nothing to close.
			if (document.isOpen()) {
				try { document.close(); } catch (Exception ex) {}
			}
			return false;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Opens the written report with the desktop's viewer; false when there is none.
	 */
	protected boolean openReport(File file) {
		try {
			// A headless or viewer-less desktop returns false, but the file stays written.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(file);
				return true;
			}
		} catch (Exception e) {
			log.error("Open PDF Report [" + file.getPath() + "] : " + e.getMessage());
		}
		return false;
	}
	
	private String text(Object value) {
		// Empty table cells print as blank text rather than "null".
		return (value == null) ? "" : value.toString();
	}
}
