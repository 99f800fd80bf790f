/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Left-aligned text cell (names, descriptions, addresses) in the given font, on a lightly tinted
 * background when not selected.
 */
public class MyColumnTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final Color TINT = new Color(243, 246, 252);
	private final Font font;

	public MyColumnTableCellRenderer(Font font) {
		super();
		this.font = font;
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null) {
			setFont(font);
		}
		if (!isSelected) {
			setBackground(TINT);
			setForeground(table == null ? Color.BLACK : table.getForeground());
		}
		setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		return this;
	}
}
