package server.utillty.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.util.LabelUtil;

/**
 * Text helpers shared by the whole program: padding, lists for combo boxes, date and time
 * re-ordering, IP address forms, the transaction check characters and image loading.
 */
public class StringUtil
{
	private static Logger log = LogManager.getLogger(StringUtil.class.getName());

	// ==================================================
	//   Images
	// ==================================================

	/**
	 * Loads an image by its bare name from the image folder on the classpath
	 * (LabelUtil.pathImages, e.g. "server/resource/images/add.png"). When the classpath has no such
	 * resource, the same path is tried as a file in the working directory. A missing image gives an
	 * empty ImageIcon (never null), so callers may call getImage() on it.
	 * logMissing: true writes a log line when the image is not found.
	 */
	public static ImageIcon createImageIcon(Class<?> c, String name, boolean logMissing)
	{
		String path = LabelUtil.pathImages + name;
		URL url = null;
		if (c != null)
		{
			// Class.getResource resolves a name without a leading '/' against the class's package.
			// With the '/', it resolves from the classpath root.
			url = c.getResource("/" + path);
		}
		if (url == null)
		{
			// A thread may have no context loader; this class's loader is used then.
			// ClassLoader.getResource takes the path with no leading '/'.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null) cl = StringUtil.class.getClassLoader();
			if (cl != null) url = cl.getResource(path);
		}
		if (url != null)
		{
			return new ImageIcon(url);
		}
		// Relative to the working directory, for images kept beside the program rather than on the
		// classpath.
		File file = new File(path);
		if (file.isFile())
		{
			return new ImageIcon(file.getPath());
		}
		if (logMissing)
		{
			log.warn("Image not found : " + path);
		}
		return new ImageIcon();
	}

	/**
	 * new URL(text), or null when the text is not a valid URL.
	 */
	public static URL createURL(String text)
	{
		try
		{
			return new URL(text);
		}
		catch (MalformedURLException e)
		{
			log.warn("Wrong URL : " + text);
			return null;
		}
	}

	/**
	 * Turns '/' into the separator of this system. Backslashes are kept as they are, so a path the
	 * program joined with "\\" still names the same file.
	 */
	public static String changeFormatPath(String path)
	{
		if (path == null) return "";
		// On Windows "a/b" becomes "a\b"; on systems whose separator is '/' the text is unchanged.
		return path.replace('/', File.separatorChar);
	}

	// ==================================================
	//   Plain text
	// ==================================================

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Pads s with pad to exactly len characters. left=true pads (and cuts) on the left, keeping the
	 * last len characters, e.g. ("25",6,'0',true) = "000025". left=false pads (and cuts) on the
	 * right, keeping the first len characters. null counts as "".
	 */
	public static String padStr(String s, int len, char pad, boolean left)
	{
		if (s == null) s = "";
		// A zero or negative length gives "" whatever s is.
		if (len <= 0) return "";
		int n = s.length();
		if (n == len) return s;
		if (n > len)
		{
			// Example: ("123456",4,'0',true) = "3456" and ("123456",4,'0',false) = "1234".
			return left ? s.substring(n - len) : s.substring(0, len);
		}
		StringBuilder sb = new StringBuilder(len);
		if (left)
		{
			for (int i = n; i < len; i++) sb.append(pad);
			sb.append(s);
		}
		else
		{
			sb.append(s);
			for (int i = n; i < len; i++) sb.append(pad);
		}
		return sb.toString();
	}

	/**
	 * The text before (before=true) or after (before=false) the first c; null when s is null or
	 * has no c. ("@NAME=04,001",'@',false) = "NAME=04,001"; ("NAME=04,001",'=',true) = "NAME".
	 */
	public static String subString(String s, char c, boolean before)
	{
		if (s == null) return null;
		int index = s.indexOf(c);
		if (index < 0) return null;
		return before ? s.substring(0, index) : s.substring(index + 1);
	}

