/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.textPaneUI;

import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Read-only console-style log pane. Display appends text exactly as given (callers add the line
 * breaks) and may be called from any thread: the work is handed to the Swing event thread. With
 * linesLimit above 0 the oldest lines are dropped once the pane holds more lines than that.
 */
public class MyJTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;
	private final int linesLimit;

	public MyJTextPane(int fontSize, Font font, int linesLimit) {
		super();
		this.linesLimit = linesLimit;
		setFont(font != null ? font : new Font(Font.MONOSPACED, Font.PLAIN, fontSize > 0 ? fontSize : 12));
		setEditable(false);
	}

	public void Display(final String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			append(text);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					append(text);
				}
			});
		}
	}

	private void append(String text) {
		Document doc = getDocument();
		try {
			doc.insertString(doc.getLength(), text, null);
			if (linesLimit > 0) {
				Element root = doc.getDefaultRootElement();
				int lines = root.getElementCount();
				if (doc.getLength() > 0 && "\n".equals(doc.getText(doc.getLength() - 1, 1))) {
					lines--; // the empty element after a final line break is not a line
				}
				int extra = lines - linesLimit;
				if (extra > 0) {
					int end = root.getElement(extra - 1).getEndOffset();
					doc.remove(0, Math.min(end, doc.getLength()));
				}
			}
			setCaretPosition(doc.getLength());
		} catch (BadLocationException e) {
			// the document changed under us: nothing to append to
		}
	}
}
