/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.focus;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Process-wide focus manager that follows the "next focus" chains set with setNextFocus on the
 * utility.fieldUI widgets: Tab (and Enter, through the key listener installed by link) moves to
 * the chained component (Enter only in windows without a default button); components without a usable chain use the normal traversal.
 */
public class CustomFocusManager extends DefaultFocusManager {

	/** Client property that holds the next component of a chain. */
	private static final String NEXT_FOCUS = "utility.nextFocus";

	private static final KeyAdapter ENTER = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0) {
				// In a window with a default button, Enter keeps pressing that button.
				JRootPane root = SwingUtilities.getRootPane(e.getComponent());
				if (root != null && root.getDefaultButton() != null) {
					return;
				}
				if (moveToNext(e.getComponent())) {
					e.consume();
				}
			}
		}
	};

	public CustomFocusManager() {
		super();
	}

	@Override
	public void focusNextComponent(Component c) {
		if (!moveToNext(c)) {
			super.focusNextComponent(c);
		}
	}

	/** Stores next as the component that follows from, and lets Enter move there too. */
	public static void link(JComponent from, Component next) {
		if (from == null) {
			return;
		}
		from.putClientProperty(NEXT_FOCUS, next);
		boolean has = false;
		for (java.awt.event.KeyListener k : from.getKeyListeners()) {
			if (k == ENTER) {
				has = true;
			}
		}
		if (!has) {
			from.addKeyListener(ENTER);
		}
	}

	/**
	 * Moves the focus to the first usable component of the chain that starts after c.
	 * Returns false when c has no chain or nothing in it can take the focus.
	 */
	private static boolean moveToNext(Component c) {
		Component cur = c;
		// A combo box editor's text field belongs to its combo box.
		if (cur != null && !(cur instanceof JComponent && ((JComponent) cur).getClientProperty(NEXT_FOCUS) != null)
				&& cur.getParent() instanceof javax.swing.JComboBox) {
			cur = cur.getParent();
		}
		for (int i = 0; i < 100 && cur instanceof JComponent; i++) {
			Object next = ((JComponent) cur).getClientProperty(NEXT_FOCUS);
			if (!(next instanceof Component) || next == c) {
				return false;
			}
			Component n = (Component) next;
			if (n.isShowing() && n.isEnabled() && n.isFocusable()) {
				return n.requestFocusInWindow();
			}
			cur = n;
		}
		return false;
	}
}
