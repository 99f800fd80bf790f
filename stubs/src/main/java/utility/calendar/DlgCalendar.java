/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import utility.panelUI.Draggable;
import utility.panelUI.ImageLoader;

/**
 * Modal, undecorated month calendar. It opens on the date in the target field (parsed with the
 * given format), else on the given date, else today. Clicking a day writes format.format(day)
 * into the target field and closes; the close button closes without changing anything. The
 * dialog is packed in the constructor, so its size is known before it is shown.
 */
public class DlgCalendar extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final Color HEAD = new Color(11, 63, 153);

	private final JTextField target;
	private final DateFormat format;
	private final Locale locale;
	private final Calendar month;
	private final Calendar selected;
	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel daysPanel = new JPanel(new GridLayout(7, 7, 1, 1));

	public DlgCalendar(JFrame owner, Date initial, JTextField target, Locale locale, DateFormat format,
			String closeIconPath) {
		super(owner, true);
		this.target = target;
		this.format = format;
		this.locale = locale == null ? Locale.getDefault() : locale;
		Calendar base = format != null ? (Calendar) format.getCalendar().clone() : Calendar.getInstance(this.locale);
		base.setTime(startDate(initial));
		this.selected = (Calendar) base.clone();
		this.month = (Calendar) base.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);

		setUndecorated(true);
		JPanel root = new JPanel(new BorderLayout(0, 3));
		root.setBackground(Color.WHITE);
		root.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(HEAD),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		root.add(createHeader(closeIconPath), BorderLayout.NORTH);
		daysPanel.setBackground(Color.WHITE);
		root.add(daysPanel, BorderLayout.CENTER);
		setContentPane(root);
		Draggable.makeDraggable(this);
		Draggable.makeDraggable(root, this);
		fillDays();
		pack();
		setLocationRelativeTo(owner);
	}

	private Date startDate(Date initial) {
		if (target != null && format != null) {
			String text = target.getText() == null ? "" : target.getText().trim();
			if (!text.isEmpty()) {
				try {
					return format.parse(text);
				} catch (ParseException e) {
					// not a date in this format: fall through
				}
			}
		}
		return initial != null ? initial : new Date();
	}

	private JPanel createHeader(String closeIconPath) {
		JButton prev = navButton("<", -1);
		JButton next = navButton(">", 1);
		JButton prevYear = navButton("<<", -12);
		JButton nextYear = navButton(">>", 12);
		Icon closeIcon = ImageLoader.load(closeIconPath);
		JButton close = closeIcon != null ? new JButton(closeIcon) : new JButton("x");
		close.setToolTipText("Close");
		close.setFocusable(false);
		close.setMargin(new java.awt.Insets(0, 2, 0, 2));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		monthLabel.setFont(monthLabel.getFont().deriveFont(Font.BOLD));
		monthLabel.setForeground(HEAD);
		monthLabel.setPreferredSize(new Dimension(110, 20));

		JPanel left = new JPanel(new GridLayout(1, 2, 1, 0));
		left.setOpaque(false);
		left.add(prevYear);
		left.add(prev);
		JPanel right = new JPanel(new GridLayout(1, 3, 1, 0));
		right.setOpaque(false);
		right.add(next);
		right.add(nextYear);
		right.add(close);
		JPanel header = new JPanel(new BorderLayout(2, 0));
		header.setOpaque(false);
		header.add(left, BorderLayout.WEST);
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(right, BorderLayout.EAST);
		return header;
	}

	private JButton navButton(String text, final int months) {
		JButton bt = new JButton(text);
		bt.setFocusable(false);
		bt.setMargin(new java.awt.Insets(0, 2, 0, 2));
		bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				month.add(Calendar.MONTH, months);
				fillDays();
			}
		});
		return bt;
	}

	private void fillDays() {
		daysPanel.removeAll();
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		monthLabel.setText(symbols.getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
		String[] weekdays = symbols.getShortWeekdays();
		int first = month.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			int d = (first - 1 + i) % 7 + 1;
			JLabel l = new JLabel(weekdays[d], SwingConstants.CENTER);
			l.setForeground(d == Calendar.SUNDAY ? Color.RED : HEAD);
			daysPanel.add(l);
		}
		int offset = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < offset; i++) {
			daysPanel.add(new JLabel(""));
		}
		for (int day = 1; day <= days; day++) {
			daysPanel.add(dayButton(day));
		}
		for (int i = offset + days; i < 42; i++) {
			daysPanel.add(new JLabel(""));
		}
		daysPanel.revalidate();
		daysPanel.repaint();
	}

	private JButton dayButton(final int day) {
		JButton bt = new JButton(Integer.toString(day));
		bt.setMargin(new java.awt.Insets(1, 1, 1, 1));
		bt.setFocusable(false);
		boolean isSelected = selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& selected.get(Calendar.MONTH) == month.get(Calendar.MONTH)
				&& selected.get(Calendar.DAY_OF_MONTH) == day;
		bt.setBackground(isSelected ? new Color(187, 204, 255) : Color.WHITE);
		bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick(day);
			}
		});
		return bt;
	}

	private void pick(int day) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		if (target != null) {
			Date date = c.getTime();
			target.setText(format != null ? format.format(date) : DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date));
		}
		dispose();
	}
}
