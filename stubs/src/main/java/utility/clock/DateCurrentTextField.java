/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.clock;

import java.awt.Color;
import java.awt.Font;

/**
 * Live field showing the current date as dd/MM/yyyy.
 */
public class DateCurrentTextField extends ClockTextField {
	private static final long serialVersionUID = 1L;

	public DateCurrentTextField(Color borderColor, Font font, int hAlign) {
		super("dd/MM/yyyy", borderColor, font, hAlign);
	}
}
