/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.panelUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel that paints a fading separator line along its bottom edge, behind its children.
 */
public class GradientSepPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public GradientSepPanel() {
		super();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		int w = getWidth();
		int y = getHeight() - 2;
		g2.setPaint(new GradientPaint(0, y, new Color(120, 140, 180), w, y, getBackground()));
		g2.fillRect(0, y, w, 1);
		g2.setPaint(new GradientPaint(0, y + 1, Color.WHITE, w, y + 1, getBackground()));
		g2.fillRect(0, y + 1, w, 1);
		g2.dispose();
	}
}
