/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.panelUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Content panel of an undecorated dialog: paints a white rounded background and uses a
 * BorderLayout. The owner frame may be null; it is not used.
 */
public class PanelRounder extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int ARC = 12;

	public PanelRounder(JFrame owner) {
		super(new BorderLayout());
		setOpaque(false);
		setBackground(Color.WHITE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		g2.dispose();
	}
}
