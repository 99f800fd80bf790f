package server.gui.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import server.gui.GuiCenter;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.gui.TextRenderColor;

/**
 * Result-column renderer of the download commands. A row whose result is success (1) is drawn as
 * an underlined link; clicking it opens the downloaded result of that device. The instance is
 * also a mouse listener of the whole table, so it reacts only to clicks on its own column.
 */
public class URLRender extends DefaultTableCellRenderer implements MouseListener, MouseMotionListener {
	private GuiCenter guiCenter = null;
	private Font font = null;
	/**
	 * Command code that clicks dispatch on; mouseClicked calls equals on it, so it must not be
	 * null.
	 */
	private String strType = null;
	/**
	 * True only while this listener has set the hand cursor; only then does it reset it.
	 */
	private boolean isHandCursor = false;

	public URLRender(GuiCenter guiCenter, Font font, String strType) {
		this.guiCenter = guiCenter;
		this.font = font;
		this.strType = strType;
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null)
			setFont(font);
		String text = "";
		Color color = table.getForeground();
		// Integer result codes get their text and colour from TextRenderColor; any other value
		// shows as its own text.
		if (value instanceof Integer) {
			int code = ((Integer) value).intValue();
			text = TextRenderColor.getResultText(code);
			color = TextRenderColor.getResultColor(code);
		} else if (value != null) {
			text = value.toString();
		}
		// Link cells are underlined through HTML and drawn blue; selected cells keep the selection
		// colour the superclass set.
		if (isLink(value)) {
			setText("<html><u>" + text + "</u></html>");
			color = Color.BLUE;
		} else {
			setText(text);
		}
		if (!isSelected)
			setForeground(color);
		return this;
	}

	/**
	 * A cell is a link when it holds the success code 1 (or the text "Success").
	 */
	static boolean isLink(Object value) {
		if (value instanceof Integer)
			return ((Integer) value).intValue() == 1;
		// The text is trimmed and compared without case, so " success " also counts as a link.
		return value != null && value.toString().trim().equalsIgnoreCase("Success");
	}

	/**
	 * Row of a link cell of this renderer's column under the point, or -1.
	 */
	private int getLinkRow(JTable table, Point p) {
		int col = table.columnAtPoint(p);
		int row = table.rowAtPoint(p);
		if (col < 0 || row < 0)
			return -1;
		// One instance listens on the whole table, so a cell belongs to this column only when the
		// column's renderer is this instance.
		if (table.getColumnModel().getColumn(col).getCellRenderer() != this)
			return -1;
		if (!isLink(table.getValueAt(row, col)))
			return -1;
		return row;
	}

	/**
	 * The DATA sub-folder of the row's device: the formatted IP (column 1) in local network mode,
	 * otherwise the TAFF ID (column 0).
	 */
	static String getSubDir(GuiCenter guiCenter, JTable table, int row) {
		int col = 0;
		// A null cell gives "", which leaves the sub-folder part of the path empty.
		if (guiCenter.getFileIO().getNetworkFeature() == LabelUtil.Network_Local)
			col = 1;
		Object value = table.getValueAt(row, col);
		return value == null ? "" : value.toString().trim();
	}

	public void mouseClicked(MouseEvent e) {
		if (!(e.getSource() instanceof JTable) || guiCenter == null)
			return;
		JTable table = (JTable) e.getSource();
		int row = getLinkRow(table, e.getPoint());
		if (row < 0)
			return;
		String subDir = getSubDir(guiCenter, table, row);
		// The hand cursor is reset before dispatching, so it is not left on the table after the
		// click.
		table.setCursor(Cursor.getDefaultCursor());
		isHandCursor = false;
		// Codes 48 and A1 open the ID download view; every other code except 11 opens the generic
		// download view.
		if (strType.equals("48") || strType.equals("A1")) {
			guiCenter.GenerateCommandDownloadID(strType, subDir, table);
		} else if (strType.equals("11")) {
			// There is no client view for employee pictures: the picture downloaded into the
			// device's EMPLOYEE_PICTURES folder (emptied before the request) is shown instead.
			guiCenter.ViewAndSaveEmployeePicture(subDir, getEmployeePictureID(subDir));
		} else {
			guiCenter.GenerateCommandDownload(strType, subDir, table);
		}
	}

	/**
	 * ID of the newest .jpg in DATA\subDir\EMPLOYEE_PICTURES, or "" when there is none.
	 */
	private String getEmployeePictureID(String subDir) {
		String result = "";
		try {
			// The path uses backslash separators; a missing folder, or any failure while listing,
			// gives "".
			File[] files = FileUtility.listFilesInDirectory(guiCenter.getFileIO().getPathDATA() + subDir + "\\EMPLOYEE_PICTURES\\");
			// Starts below any real time, so the first matching file is always taken.
			long lastModified = -1;
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String name = files[i].getName();
					name = name.substring(name.lastIndexOf('\\') + 1);
					// The newest .jpg wins, and on equal times the first one listed is kept; the
					// ID is the name without its 4-character extension, e.g. 00123.jpg gives
					// 00123.
					if (files[i].isFile() && name.toLowerCase().endsWith(".jpg") && files[i].lastModified() > lastModified) {
						lastModified = files[i].lastModified();
						result = name.substring(0, name.length() - 4);
					}
				}
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	public void mouseMoved(MouseEvent e) {
		if (!(e.getSource() instanceof JTable))
			return;
		JTable table = (JTable) e.getSource();
		if (getLinkRow(table, e.getPoint()) >= 0) {
			table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			isHandCursor = true;
		} else if (isHandCursor) {
			// Only the listener that set the hand cursor resets it, so the link columns of one
			// table do not undo each other.
			table.setCursor(Cursor.getDefaultCursor());
			isHandCursor = false;
		}
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * No mouseMoved arrives once the pointer leaves the table, so a hand cursor this listener set
	 * is cleared here.
	 */
	public void mouseExited(MouseEvent e) {
		if (isHandCursor && e.getSource() instanceof JTable) {
			((JTable) e.getSource()).setCursor(Cursor.getDefaultCursor());
			isHandCursor = false;
		}
	}
}
