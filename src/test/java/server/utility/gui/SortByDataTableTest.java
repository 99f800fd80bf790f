package server.utility.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SortByDataTableTest {

	/**
	 * The screens always pass false and expect the rows ordered by ID, ascending; the whole row
	 * moves with its key.
	 */
	@Test
	void sortsModelRowsAscendingByColumnWhenFlagIsFalse() {
		// The IDs are zero-padded strings, so sorting them as text gives numeric order.
		Object[][] data = { { "3.", "00030", "B" }, { "1.", "00002", "A" }, { "2.", "00011", "C" } };
		CellIndependentTableModel model = new CellIndependentTableModel(data, new String[] { "No.", "TAFF ID", "Desc" });

		new SortByDataTable().sortAllRowsBy(model, 1, false);

		assertEquals("00002", model.getValueAt(0, 1));
		assertEquals("00011", model.getValueAt(1, 1));
		assertEquals("00030", model.getValueAt(2, 1));
		// "C" belonged to "00011", so this checks that the whole row moved with its key.
		assertEquals("C", model.getValueAt(1, 2));
	}
}
