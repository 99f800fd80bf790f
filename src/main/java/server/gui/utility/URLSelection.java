/*
 * Serves as both the renderer and the mouse listener for one table column. Drawing and clicking
 * both decide through isExport, which tests column 3 with URLRender.isLink, so a cell is clickable
 * exactly when it is drawn as a link. The instance must be installed as the column's renderer and
 * also added as a mouse and mouse-motion listener on the table. getLinkRow compares the column's
 * renderer with this instance. A click resolves the device folder through URLRender.getSubDir and
 * passes it to DialogChooseFileIDs.ExportDownloadedIDTable.
 */
package server.gui.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import server.DialogChooseFileIDs;
import server.gui.GuiCenter;

/**
 * "Export Data" column of the download-ID-table result. Once the row's result (column 3) is
 * success, the cell shows an "Export" link; clicking it exports the ID table downloaded from that
 * device to a CSV file. Like URLRender it listens on the whole table and only reacts to its own
 * column.
 */
public class URLSelection extends DefaultTableCellRenderer implements MouseListener, MouseMotionListener {
	/**
	 * getValueAt takes view indices, so moving table columns changes which column is read as the
	 * result.
	 */
	private static final int COL_RESULT = 3;
	private GuiCenter guiCenter = null;
	private Font font = null;
	/**
	 * Records whether this instance set the hand cursor, so it resets only a cursor it set itself.
	 */
	private boolean isHandCursor = false;

	public URLSelection(GuiCenter guiCenter, Font font) {
		this.guiCenter = guiCenter;
		this.font = font;
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null)
			setFont(font);
		// When the row is exportable, the cell's own value is ignored and "Export" is shown
		// instead.
		if (isExport(table, row)) {
			setText("<html><u>Export</u></html>");
			// Selected cells keep the selection foreground that super already applied.
			if (!isSelected)
				setForeground(Color.BLUE);
		} else {
			setText(value == null ? "" : value.toString());
			if (!isSelected)
				setForeground(table.getForeground());
		}
		return this;
	}

	private boolean isExport(JTable table, int row) {
		// Returns false for an out-of-range row or a table with fewer than four columns, so
		// getValueAt is never called out of bounds.
		if (row < 0 || row >= table.getRowCount() || table.getColumnCount() <= COL_RESULT)
			return false;
		return URLRender.isLink(table.getValueAt(row, COL_RESULT));
	}

	private int getLinkRow(JTable table, Point p) {
		int col = table.columnAtPoint(p);
		int row = table.rowAtPoint(p);
		if (col < 0 || row < 0)
			return -1;
		// An identity check, so clicks on other columns and on other renderers' link columns are
		// ignored.
		if (table.getColumnModel().getColumn(col).getCellRenderer() != this)
			return -1;
		return isExport(table, row) ? row : -1;
	}

	public void mouseClicked(MouseEvent e) {
		if (!(e.getSource() instanceof JTable) || guiCenter == null)
			return;
		JTable table = (JTable) e.getSource();
		int row = getLinkRow(table, e.getPoint());
		if (row < 0)
			return;
		// The cursor is reset before the export call runs, so the hand cursor is not left on the
		// table during it.
		table.setCursor(Cursor.getDefaultCursor());
		isHandCursor = false;
		String subDir = URLRender.getSubDir(guiCenter, table, row);
		// subDir is "" when the device cell is empty.
		DialogChooseFileIDs.ExportDownloadedIDTable(guiCenter, subDir);
	}

	public void mouseMoved(MouseEvent e) {
		if (!(e.getSource() instanceof JTable))
			return;
		JTable table = (JTable) e.getSource();
		if (getLinkRow(table, e.getPoint()) >= 0) {
			table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			isHandCursor = true;
		} else if (isHandCursor) {
			// Reset only if this instance set the hand cursor, so other link columns of the same
			// table keep theirs.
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
	 * Leaving the table resets the cursor that this instance set.
	 */
	public void mouseExited(MouseEvent e) {
		if (isHandCursor && e.getSource() instanceof JTable) {
			((JTable) e.getSource()).setCursor(Cursor.getDefaultCursor());
			isHandCursor = false;
		}
	}
}
