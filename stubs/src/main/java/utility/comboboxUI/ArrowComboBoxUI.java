/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.comboboxUI;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI whose arrow button shows a given icon (the plain arrow when the icon is null).
 */
public class ArrowComboBoxUI extends BasicComboBoxUI {
	private final Icon arrowIcon;

	public ArrowComboBoxUI(Icon arrowIcon) {
		this.arrowIcon = arrowIcon;
	}

	@Override
	protected JButton createArrowButton() {
		if (arrowIcon == null) {
			return new BasicArrowButton(BasicArrowButton.SOUTH);
		}
		JButton bt = new JButton(arrowIcon);
		bt.setName("ComboBox.arrowButton");
		bt.setFocusable(false);
		bt.setContentAreaFilled(false);
		bt.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		return bt;
	}
}
