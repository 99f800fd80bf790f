/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.plain;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that caps a field's length and keeps only letters and digits (codes, card numbers,
 * hexadecimal serials), upper-casing them when asked.
 * <ul>
 * <li>(max, upper) letters and digits;</li>
 * <li>(max, mode, upper) mode 1 = letters and digits, otherwise any character;</li>
 * <li>(max, mode, upper, noSpace) as above; white space is always dropped.</li>
 * </ul>
 */
public class JTextFieldLimitReserve extends PlainDocument {
	private static final long serialVersionUID = 1L;
	private final int limit;
	private final boolean alnumOnly;
	private final boolean upper;
	private final boolean noSpace;

	public JTextFieldLimitReserve(int limit, boolean upper) {
		this(limit, 1, upper, false);
	}

	public JTextFieldLimitReserve(int limit, int mode, boolean upper) {
		this(limit, mode, upper, false);
	}

	public JTextFieldLimitReserve(int limit, int mode, boolean upper, boolean noSpace) {
		super();
		this.limit = limit;
		this.alnumOnly = (mode == 1);
		this.upper = upper;
		this.noSpace = noSpace;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (alnumOnly && !(ch < 128 && Character.isLetterOrDigit(ch))) {
				continue;
			}
			if (noSpace && Character.isWhitespace(ch)) {
				continue;
			}
			sb.append(upper ? Character.toUpperCase(ch) : ch);
		}
		String text = sb.toString();
		if (limit > 0) {
			int room = limit - getLength();
			if (room <= 0) {
				return;
			}
			if (text.length() > room) {
				text = text.substring(0, room);
			}
		}
		if (!text.isEmpty()) {
			super.insertString(offset, text, attr);
		}
	}
}
