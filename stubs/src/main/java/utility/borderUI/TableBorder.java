/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.borderUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Line border around a table's scroll pane, drawn only on the sides whose inset is above 0
 * (the inset gives the line thickness).
 */
public class TableBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final Color LINE = new Color(150, 165, 190);
	private final Insets insets;

	public TableBorder(Insets insets) {
		this.insets = insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets in) {
		in.set(insets.top, insets.left, insets.bottom, insets.right);
		return in;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(LINE);
		if (insets.top > 0) {
			g.fillRect(x, y, width, insets.top);
		}
		if (insets.bottom > 0) {
			g.fillRect(x, y + height - insets.bottom, width, insets.bottom);
		}
		if (insets.left > 0) {
			g.fillRect(x, y, insets.left, height);
		}
		if (insets.right > 0) {
			g.fillRect(x + width - insets.right, y, insets.right, height);
		}
	}
}
