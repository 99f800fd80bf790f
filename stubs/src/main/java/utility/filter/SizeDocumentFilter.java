/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.filter;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Document filter that caps a field at maxSize characters. installFilter puts it on the
 * current document of each field (installing it again is harmless; a document set later does
 * not carry it).
 */
public class SizeDocumentFilter extends DocumentFilter {
	private final int maxSize;

	public SizeDocumentFilter(int maxSize) {
		this.maxSize = maxSize;
	}

	public void installFilter(JTextComponent... fields) {
		if (fields == null) {
			return;
		}
		for (JTextComponent field : fields) {
			if (field == null) {
				continue;
			}
			Document doc = field.getDocument();
			if (doc instanceof AbstractDocument) {
				((AbstractDocument) doc).setDocumentFilter(this);
			}
		}
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr)
			throws BadLocationException {
		replace(fb, offset, 0, str, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		if (text == null) {
			text = "";
		}
		int room = maxSize - (fb.getDocument().getLength() - length);
		if (room < 0) {
			room = 0;
		}
		if (text.length() > room) {
			text = text.substring(0, room);
		}
		fb.replace(offset, length, text, attrs);
	}
}
