/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.comboboxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * List renderer that paints each java.awt.Color item as a colour swatch.
 */
public class ColorComboRenderer extends JPanel implements ListCellRenderer<Object> {
	private static final long serialVersionUID = 1L;
	private Color swatch = Color.WHITE;

	public ColorComboRenderer() {
		super();
		setPreferredSize(new Dimension(40, 18));
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		swatch = (value instanceof Color) ? (Color) value : Color.WHITE;
		setBackground(list != null ? (isSelected ? list.getSelectionBackground() : list.getBackground()) : Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(swatch);
		g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(3, 3, getWidth() - 7, getHeight() - 7);
	}
}
