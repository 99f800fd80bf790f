/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.borderUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Etched titled border whose title is a live component (a label or a check box) painted in the
 * top-left gap on the given background. Clicks on the title area of the container are passed to
 * the title component, so an embedded check box toggles and fires its listeners. The border does
 * not follow later changes of the component; callers set a new border to refresh it.
 */
public class ComponentTitledBorder implements Border {
	private static final int OFFSET = 5;
	private final Component comp;
	private final JComponent container;
	private final Color bg;
	private final int gap;
	private final Border border = BorderFactory.createEtchedBorder();

	public ComponentTitledBorder(Component comp, JComponent container, Font font, Color bg) {
		this(comp, container, font, bg, 3);
	}

	public ComponentTitledBorder(Component comp, JComponent container, Font font, Color bg, int gap) {
		this.comp = comp;
		this.container = container;
		this.bg = bg;
		this.gap = gap;
		if (font != null && comp != null) {
			comp.setFont(font);
		}
		if (comp instanceof JComponent) {
			((JComponent) comp).setOpaque(bg != null);
		}
		if (bg != null && comp != null) {
			comp.setBackground(bg);
		}
		if (container != null) {
			MouseAdapter ml = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					dispatch(e);
				}
			};
			container.addMouseListener(ml);
		}
	}

	private void dispatch(MouseEvent e) {
		// An older border that was replaced on the same container stays registered: ignore it.
		if (container.getBorder() != this || comp == null || !titleRect(0, 0).contains(e.getX(), e.getY())) {
			return;
		}
		if (comp instanceof AbstractButton && comp.isEnabled()) {
			((AbstractButton) comp).doClick(0);
		}
		container.repaint();
	}

	/** Where the title component is painted, for a border drawn at (x, y). */
	private Rectangle titleRect(int x, int y) {
		Dimension size = comp.getPreferredSize();
		return new Rectangle(x + OFFSET + gap, y, size.width, size.height);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = comp == null ? new Dimension(0, 0) : comp.getPreferredSize();
		Insets borderInsets = border.getBorderInsets(c);
		int top = y + size.height / 2 - borderInsets.top / 2;
		border.paintBorder(c, g, x, top, width, height - (top - y));
		if (comp == null || size.width == 0) {
			return;
		}
		Rectangle rect = titleRect(x, y);
		if (bg != null) {
			g.setColor(bg);
			g.fillRect(rect.x - 2, rect.y, rect.width + 4, rect.height);
		}
		SwingUtilities.paintComponent(g, comp, (java.awt.Container) c, rect);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Dimension size = comp == null ? new Dimension(0, 0) : comp.getPreferredSize();
		Insets insets = border.getBorderInsets(c);
		insets.top = Math.max(insets.top, size.height) + gap;
		insets.left += gap;
		insets.right += gap;
		insets.bottom += gap;
		return insets;
	}
}
