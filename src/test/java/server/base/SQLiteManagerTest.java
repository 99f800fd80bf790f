package server.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.mastertime.obj.PostTransactionObj;

/**
 * The post-transaction queue, as the server start is to open it. The program keeps local.db in
 * its working directory; here the file name is pointed into a temp dir so that no test run
 * leaves a database in the project tree.
 */
class SQLiteManagerTest {

	@TempDir
	Path dir;

	private final SQLiteManager sqLite = new SQLiteManager();
	private String dbName = null;

	@BeforeEach
	void useTempDatabase() throws Exception {
		// dbName is static. The original value is kept here and restored after each test, so
		// nothing else in the JVM opens the temp file.
		Field name = SQLiteManager.class.getDeclaredField("dbName");
		name.setAccessible(true);
		dbName = (String) name.get(null);
		name.set(null, dir.resolve(dbName).toString());
	}

	@AfterEach
	void close() throws Exception {
		// The connection is closed before the name is restored, so the temp file is not left open.
		sqLite.DisconnectDatabase();
		Field name = SQLiteManager.class.getDeclaredField("dbName");
		name.setAccessible(true);
		name.set(null, dbName);
	}

	private static PostTransactionObj post(String time, String request) {
		PostTransactionObj obj = new PostTransactionObj();
		obj.setDatetimestamp(time);
		obj.setCommand_id("83");
		obj.setData_request(request);
		obj.setResponse_json("");
		// The apostrophe checks that the serial comes back unchanged through insert and select.
		obj.setDevice_sn("SN'1");
		obj.setHardware_model("VF1000");
		return obj;
	}

	@Test
	void queueGivesBackTheEarliestPostAfterTablesAreCreated() {
		assertTrue(sqLite.ConnectDatabase());
		sqLite.createTableBySQLite();
		// A restart runs the CREATEs again on the existing file; the connection must stay usable.
		sqLite.createTableBySQLite();

		assertNull(sqLite.selectPostTransaction("83"));
		assertTrue(sqLite.insertPostTransaction(post("2024-03-05 08:30:02", "{\"id\":\"2\"}")));
		// Inserted second but with the earlier timestamp: the queue is ordered by datetimestamp,
		// not by insertion.
		assertTrue(sqLite.insertPostTransaction(post("2024-03-05 08:30:01", "{\"id\":\"1\"}")));

		PostTransactionObj first = sqLite.selectPostTransaction("83");
		assertEquals("{\"id\":\"1\"}", first.getData_request());
		assertEquals("2024-03-05 08:30:01", first.getDatetimestamp());
		assertEquals("SN'1", first.getDevice_sn());
		assertEquals("VF1000", first.getHardware_model());

		assertTrue(sqLite.deletePostTransaction(first));
		// An empty command ID still yields the remaining post.
		assertEquals("{\"id\":\"2\"}", sqLite.selectPostTransaction("").getData_request());
	}

	@Test
	void queueReadAfterTheDatabaseClosedGivesNothing() {
		assertTrue(sqLite.ConnectDatabase());
		sqLite.createTableBySQLite();
		sqLite.DisconnectDatabase();
		// The clock job keeps asking after a stop; no connection means no post, not an exception.
		assertNull(sqLite.selectPostTransaction("83"));
	}
}
