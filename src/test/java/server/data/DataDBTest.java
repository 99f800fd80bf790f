/*
 * Each test opens its DB on a fresh temp folder, and every check after a write reopens the DB
 * through the factory, so it sees what was saved to the file rather than what is held in memory.
 * The Editable and Schedule interfaces wrap DutyDB, TaffDB, TimeDescriptionDB and the three
 * schedule DBs, which have no shared type here, so that one parameterized method can drive each
 * group. The other tests cover the employee CSV import, moving TAFF devices to a renamed location,
 * and the duty output lookup.
 */
package server.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import server.util.LabelUtil;
import server.util.TAFFCommand;

/**
 * The six XML DBs through XMLManagement: add / update / remove round trips of the editable ones,
 * and the records a missing file gets for the three time schedules.
 */
class DataDBTest {

	@TempDir
	Path dir;

	/**
	 * The trailing separator matters because the DBs take a folder prefix and file names are
	 * appended to it directly, as in path() + file in the schedule test.
	 */
	private String path() {
		return dir.toString() + File.separator;
	}

	/** The operations of one editable DB, as the data-file screens use them. */
	interface Editable {
		String[] tags();
		Object[][] data();
		boolean add(Object[][] pairs);
		int update(String oldKey, Object[][] pairs);
		boolean remove(String key);
	}

