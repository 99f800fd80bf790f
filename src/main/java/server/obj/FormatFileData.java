package server.obj;

import java.util.List;

import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Renders one transaction in the user-defined "data format" of the data configuration file
 * (Config.set). formatFile holds the "@" lines (output file name), formatData the "#" lines (the
 * output line); the leading '@' / '#' may be present or not.
 *
 * Data-format items, concatenated in list order:
 * CARD_ID=s,e (characters s..e of the 16-character ID card, 1-based), TAFF_ID=s,n (n characters
 * of the 5-digit reader number from s), LOCATION_ID=s,n (of the location ID, 6 wide),
 * WORKCODE=s,n (of the work code, 3 wide), DUTY, DAY, MONTH=MM|MMM, YEAR=YY|YYYY,TH|EN, HOUR,
 * MINUTE, SECOND, EVENT_CODE, TEMPERATURE, MASK, SEQUENCE=n (sequence zero-padded or cut to its
 * last n digits), SPACE=n, TAB, TEXT=text, DATE_NOW=style, TIME_NOW=HHMM|HHMMSS. Short fields are
 * padded with spaces; unknown items are skipped.
 *
 * File-name lines: NAME=01,name (fixed) | NAME=02[,0y][,style] (system date) |
 * NAME=03[,0y][,style] (transaction date) | NAME=04,serial; y is 1 THAI / 2 ENGLISH, style a
 * date style such as DDMMMYY (default). PREFIX= / SUFFIX= take %LOCATION %TAFF %DUTY %DAY %MONTH
 * %YEAR %HOUR or plain text; EXTENSION=ext adds ".ext"; HHMN= puts hour and minute before or
 * after the prefix ("HHMN+Prefix", "Prefix+HHMN") or the suffix ("HHMN+Subfix", "Subfix+HHMN");
 * SUB_DIR=YY|YYYY|YY/MM|YY/MMM|YYYY/MM|YYYY/MMM gives the sub directory, each part followed by
 * "\\". The system date is used for NAME=02, the transaction date otherwise.
 */
public class FormatFileData {

	private static final String DEFAULT_DATE_STYLE = "DDMMMYY";

	/**
	 * Either list may be null. With formatFile null there is no file name; with formatData null
	 * the output line is empty.
	 */
	private List<String> formatFile = null;
	private List<String> formatData = null;
	private FormatFileTrans trans = null;

	/** Date fields the file name is built from (transaction date, or now for NAME=02). */
	private String day = "";
	private String month = "";
	private String year = "";
	private String hour = "";
	private String minute = "";
	/**
	 * These fields are filled by setDateSource and read right after by the same call. The public
	 * methods are synchronized so that concurrent calls do not mix their dates.
	 */
	private boolean thaiYear = false;

	public FormatFileData(List<String> formatFile, List<String> formatData, FormatFileTrans trans) {
		this.formatFile = formatFile;
		this.formatData = formatData;
		this.trans = trans;
	}

	// ============================================================
	// Output line

	public synchronized String genFormatData() {
		StringBuilder result = new StringBuilder();
		if (formatData == null || trans == null) {
			return result.toString();
		}
		for (String line : formatData) {
			String item = stripPrefix(line, '#');
			if (item.length() == 0) {
				continue;
			}
			// An item without '=' is all key with an empty value, as with TAB. The key is trimmed
			// but the value keeps its spaces, which matters for TEXT.
			String key = item;
			String value = "";
			int eq = item.indexOf('=');
			if (eq >= 0) {
				key = item.substring(0, eq).trim();
				value = item.substring(eq + 1);
			}
			result.append(genItem(key, value));
		}
		return result.toString();
	}

