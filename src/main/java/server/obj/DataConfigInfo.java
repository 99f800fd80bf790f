package server.obj;

import java.util.Vector;

/**
 * Content of the data-format configuration file (Config.set) as read by STDSetManager: the
 * output file-name settings of the "@" lines and the "#" data-format lines (without '#').
 * typeNameFormat: 0 fixed name, 1 system date, 2 data date, 3 serial. yearStyle is an index into
 * {"", "THAI", "ENGLISH"}.
 */
public class DataConfigInfo {

	private String name = "";
	private String serial = "";
	private int typeNameFormat = 0;
	/**
	 * The default 2 selects "ENGLISH" in {"", "THAI", "ENGLISH"}.
	 */
	private int yearStyle = 2;
	private String dateStyle = "DDMMMYY";
	private String prefix = "";
	private String suffix = "";
	private String extension = "";
	private String timeStyle = "";
	private String subDir = "";
	private Vector<String> dataFormat = new Vector<String>();

	/**
	 * Resets every field to the defaults of an empty configuration.
	 */
	public void setDefaultVar() {
		name = "";
		serial = "";
		typeNameFormat = 0;
		yearStyle = 2;
		dateStyle = "DDMMMYY";
		prefix = "";
		suffix = "";
		extension = "";
		timeStyle = "";
		subDir = "";
		// A new Vector replaces the old one, not clear(). A list taken earlier from getDataFormat
		// keeps its old lines.
		dataFormat = new Vector<String>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getTypeNameFormat() {
		return typeNameFormat;
	}

	public void setTypeNameFormat(int typeNameFormat) {
		this.typeNameFormat = typeNameFormat;
	}

	public int getYearStyle() {
		return yearStyle;
	}

	public void setYearStyle(int yearStyle) {
		this.yearStyle = yearStyle;
	}

	public String getDateStyle() {
		return dateStyle;
	}

	public void setDateStyle(String dateStyle) {
		this.dateStyle = dateStyle;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getTimeStyle() {
		return timeStyle;
	}

	public void setTimeStyle(String timeStyle) {
		this.timeStyle = timeStyle;
	}

	public String getSubDir() {
		return subDir;
	}

	public void setSubDir(String subDir) {
		this.subDir = subDir;
	}

	public Vector<String> getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(Vector<String> dataFormat) {
		// Stores the given list itself, so later changes by the caller show here.
		this.dataFormat = dataFormat;
	}
}
