/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.splitPaneUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Borderless split pane. Orientation uses the JSplitPane constants (0 = vertical split, 1 =
 * horizontal split); a divider size of 0 hides the divider; either component may be null; the
 * colour (when given) paints the divider and the background.
 */
public class MySplitPane extends JSplitPane {
	private static final long serialVersionUID = 1L;

	public MySplitPane(int orientation, double resizeWeight, int dividerSize, Component first, Component second) {
		this(orientation, resizeWeight, dividerSize, first, second, false, null);
	}

	public MySplitPane(int orientation, double resizeWeight, int dividerSize, Component first, Component second,
			boolean continuous, Color color) {
		super(orientation, continuous, first, second);
		setResizeWeight(resizeWeight);
		setDividerSize(Math.max(0, dividerSize));
		setBorder(BorderFactory.createEmptyBorder());
		if (color != null) {
			setBackground(color);
			if (getUI() instanceof BasicSplitPaneUI) {
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) getUI()).getDivider();
				if (divider != null) {
					divider.setBackground(color);
					divider.setBorder(BorderFactory.createEmptyBorder());
				}
			}
		}
	}
}
