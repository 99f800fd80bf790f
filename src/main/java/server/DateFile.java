/*
 * Pairs a date-named file name with a display date built from it, plus total and success counters
 * set by callers.
 */
package server;

class DateFile {
	private String name = "";
	private String date = "";
	private int total = 0;
	private int success = 0;

	public DateFile(String name) {
		this.name = name;
		this.date = ConvertFormat(name);
	}

	/**
	 * Reads the last two characters as day, the two before as month, and the rest as year, e.g.
	 * "12345678" gives "78/56/1234"; null or names shorter than 8 characters give "".
	 */
	private String ConvertFormat(String name) {
		String result = "";
		if (name != null && name.length() >= 8) {
			result = name.substring(name.length() - 2, name.length()) + "/" + name.substring(name.length() - 4, name.length() - 2) + "/" + name.substring(0, name.length() - 4);
		}

		return result;
	}

	public String getDate() {
		return date;
	}

	public String getDateFile() {
		return name;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}
}
