/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.clock;

import java.awt.Color;
import java.awt.Font;

/**
 * Live clock field showing the current time as HH:mm.
 */
public class TimeCurrentTextField extends ClockTextField {
	private static final long serialVersionUID = 1L;

	public TimeCurrentTextField(Color borderColor, Font font, int hAlign) {
		super("HH:mm", borderColor, font, hAlign);
	}

	public TimeCurrentTextField(Color borderColor, Font font, int hAlign, Color fg) {
		this(borderColor, font, hAlign);
		if (fg != null) {
			setForeground(fg);
		}
	}
}
