package server.gui.hardware;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import server.ProgramHarness;
import server.ScreenDriver;
import server.gui.GuiCenter;
import server.gui.SelectTAFFTable;
import server.gui.dialogbox.DialogLogIn;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

/**
 * Test steps of the TAFF device jobs, done as a user does them on the running program
 * (ProgramHarness): open a job from the TAFF Device menu, tick terminals in the selector, press
 * the screen's buttons, answer its dialogs and read its result table.
 */
final class TaffJobs {

	/**
	 * Upper bound, in milliseconds, for every wait and poll of these steps.
	 */
	static final long TIMEOUT_MS = 20000;

	private TaffJobs() {
	}

	static GuiCenter gc() {
		return ProgramHarness.guiCenter();
	}

	static JFrame frame() {
		return gc().getFrame();
	}

	/** Opens the job from the TAFF Device menu (by its item text) on a fresh selector. */
	static void open(String menuLabel) {
		// Reads the menu bar on the event thread. Closing the open job panel first means the click
		// below lands on a new selector. Null when no menu or item has that text.
		JMenuItem item = ProgramHarness.onEdt(() -> {
			gc().CloseGeneratePanel();
			for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++) {
				JMenu m = frame().getJMenuBar().getMenu(i);
				if (LabelUtil.menuBarTAFF.equals(m.getText())) {
					return find(m, menuLabel);
				}
			}
			return null;
		});
		// Disabled items are refused here rather than clicked; openCode reaches those codes.
		if (item == null || !item.isEnabled()) {
			throw new AssertionError("no enabled TAFF Device menu item " + menuLabel);
		}
		ScreenDriver.click(item);
		waitSelector();
	}

	/**
	 * Depth-first through submenus, so the first item with exactly this text wins.
	 */
	private static JMenuItem find(JMenu menu, String label) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				JMenuItem found = find((JMenu) c, label);
				if (found != null) {
					return found;
				}
			} else if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	/**
	 * Opens the job by its command code as the menu does (GuiCenter.CallSelectTAFFPanel), for the
	 * password-protected codes whose items the -A menu disables.
	 */
	static void openCode(String code) {
		ProgramHarness.onEdt(() -> gc().CloseGeneratePanel());
		// Posted rather than run and awaited, so this thread does not sit on the call if it opens
		// a modal dialog; waitSelector then waits for the result.
		SwingUtilities.invokeLater(() -> gc().CallSelectTAFFPanel(code));
		waitSelector();
	}

	private static void waitSelector() {
		ScreenDriver.waitFor(frame(), SelectTAFFTable.class, t -> true, "the TAFF selector");
	}

	/** Ticks the selector rows of these TAFF IDs. */
	static void tick(String... taffIds) {
		ProgramHarness.onEdt(() -> {
			// Only the first selector found is used.
			JTable t = ScreenDriver.all(frame(), SelectTAFFTable.class).get(0).getTableTAFF();
			for (String id : taffIds) {
				boolean found = false;
				for (int r = 0; r < t.getRowCount(); r++) {
					// Column 1 reads "<id>-...". Matching the id plus the dash keeps id 1 from
					// ticking row "10-...". Every matching row is ticked, and an id with no row
					// fails.
					if (String.valueOf(t.getValueAt(r, 1)).startsWith(id + "-")) {
						t.setValueAt(Boolean.TRUE, r, 0);
						found = true;
					}
				}
				if (!found) {
					throw new AssertionError("TAFF " + id + " not in the selector");
				}
			}
		});
	}

	/** Opens the job and ticks the harness terminal. */
	static void openFor(String menuLabel) {
		open(menuLabel);
		tick(ProgramHarness.TAFF_ID);
	}

	/** Clicks the showing button with this text (or name). */
	static void press(String text) {
		// Waits past disabled buttons. The text may match either the label or the component name.
		AbstractButton b = ScreenDriver.waitFor(frame(), AbstractButton.class,
				x -> x.isEnabled() && (text.equals(x.getText()) || text.equals(x.getName())), "the button " + text);
		ScreenDriver.click(b);
	}

	/** Clicks the button with this text in the window that shows up (after before was taken). */
	static void answer(Set<Window> before, String button) {
		// One-element array so the polling lambda can hand the button out.
		AbstractButton[] found = new AbstractButton[1];
		ProgramHarness.waitUntil(() -> {
			for (Window w : ScreenDriver.windows()) {
				// Any window missing from before counts as new, so before has to be taken before
				// the action that opens it.
				if (!before.contains(w)) {
					found[0] = ProgramHarness.onEdt(() -> ScreenDriver.all(w, AbstractButton.class).stream()
							.filter(b -> button.equals(b.getText()) && b.isEnabled()).findFirst().orElse(null));
					if (found[0] != null) {
						return true;
					}
				}
			}
			return false;
		}, TIMEOUT_MS, "a new window with the button " + button);
		ScreenDriver.click(found[0]);
	}

	/** Signs in on the log-in dialog that shows up, as admin (the default account). */
	static void login(Set<Window> before) {
		DialogLogIn dlg = ScreenDriver.waitForWindow(before, DialogLogIn.class);
		ProgramHarness.onEdt(() -> {
			dlg.getUserField().setText("admin");
			dlg.getPassField().setText("admin");
		});
		ScreenDriver.clickButton(dlg, LabelUtil.lb_log_in);
	}

	/** Selects the file in the chooser that the button opens. */
	static void browse(String button, File file) {
		// Taken before the press, so the chooser counts as a new window.
		Set<Window> before = ScreenDriver.windows();
		press(button);
		ScreenDriver.chooseFile(before, file);
	}

	/**
	 * The result table once it has at least rows rows and every "Result" cell holds its outcome.
	 */
	static JTable result(int rows) {
		JTable[] found = new JTable[1];
		ProgramHarness.waitUntil(() -> ProgramHarness.onEdt(() -> {
			for (JTable t : ScreenDriver.all(frame(), JTable.class)) {
				// A table qualifies when column 3 is named "Result" and it has at least rows rows.
				// A null or -1 cell means that row has no outcome yet, so the whole wait goes on.
				// With rows = 2, a table of 3 finished rows passes.
				if (t.getColumnCount() > 3 && "Result".equals(t.getColumnName(3)) && t.getRowCount() >= rows) {
					for (int r = 0; r < t.getRowCount(); r++) {
						Object v = t.getValueAt(r, 3);
						if (v == null || Integer.valueOf(-1).equals(v)) {
							return false;
						}
					}
					found[0] = t;
					return true;
				}
			}
			return false;
		}), TIMEOUT_MS, "a result table with " + rows + " finished rows");
		return found[0];
	}

	/** Result code (column 3) of each row of the result table of this many rows. */
	static String results(int rows) {
		JTable t = result(rows);
		// Joined with commas in row order, so two rows give "a,b".
		return String.join(",", ScreenDriver.column(t, 3));
	}

	static String cell(JTable t, int row, String column) {
		return ProgramHarness.onEdt(() -> {
			for (int c = 0; c < t.getColumnCount(); c++) {
				if (column.equals(t.getColumnName(c))) {
					// Uses the first column with that name and trims the value. An unknown column
					// fails.
					return String.valueOf(t.getValueAt(row, c)).trim();
				}
			}
			throw new AssertionError("no column " + column);
		});
	}

	/** Clicks the cell as the mouse does (the result links listen on the table). */
	static void clickCell(JTable t, int row, int col) {
		// Posted, so the events run after this returns, and callers wait for the effect. Aims at
		// the middle of the cell. Press, release, click are sent in that order with the left
		// button and one click.
		SwingUtilities.invokeLater(() -> {
			Rectangle r = t.getCellRect(row, col, true);
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** The first showing table whose column col is named name. */
	static JTable table(int col, String name) {
		return ScreenDriver.waitFor(frame(), JTable.class, t -> t.getColumnCount() > col && name.equals(t.getColumnName(col)),
				"a table with the column " + name);
	}

	/** Ticks (column 0) the rows of the showing table with column 1 "ID Card" that hold these IDs. */
	static void tickIDs(String... ids) {
		JTable t = table(1, "ID Card");
		ProgramHarness.onEdt(() -> {
			for (String id : ids) {
				for (int r = 0; r < t.getRowCount(); r++) {
					// Exact match after trimming, unlike tick's prefix. An id with no row is
					// skipped silently, and rows are only ever ticked, never cleared.
					if (id.equals(String.valueOf(t.getValueAt(r, 1)).trim())) {
						t.setValueAt(Boolean.TRUE, r, 0);
					}
				}
			}
		});
	}

	/** Types the texts into the showing editable text fields under root, in order. */
	static void type(Component root, String... texts) {
		ProgramHarness.onEdt(() -> {
			java.util.List<javax.swing.JTextField> fields = ScreenDriver.all(root, javax.swing.JTextField.class);
			// Read-only and disabled fields are skipped. More texts than fields left throws
			// IndexOutOfBoundsException.
			fields.removeIf(f -> !f.isEditable() || !f.isEnabled());
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
		});
	}

	/** True when a showing text field holds exactly this text. */
	static boolean fieldShows(String text) {
		return ProgramHarness.onEdt(() -> ScreenDriver.all(frame(), JTextComponent.class).stream()
				.anyMatch(f -> text.equals(f.getText().trim())));
	}

	/** DATA\<client>\<name> of the harness terminal, as the program names it on this system. */
	static File clientFile(String name) {
		// The file name is joined with a backslash.
		return new File(ProgramHarness.fileIO().getPathDATA() + StringUtil.formatIpAddress(ProgramHarness.TAFF_IP) + "\\" + name);
	}

	static byte[] bytes(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new AssertionError("cannot read " + f, e);
		}
	}

	/** The stand-in's answer to a code, as text. */
	static String terminal(String code, String payload) {
		// ISO-8859-1 maps each byte to one char and back, so any byte payload survives both
		// conversions unchanged.
		return new String(ProgramHarness.terminalState().handle(code, payload.getBytes(StandardCharsets.ISO_8859_1)),
				StandardCharsets.ISO_8859_1);
	}
}
