package server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.ServerSocketManager;
import server.base.SQLiteManager;
import server.data.LocationDB;
import server.data.TaffDB;
import server.file.FileIOManager;
import server.file.INIFileManager;
import server.gui.GuiCenter;
import server.gui.MainGUI;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;
import standin.TaffTerminal;
import standin.TerminalState;

/**
 * Test helper: runs the program once per test JVM, as server.Main starts it with "-A", in a temp
 * working folder, with the terminal port on a free port and one TAFF terminal stand-in connected
 * (TAFF ID {@link #TAFF_ID}, from {@link #TAFF_IP} in Local mode, registered in the TAFF list and
 * the location list so the selectors show it).
 *
 * Before Main starts, the harness points user.dir (FileIOManager's folders) and SQLiteManager's
 * local.db at the temp folder and pre-writes CONFIG/SystemConfig.ini with the ports; every other
 * setting gets the program's first-run default. Main's lock file and log4j's LOG folder stay in the
 * process working folder (target/ under surefire). GuiCenter is found through the main window's
 * window listener (MainGUI), since Main keeps its objects to itself.
 *
 * Usage: call {@link #start()} in @BeforeAll; it returns at once when the program already runs.
 * Tests that change settings or the online gate put them back.
 */
public final class ProgramHarness {

	public static final String TAFF_ID = "0001";
	public static final String TAFF_IP = "127.0.0.2";
	public static final String TAFF_PRODUCT = "CRU-77";
	public static final String LOCATION_ID = "01";

	private static final long START_TIMEOUT_MS = 60000;

	private static boolean started = false;
	/** A failed start is not retried: one program per JVM. */
	private static Throwable startFailure = null;
	private static Path workDir = null;
	private static int port = 0;
	private static GuiCenter guiCenter = null;
	private static MainGUI mainGui = null;
	private static TaffTerminal terminal = null;
	private static TerminalState terminalState = null;

	private ProgramHarness() {
	}

	/** Starts the program and the terminal stand-in once; later calls return at once. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		// A failed start is sticky: Main may already be running, so a retry could start a second
		// Main in the same JVM.
		if (startFailure != null) {
			throw new IllegalStateException("the program failed to start earlier in this JVM", startFailure);
		}
		// As Main sets it; it counts only when nothing in this JVM has logged yet.
		System.setProperty("log4j.configurationFile", "server/resource/log4j2.xml");
		try {
			workDir = Files.createTempDirectory("taff-program");
			System.out.println("ProgramHarness: working folder " + workDir);
			port = freePort();
			prepareWorkDir();
			startMain();
			// startMain has already set guiCenter. isConnect turns true once the terminal port
			// listens.
			waitUntil(() -> guiCenter.isConnect(), START_TIMEOUT_MS, "the server socket to listen on port " + port);
			startTerminal();
			waitTerminalConnected(START_TIMEOUT_MS);
			started = true;
		} catch (IOException e) {
			startFailure = e;
			throw new UncheckedIOException(e);
		} catch (RuntimeException | Error e) {
			startFailure = e;
			throw e;
		}
		// -Dharness.keepWorkDir=true keeps the folder for a look after the run.
		if (!Boolean.getBoolean("harness.keepWorkDir")) {
			// Registered only after a full start, so after a failed start the temp folder stays.
			Runtime.getRuntime().addShutdownHook(new Thread(ProgramHarness::deleteWorkDir, "harness-cleanup"));
		}
	}

	/* ---------------- access ---------------- */

	public static GuiCenter guiCenter() {
		return guiCenter;
	}

	public static FileIOManager fileIO() {
		return guiCenter.getFileIO();
	}

	public static INIFileManager iniFile() {
		return guiCenter.getIniFile();
	}

	public static MainGUI mainGui() {
		return mainGui;
	}

	public static ServerManagement server() {
		return guiCenter.getServM();
	}

	/** The terminal socket server, or null while the server is stopped. */
	public static ServerSocketManager socketServer() {
		return server().getSsMU();
	}

	/** The program's working folder (CONFIG/, DATA/, TAF/, XML/ ... and local.db). */
	public static Path workDir() {
		return workDir;
	}

	/** SERVER/SERVER_PORT the program listens on. */
	public static int port() {
		return port;
	}

	public static TaffTerminal terminal() {
		return terminal;
	}

	/** The stand-in's memory: its transactions, ID table, files; handle(code, payload) answers like the terminal. */
	public static TerminalState terminalState() {
		return terminalState;
	}

