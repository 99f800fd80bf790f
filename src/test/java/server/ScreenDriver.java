package server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives screens as a user does, with Swing calls: menu items and buttons are clicked
 * later on the event thread (a click may open a modal dialog), fields are filled and rows selected
 * on the event thread, file choosers are answered, and the windows a step opened are closed.
 */
public final class ScreenDriver {

	/**
	 * Wait limit for every waitFor, waitForMessage, waitForWindow and chooseFile step, and for
	 * closing windows.
	 */
	public static final long TIMEOUT_MS = 15000;

	private ScreenDriver() {
	}

	/** The item at this path of the frame's menu bar (menu texts, then the item text), or null. */
	public static JMenuItem menuItem(JFrame frame, String... path) {
		return ProgramHarness.onEdt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			List<Component> level = new ArrayList<Component>();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				level.add(bar.getMenu(i));
			}
			JMenuItem found = null;
			for (String text : path) {
				found = null;
				for (Component c : level) {
					// No break here: when two items share a text, the last one wins. Separators
					// are not JMenuItems, so they are passed over.
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
						found = (JMenuItem) c;
					}
				}
				if (found == null) {
					return null;
				}
				// When a leaf is not the last path element, the level is left empty, so the next
				// text finds nothing and the result is null.
				level = found instanceof JMenu ? List.of(((JMenu) found).getMenuComponents()) : List.of();
			}
			return found;
		});
	}

	/** Every item of the menu bar that is not a sub-menu, in menu order. */
	public static List<JMenuItem> menuLeaves(JFrame frame) {
		return ProgramHarness.onEdt(() -> {
			List<JMenuItem> leaves = new ArrayList<JMenuItem>();
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				addLeaves(bar.getMenu(i), leaves);
			}
			return leaves;
		});
	}

	private static void addLeaves(JMenu menu, List<JMenuItem> leaves) {
		for (Component c : menu.getMenuComponents()) {
			// JMenu extends JMenuItem, so sub-menus must be checked first or they would be listed
			// as leaves.
			if (c instanceof JMenu) {
				addLeaves((JMenu) c, leaves);
			} else if (c instanceof JMenuItem) {
				leaves.add((JMenuItem) c);
			}
		}
	}

	/** Clicks the menu item at this path. */
	public static void clickMenu(JFrame frame, String... path) {
		JMenuItem item = menuItem(frame, path);
		if (item == null) {
			throw new AssertionError("no menu item " + String.join(" > ", path));
		}
		click(item);
	}

	/** doClick later on the event thread, so a modal dialog the click opens does not block the test. */
	public static void click(AbstractButton button) {
		// Returns before the click runs, so callers wait for its effect separately.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for a showing, enabled button with this text under root and clicks it. */
	public static void clickButton(Component root, String text) {
		AbstractButton b = waitFor(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isEnabled(),
				"the button " + text);
		click(b);
	}

	/** Waits until a showing component of this type and condition is under root. */
	public static <T> T waitFor(Component root, Class<T> type, Predicate<T> condition, String what) {
		List<T> found = new ArrayList<T>();
		ProgramHarness.waitUntil(() -> {
			// The tree is searched on the event thread at each poll. The list carries the match
			// out of the lambda.
			T t = ProgramHarness.onEdt(() -> first(root, type, condition));
			if (t != null) {
				found.add(t);
			}
			return t != null;
		}, TIMEOUT_MS, what);
		return found.get(0);
	}

	/** Showing components of this type under root, in tree order (call on the event thread). */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		collect(root, type, list);
		return list;
	}

	private static <T> void collect(Component c, Class<T> type, List<T> list) {
		// Skips the whole subtree of a component that is not showing.
		if (!c.isShowing()) {
			return;
		}
		if (type.isInstance(c)) {
			list.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, list);
			}
		}
	}

	private static <T> T first(Component root, Class<T> type, Predicate<T> condition) {
		for (T t : all(root, type)) {
			if (condition.test(t)) {
				return t;
			}
		}
		return null;
	}

	/** Sets the texts of the showing text fields under root, in tree order, from index 0 (null skips one). */
	public static void fill(Component root, String... texts) {
		ProgramHarness.onEdt(() -> {
			// Index i is the i-th showing JTextComponent in tree order, text areas and password
			// fields included. Passing more texts than there are fields throws
			// IndexOutOfBoundsException.
			List<JTextComponent> fields = all(root, JTextComponent.class);
			for (int i = 0; i < texts.length; i++) {
				if (texts[i] != null) {
					fields.get(i).setText(texts[i]);
				}
			}
		});
	}

	/** The first showing table under root. */
	public static JTable table(Component root) {
		return waitFor(root, JTable.class, t -> true, "a table");
	}

	/** Selects the table row whose column col holds value; AssertionError when there is none. */
	public static void selectRow(JTable table, int col, String value) {
		ProgramHarness.onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// A null cell reads as "null".
				if (value.equals(String.valueOf(table.getValueAt(r, col)).trim())) {
					table.setRowSelectionInterval(r, r);
					return;
				}
			}
			// Thrown on the event thread. onEdt rethrows this Error in the calling thread.
			throw new AssertionError("no row with " + value + " in column " + col);
		});
	}

	/** The values of column col, trimmed. */
	public static List<String> column(JTable table, int col) {
		return ProgramHarness.onEdt(() -> {
			List<String> values = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				values.add(String.valueOf(table.getValueAt(r, col)).trim());
			}
			return values;
		});
	}

	/** The showing windows now. */
	public static Set<Window> windows() {
		return ProgramHarness.onEdt(() -> {
			// Identity set: windows are matched by reference, not by equals.
			Set<Window> set = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					set.add(w);
				}
			}
			return set;
		});
	}

	/** Waits for a showing window that was not in before and holds a label with this text. */
	public static Window waitForMessage(Set<Window> before, String text) {
		List<Window> found = new ArrayList<Window>();
		ProgramHarness.waitUntil(() -> {
			for (Window w : windows()) {
				if (!before.contains(w) && ProgramHarness.onEdt(() -> first(w, JLabel.class,
						l -> l.getText() != null && l.getText().contains(text))) != null) {
					found.add(w);
					return true;
				}
			}
			return false;
		}, TIMEOUT_MS, "a window saying \"" + text + "\"");
		return found.get(0);
	}

	/** Waits for a new window with this class (or subclass). */
	public static <T extends Window> T waitForWindow(Set<Window> before, Class<T> type) {
		List<T> found = new ArrayList<T>();
		ProgramHarness.waitUntil(() -> {
			for (Window w : windows()) {
				if (!before.contains(w) && type.isInstance(w)) {
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		}, TIMEOUT_MS, "a " + type.getSimpleName());
		return found.get(0);
	}

	/** File choosers already answered (their dialog may still be closing). */
	private static final Set<JFileChooser> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<JFileChooser, Boolean>());

	/**
	 * Answers the next file chooser that shows up (in a window not in before) with file, as
	 * Open/Save does.
	 */
	public static void chooseFile(Set<Window> before, File file) {
		JFileChooser[] chooser = new JFileChooser[1];
		ProgramHarness.waitUntil(() -> {
			for (Window w : windows()) {
				if (!before.contains(w)) {
					JFileChooser c = ProgramHarness.onEdt(() -> first(w, JFileChooser.class, x -> !ANSWERED.contains(x)));
					if (c != null) {
						chooser[0] = c;
						return true;
					}
				}
			}
			return false;
		}, TIMEOUT_MS, "a file chooser");
		ANSWERED.add(chooser[0]);
		// Runs later on the event thread, since approveSelection closes a modal dialog. The file
		// is set before approving.
		SwingUtilities.invokeLater(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	/**
	 * Closes (disposes) every showing window not in keep, also those that show up shortly after,
	 * until none came for settleMs; returns how many were closed.
	 */
	public static int closeNewWindows(Set<Window> keep, long settleMs) {
		int closed = 0;
		long quietSince = System.nanoTime();
		// Runs until settleMs pass with no new window, and each closed batch restarts the quiet
		// clock. With settleMs 0 nothing is closed.
		while ((System.nanoTime() - quietSince) / 1000000 < settleMs) {
			List<Window> extra = new ArrayList<Window>();
			for (Window w : windows()) {
				if (!keep.contains(w)) {
					extra.add(w);
				}
			}
			if (!extra.isEmpty()) {
				for (Window w : extra) {
					SwingUtilities.invokeLater(w::dispose);
				}
				closed += extra.size();
				// Waits until the whole batch is gone, so the next pass does not dispose and count
				// the same windows again.
				ProgramHarness.waitUntil(() -> {
					Set<Window> now = windows();
					for (Window w : extra) {
						if (now.contains(w)) {
							return false;
						}
					}
					return true;
				}, TIMEOUT_MS, "the windows to close");
				quietSince = System.nanoTime();
			}
			sleep(50);
		}
		return closed;
	}

	/** Every regular file under dir whose name ends with suffix. */
	public static List<File> filesEndingWith(File dir, String suffix) {
		List<File> list = new ArrayList<File>();
		// listFiles gives null for a non-folder or on an I/O error. That yields an empty list.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					list.addAll(filesEndingWith(f, suffix));
				} else if (f.getName().endsWith(suffix)) {
					list.add(f);
				}
			}
		}
		return list;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
