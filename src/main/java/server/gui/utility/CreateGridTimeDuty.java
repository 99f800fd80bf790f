package server.gui.utility;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import server.util.FontUtil;

import utility.fieldUI.MyTextField;
import utility.layout.SpringUtilities;

/**
 * The duty/time grid of the CRU configuration: 4 duty rows (IN, OUT, OT IN, OT OUT), each made of
 * one duty character followed by 5 time slots "HH:MM-HH:MM". The 84 cells are created into the
 * caller's array: row d uses cells d*21 (duty character) and d*21+1+slot*4+k, k = start hour,
 * start minute, end hour, end minute. Duty and slot indexes of the public methods are 0-based.
 *
 * Text forms: GetDisplayDuty gives 4 characters (blank duty = " "); a slot time is 8 digits
 * "HHMMHHMM", and an empty slot is "********"; GetDutyTime joins the 20 slots in the order
 * duty1 time1..5, duty2 time1..5, ... (160 characters).
 */
public class CreateGridTimeDuty {
	public static final int DUTY = 4;
	public static final int SLOT = 5;
	/**
	 * 21 cells per duty row: one duty character plus 5 slots of 4 fields. Four rows give 84 cells.
	 */
	public static final int CELL_ROW = 1 + SLOT * 4;
	public static final String EMPTY_TIME = "********";
	private static final String[] DEFAULT_DUTY = { "1", "2", "3", "4" };

	/**
	 * The caller's array, filled in place, so the caller and this class work on the same fields.
	 */
	private MyTextField[] cells = null;
	private Color bg = null;

	public CreateGridTimeDuty(MyTextField[] cells, Border cellBorder, Color bg) {
		this.cells = cells;
		this.bg = bg;
		// Only the first 84 entries are created. The other methods expect all 84 to exist.
		for (int i = 0; i < cells.length && i < DUTY * CELL_ROW; i++) {
			cells[i] = new MyTextField(cellBorder, FontUtil.serifNomal12);
			cells[i].setHorizontalAlignment(JTextField.CENTER);
		}
	}

	/**
	 * Panel of the 4 rows: duty cell, then per slot "HH : MM - HH : MM" with a gap between slots.
	 * Fields are 21 wide and separators 4, 1 apart, so a slot takes 108, the pitch of the caller's
	 * "Time 1".."Time 5" headings, and rows line up with its IN..OT OUT labels.
	 */
	public JComponent addGrid() {
		// 41 grid columns: the duty cell plus, per slot, a gap, 4 fields and 3 separators.
		int cols = 1 + SLOT * 8;
		JPanel panel = new JPanel(new SpringLayout());
		if (bg != null)
			panel.setBackground(bg);
		for (int d = 0; d < DUTY; d++) {
			panel.add(cells[d * CELL_ROW]);
			for (int s = 0; s < SLOT; s++) {
				panel.add(new JLabel(""));
				for (int k = 0; k < 4; k++) {
					panel.add(cells[getIndex(d, s, k)]);
					// The end-minute field gets no separator. The next slot's gap follows it.
					if (k == 0 || k == 2)
						panel.add(new JLabel(":", JLabel.CENTER));
					else if (k == 1)
						panel.add(new JLabel("-", JLabel.CENTER));
				}
			}
		}
		SpringUtilities.makeCompactGridTime(panel, DUTY, cols, 0, 3, 1, 2, 0, 20, 4, 21);
		return panel;
	}

	/** Index in the cell array of field k (0..3) of slot s of duty d. */
	public static int getIndex(int duty, int slot, int k) {
		// For example, duty 1, slot 2, k 3 gives 21 + 1 + 8 + 3 = 33.
		return duty * CELL_ROW + 1 + slot * 4 + k;
	}

	private String getText(int index) {
		String text = cells[index].getText();
		return text == null ? "" : text.trim();
	}

