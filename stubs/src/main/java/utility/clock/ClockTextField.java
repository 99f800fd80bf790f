/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.clock;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Bordered text field that shows the current date/time in a fixed pattern and updates it every
 * second while it is displayed (a javax.swing.Timer started in addNotify, stopped in removeNotify).
 */
abstract class ClockTextField extends JTextField {
	private static final long serialVersionUID = 1L;
	private final SimpleDateFormat pattern;
	private final Timer timer;

	ClockTextField(String pattern, Color borderColor, Font font, int hAlign) {
		super();
		this.pattern = new SimpleDateFormat(pattern);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(borderColor == null ? Color.GRAY : borderColor),
				BorderFactory.createEmptyBorder(1, 3, 1, 3)));
		if (font != null) {
			setFont(font);
		}
		setHorizontalAlignment(hAlign);
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tick();
			}
		});
		tick();
	}

	private void tick() {
		setText(pattern.format(new Date()));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		tick();
		timer.start();
	}

	@Override
	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}
}
