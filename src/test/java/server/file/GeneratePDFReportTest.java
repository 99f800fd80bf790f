/*
 * Builds reports from JTables through GeneratePDFReport, then reads back the text of every page
 * with PdfReader and PdfTextExtractor. The check on a report's content runs against the PDF
 * actually written under the temp folder, and the file's location is taken from what openReport
 * was given.
 */
package server.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Reports of the Print buttons, read back from the written PDF (the viewer is not started).
 */
class GeneratePDFReportTest {

	@TempDir
	Path dir;

	private String path() {
		return dir.toString() + File.separator;
	}

	/** Report generator whose viewer step only records that it was asked to open the file. */
	private GeneratePDFReport report(File[] opened) {
		// Overriding openReport stores the written file in the one-element array, so a test can
		// find and read the PDF.
		return new GeneratePDFReport(path()) {
			@Override
			protected boolean openReport(File file) {
				opened[0] = file;
				return true;
			}
		};
	}

	private static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			StringBuilder result = new StringBuilder();
			PdfTextExtractor extractor = new PdfTextExtractor(reader);
			// PdfReader numbers its pages from 1, so the loop runs to getNumberOfPages inclusive.
			for (int p = 1; p <= reader.getNumberOfPages(); p++) {
				result.append(extractor.getTextFromPage(p)).append('\n');
			}
			return result.toString();
		} finally {
			reader.close();
		}
	}

	@Test
	void holidayReportListsTheRowsWithARunningNumber() throws Exception {
		JTable table = new JTable(new Object[][] { { "01/01/2024", "NewYearDay" }, { "13/04/2024", "Songkran" } },
				new Object[] { "Date", "Description" });
		File[] opened = new File[1];
		// Three widths cover the added "No" column plus the table's two columns, and rows are
		// numbered from 1, giving "1 01/01/2024 NewYearDay".
		assertTrue(report(opened).makeVerticalReport("Holiday.pdf", "Holiday Report", table,
				new float[] { 5f, 20f, 60f }, new String[] { "No", "Date", "Description" }));

		assertEquals(new File(path() + "Holiday.pdf"), opened[0]);
		String text = text(opened[0]);
		assertTrue(text.contains("Holiday Report"), text);
		assertTrue(text.contains("No Date Description"), text);
		assertTrue(text.contains("1 01/01/2024 NewYearDay"), text);
		assertTrue(text.contains("2 13/04/2024 Songkran"), text);
	}

	@Test
	void employeeReportJoinsFirstAndLastNameAndLeavesOutTheFaceColumns() throws Exception {
		String[] pdfNames = { "ID Card", "First Name", "Last Name", "Issue" };
		JTable table = new JTable(new Object[][] { { "0000123", "Somchai", "Jaidee", "01", "FaceOnly" } },
				new Object[] { "ID Card", "First Name", "Last Name", "Issue", "Name" });
		File[] opened = new File[1];
		// The table has five columns but the report shows three: first and last name joined under
		// "Name", then Issue. The fifth column, also titled "Name", must not appear.
		assertTrue(report(opened).makeEmployeeReport("Employee.pdf", "Employee Report", table,
				new float[] { 20f, 50f, 10f }, pdfNames));

		String text = text(opened[0]);
		assertTrue(text.contains("ID Card Name Issue"), text);
		assertTrue(text.contains("0000123 Somchai Jaidee 01"), text);
		assertFalse(text.contains("FaceOnly"), text);
		assertFalse(text.contains("First Name"), text);
	}
}
