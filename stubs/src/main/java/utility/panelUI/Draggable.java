/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.panelUI;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Lets the user move a window (usually an undecorated dialog) by dragging with the mouse.
 */
public class Draggable {

	private Draggable() {
	}

	/** Dragging anywhere on the window itself moves it. */
	public static void makeDraggable(Window window) {
		makeDraggable(window, window);
	}

	/** Dragging inside handle moves window. */
	public static void makeDraggable(Component handle, final Window window) {
		if (handle == null || window == null) {
			return;
		}
		MouseAdapter adapter = new MouseAdapter() {
			private Point start = null;

			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					start = e.getLocationOnScreen();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				start = null;
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (start == null) {
					return;
				}
				Point now = e.getLocationOnScreen();
				Point loc = window.getLocation();
				window.setLocation(loc.x + now.x - start.x, loc.y + now.y - start.y);
				start = now;
			}
		};
		handle.addMouseListener(adapter);
		handle.addMouseMotionListener(adapter);
	}
}
