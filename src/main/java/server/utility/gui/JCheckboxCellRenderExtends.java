/*
 * One reused JCheckBox draws every cell in the column. Each call sets its checked state from the
 * value, copies the table's selection or normal colours and its enabled state, and returns it for
 * painting.
 */
package server.utility.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a check-box cell as a centred box. Boolean.TRUE, "1" and "true" show as checked.
 */
public class JCheckboxCellRenderExtends extends JCheckBox implements TableCellRenderer {

	public JCheckboxCellRenderExtends() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		// Opaque, so the copied background colour fills the whole cell.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Null, "0" or "yes" stay unchecked, while " TRUE " counts as checked because the text is
		// trimmed and compared ignoring case.
		boolean checked = false;
		if (value instanceof Boolean)
			checked = ((Boolean) value).booleanValue();
		else if (value != null)
			checked = value.toString().trim().equals("1") || value.toString().trim().equalsIgnoreCase("true");
		setSelected(checked);
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		setEnabled(table.isEnabled());
		return this;
	}
}