	private String genItem(String key, String value) {
		// Splitting "" gives one empty argument, so a missing argument falls back to the default
		// in toInt.
		String[] args = value.split(",");
		if (key.equals("CARD_ID")) {
			int start = toInt(arg(args, 0), 1);
			int stop = toInt(arg(args, 1), 16);
			// The second argument is an end position here: CARD_ID=5,10 gives characters 5 to 10,
			// which is 6 characters.
			return cut(trans.getIdcard(), 16, start, stop - start + 1);
		} else if (key.equals("TAFF_ID")) {
			// Here the second argument is a length: TAFF_ID=2,3 gives characters 2 to 4.
			return cut(trans.getReaderno(), 5, toInt(arg(args, 0), 1), toInt(arg(args, 1), 5));
		} else if (key.equals("LOCATION_ID")) {
			return cut(trans.getLocateid(), 6, toInt(arg(args, 0), 1), toInt(arg(args, 1), 6));
		} else if (key.equals("WORKCODE")) {
			return cut(trans.getWorkcode(), 3, toInt(arg(args, 0), 1), toInt(arg(args, 1), 3));
		} else if (key.equals("DUTY")) {
			return text(trans.getDuty());
		} else if (key.equals("DAY")) {
			return text(trans.getDay());
		} else if (key.equals("MONTH")) {
			// Any argument other than MMM gives the month as stored.
			return arg(args, 0).trim().equals("MMM") ? monthName(trans.getMonth()) : text(trans.getMonth());
		} else if (key.equals("YEAR")) {
			boolean thai = arg(args, 1).trim().equals("TH");
			String y = thai ? text(trans.getYearTH()) : text(trans.getYear());
			// Gives the last two digits unless YYYY is asked for. TH selects the transaction's
			// Thai year.
			return arg(args, 0).trim().equals("YYYY") ? y : lastChars(y, 2);
		} else if (key.equals("HOUR")) {
			return text(trans.getHour());
		} else if (key.equals("MINUTE")) {
			return text(trans.getMinute());
		} else if (key.equals("SECOND")) {
			return text(trans.getSecond());
		} else if (key.equals("EVENT_CODE")) {
			return text(trans.getEventcode());
		} else if (key.equals("TEMPERATURE")) {
			return text(trans.getTemperature());
		} else if (key.equals("MASK")) {
			return text(trans.getWearingMask());
		} else if (key.equals("SEQUENCE")) {
			int len = toInt(arg(args, 0), 4);
			// The width defaults to 4. For example, sequence "7" with SEQUENCE=4 gives "0007".
			return StringUtil.padStr(text(trans.getSequence()).trim(), len, '0', true);
		} else if (key.equals("SPACE")) {
			return StringUtil.padStr("", toInt(arg(args, 0), 1), ' ', true);
		} else if (key.equals("TAB")) {
			return "\t";
		} else if (key.equals("TEXT")) {
			// The whole text after '=', neither trimmed nor split, so commas and spaces are kept.
			return value;
		} else if (key.equals("DATE_NOW")) {
			String now = DatetimeUtil.getCurrentDateTimeFormat("ddMMyyyy");
			// Positions in ddMMyyyy: day 0..2, month 2..4, year 4..8.
			return formatDate(value.trim(), now.substring(0, 2), now.substring(2, 4), now.substring(4, 8));
		} else if (key.equals("TIME_NOW")) {
			// Only HHMM drops the seconds; any other value, including empty, gives HHmmss.
			String pattern = value.trim().equals("HHMM") ? "HHmm" : "HHmmss";
			return DatetimeUtil.getCurrentDateTimeFormat(pattern);
		}
		return "";
	}

	// ============================================================
	// Output file name and sub directory

