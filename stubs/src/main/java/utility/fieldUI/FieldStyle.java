/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Shared look of the bordered fields of this package.
 */
final class FieldStyle {

	private FieldStyle() {
	}

	static void apply(JComponent c, Color borderColor, Font font) {
		Color line = borderColor == null ? Color.GRAY : borderColor;
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(line),
				BorderFactory.createEmptyBorder(1, 3, 1, 3)));
		if (font != null) {
			c.setFont(font);
		}
	}
}
