/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.plain;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that caps a text field's length and optionally filters what may be typed. Inserted
 * text (typed or set from code) is reduced to the allowed characters and cut at the limit.
 * <ul>
 * <li>(max) any characters;</li>
 * <li>(max, mode) mode 1 = digits only, otherwise any characters;</li>
 * <li>(max, upper) upper-cases the text when upper is true;</li>
 * <li>(max, upper, noSpace) as above and drops white space when noSpace is true;</li>
 * <li>(max, placeholder) any characters; the placeholder (e.g. '?') is always accepted;</li>
 * <li>(field, a, b) no length limit and no conversion (paths filled from a chooser).</li>
 * </ul>
 */
public class JTextFieldLimit extends PlainDocument {
	private static final long serialVersionUID = 1L;
	private final int limit;
	private final boolean digitsOnly;
	private final boolean upper;
	private final boolean noSpace;

	public JTextFieldLimit(int limit) {
		this(limit, false, false, false);
	}

	public JTextFieldLimit(int limit, int mode) {
		this(limit, mode == 1, false, false);
	}

	public JTextFieldLimit(int limit, boolean upper) {
		this(limit, false, upper, false);
	}

	public JTextFieldLimit(int limit, boolean upper, boolean noSpace) {
		this(limit, false, upper, noSpace);
	}

	public JTextFieldLimit(int limit, char placeholder) {
		this(limit, false, false, false);
	}

	public JTextFieldLimit(JTextField field, boolean a, boolean b) {
		this(0, false, false, false);
	}

	private JTextFieldLimit(int limit, boolean digitsOnly, boolean upper, boolean noSpace) {
		super();
		this.limit = limit;
		this.digitsOnly = digitsOnly;
		this.upper = upper;
		this.noSpace = noSpace;
	}

	/** The maximum length, 0 for none. */
	public int getLimit() {
		return limit;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (digitsOnly && !Character.isDigit(ch)) {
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
