package server.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocationDBSortTest {

	/**
	 * Records stored out of order are listed sorted by location ID (ArrayColumnComparator on
	 * column 0), and the selector rows follow the same order.
	 */
	@Test
	void locationsAreListedSortedByID(@TempDir Path dir) {
		String path = dir.toString() + File.separator;
		LocationDB db = new LocationDB(path);
		db.addXMLDocument(record("20", "Gate B"));
		db.addXMLDocument(record("03", "Office"));
		db.addXMLDocument(record("11", "Gate A"));

		// A fresh instance reads the file, so the order checked is the one applied on load.
		LocationDB reload = new LocationDB(path);

		assertEquals("03", reload.getData()[0][0]);
		assertEquals("11", reload.getData()[1][0]);
		assertEquals("20", reload.getData()[2][0]);
		// The selector cell joins ID and description with "-": "03" and "Office" give "03-Office".
		assertEquals("03-Office", reload.getDataTable()[0][1]);
	}

	private Object[][] record(String id, String desc) {
		// Empty path fields are stored as a single space.
		return new Object[][] { { "id", id }, { "des", desc }, { "path", " " }, { "path_std", " " } };
	}
}
