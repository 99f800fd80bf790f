package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.file.FileIOManager;
import server.file.INIFileManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogSignIn;
import server.util.LabelUtil;

/**
 * The sign-in of a start without "-A" (Main's DialogSignIn with ValidateSignInAction): a wrong
 * password is refused and the dialog stays; the default admin/admin opens the main window
 * maximised with the advanced menu and Change Password; user/user opens the basic menu.
 *
 * Main.main cannot run twice in one JVM (its lock file), so the test builds Main as main() does,
 * with user.dir pointing at a folder of its own while FileIOManager takes its paths, and a free
 * terminal port; the program a sign-in starts is stopped and its window closed afterwards.
 */
public class SignInTest {

	@TempDir
	Path dir;

	@BeforeAll
	public static void startProgram() {
		// The harness points SQLiteManager at its folder; the signed-in program shares it.
		ProgramHarness.start();
	}

	@Test
	public void wrongPasswordIsRefusedAndAdminOpensTheAdvancedMainWindow() throws IOException {
		DialogSignIn dlg = openSignIn();

		signIn(dlg, "admin", "wrong");
		// The refusal is shown asynchronously, so the test polls the dialog's labels on the EDT
		// rather than checking once.
		ProgramHarness.waitUntil(() -> ProgramHarness.onEdt(() -> ScreenDriver.all(dlg, JLabel.class).stream()
				.anyMatch(l -> LabelUtil.msg_err_login.equals(l.getText()))), ScreenDriver.TIMEOUT_MS, "the refusal");
		assertTrue(dlg.isShowing());

		GuiCenter g = signInAndWaitForMainWindow(dlg, "admin", "admin");
		try {
			assertTrue(g.isAdvancedMenu());
			assertNotNull(g.getPwd());
			assertEquals("admin", g.getFileIO().getUserCurrent().toLowerCase());
			assertTrue(ScreenDriver.menuItem(g.getFrame(), LabelUtil.menuBarSystem, LabelUtil.menuChangePassword).isEnabled());
			assertNotNull(ScreenDriver.menuItem(g.getFrame(), LabelUtil.menuBarSystem, LabelUtil.menuDataConfig));
			Window frame = g.getFrame();
			// A tenth of the screen width is allowed for frame insets: on a 1920-pixel screen the
			// frame must be at least 1728 wide.
			assertTrue(frame.getWidth() >= frame.getGraphicsConfiguration().getBounds().width * 9 / 10, "maximised");
			// the default users were written at the first sign-in
			assertTrue(Files.isRegularFile(dir.resolve(FileIOManager.DIR_CONFIG).resolve(LabelUtil.filePSW)));
		} finally {
			stop(g);
		}
	}

	@Test
	public void userOpensTheBasicMenu() throws IOException {
		GuiCenter g = signInAndWaitForMainWindow(openSignIn(), "user", "user");
		try {
			assertFalse(g.isAdvancedMenu());
			JFrame frame = g.getFrame();
			assertNull(ScreenDriver.menuItem(frame, LabelUtil.menuBarSystem, LabelUtil.menuDataConfig));
			assertNotNull(ScreenDriver.menuItem(frame, LabelUtil.menuBarSystem, LabelUtil.menuSystemConfig));
			assertTrue(ScreenDriver.menuItem(frame, LabelUtil.menuBarSystem, LabelUtil.menuChangePassword).isEnabled());
		} finally {
			stop(g);
		}
	}

	/** new Main(no arguments) in a folder of its own, as main() builds it; returns its sign-in window. */
	private DialogSignIn openSignIn() throws IOException {
		Path config = dir.resolve(FileIOManager.DIR_CONFIG);
		Files.createDirectories(config);
		// Every port comes from freePort, so this second program cannot collide with the listeners
		// of the program the harness already runs. The lines are written CRLF-separated.
		String ini = "[SERVER]\r\nSERVER_PORT=" + ProgramHarness.freePort() + "\r\n[HANVON]\r\nSERVER_PORT_ONLINE="
				+ ProgramHarness.freePort() + "\r\nSERVER_PORT_COMMUNICATE=" + ProgramHarness.freePort() + "\r\n";
		Files.write(config.resolve(INIFileManager.INI_FILE_NAME), ini.getBytes(StandardCharsets.ISO_8859_1));
		// The open windows are taken before Main is built, so waitForWindow can only return the
		// newly opened sign-in dialog.
		Set<Window> before = ScreenDriver.windows();
		// user.dir points at the test's folder only while Main is built. It is restored in
		// finally, so a throwing constructor cannot leave later tests resolving their paths here.
		ProgramHarness.onEdt(() -> {
			String userDir = System.getProperty("user.dir");
			System.setProperty("user.dir", dir.toString());
			try {
				new Main(new String[0]);
			} finally {
				System.setProperty("user.dir", userDir);
			}
		});
		return ScreenDriver.waitForWindow(before, DialogSignIn.class);
	}

	private static void signIn(DialogSignIn dlg, String user, String password) {
		ProgramHarness.onEdt(() -> {
			dlg.getUserField().setText(user);
			dlg.getPassField().setText(password);
		});
		ScreenDriver.clickButton(dlg, "Sign In");
	}

	private static GuiCenter signInAndWaitForMainWindow(DialogSignIn dlg, String user, String password) {
		// A one-element array, because the lambda can only capture effectively final locals.
		GuiCenter[] found = new GuiCenter[1];
		// The harness frame is excluded; its GuiCenter would otherwise satisfy the wait at once.
		Frame harnessFrame = ProgramHarness.guiCenter().getFrame();
		signIn(dlg, user, password);
		ProgramHarness.waitUntil(() -> {
			for (Frame f : Frame.getFrames()) {
				GuiCenter g = f != harnessFrame && f.isShowing() ? ProgramHarness.guiCenterOf(f) : null;
				// The frame can show before its server and TAFF table exist. stop() calls
				// getServM().stopServer(), so a GuiCenter is taken only once both are set.
				if (g != null && g.getServM() != null && g.getTaffConnectTable() != null) {
					found[0] = g;
					return true;
				}
			}
			return false;
		}, 60000, "the main window after signing in as " + user);
		assertFalse(dlg.isShowing());
		return found[0];
	}

	/** Stops the server the sign-in started and closes its window. */
	private static void stop(GuiCenter g) {
		// stopServer is called only after the program reports a connection, so the stop always
		// meets a started server.
		ProgramHarness.waitUntil(() -> g.isConnect(), ScreenDriver.TIMEOUT_MS, "the signed-in program to connect");
		g.getServM().stopServer();
		ProgramHarness.onEdt(() -> g.getFrame().dispose());
	}
}
