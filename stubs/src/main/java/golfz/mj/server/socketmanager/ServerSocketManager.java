/*
 * Small replacement of an outside library (the terminal socket library): the TCP server the TAFF
 * terminals connect to.
 *
 * ============================== WIRE FORMAT ==============================
 * One TCP connection per terminal; the terminal connects to the server. Both directions carry
 * the same frames, bytes only (a frame is held in Java as a String of one char per byte,
 * ISO-8859-1):
 *
 *   frame = STX(0x02) kind(1) code(2) length(8) payload(length bytes) ETX(0x03)
 *
 *   kind    'C' command  - server to terminal (request), or terminal to server (e.g. "84")
 *           'R' response - answer to a 'C' frame, carrying the same code
 *           'H' hello    - terminal to server, first frame after connecting, code "00"
 *   code    two characters [0-9A-Z], e.g. "71", "84", "A0", "D2"
 *   length  payload length in bytes, ASCII decimal, zero-padded to 8 digits ("00000014")
 *   payload any bytes (binary-safe); text is one byte per char
 *
 *   hello payload (ASCII): "TAFFID=<4-digit TAFF ID>;PRODUCT=<product code>"
 *           e.g. "TAFFID=0001;PRODUCT=CRU-77". Product codes: CRU-67, ACU-67, CRU-71, CRU-77, ACU-77.
 *
 * Exchanges:
 *   server 'C' xx  -> terminal answers 'R' xx. The server matches an 'R' to the oldest
 *                     unanswered 'C' of the same code sent to that terminal.
 *   terminal 'C' 84 -> server answers 'R' 84 ("1,<seq>" stored / "0,<seq>" not stored).
 *   Reply payload "?" = the terminal does not know the code. The payload of each code is
 *   defined at the top of standin.TaffTerminal.
 *
 * Sessions: a connection joins the client list when its hello arrives (the server closes it if
 * no hello comes within 30 s). Its key (the "client identifier") is the remote IP address
 * (dotted quad without padding, Socket.getInetAddress().getHostAddress()) in Local mode, or the
 * TAFF ID from the hello in Cloud mode. A new session with the key of a live one replaces it.
 * ==========================================================================
 */
package golfz.mj.server.socketmanager;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.mu65.MU65Protocol.Frame;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listens on a port, keeps one session per connected terminal, sends commands and hands the
 * replies, incoming commands and connection changes to the registered listeners.
 * Usage: new ServerSocketManager(port, bindAddress, identifyByTaffID), add listeners, start(),
 * and close() to stop.
 */
public class ServerSocketManager {
	/** Timeout used when sendCommand is given a value of 0 or less. */
	private static final int DEFAULT_RESPONSE_TIMEOUT	= 35000;
	/** Time a new connection has to send its hello. */
	private static final int HELLO_TIMEOUT				= 30000;

	private final Logger log = LogManager.getLogger(this.getClass().getName());

	private final int port;
	private final String bindAddress;
	private final boolean identifyByTaffID;
	private volatile boolean debug = false;

	private ServerSocket serverSocket = null;
	private ScheduledExecutorService timeoutService = null;
	private Thread acceptThread = null;

	private final Map<String, ClientSession> clients = new ConcurrentHashMap<String, ClientSession>();
	private final List<ClientSession> allSessions = new CopyOnWriteArrayList<ClientSession>();
	private final List<IncomingCommandListener> incomingListeners = new CopyOnWriteArrayList<IncomingCommandListener>();
	private final List<ClientConnectionListener> connectionListeners = new CopyOnWriteArrayList<ClientConnectionListener>();

	/**
	 * @param port listening port (SERVER_PORT)
	 * @param bindAddress local address to listen on; null or "" = all addresses
	 * @param identifyByTaffID false = Local mode (key = terminal IP), true = Cloud mode (key = TAFF ID)
	 */
	public ServerSocketManager(int port, String bindAddress, boolean identifyByTaffID) {
		this.port = port;
		this.bindAddress = (bindAddress == null || bindAddress.trim().equals("")) ? null : bindAddress.trim();
		this.identifyByTaffID = identifyByTaffID;
	}

