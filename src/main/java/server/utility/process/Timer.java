package server.utility.process;

/**
 * Wait timer for a terminal reply. isTimeout() is true from construction while the wait goes
 * on, and turns false when the time has elapsed or when the caller stops it with
 * setTimeout(false) (reply received). Callers start it and poll "while (timer.isTimeout())".
 */
public class Timer extends Thread {
	private static final long STEP = 50L;

	private volatile boolean timeout = true;
	private int timeoutMillis = 0;

	public Timer(int timeoutMillis, String client) {
		this.timeoutMillis = timeoutMillis;
		setDaemon(true);
		setName("Timer-" + client);
	}

	@Override
	public void run() {
		// A negative time counts as zero, so the wait ends at once.
		long end = System.currentTimeMillis() + Math.max(0, timeoutMillis);
		while (timeout) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) break;
			try {
				// Short sleeps let a setTimeout(false) end the loop within about 50 ms.
				Thread.sleep(Math.min(STEP, left));
			} catch (InterruptedException e) {
				break;
			}
		}
		// This is reached on elapse, stop and interrupt alike, so the flag alone does not tell
		// them apart.
		timeout = false;
	}

	/** True while still waiting. */
	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}
}
