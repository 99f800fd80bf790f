/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.tableUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Renders a cell's value centred inside a panel (TAFF connection table). A "Status" column shows
 * "1" as a green "Connected" and "0" as a red "Disconnected"; rows whose status is not "1" are
 * drawn in grey. The status is read from the given model, or from the table when it is null.
 */
public class PanelTableCellCenterRenderer extends JPanel implements javax.swing.table.TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final int STATUS_COL = 5;
	private static final Color ON = new Color(0, 140, 0);
	private static final Color OFF = new Color(200, 30, 30);
	private final TableModel model;
	private final JLabel label = new JLabel("", SwingConstants.CENTER);

	public PanelTableCellCenterRenderer(TableModel model, Font font) {
		super(new BorderLayout());
		this.model = model;
		if (font != null) {
			label.setFont(font);
		}
		add(label, BorderLayout.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null ? "" : value.toString();
		String status = statusOf(table, row);
		boolean statusCol = table != null && column < table.getColumnCount()
				&& table.convertColumnIndexToModel(column) == STATUS_COL;
		Color fg = table == null ? Color.BLACK : table.getForeground();
		if (statusCol) {
			if ("1".equals(text)) {
				text = "Connected";
				fg = ON;
			} else if ("0".equals(text)) {
				text = "Disconnected";
				fg = OFF;
			}
		} else if (status != null && !"1".equals(status)) {
			fg = Color.GRAY;
		}
		label.setText(text);
		if (isSelected && table != null) {
			setBackground(table.getSelectionBackground());
			label.setForeground(statusCol ? fg : table.getSelectionForeground());
		} else {
			setBackground(table == null ? Color.WHITE : table.getBackground());
			label.setForeground(fg);
		}
		return this;
	}

	private String statusOf(JTable table, int row) {
		try {
			if (model != null && table != null) {
				int r = table.convertRowIndexToModel(row);
				if (model.getColumnCount() > STATUS_COL && r < model.getRowCount()) {
					Object v = model.getValueAt(r, STATUS_COL);
					return v == null ? null : v.toString();
				}
			} else if (table != null && table.getModel().getColumnCount() > STATUS_COL) {
				Object v = table.getModel().getValueAt(table.convertRowIndexToModel(row), STATUS_COL);
				return v == null ? null : v.toString();
			}
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return null;
	}
}
