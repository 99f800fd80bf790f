package server.utility.gui;

import java.util.Comparator;

/**
 * Orders table rows (Object[]) by the text of one column, ascending. Rows or cells that are null
 * sort before any text, so Arrays.sort never throws on a short or empty record.
 */
public class ArrayColumnComparator implements Comparator<Object[]> {
	private int column = 0;

	public ArrayColumnComparator(int column) {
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
		// Text order is case-sensitive, so upper case sorts before lower case.
		return s1.compareTo(s2);
	}

	private String getText(Object[] row) {
		if (row == null || column < 0 || column >= row.length || row[column] == null)
			return null;
		if (row[column] instanceof String)
			return (String) row[column];
		// Non-text cells compare by toString, so numbers sort as text: "10" before "9".
		return row[column].toString();
	}
}
