package server.utility.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.util.LabelUtil;

/**
 * Static file helpers shared by the whole program.
 *
 * Paths arrive the way the callers build them: a directory getter of FileIOManager (ending in
 * the platform separator) followed by pieces joined with "\\". On Windows these are ordinary
 * sub-folders. Elsewhere a "\\" is an ordinary character, so "DATA/192.168.001.010\ID\x.tpl"
 * is the file "192.168.001.010\ID\x.tpl" inside DATA. The helpers below keep that reading
 * consistently: they only create the real folders (up to the last platform separator) and list
 * the files of such a "folder" by the name prefix.
 */
public class FileUtility {
	private static final Logger log = LogManager.getLogger(FileUtility.class.getName());

	private FileUtility() {
	}

	/** Creates the folder when it is missing; true when it exists afterwards. */
	public static boolean checkDirectory(String path) {
		if (path == null || path.trim().length() == 0) return false;
		// Outside Windows only the part up to the last '/' is created. For example, "DATA/a\b"
		// creates DATA/, and the "a\b\" part becomes a prefix of the file names.
		File dir = new File(realDirectory(path));
		if (dir.isDirectory()) return true;
		// mkdirs returns false when another thread created the folder first; the isDirectory check
		// counts that as success.
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Makes sure the path ends with a separator ("\\" is added unless it ends with one). */
	public static String checkBackSlash(String path) {
		if (path == null) return "";
		if (path.length() == 0) return path;
		// A "\\" is appended even outside Windows, where it becomes part of the file name. For
		// example, "DATA/ID" + "x.tpl" is the file "ID\x.tpl" inside DATA.
		if (path.endsWith("\\") || path.endsWith("/") || path.endsWith(File.separator)) return path;
		return path + "\\";
	}

	/** True when dir + name is an existing regular file. */
	public static boolean checkFileExists(String dir, String name) {
		if (dir == null || name == null) return false;
		return new File(checkBackSlash(dir) + name).isFile();
	}

	/** True when the path names an existing regular file; false for null, "" or a folder. */
	public static boolean checkFileOnly(String fullPath) {
		if (fullPath == null || fullPath.trim().length() == 0) return false;
		return new File(fullPath).isFile();
	}

	/** The bytes of the file, or null when it is missing, a folder or unreadable. */
	public static byte[] readFileToByte(String fullPath) {
		// Checking first lets a missing file return null without logging an exception.
		if (!checkFileOnly(fullPath)) return null;
		try {
			return Files.readAllBytes(new File(fullPath).toPath());
		} catch (IOException e) {
			log.error("Read file " + fullPath + " IOException: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reads a text file (UTF-8) and returns its lines, each one terminated by "\r" only, so callers
	 * can split on "\r". Returns "" when the file is missing or unreadable.
	 */
	public static String readLineFileToString(String fullPath) {
		if (!checkFileOnly(fullPath)) return "";
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(fullPath), StandardCharsets.UTF_8));
			String line;
			boolean first = true;
			while ((line = br.readLine()) != null) {
				// A UTF-8 byte order mark is removed from the first line only, so it does not
				// stick to the first value.
				if (first && line.length() > 0 && line.charAt(0) == '\uFEFF') line = line.substring(1);
				first = false;
				// readLine has already dropped "\n", "\r\n" or "\r", so every line, including the
				// last, ends in exactly one "\r". An empty file gives "".
				sb.append(line).append("\r");
			}
		} catch (IOException e) {
			log.error("Read file " + fullPath + " IOException: " + e.getMessage());
			return "";
		} finally {
			try { if (br != null) br.close(); } catch (IOException e) {}
		}
		return sb.toString();
	}

	/** Appends one line plus LabelUtil.endline (UTF-8), creating the folder first. */
	public static synchronized boolean writeLineDataToFile(String dir, String name, String line) {
		if (dir == null || name == null) return false;
		// The result is ignored; a folder that cannot be created shows up as an IOException when
		// the file is opened.
		checkDirectory(dir);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(checkBackSlash(dir) + name, true);
			out.write(((line == null ? "" : line) + LabelUtil.endline).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			log.error("Write line to " + dir + name + " IOException: " + e.getMessage());
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}

	/** Writes data to dir + name, replacing the file; false for null data or a write error. */
	public static synchronized boolean writeDataToFileOnReplace(String dir, String name, byte[] data) {
		if (dir == null || name == null || data == null) return false;
		checkDirectory(dir);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(checkBackSlash(dir) + name, false);
			out.write(data);
			return true;
		} catch (IOException e) {
			log.error("Write file " + dir + name + " IOException: " + e.getMessage());
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Deletes the files of the folder whose name ends with ext and sorts before cutoffName while
	 * sharing its leading text (e.g. cutoff "Server-2024-05-01.log" deletes "Server-2024-04-30.log"
	 * but leaves other names alone). True when at least one file was deleted.
	 * Outside Windows a "\\" in the folder is also tried as a real sub-folder, so the daily log
	 * files written by log4j under LOG/Server/ are found.
	 */
	public static boolean getListFileForDelete(String dir, String cutoffName, String ext) {
		if (dir == null || cutoffName == null || ext == null) return false;
		String prefix = cutoffName;
		// The prefix is the text before the first digit, e.g. "Server-" for
		// "Server-2024-05-01.log". A cutoff with no digit deletes nothing, because a name that
		// starts with the whole cutoff never sorts before it.
		for (int i = 0; i < cutoffName.length(); i++) {
			if (Character.isDigit(cutoffName.charAt(i))) {
				prefix = cutoffName.substring(0, i);
				break;
			}
		}
		List<File> files = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		collectFiles(dir, files, names);
		// Outside Windows both readings are collected: backslash pieces as a name prefix, and as
		// real sub-folders.
		if (File.separatorChar != '\\' && dir.indexOf('\\') >= 0) {
			collectFiles(dir.replace('\\', '/'), files, names);
		}
		boolean result = false;
		for (int i = 0; i < files.size(); i++) {
			String name = names.get(i);
			// compareTo is plain character order, so "older" means "sorts before" only for
			// fixed-width, zero-padded dates. The extension ignores case; the prefix and the
			// cutoff do not.
			if (name.toLowerCase().endsWith(ext.toLowerCase()) && name.startsWith(prefix)
					&& name.compareTo(cutoffName) < 0) {
				// A file that cannot be deleted is skipped silently and does not change the
				// result.
				if (files.get(i).delete()) {
					result = true;
					log.info("Delete file " + files.get(i).getPath());
				}
			}
		}
		return result;
	}

	/**
	 * The regular files directly inside dirPath (see the class comment for "\\" pieces outside
	 * Windows). Never null.
	 */
	public static File[] listFilesInDirectory(String dirPath) {
		List<File> files = new ArrayList<File>();
		collectFiles(dirPath, files, new ArrayList<String>());
		return files.toArray(new File[0]);
	}

	private static void collectFiles(String dirPath, List<File> files, List<String> names) {
		if (dirPath == null) return;
		String dir = checkBackSlash(dirPath);
		String realDir = dir;
		String prefix = "";
		if (File.separatorChar != '\\') {
			int slash = dir.lastIndexOf('/');
			realDir = (slash >= 0) ? dir.substring(0, slash + 1) : "";
			prefix = dir.substring(slash + 1);
		}
		// A path without '/' is relative to the working folder.
		File folder = new File(realDir.length() == 0 ? "." : realDir);
		File[] list = folder.listFiles();
		// listFiles gives null for a missing or unreadable folder, which is treated as empty.
		if (list == null) return;
		for (File f : list) {
			if (!f.isFile()) continue;
			String name = f.getName();
			if (!name.startsWith(prefix)) continue;
			String rest = name.substring(prefix.length());
			// a further "\\" means the file belongs to a deeper "folder"
			if (File.separatorChar != '\\' && rest.indexOf('\\') >= 0) continue;
			files.add(f);
			names.add(rest);
		}
	}

	/**
	 * The real folder that checkBackSlash(path)+name lands in: the path itself on Windows;
	 * elsewhere the part up to the last '/', because the "\\" added by checkBackSlash is part of
	 * the file name there.
	 */
	private static String realDirectory(String path) {
		// A path that ends with '/' is already a real folder.
		if (File.separatorChar == '\\' || path.endsWith("/")) return path;
		int slash = path.lastIndexOf('/');
		if (slash < 0) return ".";
		return path.substring(0, slash + 1);
	}
}
