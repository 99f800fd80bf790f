/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.calendarLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import utility.calendar.DlgCalendar;
import utility.textPaneUI.MyJTextPane;

/**
 * Date picker for daily log files: a date field and a calendar button. It starts on today; when a
 * day is picked the log file of that day is read into the target pane and the date and file name are shown in the
 * title panel. The file is looked for in logDir[/yyyy][/MM] (then in the upper folders) as a
 * file whose name starts with logFileBase (any case) and contains the date as yyyy-MM-dd,
 * yyyyMMdd or dd-MM-yyyy. Back slashes in logDir are read as folder separators.
 */
public class JDateChooserPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String SHOWN = "dd/MM/yyyy";

	private final String logDir;
	private final String logFileBase;
	private final boolean subYear;
	private final boolean subMonth;
	private final MyJTextPane target;
	private final JPanel titlePanel;
	private final JTextField dateField = new JTextField(8);

	public JDateChooserPanel(String logDir, String logFileBase, boolean subYear, boolean subMonth,
			MyJTextPane target, JPanel titlePanel, ImageIcon icon) {
		super(new BorderLayout(3, 0));
		this.logDir = logDir == null ? "" : logDir;
		this.logFileBase = logFileBase == null ? "" : logFileBase;
		this.subYear = subYear;
		this.subMonth = subMonth;
		this.target = target;
		this.titlePanel = titlePanel;
		setOpaque(false);
		dateField.setEditable(false);
		dateField.setBackground(Color.WHITE);
		dateField.setHorizontalAlignment(SwingConstants.CENTER);
		JButton button = icon != null ? new JButton(icon) : new JButton("...");
		button.setToolTipText("Choose a date");
		button.setMargin(new java.awt.Insets(1, 1, 1, 1));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		add(dateField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
		// The viewer opens on today's log; the calendar picks another day.
		Date today = new Date();
		dateField.setText(new SimpleDateFormat(SHOWN, Locale.US).format(today));
		load(today);
	}

	private void choose() {
		Window w = SwingUtilities.getWindowAncestor(this);
		JFrame frame = w instanceof JFrame ? (JFrame) w : null;
		SimpleDateFormat fmt = new SimpleDateFormat(SHOWN, Locale.US);
		DlgCalendar dlg = new DlgCalendar(frame, null, dateField, Locale.US, fmt, null);
		if (w != null) {
			dlg.setLocationRelativeTo(dateField);
		}
		dlg.setVisible(true);
		String after = dateField.getText();
		if (after == null || after.isEmpty()) {
			return;
		}
		try {
			load(fmt.parse(after));
		} catch (ParseException e) {
			// the field only receives dates written by the calendar
		}
	}

	private void load(final Date day) {
		final File file = find(day);
		showTitle(day, file);
		target.setText("");
		if (file == null) {
			target.Display("No log file for " + new SimpleDateFormat(SHOWN, Locale.US).format(day) + ".\n");
			return;
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				String text;
				try {
					text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				} catch (IOException e) {
					text = "Cannot read " + file.getPath() + ": " + e.getMessage() + "\n";
				}
				target.Display(text);
			}
		}, "log-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void showTitle(Date day, File file) {
		titlePanel.removeAll();
		JLabel label = new JLabel(new SimpleDateFormat(SHOWN, Locale.US).format(day), SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
		titlePanel.add(label, BorderLayout.CENTER);
		JLabel name = new JLabel(file == null ? "-" : file.getName(), SwingConstants.CENTER);
		name.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		titlePanel.add(name, BorderLayout.SOUTH);
		titlePanel.revalidate();
		titlePanel.repaint();
	}

	/** The log file of day, or null. */
	private File find(Date day) {
		String yyyy = new SimpleDateFormat("yyyy", Locale.US).format(day);
		String mm = new SimpleDateFormat("MM", Locale.US).format(day);
		String[] stamps = { new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day),
				new SimpleDateFormat("yyyyMMdd", Locale.US).format(day),
				new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day) };
		File base = new File(logDir.replace('\\', File.separatorChar));
		List<File> dirs = new ArrayList<File>();
		if (subYear && subMonth) {
			dirs.add(new File(new File(base, yyyy), mm));
		}
		if (subYear) {
			dirs.add(new File(base, yyyy));
		}
		dirs.add(base);
		String prefix = logFileBase.toLowerCase(Locale.US);
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}
			for (File f : files) {
				String n = f.getName().toLowerCase(Locale.US);
				if (!f.isFile() || !n.startsWith(prefix)) {
					continue;
				}
				for (String stamp : stamps) {
					if (n.contains(stamp)) {
						return f;
					}
				}
			}
		}
		return null;
	}
}
