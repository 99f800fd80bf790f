/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.panelUI;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

/**
 * Non-opaque panel: the parent shows through unless a background colour was set explicitly, in
 * which case that colour (alpha included) is painted.
 */
public class TransparentBackground extends JPanel {
	private static final long serialVersionUID = 1L;

	public TransparentBackground() {
		super();
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (getBackground() != null && !(getBackground() instanceof UIResource)) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