	/**
	 * Pairs tag i with value i in tag order, e.g. tags {id, des} and "1", "In" give {{id, "1"},
	 * {des, "In"}}; values beyond tags.length are ignored, and fewer values than tags throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Object[][] pairs(String[] tags, String... values) {
		Object[][] result = new Object[tags.length][2];
		for (int i = 0; i < tags.length; i++) {
			result[i][0] = tags[i];
			result[i][1] = values[i];
		}
		return result;
	}

	static Stream<Arguments> editableDBs() {
		// Each call of a factory builds a new DB object on the given folder, so calling apply
		// again rereads the file from disk.
		Function<String, Editable> duty = p -> {
			DutyDB db = new DutyDB(p);
			return new Editable() {
				public String[] tags() { return db.getTagElement(); }
				public Object[][] data() { return db.getData(); }
				public boolean add(Object[][] d) { return db.addXMLDocument(d); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
				public boolean remove(String k) { return db.removeXMLDocument(k); }
			};
		};
		Function<String, Editable> taff = p -> {
			TaffDB db = new TaffDB(p);
			return new Editable() {
				public String[] tags() { return db.getTagElement(); }
				public Object[][] data() { return db.getData(); }
				public boolean add(Object[][] d) { return db.addXMLDocument(d); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
				public boolean remove(String k) { return db.removeXMLDocument(k); }
			};
		};
		Function<String, Editable> timeDesc = p -> {
			TimeDescriptionDB db = new TimeDescriptionDB(p);
			return new Editable() {
				public String[] tags() { return db.getTagElement(); }
				public Object[][] data() { return db.getData(); }
				public boolean add(Object[][] d) { return db.addXMLDocument(d); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
				public boolean remove(String k) { return db.removeXMLDocument(k); }
			};
		};
		// The key column is the one update and remove take: 0 for DutyDB and TimeDescriptionDB, 1
		// (the TAFF ID such as "0001") for TaffDB. Only TimeDescriptionDB shows a row that differs
		// from what was saved, with a stored time such as "08301700" shown as "08:30-17:00"; blank
		// cells are a single space.
		return Stream.of(
				// factory, key column in the display rows, values added, values after the edit,
				// the display row expected after the edit
				Arguments.of("DutyDB", duty, 0,
						new String[] { "1", "I", "Duty in" },
						new String[] { "2", "O", " " },
						new String[] { "2", "O", " " }),
				Arguments.of("TaffDB", taff, 1,
						new String[] { "01", "0001", "127.000.000.010", "Gate", "SN1" },
						new String[] { "02", "0002", "127.000.000.011", "Gate 2", "SN2" },
						new String[] { "02", "0002", "127.000.000.011", "Gate 2", "SN2" }),
				Arguments.of("TimeDescriptionDB", timeDesc, 0,
						new String[] { "01", "Office", "08001200", "1", "0", " ", "0", "0", " ", "0", "0", " ", "0", "0", " ", "0", "0" },
						new String[] { "02", "Office", "08301700", "1", "1", "13001700", "0", "1", " ", "0", "0", " ", "0", "0", " ", "0", "0" },
						new String[] { "02", "Office", "08:30-17:00", "1", "1", "13:00-17:00", "0", "1", " ", "0", "0", " ", "0", "0", " ", "0", "0" }));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("editableDBs")
	void addUpdateRemoveRoundTrip(String name, Function<String, Editable> open, int keyCol,
			String[] added, String[] edited, String[] shown) {
		Editable db = open.apply(path());
		// A new file has no records: the screens get null, not an empty table.
		assertNull(db.data());
		String[] tags = db.tags();
		// Checks that each value array matches the DB's tag count, since pairs relies on the two
		// having the same length.
		assertEquals(added.length, tags.length);

		assertTrue(db.add(pairs(tags, added)));
		Object[][] data = open.apply(path()).data();
		assertEquals(1, data.length);
		assertEquals(added[keyCol], data[0][keyCol]);

		// update looks the record up by its old key and returns 1 when it was saved; here the edit
		// also changes the key itself, e.g. "1" to "2" for DutyDB.
		assertEquals(1, open.apply(path()).update(added[keyCol], pairs(tags, edited)));
		assertArrayEquals(shown, open.apply(path()).data()[0]);
		// An unknown key is reported as a failed save.
		assertEquals(0, open.apply(path()).update("no such key", pairs(tags, edited)));

		// After the edit the old key no longer exists, so removing it fails; removing by the new
		// key empties the file, and data() is null again, as it was for a new file.
		assertFalse(open.apply(path()).remove(added[keyCol]));
		assertTrue(open.apply(path()).remove(edited[keyCol]));
		assertNull(open.apply(path()).data());
	}

	@Test
	void employeeCsvImportTakesEmptyLastFieldsAndLongRows() throws Exception {
		// The first row ends in several empty fields and the second row is longer, with trailing
		// fields past the first row's width; the header line comes first.
		File csv = dir.resolve("employee.csv").toFile();
		java.nio.file.Files.writeString(csv.toPath(), "header\n"
				+ "4761,Ann,Lee,01,,01/01/2026,31/12/2026,,0800,1700,0,,0,,\n"
				+ "4762,Bob,Ray,01,,01/01/2026,31/12/2026,,0800,1700,0,,0,,,BOB RAY,4762,,0,extra\n");
		EmployeeDB db = new EmployeeDB(csv.getPath(), true);
		// 3: every row valid; both rows are kept.
		assertEquals(3, db.getReadFileResult());
		assertEquals(2, db.getDataTemp().length);
	}

	@Test
	void taffLocationRenameMovesEveryDeviceOfTheLocation() {
		TaffDB db = new TaffDB(path());
		String[] tags = db.getTagElement();
		db.addXMLDocument(pairs(tags, "01", "0001", "127.000.000.010", "A", "SN1"));
		db.addXMLDocument(pairs(tags, "01", "0002", "127.000.000.011", "B", "SN2"));
		db.addXMLDocument(pairs(tags, "02", "0003", "127.000.000.012", "C", "SN3"));

		// tags[0] is the location column, so this single pair moves location "01" to "09".
		Object[][] rename = { { tags[0], "09" } };
		// One call moves both devices of location "01" and still returns 1; device "0003" at
		// location "02" must stay where it was.
		assertEquals(1, new TaffDB(path()).updateLocationIDToTAFFTable("01", rename));

		TaffDB reread = new TaffDB(path());
		assertFalse(reread.checkLocationExist("01"));
		assertEquals("09", reread.getDescriptionByTAFFID("0002").getLocateID());
		assertEquals("02", reread.getDescriptionByTAFFID("0003").getLocateID());
		assertEquals("0002", reread.getTAFFIDBySerial("SN2"));
		// No device is lost by the rename: all three are still offered for connection.
		assertEquals(3, reread.getDataToTAFFConnection().length);
	}

	@Test
	void dutyOutputMapsKnownInputAndPassesUnknownThrough() {
		DutyDB db = new DutyDB(path());
		db.addXMLDocument(pairs(db.getTagElement(), "1", "I", "In"));
		DutyDB reread = new DutyDB(path());
		// Input "1" has a record and maps to its output "I"; "7" has no record and comes back
		// unchanged.
		assertEquals("I", reread.getOutputByDutyInput("1"));
		assertEquals("7", reread.getOutputByDutyInput("7"));
	}

	/** The three time schedules: display rows, tags and update through the DB. */
	interface Schedule {
		Object[][] data();
		String[] tags();
		int update(String key, Object[][] pairs);
	}

