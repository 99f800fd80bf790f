package server.utility.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Re-sorts the rows of a table model in place by a "dd/MM/yyyy" date column.
 */
public class ArrayColumnComparatorDate {

	public ArrayColumnComparatorDate() {
	}

	/**
	 * Sorts by the date in column col; false (what callers pass) gives the oldest date first, true
	 * the newest first. Cells that are not a dd/MM/yyyy date sort after every date, by their text.
	 * No table event is fired: the caller fires one right after.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void ArrayColumComparatorDateTable(DefaultTableModel model, final int col, final boolean descending) {
		if (model == null)
			return;
		// This is the model's own data vector, so sorting it reorders the rows in place.
		Vector data = model.getDataVector();
		if (data == null || data.size() < 2)
			return;
		final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// Strict parsing makes "31/02/2024" fail instead of rolling over into March.
		format.setLenient(false);
		Collections.sort(data, new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = getText(o1, col);
				String s2 = getText(o2, col);
				Date d1 = parse(format, s1);
				Date d2 = parse(format, s2);
				int result;
				if (d1 != null && d2 != null)
					result = d1.compareTo(d2);
				else if (d1 != null)
					return -1;
				else if (d2 != null)
					return 1;
				else
					result = s1.compareTo(s2);
				return descending ? -result : result;
			}
		});
	}

	private Date parse(SimpleDateFormat format, String text) {
		try {
			// parse(String) may stop before the end of the text, so "01/02/2024 10:00" still
			// counts as a date. An empty cell fails and gives null.
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	private String getText(Object row, int col) {
		if (row instanceof Vector) {
			Vector v = (Vector) row;
			if (col >= 0 && col < v.size() && v.get(col) != null)
				return v.get(col).toString();
		}
		return "";
	}
}