	/**
	 * The output file name, or null (nothing is written) when there is no NAME line, the name is
	 * empty, or the date it needs is not valid.
	 */
	public synchronized String genFormatFile() {
		String[] name = getFileLine("NAME");
		if (name == null || trans == null) {
			return null;
		}
		String[] args = name[1].split(",");
		int type = toInt(arg(args, 0), 0);
		// Must run first because it fills the date fields used by the base, the prefix and suffix
		// tokens and HHMN. It runs for types 1 and 4 as well, so an incomplete transaction date
		// gives null for them too.
		if (!setDateSource(type, args)) {
			return null;
		}
		String base = "";
		if (type == 1 || type == 4) {
			base = arg(args, 1).trim();
		} else if (type == 2 || type == 3) {
			String style = DEFAULT_DATE_STYLE;
			// With two arguments, the second is the year flag when it is numeric and the style
			// otherwise. NAME=03,01 gives DDMMMYY with a Thai year; NAME=03,YYMMDD gives that
			// style with an English year.
			if (args.length >= 3) {
				style = args[2].trim();
			} else if (args.length == 2 && !isNumber(args[1].trim())) {
				style = args[1].trim();
			}
			base = formatDate(style, day, month, year);
		} else {
			return null;
		}

		String prefix = getToken(getFileValue("PREFIX"));
		String suffix = getToken(getFileValue("SUFFIX"));
		// For NAME=02 this is the current time; otherwise it is the transaction time. Only the
		// first matching placement applies.
		String hhmn = hour + minute;
		String timeStyle = getFileValue("HHMN").trim();
		if (timeStyle.equals("HHMN+Prefix")) {
			prefix = hhmn + prefix;
		} else if (timeStyle.equals("Prefix+HHMN")) {
			prefix = prefix + hhmn;
		} else if (timeStyle.equals("HHMN+Subfix")) {
			suffix = hhmn + suffix;
		} else if (timeStyle.equals("Subfix+HHMN")) {
			suffix = suffix + hhmn;
		}

		String result = prefix + base + suffix;
		// A blank name gives null, and no extension is added.
		if (result.trim().length() == 0) {
			return null;
		}
		String extension = getFileValue("EXTENSION").trim();
		if (extension.length() > 0) {
			// A leading dot is not doubled: EXTENSION=.txt and EXTENSION=txt both give ".txt".
			result += extension.startsWith(".") ? extension : "." + extension;
		}
		return result;
	}

	/**
	 * The sub directory ("" for none), e.g. SUB_DIR=YY/MMM for March 2024 gives "24\\MAR\\".
	 */
	public synchronized String getSubDirectory() {
		String style = getFileValue("SUB_DIR").trim();
		if (style.length() == 0 || trans == null) {
			return "";
		}
		String[] name = getFileLine("NAME");
		String[] args = (name == null) ? new String[0] : name[1].split(",");
		// Uses the same date source as the file name. With no NAME line the type is 0, so the
		// transaction date is used.
		if (!setDateSource(toInt(arg(args, 0), 0), args)) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		for (String part : style.split("/")) {
			part = part.trim();
			if (part.equals("YY")) {
				result.append(lastChars(year, 2));
			} else if (part.equals("YYYY")) {
				result.append(year);
			} else if (part.equals("MM")) {
				result.append(month);
			} else if (part.equals("MMM")) {
				result.append(monthName(month));
			} else {
				// An unknown part adds nothing, not even its separator.
				continue;
			}
			result.append("\\");
		}
		return result.toString();
	}

	/**
	 * Fills day/month/year/hour/minute from now (NAME=02) or from the transaction; the year is
	 * Buddhist when the NAME line asks for THAI. Returns false when the transaction date is
	 * incomplete.
	 */
	private boolean setDateSource(int type, String[] args) {
		thaiYear = false;
		if ((type == 2 || type == 3) && args.length >= 2 && isNumber(args[1].trim())) {
			// toInt trims, so "01" reads as 1 and gives a Thai year; any other number gives an
			// English year.
			thaiYear = toInt(args[1], 2) == 1;
		}
		if (type == 2) {
			// The current date is not checked; only the transaction date is.
			String now = DatetimeUtil.getCurrentDateTimeFormat("ddMMyyyyHHmm");
			day = now.substring(0, 2);
			month = now.substring(2, 4);
			year = now.substring(4, 8);
			hour = now.substring(8, 10);
			minute = now.substring(10, 12);
		} else {
			day = text(trans.getDay());
			month = text(trans.getMonth());
			year = text(trans.getYear());
			hour = text(trans.getHour());
			minute = text(trans.getMinute());
			// Hour and minute are not checked.
			if (day.length() != 2 || month.length() != 2 || year.length() != 4) {
				return false;
			}
		}
		if (thaiYear) {
			// The Thai year is 543 ahead, so 2024 becomes 2567.
			year = Integer.toString(toInt(year, 0) + 543);
		}
		return true;
	}

