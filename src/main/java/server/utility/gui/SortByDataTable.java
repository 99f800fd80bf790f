package server.utility.gui;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Re-sorts the rows of a DefaultTableModel in place by the text of one column. No table event is
 * fired here: callers fire fireTableRows* themselves right after the call.
 */
public class SortByDataTable {

	public SortByDataTable() {
	}

	/**
	 * Every caller passes false and expects the rows ordered by ID, so false means ascending and
	 * true descending. Empty and null cells sort first. The sort is stable.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sortAllRowsBy(DefaultTableModel model, final int colIndex, final boolean descending) {
		if (model == null)
			return;
		// This is the model's own row vector, so the rows are reordered in place.
		Vector data = model.getDataVector();
		if (data == null || data.size() < 2)
			return;
		Collections.sort(data, new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = getText(o1, colIndex);
				String s2 = getText(o2, colIndex);
				// This is text order, not numeric order: "10" sorts before "9". IDs come out in
				// order only when they all have the same width, like "0042".
				int result = s1.compareTo(s2);
				return descending ? -result : result;
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private String getText(Object row, int colIndex) {
		if (row instanceof Vector) {
			Vector v = (Vector) row;
			if (colIndex >= 0 && colIndex < v.size() && v.get(colIndex) != null)
				return v.get(colIndex).toString();
		}
		// Rows that are not Vectors, rows too short for colIndex and null cells all compare as "",
		// ahead of any text.
		return "";
	}
}
