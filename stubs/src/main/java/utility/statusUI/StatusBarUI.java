/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.statusUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import utility.panelUI.ImageLoader;

/**
 * Status bar: a connection icon, a main message and a hint area. Components passed to
 * registerMouseListener show their getName() as the hint while the mouse is over them (an empty
 * or null name shows nothing). All setters may be called from any thread.
 */
public class StatusBarUI extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel iconLabel = new JLabel();
	private final JLabel textLabel = new JLabel();
	private final JLabel hintLabel = new JLabel();

	private final MouseAdapter hover = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			String name = e.getComponent() == null ? null : e.getComponent().getName();
			setHint(name == null ? "" : name);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setHint("");
		}
	};

	public StatusBarUI(Icon icon, String text, Font font) {
		super(new BorderLayout(5, 0));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
		if (font != null) {
			textLabel.setFont(font);
			hintLabel.setFont(font);
		}
		iconLabel.setIcon(icon);
		textLabel.setText(text == null ? "" : text);
		hintLabel.setForeground(new Color(60, 60, 140));
		add(iconLabel, BorderLayout.WEST);
		add(textLabel, BorderLayout.CENTER);
		add(hintLabel, BorderLayout.EAST);
		setPreferredSize(new Dimension(100, 22));
	}

	/** Shows the image file at iconPath with tooltip as the connection state. */
	public void ChangeIcon(final String iconPath, final String tooltip) {
		run(new Runnable() {
			public void run() {
				Icon icon = ImageLoader.load(iconPath);
				iconLabel.setIcon(icon);
				iconLabel.setText(icon == null ? tooltip : null);
				iconLabel.setToolTipText(tooltip);
			}
		});
	}

	public void setTextTotal(final String msg) {
		run(new Runnable() {
			public void run() {
				textLabel.setText(msg == null ? "" : msg);
			}
		});
	}

	public void ClearText() {
		run(new Runnable() {
			public void run() {
				textLabel.setText("");
				hintLabel.setText("");
			}
		});
	}

	/** Shows each component's name in the hint area while the mouse is over it. */
	public void registerMouseListener(Component[] comps) {
		if (comps == null) {
			return;
		}
		for (Component c : comps) {
			if (c == null) {
				continue;
			}
			c.removeMouseListener(hover);
			c.addMouseListener(hover);
		}
	}

	private void setHint(String hint) {
		hintLabel.setText(hint);
	}

	private static void run(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