	/**
	 * Builds a date from a style made of DD, MM, MMM, YY and YYYY, e.g. DDMMMYY gives "05MAR24".
	 */
	private String formatDate(String style, String d, String m, String y) {
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < style.length()) {
			// Longer tokens are tried first (MMM before MM, YYYY before YY); otherwise MMM would
			// print the month number followed by an 'M'. Other characters are copied, so
			// "DD-MM-YYYY" gives "05-03-2024".
			if (style.startsWith("DD", i)) {
				result.append(d);
				i += 2;
			} else if (style.startsWith("MMM", i)) {
				result.append(monthName(m));
				i += 3;
			} else if (style.startsWith("MM", i)) {
				result.append(m);
				i += 2;
			} else if (style.startsWith("YYYY", i)) {
				result.append(y);
				i += 4;
			} else if (style.startsWith("YY", i)) {
				result.append(lastChars(y, 2));
				i += 2;
			} else {
				result.append(style.charAt(i));
				i++;
			}
		}
		return result.toString();
	}

	/**
	 * Prefix / suffix value: a % token is replaced by the transaction field, anything else is
	 * kept as text.
	 */
	private String getToken(String value) {
		String token = value.trim();
		// Only a whole value is a token: "X%DAY" is kept as plain text. %LOCATION is returned
		// untrimmed; the other tokens are trimmed.
		if (token.equals("%LOCATION")) {
			return text(trans.getLocateid());
		} else if (token.equals("%TAFF")) {
			return text(trans.getTaffid()).trim();
		} else if (token.equals("%DUTY")) {
			return text(trans.getDuty()).trim();
		} else if (token.equals("%DAY")) {
			return day;
		} else if (token.equals("%MONTH")) {
			return month;
		} else if (token.equals("%YEAR")) {
			return year;
		} else if (token.equals("%HOUR")) {
			return hour;
		}
		return token;
	}

	/**
	 * The {key, value} of the first file-name line with that key, or null.
	 */
	private String[] getFileLine(String key) {
		if (formatFile == null) {
			return null;
		}
		for (String line : formatFile) {
			String item = stripPrefix(line, '@');
			int eq = item.indexOf('=');
			// eq > 0 skips lines with an empty key. The first matching line wins, and later
			// duplicates are ignored.
			if (eq > 0 && item.substring(0, eq).trim().equals(key)) {
				return new String[] { key, item.substring(eq + 1) };
			}
		}
		return null;
	}

	private String getFileValue(String key) {
		String[] line = getFileLine(key);
		return (line == null) ? "" : line[1];
	}

	// ============================================================
	// Small helpers

	private String stripPrefix(String line, char prefix) {
		if (line == null) {
			return "";
		}
		String result = line.trim();
		// Only one leading prefix character is removed.
		if (result.length() > 0 && result.charAt(0) == prefix) {
			result = result.substring(1).trim();
		}
		return result;
	}

	/**
	 * len characters from the 1-based position start of value, after padding value with spaces
	 * to width.
	 */
	private String cut(String value, int width, int start, int len) {
		String padded = text(value);
		if (padded.length() < width) {
			// Values longer than width are not cut, so positions beyond width still read from the
			// value.
			padded = StringUtil.padStr(padded, width, ' ', false);
		}
		// A start below 1 counts as 1. A length of 0 or less, or a start past the end, gives "".
		// For example, cut("12", 5, 1, 5) gives "12   ".
		int from = Math.max(start - 1, 0);
		int to = Math.min(from + Math.max(len, 0), padded.length());
		if (from >= to) {
			return "";
		}
		return padded.substring(from, to);
	}

	private String monthName(String m) {
		String name = DatetimeUtil.getMonthMMM(text(m).trim());
		// Falls back to the month as given when no name is found.
		return (name == null) ? text(m) : name;
	}

	private String lastChars(String value, int len) {
		return value.length() > len ? value.substring(value.length() - len) : value;
	}

	private String text(String value) {
		return (value == null) ? "" : value;
	}

	private String arg(String[] args, int index) {
		return (index < args.length) ? args[index] : "";
	}

	private int toInt(String value, int defaultValue) {
		try {
			// A null value throws inside the try and also yields the default.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private boolean isNumber(String value) {
		// An empty string is not a number, and only digits count, so a sign is rejected.
		return value.length() > 0 && value.chars().allMatch(Character::isDigit);
	}
}
