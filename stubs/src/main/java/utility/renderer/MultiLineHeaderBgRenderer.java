/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer with a vertical gradient (top to bottom colour). A String[] header value
 * is shown as stacked lines; a String is split on '\n'. The font and foreground are those set on
 * the renderer itself. hAlign/vAlign are SwingConstants (0 = centre).
 */
public class MultiLineHeaderBgRenderer extends JComponent implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final int hAlign;
	private final int vAlign;
	private final Color top;
	private final Color bottom;
	private String[] lines = new String[0];

	public MultiLineHeaderBgRenderer(int hAlign, int vAlign, Color top, Color bottom) {
		this.hAlign = hAlign;
		this.vAlign = vAlign;
		this.top = top == null ? Color.LIGHT_GRAY : top;
		this.bottom = bottom == null ? this.top : bottom;
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(200, 210, 230)));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof String[]) {
			lines = (String[]) value;
		} else if (value == null) {
			lines = new String[] { "" };
		} else {
			lines = value.toString().split("\\r?\\n");
		}
		if (getFont() == null && table != null) {
			setFont(table.getFont());
		}
		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		if (getFont() == null) {
			return new Dimension(10, 20);
		}
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0;
		for (String l : lines) {
			w = Math.max(w, fm.stringWidth(l == null ? "" : l));
		}
		Insets in = getInsets();
		return new Dimension(w + 6 + in.left + in.right,
				Math.max(1, lines.length) * fm.getHeight() + 4 + in.top + in.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), bottom));
		g2.fillRect(0, 0, getWidth(), getHeight());
		if (getFont() != null) {
			g2.setFont(getFont());
		}
		g2.setColor(getForeground());
		FontMetrics fm = g2.getFontMetrics();
		int total = lines.length * fm.getHeight();
		int y;
		if (vAlign == SwingConstants.TOP) {
			y = 2;
		} else if (vAlign == SwingConstants.BOTTOM) {
			y = getHeight() - total - 2;
		} else {
			y = (getHeight() - total) / 2;
		}
		y += fm.getAscent();
		for (String l : lines) {
			String s = l == null ? "" : l;
			int w = fm.stringWidth(s);
			int x;
			if (hAlign == SwingConstants.LEFT || hAlign == SwingConstants.LEADING) {
				x = 3;
			} else if (hAlign == SwingConstants.RIGHT || hAlign == SwingConstants.TRAILING) {
				x = getWidth() - w - 3;
			} else {
				x = (getWidth() - w) / 2;
			}
			g2.drawString(s, x, y);
			y += fm.getHeight();
		}
		g2.dispose();
	}
}
