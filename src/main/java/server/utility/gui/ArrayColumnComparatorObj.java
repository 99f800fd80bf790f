package server.utility.gui;

import java.util.Comparator;

/**
 * Like ArrayColumnComparator, for rows whose cells may be of any type: each cell is compared by
 * its toString() text, trimmed, ascending; null rows or cells sort first.
 */
public class ArrayColumnComparatorObj implements Comparator<Object[]> {
	private int column = 0;

	public ArrayColumnComparatorObj(int column) {
		this.column = column;
	}

	public int compare(Object[] row1, Object[] row2) {
		String s1 = getText(row1);
		String s2 = getText(row2);
		if (s1 == null && s2 == null)
			return 0;
		if (s1 == null)
			return -1;
		if (s2 == null)
			return 1;
		return s1.compareTo(s2);
	}

	private String getText(Object[] row) {
		if (row == null || column < 0 || column >= row.length || row[column] == null)
			return null;
		// Trimming keeps leading blanks from deciding the order. Numbers still sort as text: "10"
		// before "9".
		return row[column].toString().trim();
	}
}
