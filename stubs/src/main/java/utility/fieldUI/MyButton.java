/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Font;

import utility.buttonUI.ButtonCenter;

/**
 * Text button of this package; a ButtonCenter with the given text and font.
 */
public class MyButton extends ButtonCenter {
	private static final long serialVersionUID = 1L;

	public MyButton(String text, Font font) {
		super(text, font);
	}
}