	/**
	 * Opens the listening socket and starts accepting terminals.
	 * @throws IOException when the port cannot be opened
	 */
	public synchronized void start() throws IOException {
		if (isServerSocketOpened()) {
			return;
		}
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		try {
			InetSocketAddress addr = bindAddress == null ? new InetSocketAddress(port)
					: new InetSocketAddress(InetAddress.getByName(bindAddress), port);
			ss.bind(addr);
		} catch (IOException e) {
			ss.close();
			throw e;
		}
		serverSocket = ss;
		timeoutService = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "ServerSocketManager-timeout-" + port);
			t.setDaemon(true);
			return t;
		});
		acceptThread = new Thread(() -> acceptLoop(ss), "ServerSocketManager-accept-" + port);
		acceptThread.setDaemon(true);
		acceptThread.start();
		log.info("Server socket opened on " + (bindAddress == null ? "*" : bindAddress) + ":" + port
				+ (identifyByTaffID ? " (clients keyed by TAFF ID)" : " (clients keyed by IP)"));
	}

	/**
	 * Stops listening and closes every session (each reports a disconnect). Returns when the port
	 * is free: the socket a thread is blocked accepting on is released only when that accept ends.
	 */
	public void close() {
		ServerSocket ss;
		ScheduledExecutorService ts;
		Thread at;
		synchronized (this) {
			ss = serverSocket;
			ts = timeoutService;
			at = acceptThread;
			serverSocket = null;
			timeoutService = null;
			acceptThread = null;
		}
		if (ss != null) {
			try {
				ss.close();
				at.join();
			} catch (IOException e) {
				log.debug("Close server socket: " + e.getMessage());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (ClientSession s : allSessions) {
			s.close("server closed");
		}
		if (ts != null) {
			ts.shutdownNow();
		}
		if (ss != null) {
			log.info("Server socket on port " + port + " closed");
		}
	}

	/** True while the server is listening. */
	public boolean isServerSocketOpened() {
		ServerSocket ss = serverSocket;
		return ss != null && ss.isBound() && !ss.isClosed();
	}

	/** True when a terminal is connected under this identifier. */
	public boolean isInClientThreadList(String client) {
		return client != null && clients.containsKey(client);
	}

	/** Snapshot of the identifiers of the connected terminals, sorted; empty when none. */
	public String[] getOnlineClientIdentifierArray() {
		String[] arr = clients.keySet().toArray(new String[0]);
		Arrays.sort(arr);
		return arr;
	}

	/** Product code the terminal reported; "" when the client is not connected. */
	public String getClientProductCode(String client) {
		ClientSession s = client == null ? null : clients.get(client);
		return s == null ? "" : s.productCode;
	}

	public int getPort() {
		return port;
	}

	/** Logs every frame (INI DEBUG_LIB). */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void addIncomingCommandListener(IncomingCommandListener l) {
		if (l != null) {
			incomingListeners.add(l);
		}
	}

	public void addClientConnectionListener(ClientConnectionListener l) {
		if (l != null) {
			connectionListeners.add(l);
		}
	}

	/**
	 * Sends a command frame and returns at once. The reply (or, after timeoutMs without one, an
	 * event with null data) goes to the listener on a library thread, exactly once.
	 * @param client identifier of a connected terminal
	 * @param outCmd frame from MU65Protocol.getCommandMessage
	 * @param listener receives the reply; may be null (reply dropped)
	 * @param timeoutMs how long to wait for the reply; 0 or less = DEFAULT_RESPONSE_TIMEOUT
	 * @return true when the frame was written; false when the client is not connected, the frame
	 *         is malformed or the write failed (then no event follows)
	 */
	public boolean sendCommand(String client, String outCmd, CommandResponseListener listener, int timeoutMs) {
		ClientSession s = client == null ? null : clients.get(client);
		if (s == null) {
			log.debug("sendCommand: client " + client + " not connected");
			return false;
		}
		Frame f;
		try {
			f = MU65Protocol.parseMessage(outCmd);
		} catch (IllegalArgumentException e) {
			log.error("sendCommand: not a command frame for " + client + ": " + e.getMessage());
			return false;
		}
		if (f.getKind() != MU65Protocol.KIND_COMMAND) {
			log.error("sendCommand: frame of kind '" + f.getKind() + "' is not a command");
			return false;
		}
		PendingCommand p = new PendingCommand(s, f.getCode(), listener);
		s.addPending(p);
		ScheduledExecutorService ts = timeoutService;
		if (ts != null) {
			try {
				p.timeoutTask = ts.schedule(() -> {
					if (s.removePending(p)) {
						log.info("No response from " + s.key + " to command " + p.code + " within " + (timeoutMs > 0 ? timeoutMs : DEFAULT_RESPONSE_TIMEOUT) + " ms");
						deliver(p, CommandResponseEvent.TIMEOUT, null);
					}
				}, timeoutMs > 0 ? timeoutMs : DEFAULT_RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				log.debug("Timeout not scheduled: " + e.getMessage());
			}
		}
		try {
			s.write(outCmd, f);
			return true;
		} catch (IOException e) {
			s.removePending(p);
			p.cancelTimeout();
			log.error("sendCommand to " + client + " failed: " + e.getMessage());
			s.close("write error");
			return false;
		}
	}

	/**
	 * Answers a command the terminal started.
	 * @param outMsg frame from MU65Protocol.getResponseMessage
	 * @throws IOException when the client is not connected or the write fails
	 */
	public void sendResponse(String client, String outMsg) throws IOException {
		ClientSession s = client == null ? null : clients.get(client);
		if (s == null) {
			throw new IOException("Client " + client + " not connected");
		}
		Frame f;
		try {
			f = MU65Protocol.parseMessage(outMsg);
		} catch (IllegalArgumentException e) {
			throw new IOException("Not a response frame: " + e.getMessage());
		}
		try {
			s.write(outMsg, f);
		} catch (IOException e) {
			s.close("write error");
			throw e;
		}
	}

	/* ------------------------------------------------------------------ */

	private void acceptLoop(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket socket = ss.accept();
				ClientSession s = new ClientSession(socket);
				allSessions.add(s);
				Thread t = new Thread(s, "ServerSocketManager-client-" + s.remoteAddress);
				t.setDaemon(true);
				t.start();
			} catch (SocketException e) {
				if (!ss.isClosed()) {
					log.error("Accept failed: " + e.getMessage());
				}
			} catch (IOException e) {
				log.error("Accept failed: " + e.getMessage());
			}
		}
	}

	private void deliver(PendingCommand p, int type, byte[] data) {
		if (!p.done.compareAndSet(false, true)) {
			return;
		}
		if (p.listener == null) {
			return;
		}
		try {
			p.listener.CommandResponseEvent(new CommandResponseEvent(type, p.session.key, p.code, data));
		} catch (Throwable t) {
			log.error("CommandResponseListener threw on " + p.code + " from " + p.session.key + ": " + t, t);
		}
	}

	private void fireConnection(boolean connected, ClientSession s) {
		ClientConnectionEvent ev = new ClientConnectionEvent(s.key);
		for (ClientConnectionListener l : connectionListeners) {
			try {
				if (connected) {
					l.ClientConnected(ev);
				} else {
					l.ClientDisconnected(ev);
				}
			} catch (Throwable t) {
				log.error("ClientConnectionListener threw: " + t, t);
			}
		}
	}

	private static String describe(Frame f) {
		byte[] d = f.getData();
		String text = MU65Protocol.toText(d.length > 120 ? Arrays.copyOf(d, 120) : d);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(c < 0x20 || c > 0x7E ? '.' : c);
		}
		return f.getKind() + " " + f.getCode() + " len=" + d.length + " [" + sb + (d.length > 120 ? "..." : "") + "]";
	}

	/** A command waiting for its reply. */
	private static final class PendingCommand {
		final ClientSession session;
		final String code;
		final CommandResponseListener listener;
		final AtomicBoolean done = new AtomicBoolean(false);
		volatile ScheduledFuture<?> timeoutTask;

		PendingCommand(ClientSession session, String code, CommandResponseListener listener) {
			this.session = session;
			this.code = code;
			this.listener = listener;
		}

		void cancelTimeout() {
			ScheduledFuture<?> t = timeoutTask;
			if (t != null) {
				t.cancel(false);
			}
		}
	}

	/** One connected terminal: reads its frames on its own thread. */
	private final class ClientSession implements Runnable {
		final Socket socket;
		final String remoteAddress;
		volatile String key = null;
		volatile String productCode = "";
		private OutputStream out;
		private final Object writeLock = new Object();
		private final LinkedList<PendingCommand> pending = new LinkedList<PendingCommand>();
		private final AtomicBoolean closed = new AtomicBoolean(false);
		private volatile boolean registered = false;

		ClientSession(Socket socket) {
			this.socket = socket;
			this.remoteAddress = socket.getInetAddress().getHostAddress();
		}

		@Override
		public void run() {
			String reason = "connection closed by terminal";
			try {
				socket.setTcpNoDelay(true);
				socket.setKeepAlive(true);
				out = socket.getOutputStream();
				InputStream in = new BufferedInputStream(socket.getInputStream());
				socket.setSoTimeout(HELLO_TIMEOUT);
				Frame hello = MU65Protocol.readFrame(in);
				if (hello == null || hello.getKind() != MU65Protocol.KIND_HELLO) {
					log.warn("Connection from " + remoteAddress + " did not start with a hello; closed");
					reason = "no hello";
					return;
				}
				if (!register(hello)) {
					reason = "bad hello";
					return;
				}
				socket.setSoTimeout(0);
				while (!closed.get()) {
					Frame f = MU65Protocol.readFrame(in);
					if (f == null) {
						break;
					}
					if (debug) {
						log.debug("<< " + key + " " + describe(f));
					}
					handle(f);
				}
			} catch (SocketTimeoutException e) {
				log.warn("No hello from " + remoteAddress + " within " + HELLO_TIMEOUT + " ms; closed");
				reason = "hello timeout";
			} catch (IOException e) {
				if (!closed.get()) {
					log.info("Connection " + (key == null ? remoteAddress : key) + ": " + e.getMessage());
					reason = e.getMessage();
				}
			} finally {
				close(reason);
			}
		}

		private boolean register(Frame hello) {
			String tid = "";
			String prod = "";
			for (String part : hello.getDataAsString().split(";")) {
				int eq = part.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String k = part.substring(0, eq).trim().toUpperCase();
				String v = part.substring(eq + 1).trim();
				if (k.equals("TAFFID")) {
					tid = v;
				} else if (k.equals("PRODUCT")) {
					prod = v;
				}
			}
			if (identifyByTaffID && tid.equals("")) {
				log.warn("Hello from " + remoteAddress + " carries no TAFF ID; closed");
				return false;
			}
			productCode = prod;
			key = identifyByTaffID ? tid : remoteAddress;
			ClientSession old = clients.get(key);
			if (old != null && old != this) {
				old.close("replaced by a new connection");
			}
			clients.put(key, this);
			registered = true;
			log.info("CONNECTED " + key + " (TAFF ID " + tid + ", " + prod + ", from " + remoteAddress + ")");
			fireConnection(true, this);
			return true;
		}

		private void handle(Frame f) {
			if (f.getKind() == MU65Protocol.KIND_RESPONSE) {
				PendingCommand p = takePending(f.getCode());
				if (p == null) {
					log.warn("Response " + f.getCode() + " from " + key + " matches no command; dropped");
					return;
				}
				p.cancelTimeout();
				deliver(p, CommandResponseEvent.RESPONSE, f.getData());
			} else if (f.getKind() == MU65Protocol.KIND_COMMAND) {
				IncomingCommandEvent ev = new IncomingCommandEvent(key, f.getCode(), f.getData());
				if (incomingListeners.isEmpty()) {
					log.warn("Command " + f.getCode() + " from " + key + " received but nobody listens");
				}
				for (IncomingCommandListener l : incomingListeners) {
					try {
						l.IncomingCommandEvent(ev);
					} catch (Throwable t) {
						log.error("IncomingCommandListener threw on " + f.getCode() + " from " + key + ": " + t, t);
					}
				}
			} else if (f.getKind() == MU65Protocol.KIND_HELLO) {
				log.debug("Repeated hello from " + key + " ignored");
			} else {
				log.warn("Frame of unknown kind '" + f.getKind() + "' from " + key + " dropped");
			}
		}

		void write(String message, Frame f) throws IOException {
			if (closed.get() || out == null) {
				throw new IOException("Connection to " + key + " is closed");
			}
			byte[] b = MU65Protocol.toBytes(message);
			synchronized (writeLock) {
				out.write(b);
				out.flush();
			}
			if (debug) {
				log.debug(">> " + key + " " + describe(f));
			}
		}

		void addPending(PendingCommand p) {
			synchronized (pending) {
				pending.add(p);
			}
		}

		boolean removePending(PendingCommand p) {
			synchronized (pending) {
				return pending.remove(p);
			}
		}

		private PendingCommand takePending(String code) {
			synchronized (pending) {
				for (Iterator<PendingCommand> it = pending.iterator(); it.hasNext();) {
					PendingCommand p = it.next();
					if (p.code.equals(code)) {
						it.remove();
						return p;
					}
				}
			}
			return null;
		}

		void close(String reason) {
			if (!closed.compareAndSet(false, true)) {
				return;
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			allSessions.remove(this);
			List<PendingCommand> left;
			synchronized (pending) {
				left = new ArrayList<PendingCommand>(pending);
				pending.clear();
			}
			for (PendingCommand p : left) {
				p.cancelTimeout();
				deliver(p, CommandResponseEvent.DISCONNECTED, null);
			}
			if (registered) {
				clients.remove(key, this);
				log.info("DISCONNECTED " + key + " (" + reason + ")");
				fireConnection(false, this);
			}
		}
	}
}