	/**
	 * new String(b, start, end-start), byte for byte (ISO-8859-1).
	 */
	public static String getByteArrayToString(byte[] b, int start, int end)
	{
		// ISO-8859-1 turns each byte into the char of the same value, 0-255, so getCrcASCII's low
		// 8 bits see the original byte. end is exclusive.
		return new String(b, start, end - start, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The value a component holds: text (trimmed) for text fields and labels, "1"/"0" for check
	 * boxes and radio buttons, the selected item for combo boxes, the value for spinners.
	 */
	public static String getValueFromComponent(JComponent c)
	{
		String rs = "";
		if (c instanceof JTextComponent)
		{
			rs = ((JTextComponent) c).getText();
			rs = (rs == null) ? "" : rs.trim();
		}
		else if (c instanceof AbstractButton)
		{
			// Covers JCheckBox, JRadioButton and JToggleButton alike.
			rs = ((AbstractButton) c).isSelected() ? "1" : "0";
		}
		else if (c instanceof JComboBox)
		{
			Object item = ((JComboBox<?>) c).getSelectedItem();
			rs = (item == null) ? "" : item.toString();
		}
		else if (c instanceof JSpinner)
		{
			Object value = ((JSpinner) c).getValue();
			rs = (value == null) ? "" : value.toString();
		}
		else if (c instanceof JLabel)
		{
			rs = ((JLabel) c).getText();
			rs = (rs == null) ? "" : rs.trim();
		}
		// A component of any other kind gives "".
		return rs;
	}

	// ==================================================
	//   Transaction check characters
	// ==================================================

	/**
	 * The two check characters that end every transaction record: the sum of the character codes
	 * (low 8 bits of each) modulo 256, as two upper-case hex digits. "" gives "00".
	 * FormatFileTrans.setTransaction compares them with the record's last two characters, and the
	 * record writers (getDataFormatHanvon, AutoGetTransactionAPI, stand-in devices) append them.
	 */
	public static String getCrcASCII(String data)
	{
		int sum = 0;
		if (data != null)
		{
			for (int i = 0; i < data.length(); i++)
			{
				// Masking at each step keeps sum within 0-255, the same as taking mod 256 at the
				// end. Example: "AB" gives 0x41+0x42 = 0x83, so "83".
				sum = (sum + (data.charAt(i) & 0xFF)) & 0xFF;
			}
		}
		return String.format("%02X", sum);
	}

	// ==================================================
	//   Lists for combo boxes
	// ==================================================

	/**
	 * from..to as 2-digit text: "01".."99".
	 */
	public static String[] getList(int from, int to)
	{
		return getList(from, to, true);
	}

	/**
	 * from..to; zeroPad=true gives at least 2 digits ("00","01",..), false plain numbers.
	 */
	public static String[] getList(int from, int to, boolean zeroPad)
	{
		// to < from gives an empty array, and getListStartEmpty then gives just {""}.
		if (to < from) return new String[0];
		String[] rs = new String[to - from + 1];
		for (int i = from; i <= to; i++)
		{
			rs[i - from] = zeroPad ? padNumber(i) : Integer.toString(i);
		}
		return rs;
	}

	/**
	 * Same items as getList(from, to), in a Vector the caller may change.
	 */
	public static Vector<String> getListToVector(int from, int to)
	{
		Vector<String> rs = new Vector<String>();
		for (String s : getList(from, to))
		{
			rs.add(s);
		}
		return rs;
	}

	/**
	 * "" followed by getList(from, to): {"", "00", .., "63"}.
	 */
	public static String[] getListStartEmpty(int from, int to)
	{
		String[] list = getList(from, to);
		String[] rs = new String[list.length + 1];
		rs[0] = "";
		System.arraycopy(list, 0, rs, 1, list.length);
		return rs;
	}

	/**
	 * from..to where the first item reads "Stop", the last "All" and the others n+suffix
	 * (e.g. "5 Time"). The item index is what callers store.
	 */
	public static String[] getListShowStopAndAll(int from, int to, String suffix)
	{
		if (to < from) return new String[0];
		String[] rs = new String[to - from + 1];
		for (int i = from; i <= to; i++)
		{
			// The from test comes first, so from == to gives the single item "Stop". Example:
			// (0,3," Time") = {"Stop","1 Time","2 Time","All"}.
			if (i == from) rs[i - from] = "Stop";
			else if (i == to) rs[i - from] = "All";
			else rs[i - from] = i + (suffix == null ? "" : suffix);
		}
		return rs;
	}

	private static String padNumber(int i)
	{
		// Only 0-9 get a leading zero; negatives and numbers from 100 up stay as they are.
		return (i >= 0 && i < 10) ? "0" + i : Integer.toString(i);
	}

	// ==================================================
	//   IP addresses
	// ==================================================

	/**
	 * The four numbers of a dotted IPv4 text (spaces inside the octets allowed, as a masked field
	 * gives them, e.g. "10 .1  .2  .3  "), or null when it is not one.
	 */
	private static int[] parseIp(String ip)
	{
		if (ip == null) return null;
		// Spaces are dropped before the split. Limit -1 keeps trailing empty parts, so "1.2.3."
		// has four parts with the last one empty, and is refused.
		String[] parts = ip.replace(" ", "").split("\\.", -1);
		if (parts.length != 4) return null;
		int[] rs = new int[4];
		for (int i = 0; i < 4; i++)
		{
			String p = parts[i];
			// Up to 3 digits are allowed, so the padded form "001" parses back, while "0001" is
			// refused.
			if (p.length() == 0 || p.length() > 3) return null;
			for (int k = 0; k < p.length(); k++)
			{
				if (!Character.isDigit(p.charAt(k))) return null;
			}
			rs[i] = Integer.parseInt(p);
			if (rs[i] > 255) return null;
		}
		return rs;
	}

	/**
	 * The stored form of an IP address: 15 characters, each number zero-padded to 3 digits
	 * ("192.168.1.5" gives "192.168.001.005"). Applying it twice changes nothing. "" when the text
	 * is not an IPv4 address.
	 */
	public static String formatIpAddress(String ip)
	{
		int[] n = parseIp(ip);
		if (n == null) return "";
		// Each number is at most 255, so padStr only pads and never cuts.
		return padStr(Integer.toString(n[0]), 3, '0', true) + "." + padStr(Integer.toString(n[1]), 3, '0', true) + "."
				+ padStr(Integer.toString(n[2]), 3, '0', true) + "." + padStr(Integer.toString(n[3]), 3, '0', true);
	}

	/**
	 * The plain dotted form used on sockets ("192.168.001.005" gives "192.168.1.5"), so that
	 * formatIpAddr(formatIpAddress(ip)) equals ip. Text that is not an IPv4 address comes back
	 * trimmed and otherwise unchanged.
	 */
	public static String formatIpAddr(String ip)
	{
		int[] n = parseIp(ip);
		if (n == null) return (ip == null) ? "" : ip.trim();
		return n[0] + "." + n[1] + "." + n[2] + "." + n[3];
	}

	/**
	 * True when the text holds four numbers 0-255 separated by dots (spaces allowed).
	 */
	public static boolean checkIpFormat(String ip)
	{
		return parseIp(ip) != null;
	}

	// ==================================================
	//   Dates and times
	// ==================================================

	/**
	 * An hour (max 24) or minute/second (max 60) field as 2 digits; values above max become max,
	 * text that is not a number becomes "00".
	 */
	public static String checkTimeInput(String value, int max)
	{
		int n = 0;
		try
		{
			// A null value throws here and, like any text that is not a number, becomes 0.
			n = Integer.parseInt(value.trim());
		}
		catch (Exception e)
		{
			n = 0;
		}
		if (n < 0) n = 0;
		// Examples: ("75",60) = "60", ("7",24) = "07", ("-3",60) = "00".
		if (n > max) n = max;
		return padStr(Integer.toString(n), 2, '0', true);
	}

	/**
	 * "HHmmss" gives "HH:mm:ss"; "HHmmHHmm" gives "HH:mm-HH:mm"; anything else comes back as it is.
	 */
	public static String subStrToTime(String s)
	{
		if (s == null) return "";
		if (s.length() == 6)
		{
			// Only the length is checked; the characters are not required to be digits.
			return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
		}
		if (s.length() == 8)
		{
			return s.substring(0, 2) + ":" + s.substring(2, 4) + "-" + s.substring(4, 6) + ":" + s.substring(6, 8);
		}
		return s;
	}

	/**
	 * "ddMMyyyy" gives "dd/MM/yyyy".
	 */
	public static String subStrDMYToDate(String s)
	{
		// Text shorter than the expected form comes back unchanged rather than cut.
		if (s == null || s.length() < 8) return (s == null) ? "" : s;
		return s.substring(0, 2) + "/" + s.substring(2, 4) + "/" + s.substring(4, 8);
	}

	/**
	 * "ddMMyyyy" gives "yyyy-MM-dd".
	 */
	public static String subStrDMYToDateBase(String s)
	{
		if (s == null || s.length() < 8) return (s == null) ? "" : s;
		return s.substring(4, 8) + "-" + s.substring(2, 4) + "-" + s.substring(0, 2);
	}

	/**
	 * "ddMMyyyy" gives "yyyyMMdd".
	 */
	public static String subStrDMYToDBase(String s)
	{
		if (s == null || s.length() < 8) return (s == null) ? "" : s;
		return s.substring(4, 8) + s.substring(2, 4) + s.substring(0, 2);
	}

	/**
	 * "dd/MM/yyyy" gives "yyyyMMdd".
	 */
	public static String subStrDateToDBase(String s)
	{
		if (s == null || s.length() < 10) return (s == null) ? "" : s;
		return s.substring(6, 10) + s.substring(3, 5) + s.substring(0, 2);
	}

	/**
	 * "dd/MM/yyyy" gives "ddMMyyyy".
	 */
	public static String subStrDateToDMY(String s)
	{
		if (s == null || s.length() < 10) return (s == null) ? "" : s;
		return s.substring(0, 2) + s.substring(3, 5) + s.substring(6, 10);
	}

	/**
	 * "yyyy-MM-dd" gives "dd/MM/yyyy".
	 */
	public static String subStrYMDToDate(String s)
	{
		if (s == null || s.length() < 10) return (s == null) ? "" : s;
		return s.substring(8, 10) + "/" + s.substring(5, 7) + "/" + s.substring(0, 4);
	}

	/**
	 * "HH:mm-HH:mm" gives "HHmmHHmm"; blank gives "********".
	 */
	public static String subTimeToStr(String s)
	{
		// There is no length check: "08:00-17:00" gives "08001700", and text of another shape just
		// loses its ':' and '-'.
		if (isEmpty(s)) return padStr("", 8, '*', true);
		return s.trim().replace(":", "").replace("-", "");
	}

	/**
	 * "HH:mm:ss-HH:mm:ss" gives "HHmmss-HHmmss" (13 characters); blank gives 13 '*'.
	 */
	public static String subTimeOut4ToStr(String s)
	{
		if (isEmpty(s)) return padStr("", 13, '*', true);
		// The '-' is kept here, unlike in subTimeToStr.
		return s.trim().replace(":", "");
	}
}
