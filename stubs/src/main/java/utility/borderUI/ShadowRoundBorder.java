/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.borderUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Rounded frame with a soft shadow, matching utility.panelUI.PanelRounder.
 */
public class ShadowRoundBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final int SHADOW = 3;
	private static final int ARC = 12;

	public ShadowRoundBorder() {
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(4, 4, 4 + SHADOW, 4 + SHADOW);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = width - SHADOW - 1;
		int h = height - SHADOW - 1;
		for (int i = SHADOW; i > 0; i--) {
			g2.setColor(new Color(0, 0, 0, 25 * (SHADOW - i + 1)));
			g2.drawRoundRect(x + i, y + i, w, h, ARC, ARC);
		}
		g2.setColor(new Color(130, 130, 130));
		g2.drawRoundRect(x, y, w, h, ARC, ARC);
		g2.dispose();
	}
}
