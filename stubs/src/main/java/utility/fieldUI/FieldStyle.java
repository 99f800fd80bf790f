/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fieldUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;

import utility.plain.JTextFieldLimit;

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

	/**
	 * A field without a column count and without a set preferred size is at least wide enough for
	 * the characters its JTextFieldLimit document allows, so a grid cell that takes the field's
	 * preferred width still shows a full value (e.g. "0001").
	 */
	static Dimension preferredSize(JTextField f, Dimension d) {
		if (f.getColumns() == 0 && !f.isPreferredSizeSet() && f.getDocument() instanceof JTextFieldLimit) {
			Insets in = f.getInsets();
			int chars = ((JTextFieldLimit) f.getDocument()).getLimit();
			d.width = Math.max(d.width, chars * f.getFontMetrics(f.getFont()).charWidth('0') + in.left + in.right + 1);
		}
		return d;
	}
}
