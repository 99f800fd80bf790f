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
 * Thin grey frame with a soft drop shadow on the right and bottom sides.
 */
public class ShadowBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final int SHADOW = 3;
	private static final Color LINE = new Color(160, 160, 160);

	public ShadowBorder() {
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1 + SHADOW, 1 + SHADOW);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int w = width - SHADOW;
		int h = height - SHADOW;
		for (int i = 0; i < SHADOW; i++) {
			g.setColor(new Color(0, 0, 0, 60 - i * 18));
			g.drawLine(x + w + i, y + SHADOW + i, x + w + i, y + h + i);
			g.drawLine(x + SHADOW + i, y + h + i, x + w + i, y + h + i);
		}
		g.setColor(LINE);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
