package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.ClientConnectionEvent;
import golfz.mj.server.socketmanager.ClientConnectionListener;
import golfz.mj.server.socketmanager.IncomingCommandEvent;
import golfz.mj.server.socketmanager.IncomingCommandListener;
import golfz.mj.server.socketmanager.ServerSocketManager;

import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.gui.MainGUI;
import server.gui.utility.WaitForConnecting;
import server.hanvon.obj.CommandInfoObj;
import server.hanvon.obj.COMMAND_DATA_ONLINE;
import server.mastertime.AutoGetTransactionAPI;
import server.mastertime.AutoIntegrationAPIThread;
import server.mastertime.AutoPostTransactionAPI;
import server.obj.FormatFileTrans;
import server.obj.ServerConfigInfo;
import server.util.LabelUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * The server side: the TAFF socket server (SERVER_PORT), the face online port
 * (HANVON/SERVER_PORT_ONLINE) and the background jobs the settings ask for. Built before
 * GuiCenter.ini(), so the constructor only keeps references; WaitForConnecting calls startServer()
 * and stopServer().
 */
public class ServerManagement implements IncomingCommandListener, ClientConnectionListener {

	/** Terminal-started command codes that carry an online transaction. */
	private static final String CMD_ONLINE_TRANSACTION = "84";

	/** Seconds between two checks of the clock jobs (get transaction, reset, log cleanup, post retry). */
	private static final int CLOCK_SECOND = 10;

	/** How long stopServer waits for the jobs it stopped to end, so a restart can start them again. */
	private static final long STOP_WAIT_MILLIS = 3000;

	/** Command id of the queued online transactions AutoPostTransactionAPI posts. */
	private static final String CMD_POST_TRANSACTION = "83";

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private Logger log = null;

	/** Bind address read once: changing it needs a restart of the program. null = every address. */
	private String bindAddress = null;

	private ServerSocketManager ssMU = null;
	private ServerSocket ssFaceOnline = null;

	/** True while an online schedule window (OnlineScheduleThread) is open. */
	private volatile boolean isScheduleOnline = false;

	private boolean isDatabaseOpen = false;

	/** True from a successful startServer to the next stopServer; the clock jobs check it. */
	private volatile boolean isRunning = false;

	/** The first start request is the start-up connect (GuiCenter.ini), which AUTO_START=0 skips. */
	private boolean isFirstStart = true;

	private OnlineScheduleThread onlineSchedule = null;
	private AutoIntegrationAPIThread integrationAPI = null;
	private ArrayList<AutoPostTransactionAPI> postList = new ArrayList<AutoPostTransactionAPI>();
	private ArrayList<AutoGetTransactionAPI> getList = new ArrayList<AutoGetTransactionAPI>();
	private ScheduledExecutorService clock = null;

	/** Last minute ("yyyyMMdd HH:mm") a clock job ran, so a job runs once per matching minute. */
	private String lastGetMinute = "";
	private String lastResetMinute = "";
	/** Day the log cleanup last ran. */
	private String lastDeleteLogDay = "";

