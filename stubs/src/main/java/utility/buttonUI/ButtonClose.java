/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.buttonUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * Small flat "x" close button (about 20x20); red when the mouse is over it.
 */
public class ButtonClose extends JButton {
	private static final long serialVersionUID = 1L;
	private static final int SIZE = 20;

	public ButtonClose() {
		super();
		setToolTipText("Close");
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(SIZE, SIZE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		boolean over = getModel().isRollover() || getModel().isPressed();
		if (over) {
			g2.setColor(new Color(200, 40, 40));
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 6, 6);
		}
		g2.setColor(over ? Color.WHITE : Color.DARK_GRAY);
		g2.setStroke(new BasicStroke(2f));
		int m = 6;
		g2.drawLine(m, m, getWidth() - m, getHeight() - m);
		g2.drawLine(getWidth() - m, m, m, getHeight() - m);
		g2.dispose();
	}
}
