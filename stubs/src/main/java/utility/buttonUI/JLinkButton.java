/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.buttonUI;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

/**
 * Button that looks like a hyperlink (underlined text, no border, hand cursor). It does not
 * open anything itself: the caller's ActionListener decides what a click does.
 */
public class JLinkButton extends JButton {
	private static final long serialVersionUID = 1L;

	public JLinkButton(String text, URL url) {
		super(text);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (url != null) {
			setToolTipText(url.toString());
		}
		setFont(getFont());
	}

	@Override
	public void setFont(Font font) {
		if (font != null) {
			Map<TextAttribute, Object> attr = new HashMap<TextAttribute, Object>();
			attr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			font = font.deriveFont(attr);
		}
		super.setFont(font);
	}
}