	public ServerManagement(GuiCenter guiCenter, FileIOManager fileIO, MainGUI mainGui) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.log = LogManager.getLogger(this.getClass().getName());
		if (fileIO.isSpecifyServerIP() && !StringUtil.isEmpty(fileIO.getServerIPAddr())) {
			this.bindAddress = fileIO.getServerIPAddr().trim();
		}
		if (guiCenter.getMainGui() == null) {
			guiCenter.setMainGui(mainGui);
		}
	}

	/**
	 * Opens the socket servers and starts the jobs the settings switch on.
	 * @return true when the TAFF socket server listens
	 */
	public synchronized boolean startServer() {
		// The database is opened on every call, even when the server already listens;
		// isDatabaseOpen keeps it to one successful connect, and a failed connect is tried again
		// on the next start.
		openDatabase();
		// A second start while the TAFF port listens changes nothing: no jobs are started again
		// and true is returned.
		if (ssMU != null && ssMU.isServerSocketOpened()) {
			return true;
		}
		// Only the first call looks at AUTO_START; every later start (button, reset) opens the
		// server whatever it says.
		if (isFirstStart) {
			isFirstStart = false;
			if (!fileIO.isAutoStart()) {
				showProcess("Auto Start : Off");
				return false;
			}
		}
		// Output formats FileIOTransaction writes with (Data Configuration may have changed them).
		fileIO.setFormatFile(fileIO.readDataFormat("@"));
		// The "#" data format is read only when an "@" file format exists.
		if (fileIO.getFormatFile() != null) {
			fileIO.setFormatData(fileIO.readDataFormat("#"));
		}
		fileIO.setStdObj(guiCenter.GenerateSTD());

		boolean result = false;
		int port = fileIO.getPortMU();
		ssMU = new ServerSocketManager(port, bindAddress, fileIO.getNetworkFeature() != LabelUtil.Network_Local);
		ssMU.setDebug(fileIO.isDebugLib());
		ssMU.addIncomingCommandListener(this);
		ssMU.addClientConnectionListener(this);
		try {
			ssMU.start();
			result = true;
			showProcess("Server Start Port " + port + (bindAddress == null ? "" : " [" + bindAddress + "]"));
		} catch (IOException e) {
			showProcess("Server Start Port " + port + " Fail : " + e.getMessage());
			log.error("Server Start Port " + port + " Exception: " + e.getMessage());
			// On failure isRunning stays false and no job or clock is started, so a later
			// startServer tries everything again.
			return false;
		}
		// A restart never inherits an open window from the previous run; the schedule thread opens
		// it again.
		isScheduleOnline = false;
		// With AUTO_ONLINE set the schedule thread is not started even if a schedule is
		// configured.
		if (fileIO.isAutoOnline()) {
			showProcess("Online : Automatic");
		} else if (fileIO.isOnlineSchedule()) {
			try {
				onlineSchedule = new OnlineScheduleThread(guiCenter, fileIO);
				onlineSchedule.start();
			} catch (Exception e) {
				log.error("OnlineScheduleThread Exception: " + e.getMessage());
			}
		}
		if (fileIO.isHanvonActiveOnline()) {
			openFaceOnlinePort();
		}
		if (fileIO.isIntegrationAPI()) {
			try {
				integrationAPI = new AutoIntegrationAPIThread(guiCenter, fileIO);
				integrationAPI.start();
			} catch (Exception e) {
				log.error("AutoIntegrationAPIThread Exception: " + e.getMessage());
			}
		}
		if (fileIO.isPostTransaction()) {
			startPostTransaction();
		}
		checkDeleteLog();
		// Daemon thread, so the clock never keeps the JVM alive on exit.
		clock = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "ServerManagement-clock");
			t.setDaemon(true);
			return t;
		});
		// Fixed delay, not fixed rate: the next check starts 10 s after the previous one ends, so
		// a long reset never overlaps another check.
		clock.scheduleWithFixedDelay(this::checkClock, CLOCK_SECOND, CLOCK_SECOND, TimeUnit.SECONDS);
		// Set last; the first check only runs CLOCK_SECOND later, when the jobs above have already
		// started.
		isRunning = true;
		return result;
	}

	/**
	 * Closes the socket servers, stops the jobs startServer started and clears the connection
	 * lists. The status icon is left to the caller (WaitForConnecting).
	 */
	public synchronized void stopServer() {
		// Cleared first so a check in flight on the clock thread, and startGetTransaction, start
		// nothing more.
		isRunning = false;
		if (clock != null) {
			// shutdown, not shutdownNow: a reset runs on the clock thread and calls this method.
			clock.shutdown();
			clock = null;
		}
		// References are kept before the fields are cleared so waitJobsEnded can join these
		// threads.
		Thread stoppedSchedule = onlineSchedule;
		if (onlineSchedule != null) {
			// setDone(false) is how every job here is asked to stop; the thread itself may end
			// later.
			onlineSchedule.setDone(false);
			onlineSchedule = null;
		}
		isScheduleOnline = false;
		Thread stoppedIntegration = integrationAPI;
		if (integrationAPI != null) {
			integrationAPI.setDone(false);
			integrationAPI = null;
		}
		for (AutoPostTransactionAPI post : postList) {
			post.setDone(false);
		}
		for (AutoGetTransactionAPI get : getList) {
			get.setDone(false);
		}
		// Must run before the lists are cleared, because the post and get threads to wait for come
		// from them.
		waitJobsEnded(stoppedSchedule, stoppedIntegration);
		postList.clear();
		getList.clear();
		closeFaceOnlinePort();
		if (ssMU != null) {
			ssMU.close();
			// ssMU is closed but kept, so getPort still works and the isServerSocketOpened check
			// in startServer lets the next start open a new one.
			showProcess("Server Stop Port " + ssMU.getPort());
		}
		guiCenter.ClearConnectionTable();
		guiCenter.ClearHanvonClientList();
	}

	/**
	 * Waits up to STOP_WAIT_MILLIS for the stopped jobs to end and to leave the GuiCenter job lists
	 * (the integration worker leaves when its supervisor has passed the stop on), since the
	 * duplicate guards of the next start would otherwise skip them. A job stuck in a request is
	 * left to end by itself.
	 */
	private void waitJobsEnded(Thread schedule, Thread integration) {
		// One deadline for all threads together, not per thread: if the first join takes 2000 ms,
		// all others share the remaining 1000 ms.
		long deadline = System.currentTimeMillis() + STOP_WAIT_MILLIS;
		ArrayList<Thread> threads = new ArrayList<Thread>();
		if (schedule != null) {
			threads.add(schedule);
		}
		if (integration != null) {
			threads.add(integration);
		}
		threads.addAll(postList);
		threads.addAll(getList);
		try {
			for (Thread t : threads) {
				long left = deadline - System.currentTimeMillis();
				// Once the deadline has passed, the remaining threads are not waited for at all.
				if (left > 0) {
					t.join(left);
				}
			}
			ServerConfigInfo[] servers = guiCenter.getIniFile().getListServerConfigMasterTimeAPI();
			for (int i = 0; servers != null && i < servers.length; i++) {
				// Polls every 50 ms until each MasterTime server reports true from
				// GetServerIntegrateList, or the shared deadline passes.
				while (!guiCenter.GetServerIntegrateList(servers[i].getServer_code())
						&& System.currentTimeMillis() < deadline) {
					Thread.sleep(50);
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the rest of the wait is skipped.
			Thread.currentThread().interrupt();
		}
	}

	public ServerSocketManager getSsMU() {
		return ssMU;
	}

	/**
	 * Opens (true) or closes (false) an online window of the schedule. Online transactions are
	 * processed while a window is open, while AUTO_ONLINE is set, or when no schedule is active.
	 */
	public void OnlineSchedule(boolean isOnline) {
		this.isScheduleOnline = isOnline;
		showProcess(isOnline ? "Online Schedule : Start" : "Online Schedule : Stop");
	}

	private boolean isOnline() {
		// Online when AUTO_ONLINE is set, when no schedule is configured, or while a schedule
		// window is open.
		return fileIO.isAutoOnline() || !fileIO.isOnlineSchedule() || isScheduleOnline;
	}

	/* ---------------- TAFF terminals ---------------- */

	@Override
	public void IncomingCommandEvent(IncomingCommandEvent event) {
		String command = event.getCommandCode().trim();
		String client = event.getClientIdentifier();
		// Local copy, so a restart that replaces ssMU during this event does not change which
		// manager answers.
		ServerSocketManager ss = ssMU;
		try {
			if (command.equals(CMD_ONLINE_TRANSACTION)) {
				if (isOnline()) {
					OnlineClientThread online = new OnlineClientThread(event, ss, guiCenter, fileIO);
					// THREAD_ONLINE off: the reader thread stores the transactions one by one.
					if (fileIO.isThreadOnline()) {
						online.start();
					} else {
						// run(), not start(): the transaction is stored on the calling thread
						// before the next command is read.
						online.run();
					}
				} else {
					log.debug("Offline, transaction of " + client + " not stored: " + event.getMessageData());
					// Offline terminals get "0", unknown commands "?"; after an exception no
					// response is sent at all.
					ss.sendResponse(client, MU65Protocol.getResponseMessage(command, "0"));
				}
			} else {
				log.info("Command " + command + " from " + client + " not handled");
				ss.sendResponse(client, MU65Protocol.getResponseMessage(command, "?"));
			}
		} catch (Exception e) {
			log.error("IncomingCommandEvent " + command + " from " + client + " Exception: " + e.getMessage());
		}
	}

	@Override
	public void ClientConnected(ClientConnectionEvent event) {
		showConnection("CONNECTED", event.getClientIdentifier(), "1");
	}

	@Override
	public void ClientDisconnected(ClientConnectionEvent event) {
		showConnection("DISCONNECTED", event.getClientIdentifier(), "0");
	}

	private void showConnection(String status, String client, String flag) {
		try {
			guiCenter.ShowTAFFConnection(status + " ==> " + client + "  ,  Count Connection = " + guiCenter.getCountClient()
					+ guiCenter.UpdateStatusConnectionTable(client, flag));
			guiCenter.showTAFFConnectList();
		} catch (Exception e) {
			log.error("Show connection " + client + " Exception: " + e.getMessage());
		}
		log.info(status + " ==> " + client);
	}

	/* ---------------- face online port ---------------- */

	private void openFaceOnlinePort() {
		int port = fileIO.getHanvonPortOnline();
		try {
			ServerSocket ss = new ServerSocket();
			// setReuseAddress only takes effect before bind; it lets a restart bind the port again
			// while old connections linger.
			ss.setReuseAddress(true);
			ss.bind(bindAddress == null ? new InetSocketAddress(port) : new InetSocketAddress(InetAddress.getByName(bindAddress), port));
			ssFaceOnline = ss;
			// The local socket, not the field, is passed in, so this accept loop ends when its own
			// socket closes even after a restart replaced ssFaceOnline.
			Thread accept = new Thread(() -> acceptFaceOnline(ss), "ServerManagement-face-online-" + port);
			accept.setDaemon(true);
			accept.start();
			showProcess("Face Online Start Port " + port);
		} catch (IOException e) {
			showProcess("Face Online Start Port " + port + " Fail : " + e.getMessage());
			log.error("Face Online Start Port " + port + " Exception: " + e.getMessage());
		}
	}

	private void closeFaceOnlinePort() {
		if (ssFaceOnline != null) {
			try {
				ssFaceOnline.close();
			} catch (IOException e) {
				log.debug("Close face online port: " + e.getMessage());
			}
			showProcess("Face Online Stop Port " + ssFaceOnline.getLocalPort());
			ssFaceOnline = null;
		}
	}

	private void acceptFaceOnline(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket socket = ss.accept();
				Thread t = new Thread(() -> readFaceOnline(ss, socket), "ServerManagement-face-" + socket.getInetAddress().getHostAddress());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// Closing the port makes accept throw; that case ends the loop without an error
				// log.
				if (!ss.isClosed()) {
					log.error("Face online accept Exception: " + e.getMessage());
				}
			}
		}
	}

	/** One device connection: one JSON line in, one JSON line back, until the device closes. */
	private void readFaceOnline(ServerSocket ss, Socket socket) {
		String address = socket.getInetAddress().getHostAddress();
		try {
			// A device silent longer than this timeout gets a SocketTimeoutException, caught
			// below, and its connection is closed.
			socket.setSoTimeout(LabelUtil.hanvonTimeCheckStatus);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			String line;
			// The port being closed only ends the loop once the next line arrives or the read
			// times out.
			while (!ss.isClosed() && (line = in.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				String reason = storeFaceOnline(line.trim(), address);
				JSONObject param = new JSONObject();
				// An empty reason is the only success case.
				param.put("result", reason.equals("") ? "success" : "fail");
				param.put("reason", reason);
				JSONObject reply = new JSONObject();
				reply.put("COMMAND", COMMAND_DATA_ONLINE.COMMAND);
				reply.put("PARAM", param);
				out.write((reply.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException e) {
			log.debug("Face online " + address + ": " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Stores one face online record like a TAFF online transaction (TAF file, or ERR file, plus the
	 * event actions) and keeps the raw line and the photo under RAW.
	 * @return "" when stored, else the reason
	 */
	private String storeFaceOnline(String line, String address) {
		// Checked before parsing, so offline records are answered without being parsed or stored.
		if (!isOnline()) {
			return "offline";
		}
		COMMAND_DATA_ONLINE data = null;
		try {
			CommandInfoObj info = JSON.parseObject(line, CommandInfoObj.class);
			if (info == null || !COMMAND_DATA_ONLINE.COMMAND.equalsIgnoreCase(info.getCOMMAND())) {
				return "unknown command";
			}
			data = JSON.parseObject(info.getPARAM(), COMMAND_DATA_ONLINE.class);
			// The sn inside PARAM wins; the outer SN only fills an empty one.
			if (data != null && StringUtil.isEmpty(data.getSn())) {
				data.setSn(info.getSN());
			}
		} catch (Exception e) {
			log.error("Face online " + address + " bad message: " + e.getMessage());
		}
		// A parse exception and a null result both end as "bad message".
		if (data == null) {
			return "bad message";
		}
		String result = "not stored";
		String ipAddress = StringUtil.formatIpAddress(address);
		FileIOTransaction fileTrans = new FileIOTransaction(fileIO);
		FormatFileTrans trans = new FormatFileTrans();
		String record = "";
		try {
			boolean isTrans = trans.setTransactionHanvon(fileIO.getPathXML(), data);
			if (isTrans) {
				record = trans.getDataFormatHanvon();
				// Fills the TAF fields (date file, sequence...) and keeps the face fields.
				isTrans = trans.setTransaction(record, address);
			}
			String client = address;
			// Clients are keyed by taffid unless the network feature is local or the record has no
			// taffid; then by IP address.
			if (fileIO.getNetworkFeature() != LabelUtil.Network_Local && !StringUtil.isEmpty(trans.getTaffid())) {
				client = trans.getTaffid().trim();
			}
			// The connection line is shown only when AddHanvonClient returns true.
			if (guiCenter.AddHanvonClient(client)) {
				showConnection("CONNECTED", client, "1");
			}
			if (isTrans) {
				// A non-numeric TransSourceID throws here; the exception is logged and the reply
				// is "not stored".
				trans.setTypeTransaction(Integer.parseInt(fileIO.getTransSourceID()));
				fileTrans.transToFormatRAWHanvon(trans, line);
				fileTrans.photoToFileRAWHanvon(trans);
				if (fileTrans.transToFormatTAF(trans)) {
					result = fileTrans.transEventAction(trans, guiCenter) ? "" : "event action fail";
				} else if (!fileTrans.transToFileError(trans).equals("")) {
					result = "";
				}
				// Records with event code "47" also go to the enroll online queue.
				if (trans.getEventcode().equals("47")) {
					fileTrans.insertQueueTransactionEnrollOnline(trans, guiCenter);
				}
			} else if (!record.equals("") && !fileTrans.transToFileError(trans).equals("")) {
				result = "";
			}
		} catch (Exception e) {
			log.error("Face online " + address + " Exception: " + e.getMessage());
		}
		guiCenter.ShowDataOnline((record.equals("") ? data.getId() : record) + " [" + ipAddress + "]");
		return result;
	}

	/* ---------------- jobs ---------------- */

	private void openDatabase() {
		if (!isDatabaseOpen && guiCenter.getSqLite() != null) {
			if (guiCenter.getSqLite().ConnectDatabase()) {
				guiCenter.getSqLite().createTableBySQLite();
				isDatabaseOpen = true;
			} else {
				showProcess("Connect SQLite Database Fail");
			}
		}
	}

	/** One AutoPostTransactionAPI per MasterTime server that has none running. */
	private synchronized void startPostTransaction() {
		// Ended jobs are dropped first so a server whose job ended can get a new one.
		postList.removeIf(post -> !post.isAlive());
		ServerConfigInfo[] servers = guiCenter.getIniFile().getListServerConfigMasterTimeAPI();
		for (int i = 0; servers != null && i < servers.length; i++) {
			// A job registers itself in GuiCenter only once it runs, so the ones just started count too.
			final String code = servers[i].getServer_code();
			if (guiCenter.GetServerPostList(code) && postList.stream().noneMatch(
					post -> code != null && code.equals(post.getServerInfo().getServer_code()))) {
				try {
					AutoPostTransactionAPI post = new AutoPostTransactionAPI(guiCenter, fileIO, servers[i], guiCenter.getSqLite());
					post.start();
					postList.add(post);
				} catch (Exception e) {
					log.error("AutoPostTransactionAPI Exception: " + e.getMessage());
				}
			}
		}
	}

	/** One AutoGetTransactionAPI per MasterTime server that has none running. */
	private synchronized void startGetTransaction() {
		if (!isRunning) {
			return;
		}
		ServerConfigInfo[] servers = guiCenter.getIniFile().getListServerConfigMasterTimeAPI();
		// Get jobs are guarded only by GetServerGetList, with no check against getList itself.
		getList.removeIf(get -> !get.isAlive());
		for (int i = 0; servers != null && i < servers.length; i++) {
			if (guiCenter.GetServerGetList(servers[i].getServer_code())) {
				try {
					AutoGetTransactionAPI get = new AutoGetTransactionAPI(guiCenter, fileIO, servers[i]);
					get.start();
					getList.add(get);
				} catch (Exception e) {
					log.error("AutoGetTransactionAPI Exception: " + e.getMessage());
				}
			}
		}
	}

	/** DeleteLogFileProcess at the first start of a day. */
	private synchronized void checkDeleteLog() {
		String today = DatetimeUtil.getCurrentDateBase();
		// With the day as key the cleanup runs once per day, across restarts too, since this field
		// survives stopServer.
		if (!today.equals(lastDeleteLogDay)) {
			lastDeleteLogDay = today;
			new DeleteLogFileProcess(guiCenter).start();
		}
	}

	/** Runs every CLOCK_SECOND on the clock thread while the server runs. */
	private void checkClock() {
		if (!isRunning) {
			return;
		}
		try {
			String time = DatetimeUtil.getCurrentTimeShort();
			// The date is part of the key so the same configured time runs again the next day.
			String minute = DatetimeUtil.getCurrentDateBase() + " " + time;
			checkDeleteLog();
			if (ssFaceOnline != null) {
				guiCenter.CheckStatusHanvonClient();
			}
			// Checks every 10 s hit a matching minute about six times; lastGetMinute lets only the
			// first one start the jobs.
			if (fileIO.isGetTransaction() && !minute.equals(lastGetMinute)
					&& (time.equals(fileIO.getGetTransTime1()) || time.equals(fileIO.getGetTransTime2())
							|| time.equals(fileIO.getGetTransTime3()) || time.equals(fileIO.getGetTransTime4()))) {
				lastGetMinute = minute;
				startGetTransaction();
			}
			if (fileIO.isResetApp() && !minute.equals(lastResetMinute)
					&& (time.equals(fileIO.getResetAppTime1()) || time.equals(fileIO.getResetAppTime2()))) {
				// Set before the reset; the field survives the restart, so the new clock does not
				// reset again in the same minute.
				lastResetMinute = minute;
				resetApplication();
			}
			// A post job ends when its login fails (web API down, wrong app credentials): while
			// transactions wait in the queue it is started again.
			if (fileIO.isPostTransaction() && guiCenter.getSqLite().selectPostTransaction(CMD_POST_TRANSACTION) != null) {
				// stopServer may have run since the isRunning check at the top; the check under
				// the lock keeps post jobs from starting after a stop.
				synchronized (this) {
					if (isRunning) {
						startPostTransaction();
					}
				}
			}
		} catch (Exception e) {
			log.error("ServerManagement clock Exception: " + e.getMessage());
		}
	}

	/** Reset Application (RESET_APP_TIME1/2): stop the server and start it again. */
	private void resetApplication() {
		showProcess("##### Reset Application #####");
		boolean result;
		// Stop and start under one lock so no other start or stop can come in between; this runs
		// on the old clock thread, which shutdown lets finish.
		synchronized (this) {
			stopServer();
			result = startServer();
		}
		WaitForConnecting.ShowConnectStatus(guiCenter, result);
	}

	private void showProcess(String msg) {
		guiCenter.ShowProcess(msg);
		log.info(msg);
	}
}
