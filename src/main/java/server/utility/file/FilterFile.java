package server.utility.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File-chooser filters. Folders always pass so the user can browse; files pass by extension
 * (case ignored), the firmware filter also by the FW_ name.
 */
public class FilterFile {

	private FilterFile() {
	}

	public static FileFilter getFilterBMP() {
		return new ExtensionFilter("Bitmap Picture (*.bmp)", null, ".bmp");
	}

	public static FileFilter getFilterCSV() {
		return new ExtensionFilter("CSV File (*.csv)", null, ".csv");
	}

	/** Firmware files FW_*.BIN and FW_*.tar kept in the program folder. */
	public static FileFilter getFilterFirmware() {
		// Only names that start with FW_ (any case) and end in .bin or .tar pass.
		return new ExtensionFilter("Firmware File (FW_*.BIN, FW_*.tar)", "FW_", ".bin", ".tar");
	}

	public static FileFilter getFilterJPG() {
		return new ExtensionFilter("JPEG Picture (*.jpg, *.jpeg)", null, ".jpg", ".jpeg");
	}

	public static FileFilter getFilterMP3() {
		return new ExtensionFilter("Sound File (*.mp3)", null, ".mp3");
	}

	public static FileFilter getFilterMP4() {
		return new ExtensionFilter("Video File (*.mp4)", null, ".mp4");
	}

	/** Transaction dump files (*.REC). */
	public static FileFilter getFilterREC() {
		return new ExtensionFilter("Transaction File (*.REC)", null, ".rec");
	}

	/** ID lists (*.txt, *.csv). */
	public static FileFilter getFilterTXTandCSV() {
		return new ExtensionFilter("ID File (*.txt, *.csv)", null, ".txt", ".csv");
	}

	/** Transaction files copied from a terminal by USB (*.REC, *.TAF, *.TXT). */
	public static FileFilter getFilterTransaction() {
		return new ExtensionFilter("Transaction File (*.REC, *.TAF, *.TXT)", null, ".rec", ".taf", ".txt");
	}

	private static class ExtensionFilter extends FileFilter {
		private String description;
		private String namePrefix;
		private String[] extensions;

		ExtensionFilter(String description, String namePrefix, String... extensions) {
			this.description = description;
			this.namePrefix = namePrefix;
			this.extensions = extensions;
		}

		@Override
		public boolean accept(File f) {
			if (f == null) return false;
			// Folders always pass so the chooser can navigate into them.
			if (f.isDirectory()) return true;
			String name = f.getName();
			String lower = name.toLowerCase();
			// The name is upper-cased before the test, so the prefix must be given in upper case;
			// "fw_x.bin" passes.
			if (namePrefix != null && !name.toUpperCase().startsWith(namePrefix)) return false;
			for (String ext : extensions) {
				// The name is lower-cased before the test, so extensions must be given in lower
				// case; "X.BIN" matches ".bin".
				if (lower.endsWith(ext)) return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return description;
		}
	}
}
