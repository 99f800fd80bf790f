/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import utility.panelUI.ImageLoader;

/**
 * Shows a check icon for "on" cells (the string "1" or Boolean.TRUE) and a cross icon for "off"
 * cells ("0" or Boolean.FALSE); other values are shown as text. Keeps no per-cell state, so one
 * instance can serve several columns.
 */
public class ImgRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final Font font;
	private final Icon checkIcon;
	private final Icon crossIcon;

	public ImgRenderer(Font font, String checkIconPath, String crossIconPath) {
		super();
		this.font = font;
		this.checkIcon = ImageLoader.load(checkIconPath);
		this.crossIcon = ImageLoader.load(crossIconPath);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		if (font != null) {
			setFont(font);
		}
		String s = value == null ? "" : value.toString().trim();
		if ("1".equals(s) || "true".equals(s)) {
			setIcon(checkIcon);
			setText(checkIcon == null ? "\u2713" : "");
		} else if ("0".equals(s) || "false".equals(s)) {
			setIcon(crossIcon);
			setText(crossIcon == null ? "\u2717" : "");
		} else {
			setIcon(null);
			setText(s);
		}
		return this;
	}
}