	public String GetDisplayDuty() {
		StringBuilder result = new StringBuilder();
		for (int d = 0; d < DUTY; d++) {
			String text = getText(d * CELL_ROW);
			// Only the first character of the duty cell is used.
			result.append(text.length() == 0 ? " " : text.substring(0, 1));
		}
		return result.toString();
	}

	public String GetDutyTime() {
		StringBuilder result = new StringBuilder();
		for (int d = 0; d < DUTY; d++)
			for (int s = 0; s < SLOT; s++)
				result.append(GetTime(d, s));
		return result.toString();
	}

	/**
	 * "HHMMHHMM" of a complete slot (single digits are zero-padded), or "********".
	 */
	public String GetTime(int duty, int slot) {
		// An empty, partial or non-numeric slot becomes EMPTY_TIME. Hour and minute ranges are not
		// checked here.
		if (CheckValuesColums(duty, slot) != 1)
			return EMPTY_TIME;
		StringBuilder result = new StringBuilder();
		for (int k = 0; k < 4; k++) {
			String text = getText(getIndex(duty, slot, k));
			// For example, fields 8, 0, 12, 30 give "08001230".
			result.append(text.length() == 1 ? "0" + text : text);
		}
		return result.toString();
	}

	public void ClearAll() {
		// Clears every non-null cell of the array, duty cells included.
		for (int i = 0; i < cells.length; i++)
			if (cells[i] != null)
				cells[i].setText("");
	}

	public void GenerateDisplayDuty() {
		for (int d = 0; d < DUTY; d++)
			cells[d * CELL_ROW].setText(DEFAULT_DUTY[d]);
	}

	/**
	 * One character per duty row; a shorter text leaves the remaining rows blank.
	 */
	public void SetDutyDisplay(String display) {
		for (int d = 0; d < DUTY; d++) {
			String ch = "";
			if (display != null && display.length() > d)
				ch = display.substring(d, d + 1).trim();
			cells[d * CELL_ROW].setText(ch);
		}
	}

	/**
	 * Fills a slot from "HHMMHHMM" (separators such as "HH:MM-HH:MM" are ignored); any other text,
	 * e.g. "********" or " ", clears it.
	 */
	public void SetTime(int duty, int slot, String time) {
		String digits = "";
		if (time != null)
			digits = time.replaceAll("[^0-9]", "");
		for (int k = 0; k < 4; k++) {
			String text = "";
			if (digits.length() == 8)
				text = digits.substring(k * 2, k * 2 + 2);
			cells[getIndex(duty, slot, k)].setText(text);
		}
	}

	public void SetDuty1Time1(String time) { SetTime(0, 0, time); }
	public void SetDuty1Time2(String time) { SetTime(0, 1, time); }
	public void SetDuty1Time3(String time) { SetTime(0, 2, time); }
	public void SetDuty1Time4(String time) { SetTime(0, 3, time); }
	public void SetDuty1Time5(String time) { SetTime(0, 4, time); }
	public void SetDuty2Time1(String time) { SetTime(1, 0, time); }
	public void SetDuty2Time2(String time) { SetTime(1, 1, time); }
	public void SetDuty2Time3(String time) { SetTime(1, 2, time); }
	public void SetDuty2Time4(String time) { SetTime(1, 3, time); }
	public void SetDuty2Time5(String time) { SetTime(1, 4, time); }
	public void SetDuty3Time1(String time) { SetTime(2, 0, time); }
	public void SetDuty3Time2(String time) { SetTime(2, 1, time); }
	public void SetDuty3Time3(String time) { SetTime(2, 2, time); }
	public void SetDuty3Time4(String time) { SetTime(2, 3, time); }
	public void SetDuty3Time5(String time) { SetTime(2, 4, time); }
	public void SetDuty4Time1(String time) { SetTime(3, 0, time); }
	public void SetDuty4Time2(String time) { SetTime(3, 1, time); }
	public void SetDuty4Time3(String time) { SetTime(3, 2, time); }
	public void SetDuty4Time4(String time) { SetTime(3, 3, time); }
	public void SetDuty4Time5(String time) { SetTime(3, 4, time); }