	static Stream<Arguments> scheduleDBs() {
		Function<String, Schedule> lock = p -> {
			TimeLockDB db = new TimeLockDB(p);
			return new Schedule() {
				public Object[][] data() { return db.getData(); }
				public String[] tags() { return db.getTagElement(); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
			};
		};
		Function<String, Schedule> unlock = p -> {
			TimeUnLockDB db = new TimeUnLockDB(p);
			return new Schedule() {
				public Object[][] data() { return db.getData(); }
				public String[] tags() { return db.getTagElement(); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
			};
		};
		Function<String, Schedule> out4 = p -> {
			TimeOnOut4DB db = new TimeOnOut4DB(p);
			return new Schedule() {
				public Object[][] data() { return db.getData(); }
				public String[] tags() { return db.getTagElement(); }
				public int update(String k, Object[][] d) { return db.updateXMLDocument(k, d); }
			};
		};
		// The second day name is the display cell of row 1 for every schedule, and also the key of
		// the TimeOnOut4DB record.
		String day2 = TAFFCommand.getDayDesc()[1];
		// 31 cells: the day name at index 0, the time range at index 1, and a blank for each of
		// the rest. The time is stored as "080000-170000" and shown as "08:00:00-17:00:00".
		String[] out4Stored = new String[31];
		String[] out4Shown = new String[31];
		Arrays.fill(out4Stored, " ");
		Arrays.fill(out4Shown, " ");
		out4Stored[0] = out4Shown[0] = day2;
		out4Stored[1] = "080000-170000";
		out4Shown[1] = "08:00:00-17:00:00";
		// TimeLockDB and TimeUnLockDB are keyed by "02" and save it as their first cell, and their
		// display rows leave that key out. TimeOnOut4DB has no default cells given, so every cell
		// after the day is expected to be blank.
		return Stream.of(
				// factory, file, default display cells after the day, key of day 2, the record
				// saved for day 2, its display row
				Arguments.of("TimeLockDB", lock, LabelUtil.xml_timeLock, new String[] { " ", " ", " ", " ", " " }, "02",
						new String[] { "02", day2, "08001700", " ", " ", " ", " " },
						new String[] { day2, "08:00-17:00", " ", " ", " ", " " }),
				Arguments.of("TimeUnLockDB", unlock, LabelUtil.xml_timeUnLock, new String[] { " ", " ", " ", " ", " ", "0", "0" }, "02",
						new String[] { "02", day2, "08001700", " ", " ", " ", " ", "1", "0" },
						new String[] { day2, "08:00-17:00", " ", " ", " ", " ", "1", "0" }),
				Arguments.of("TimeOnOut4DB", out4, LabelUtil.xml_timeOnOut4, null, day2, out4Stored, out4Shown));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("scheduleDBs")
	void missingScheduleFileGetsDefaultsThenUpdates(String name, Function<String, Schedule> open, String file,
			String[] defaultCells, String key, String[] stored, String[] shown) {
		String[] days = TAFFCommand.getDayDesc();
		Schedule db = open.apply(path());
		// Opening the DB on an empty folder must create the schedule file itself.
		assertTrue(new File(path() + file).isFile());

		Object[][] data = db.data();
		// A missing file gets one default record per day, with the day name in column 0 of each
		// row.
		assertEquals(days.length, data.length);
		for (int r = 0; r < days.length; r++) {
			assertEquals(shown.length, data[r].length);
			assertEquals(days[r], data[r][0]);
			for (int c = 1; c < shown.length; c++) {
				String expected = (defaultCells == null) ? " " : defaultCells[c - 1];
				assertEquals(expected, data[r][c], name + " row " + r + " col " + c);
			}
		}

		// Updates only day 2, then reopens; row 1 must show the saved record, while row 0 must
		// still equal its default row.
		assertEquals(1, db.update(key, pairs(db.tags(), stored)));
		Object[][] after = open.apply(path()).data();
		assertArrayEquals(shown, after[1]);
		assertArrayEquals(data[0], after[0]);
	}
}
