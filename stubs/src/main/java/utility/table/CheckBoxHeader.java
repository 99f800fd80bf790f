/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.table;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that draws a check box in the header of one column. A click on that header
 * toggles the box, which fires itemStateChanged on the given listener with this JCheckBox as the
 * event source.
 */
public class CheckBoxHeader extends JCheckBox implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final int column;
	private JTableHeader header = null;

	public CheckBoxHeader(ItemListener listener, boolean selected, int column) {
		super();
		this.column = column;
		setSelected(selected);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
		if (listener != null) {
			addItemListener(listener);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		if (table != null && table.getTableHeader() != null && header != table.getTableHeader()) {
			header = table.getTableHeader();
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					JTableHeader h = (JTableHeader) e.getSource();
					JTable t = h.getTable();
					int viewCol = h.columnAtPoint(e.getPoint());
					if (viewCol < 0 || t == null) {
						return;
					}
					if (t.convertColumnIndexToModel(viewCol) == column) {
						setSelected(!isSelected());
						h.repaint();
					}
				}
			});
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
