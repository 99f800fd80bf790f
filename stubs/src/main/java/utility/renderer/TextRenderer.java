/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Centred plain-text cell in the given font; any value is shown through toString (null as empty).
 */
public class TextRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final Font font;

	public TextRenderer(Font font) {
		super();
		this.font = font;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null) {
			setFont(font);
		}
		return this;
	}
}