	/**
	 * Reopens the program's local.db when it is closed. SQLiteManager keeps one static connection
	 * for the whole JVM, so another test class (e.g. SQLiteManagerTest) may have pointed it
	 * elsewhere or closed it; call this before a test that goes through local.db.
	 */
	public static synchronized void ensureDatabase() {
		// The expected file. A connection to any other file counts as closed.
		String dbName = workDir.resolve("local.db").toString();
		SQLiteManager sqLite = guiCenter.getSqLite();
		synchronized (sqLite) {
			Object conn = getStatic(SQLiteManager.class, "dbConn");
			boolean open = conn != null && Boolean.TRUE.equals(getStatic(SQLiteManager.class, "dbConnState"))
					&& dbName.equals(getStatic(SQLiteManager.class, "dbName"));
			// Disconnect first, so the old connection is dropped wherever it points before dbName
			// changes. ConnectDatabase then opens the new dbName.
			if (!open) {
				sqLite.DisconnectDatabase();
				setStatic(SQLiteManager.class, "dbName", dbName);
				sqLite.ConnectDatabase();
			}
		}
	}

	/* ---------------- terminal stand-in ---------------- */

	/**
	 * Makes an online transaction on the stand-in and sends it (terminal command 84), as the
	 * terminal's console "t" does. null arguments take the stand-in's defaults.
	 */
	public static TerminalState.Transaction pushTransaction(String idCard, String duty, String event) {
		TerminalState.Transaction t = terminalState.newTransaction(idCard, duty, event);
		invokeTerminal("send", new Class<?>[] { String.class }, MU65Protocol.getCommandMessage("84", t.getRecord()));
		return t;
	}

	/** True once the server answered "1,<seq>" for this transaction. */
	public static boolean isAcknowledged(TerminalState.Transaction t) {
		// A transaction that was never recorded as unacknowledged also counts as acknowledged.
		return !terminalState.getUnacknowledged().contains(t);
	}

	/** Sends every transaction the server has not acknowledged again (the console's "r"). */
	public static void resendUnacknowledged() {
		invokeTerminal("resendUnacknowledged", new Class<?>[0]);
	}

	/** The stand-in's log lines ("dd/MM/yyyy HH:mm:ss text", CRLF separated), as command 58 returns them. */
	public static String terminalLog() {
		// ISO-8859-1 maps each byte to one char, so no byte is lost or replaced.
		return new String(terminalState.handle("58", new byte[0]), StandardCharsets.ISO_8859_1);
	}

	/** True when the socket server holds the stand-in's session. */
	public static boolean isTerminalConnected() {
		ServerSocketManager ss = socketServer();
		return ss != null && ss.isServerSocketOpened() && ss.isInClientThreadList(TAFF_IP);
	}

	/** Waits until the socket server holds the session and the connection table shows it "1". */
	public static void waitTerminalConnected(long timeoutMs) {
		waitUntil(() -> isTerminalConnected() && "1".equals(connectionStatus(TAFF_ID)), timeoutMs,
				"the TAFF stand-in " + TAFF_IP + " to be connected");
	}

	/** Status column ("1" connected, "0" not) of the connection table row of this TAFF ID, or null. */
	public static String connectionStatus(String taffId) {
		return onEdt(() -> {
			// Column 1 holds the TAFF ID and column 5 the status. A non-String cell never equals
			// taffId, so it is passed over.
			JTable table = findComponent(guiCenter.getTaffConnection().getPanelBodyTop(), JTable.class);
			if (table == null) {
				return null;
			}
			for (int i = 0; i < table.getRowCount(); i++) {
				if (taffId.equals(table.getValueAt(i, 1))) {
					return (String) table.getValueAt(i, 5);
				}
			}
			return null;
		});
	}

	/** Text of the TAFF Connection view's log (the CONNECTED / DISCONNECTED lines and the connected list). */
	public static String connectionLog() {
		return onEdt(() -> {
			javax.swing.JTextPane pane = findComponent(guiCenter.getTaffConnection(), javax.swing.JTextPane.class);
			return pane == null ? "" : pane.getText();
		});
	}

