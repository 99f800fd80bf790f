package server.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.ProgramHarness;
import server.ScreenDriver;
import server.util.LabelUtil;

/**
 * The main window of a start without sign-in (-A): every enabled menu item opens its screen (the
 * body panel shows it) or its dialog, without an exception; the items that ask for a password and
 * Change Password are off, since there is no password manager.
 */
public class MainGUITest {

	@BeforeAll
	public static void startProgram() {
		ProgramHarness.start();
	}

	@Test
	public void passwordItemsAreOffWithoutSignIn() {
		JFrame frame = ProgramHarness.guiCenter().getFrame();
		// Without sign-in there is no password manager, so Change Password has to be off.
		assertFalse(ScreenDriver.menuItem(frame, LabelUtil.menuBarSystem, LabelUtil.menuChangePassword).isEnabled());
		String[][] protectedItems = {
				{ LabelUtil.menuGroupIDTable, LabelUtil.menuDeleteIDTable },
				{ LabelUtil.menuGroupIDTable, LabelUtil.menuClearIDTable },
				{ LabelUtil.menuGroupTemplate, LabelUtil.menuClearIDTemplate },
				{ LabelUtil.menuGroupCard, LabelUtil.menuCardWriteMaster },
				{ LabelUtil.menuGroupReader, LabelUtil.menuUpdateFirmware },
				{ LabelUtil.menuGroupPicture, LabelUtil.menuDeleteEmpPic } };
		for (String[] path : protectedItems) {
			JMenuItem item = ScreenDriver.menuItem(frame, LabelUtil.menuBarTAFF, path[0], path[1]);
			assertFalse(item.isEnabled(), path[1]);
		}
		// an item that asks for no password stays on
		assertTrue(ScreenDriver.menuItem(frame, LabelUtil.menuBarTAFF, LabelUtil.menuGroupIDTable, LabelUtil.menuGetIDTable).isEnabled());
	}

	@Test
	public void everyEnabledMenuItemOpensItsScreenOrDialog() {
		GuiCenter guiCenter = ProgramHarness.guiCenter();
		JFrame frame = guiCenter.getFrame();
		Set<Window> keep = ScreenDriver.windows();
		// The list is synchronized because the handler may add to it from any thread.
		List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions of other threads, the event thread among them, are collected here,
		// so a screen that fails shows up as a failed assert.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		List<String> opened = new ArrayList<String>();
		try {
			for (JMenuItem item : ScreenDriver.menuLeaves(frame)) {
				if (!item.isEnabled()) {
					continue;
				}
				String name = item.getText();
				// The last screen is closed first, so that a component in the body panel can only
				// belong to the item clicked now.
				ProgramHarness.onEdt(() -> guiCenter.CloseGeneratePanel());
				ScreenDriver.click(item);
				// An item counts as opened when the body panel shows something or a window that is
				// not in keep appears.
				ProgramHarness.waitUntil(() -> guiCenter.getPanelBody().getComponentCount() > 0
						|| !keep.containsAll(ScreenDriver.windows()), ScreenDriver.TIMEOUT_MS, "the screen of " + name);
				ScreenDriver.closeNewWindows(keep, 200);
				// This is checked after each item so that the message names the item that threw.
				assertEquals(List.of(), errors, "exception after " + name);
				opened.add(name);
			}
		} finally {
			ScreenDriver.closeNewWindows(keep, 300);
			// The old handler is put back even on failure, so that later tests do not collect into
			// this list.
			Thread.setDefaultUncaughtExceptionHandler(previous);
			ProgramHarness.onEdt(() -> guiCenter.CallDataProcess());
		}
		// the whole tree was walked: the last menu is Help > About
		assertEquals(LabelUtil.menuAbout, opened.get(opened.size() - 1));
		assertTrue(opened.contains(LabelUtil.menuExit));
		// More than 80 items shows that menuLeaves went into the submenus and not only the top
		// level.
		assertTrue(opened.size() > 80, "items opened: " + opened.size());
	}
}
