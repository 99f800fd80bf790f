package server.utility.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of a "Result" column. Integer cells are result codes and are shown as a coloured word
 * (see getResultText); any other value is shown as its text, red when it reads as a failure.
 */
public class TextRenderColor extends DefaultTableCellRenderer {
	public static final Color colorWait		= new Color(0, 51, 204);
	public static final Color colorSuccess	= new Color(0, 153, 0);
	public static final Color colorFail		= new Color(204, 0, 0);
	public static final Color colorWarning	= new Color(204, 102, 0);

	private Font font = null;

	public TextRenderColor(Font font) {
		this.font = font;
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Called first because it sets the selection colours, the table's font and its own text,
		// which the lines below then override.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null)
			setFont(font);
		String text = "";
		Color color = table.getForeground();
		if (value instanceof Integer) {
			int code = ((Integer) value).intValue();
			text = getResultText(code);
			color = getResultColor(code);
		} else if (value != null) {
			text = value.toString();
			String lower = text.toLowerCase();
			// Failure words are tested before success words, so "not complete" shows red. "not "
			// with its trailing space matches "Not Connect" and "Not Response".
			if (lower.indexOf("fail") >= 0 || lower.indexOf("error") >= 0 || lower.indexOf("not ") >= 0)
				color = colorFail;
			else if (lower.indexOf("success") >= 0 || lower.indexOf("complete") >= 0)
				color = colorSuccess;
		}
		setText(text);
		// A selected cell keeps the selection foreground set by super.
		if (!isSelected)
			setForeground(color);
		return this;
	}

	/**
	 * Result codes shared by the result tables: -1 in progress, 0 fail, 1 success, 2 not connected,
	 * 3 no response (time out), 4 unknown command, 8 nothing to show, 10 unknown product, 12 file
	 * not found (or not copied), 14 old files could not be deleted. Other codes show as
	 * "Error (n)".
	 */
	public static String getResultText(int code) {
		switch (code) {
		case -1:	return "Processing...";
		case 0:		return "Fail";
		case 1:		return "Success";
		case 2:		return "Not Connect";
		case 3:		return "Not Response";
		case 4:		return "No Command";
		case 8:		return "";
		case 10:	return "Unknown Product";
		case 12:	return "File Not Found";
		case 14:	return "Delete File Error";
		default:	return "Error (" + code + ")";
		}
	}

	public static Color getResultColor(int code) {
		switch (code) {
		// Only -1, 1, 3 and 8 have a colour of their own. 0, 2, 4, 10, 12, 14 and every unlisted
		// code are red.
		case -1:	return colorWait;
		case 1:		return colorSuccess;
		case 3:		return colorWarning;
		case 8:		return Color.BLACK;
		default:	return colorFail;
		}
	}
}