	/**
	 * Disconnects and connects again as System Configuration's buttons do (WaitForConnecting), so
	 * the server side starts its jobs from the current settings; waits for the stand-in to be back.
	 */
	public static void restartServer(long timeoutMs) {
		new server.gui.utility.WaitForConnecting(guiCenter, false);
		// Down means isConnect is false and the socket manager still exists but is closed.
		waitUntil(() -> !guiCenter.isConnect() && socketServer() != null && !socketServer().isServerSocketOpened(),
				timeoutMs, "the server to disconnect");
		new server.gui.utility.WaitForConnecting(guiCenter, true);
		waitUntil(() -> guiCenter.isConnect(), timeoutMs, "the server to connect");
		waitTerminalConnected(timeoutMs);
	}

	/* ---------------- files ---------------- */

	/** The day's TAF file (yyyyMMdd.taf, wherever under TAF/ the program put it), or null. */
	public static File tafFile(String yyyyMMdd) {
		File root = new File(fileIO().getPathTAF());
		// No TAF folder yet gives null, and so does a walk error.
		if (!root.isDirectory()) {
			return null;
		}
		try (Stream<Path> files = Files.walk(root.toPath())) {
			// Matches by suffix, so any name that ends in the day plus ".taf" qualifies. The first
			// one walked wins.
			return files.filter(p -> p.getFileName().toString().endsWith(yyyyMMdd + ".taf")).map(Path::toFile)
					.filter(File::isFile).findFirst().orElse(null);
		} catch (IOException e) {
			return null;
		}
	}

