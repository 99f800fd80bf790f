package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import server.util.LabelUtil;

/**
 * One instance a folder: Main's lock check, run in JVMs of their own in one folder, refuses a
 * second instance while the first runs, and lets a start through over the lock file an ended
 * process left behind.
 */
public class MainLockTest {

	/** A JVM that runs Main's lock check, prints its answer and keeps running until its input closes. */
	public static class Instance {
		public static void main(String[] args) throws Exception {
			// checkAppRuntime is private, so reflection calls it the way Main would at start.
			Method check = Main.class.getDeclaredMethod("checkAppRuntime");
			check.setAccessible(true);
			System.out.println(check.invoke(null));
			// Blocks until the test closes this process's input, so the lock stays held meanwhile.
			System.in.read();
		}
	}

	@Test
	public void aSecondInstanceIsRefusedAndAnEndedOnesLockFileIsNot() throws Exception {
		File dir = Files.createTempDirectory("taff-lock").toFile();
		File lock = new File(dir, LabelUtil.appName + ".lock");
		Process first = start(dir);
		try {
			assertEquals("true", answer(first));
			Process second = start(dir);
			assertEquals("false", answer(second));
			// Closing the input lets the refused instance end normally, so anything it does on
			// exit has run before the lock file check.
			second.getOutputStream().close();
			assertTrue(second.waitFor(20, TimeUnit.SECONDS));
			assertTrue(lock.isFile(), "the refused instance deleted the running one's lock file");
		} finally {
			first.destroyForcibly().waitFor();
		}
		// killed: no shutdown hook ran, the lock file stays
		assertTrue(lock.isFile());
		Process third = start(dir);
		try {
			assertEquals("true", answer(third));
		} finally {
			third.destroyForcibly().waitFor();
		}
	}

	private static Process start(File dir) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Headless, so no display is needed. The temp folder is the working directory, where the
		// lock file is made. Error output is merged into the pipe that answer() reads.
		return new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				Instance.class.getName()).directory(dir).redirectErrorStream(true).start();
	}

	/** The last line the instance printed: its lock check's answer. */
	private static String answer(Process p) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		String last = null;
		while ((line = in.readLine()) != null) {
			last = line.trim();
			// Log lines may come first, so the first "true" or "false" is taken as the answer.
			// Without either, the last line returned, such as an exception, shows in the failure
			// message.
			if (last.equals("true") || last.equals("false")) {
				return last;
			}
		}
		return last;
	}
}