	/**
	 * 0 = all four fields of the slot are empty, 1 = all four are filled with numbers, 2 = partly
	 * filled or not numeric (the caller clears such a slot).
	 */
	public int CheckValuesColums(int duty, int slot) {
		int filled = 0;
		for (int k = 0; k < 4; k++) {
			String text = getText(getIndex(duty, slot, k));
			if (text.length() > 0) {
				// Each field must be one or two digits. "123" or "a" makes the slot invalid at
				// once.
				if (!text.matches("[0-9]{1,2}"))
					return 2;
				filled++;
			}
		}
		if (filled == 0)
			return 0;
		return filled == 4 ? 1 : 2;
	}

	public void ClearComponent(int duty, int slot) {
		for (int k = 0; k < 4; k++)
			cells[getIndex(duty, slot, k)].setText("");
	}

	/**
	 * True when the slot holds valid times (hours 00-23, minutes 00-59) and does not overlap an
	 * earlier complete slot of the same duty row. A slot that passes midnight (end before start)
	 * is accepted and not checked for overlap.
	 */
	public boolean CheckTime(int duty, int slot) {
		int[] time = GetAfter(duty, slot, false);
		if (time == null)
			return false;
		// For example, 22:00-06:00 is 1320 > 360 and passes.
		if (time[0] > time[1])
			return true;
		// Only earlier slots are compared, so each pair is checked once, from the later slot.
		for (int s = 0; s < slot; s++) {
			if (CheckValuesColums(duty, s) != 1)
				continue;
			int[] other = GetAfter(duty, s, false);
			if (other == null || other[0] > other[1])
				continue;
			// The bounds are inclusive: 08:00-12:00 and 12:00-13:00 share 720 and count as
			// overlapping.
			if (time[0] <= other[1] && other[0] <= time[1])
				return false;
		}
		return true;
	}

	/**
	 * {start, end} in minutes of the day of the slot, or of the next complete slot of the row when
	 * next is true; null when that slot is not complete or holds an invalid time.
	 */
	public int[] GetAfter(int duty, int slot, boolean next) {
		int s = slot;
		if (next) {
			// Only slots after this one are searched. If none is complete, the result is null.
			s = -1;
			for (int i = slot + 1; i < SLOT; i++) {
				if (CheckValuesColums(duty, i) == 1) {
					s = i;
					break;
				}
			}
			if (s < 0)
				return null;
		}
		if (CheckValuesColums(duty, s) != 1)
			return null;
		int[] v = new int[4];
		for (int k = 0; k < 4; k++)
			v[k] = Integer.parseInt(getText(getIndex(duty, s, k)));
		if (v[0] > 23 || v[2] > 23 || v[1] > 59 || v[3] > 59)
			return null;
		// For example, 08:30 gives 8*60+30 = 510.
		return new int[] { v[0] * 60 + v[1], v[2] * 60 + v[3] };
	}

	/**
	 * Focuses the first empty field of the slot, or its first field when none is empty.
	 */
	public void SetFocus(int duty, int slot) {
		int index = CheckEmptyValuesColums(duty, slot);
		if (index < 0)
			index = getIndex(duty, slot, 0);
		cells[index].grabFocus();
	}

	/**
	 * Index (in the cell array) of the first empty field of a partly filled slot, or -1 when the
	 * slot is empty or complete.
	 */
	public int CheckEmptyValuesColums(int duty, int slot) {
		int filled = 0;
		int firstEmpty = -1;
		for (int k = 0; k < 4; k++) {
			int index = getIndex(duty, slot, k);
			if (getText(index).length() > 0)
				filled++;
			else if (firstEmpty < 0)
				firstEmpty = index;
		}
		// A complete slot also gives -1, so SetFocus then goes to the first field.
		if (filled == 0 || filled == 4)
			return -1;
		return firstEmpty;
	}
}