	/** The file's text (ISO-8859-1), "" when it does not exist. */
	public static String read(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/* ---------------- utilities ---------------- */

	/** Runs on the event thread and waits for it. */
	public static void onEdt(Runnable r) {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	/** Runs on the event thread and returns its result; exceptions are rethrown. */
	public static <T> T onEdt(Callable<T> c) {
		// invokeAndWait throws when called on the event thread, so the task runs directly here.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return c.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Throwable t) {
					error.set(t);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// RuntimeException and Error are rethrown as they are. Only checked exceptions get
		// wrapped.
		if (error.get() instanceof RuntimeException) {
			throw (RuntimeException) error.get();
		}
		if (error.get() instanceof Error) {
			throw (Error) error.get();
		}
		if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return result.get();
	}

	/** Polls every 50 ms until the condition holds; AssertionError naming what after timeoutMs. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMs, String what) {
		// nanoTime is monotonic, so a change of the wall clock does not shorten or stretch the
		// wait.
		long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
		while (true) {
			try {
				// The condition is tried at least once, even with timeoutMs 0. A RuntimeException
				// counts as "false", e.g. a field not set yet. An Error such as AssertionError
				// ends the wait.
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// not ready yet
			}
			if (System.nanoTime() > deadline) {
				throw new AssertionError("Timed out after " + timeoutMs + " ms waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// The interrupt flag is restored before failing, so callers still see it.
				Thread.currentThread().interrupt();
				throw new AssertionError("Interrupted waiting for " + what);
			}
		}
	}

	/** First component of this type in the tree (depth first), or null. */
	public static <T> T findComponent(Component root, Class<T> type) {
		// A null root matches nothing and gives null.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = findComponent(c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A port nothing listens on right now. */
	public static int freePort() throws IOException {
		// below the ephemeral range (32768+), so no client socket takes the port while a restart
		// has it closed
		for (int i = 0; i < 200; i++) {
			// 20000 + nextInt(12000) gives a port from 20000 to 31999. The socket only probes the
			// port and is closed again at once.
			int candidate = 20000 + RANDOM.nextInt(12000);
			try (ServerSocket s = new ServerSocket(candidate)) {
				return candidate;
			} catch (IOException e) {
				// taken: try another
			}
		}
		throw new IOException("no free port below the ephemeral range");
	}

	private static final java.util.Random RANDOM = new java.util.Random();

	/* ---------------- start-up ---------------- */

	/** The INI with the ports, and the stand-in in the TAFF and location lists. */
	private static void prepareWorkDir() throws IOException {
		Path config = workDir.resolve(FileIOManager.DIR_CONFIG);
		Files.createDirectories(config);
		// INI lines end in CRLF. The HANVON ports also get free ports, so the program does not
		// clash with anything listening on this machine.
		String ini = "[SERVER]\r\n"
				+ "NETWORK_FEATURE=" + LabelUtil.Network_Local + "\r\n"
				+ "SERVER_PORT=" + port + "\r\n"
				+ "[HANVON]\r\n"
				+ "SERVER_PORT_ONLINE=" + freePort() + "\r\n"
				+ "SERVER_PORT_COMMUNICATE=" + freePort() + "\r\n";
		Files.write(config.resolve(INIFileManager.INI_FILE_NAME), ini.getBytes(StandardCharsets.ISO_8859_1));

		String xml = workDir.resolve(FileIOManager.DIR_XML).toString() + File.separator;
		Files.createDirectories(workDir.resolve(FileIOManager.DIR_XML));
		new LocationDB(xml).addXMLDocument(new Object[][] { { "id", LOCATION_ID }, { "des", "Test location" },
				{ "path", " " }, { "path_std", " " } });
		new TaffDB(xml).addXMLDocument(new Object[][] { { "id", LOCATION_ID }, { "taffid", TAFF_ID },
				{ "address", StringUtil.formatIpAddress(TAFF_IP) }, { "des", "Stand-in" }, { "serial", " " } });
	}

	/** Main.main(-A) on a thread of its own (a refused lock shows a modal message instead). */
	private static void startMain() throws IOException {
		// Both are set before Main starts, so FileIOManager's folders and the first database
		// connection land in the temp folder.
		System.setProperty("user.dir", workDir.toString());
		setStatic(SQLiteManager.class, "dbName", workDir.resolve("local.db").toString());
		// Main runs on its own thread, so the test thread is not held by it (a refused lock shows
		// a modal message). The thread is a daemon so it does not keep the JVM alive.
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[] { "-A" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "harness-main");
		main.setDaemon(true);
		main.start();
		waitUntil(() -> findGuiCenter() != null, START_TIMEOUT_MS, "the main window (Main.main -A)");
		guiCenter = findGuiCenter();
		mainGui = guiCenter.getMainGui();
		// The server manager and the TAFF connection table appear after the window. The helpers
		// need both.
		waitUntil(() -> guiCenter.getServM() != null && guiCenter.getTaffConnectTable() != null, START_TIMEOUT_MS,
				"GuiCenter.ini");
	}

	/** The GuiCenter behind the main window: MainGUI registers the window listener. */
	private static GuiCenter findGuiCenter() {
		for (Frame frame : Frame.getFrames()) {
			GuiCenter g = guiCenterOf(frame);
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/** The GuiCenter behind this main window (found through MainGUI's window listener), or null. */
	public static GuiCenter guiCenterOf(Frame frame) {
		for (WindowListener l : frame.getWindowListeners()) {
			// Superclass fields are scanned too, including the enclosing-instance field through
			// which an inner-class listener keeps its MainGUI.
			for (Class<?> c = l.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Unreadable fields read as null and are passed over.
					Object value = get(f, l);
					if (value instanceof GuiCenter) {
						return (GuiCenter) value;
					}
					if (value instanceof MainGUI) {
						Object g = getField(value, "guiCenter");
						if (g instanceof GuiCenter) {
							return (GuiCenter) g;
						}
					}
				}
			}
		}
		return null;
	}

	private static void startTerminal() {
		// The stand-in's console reads System.in; under surefire that is the fork's command channel.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		terminal = new TaffTerminal(TAFF_ID, TAFF_PRODUCT, InetAddress.getLoopbackAddress().getHostAddress(), port, TAFF_IP, 0);
		terminalState = (TerminalState) getField(terminal, "state");
		Thread t = new Thread(terminal::run, "harness-taff-" + TAFF_ID);
		t.setDaemon(true);
		t.start();
	}

	private static void deleteWorkDir() {
		if (workDir == null) {
			return;
		}
		try (Stream<Path> files = Files.walk(workDir)) {
			// Reverse order deletes a folder's contents before the folder itself. Failed deletes
			// are ignored.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			// best effort
		}
	}

	/* ---------------- reflection ---------------- */

	private static Object invokeTerminal(String name, Class<?>[] types, Object... args) {
		try {
			Method m = TaffTerminal.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(terminal, args);
		} catch (ReflectiveOperationException e) {
			// For InvocationTargetException the cause is what the method threw. For a missing
			// method it is null.
			throw new RuntimeException("TaffTerminal." + name + ": " + e.getCause(), e);
		}
	}

	private static Object getField(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return get(c.getDeclaredField(name), target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object get(Field f, Object target) {
		try {
			// setAccessible can throw a RuntimeException for fields of classes closed by their
			// module. Such fields read as null.
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	private static Object getStatic(Class<?> c, String name) {
		try {
			// A null target reads the static field.
			return get(c.getDeclaredField(name), null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(c.getName() + "." + name, e);
		}
	}

	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(c.getName() + "." + name, e);
		}
	}
}
