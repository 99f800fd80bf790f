package server.utility.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Plain INI file: "[SECTION]" headers and "KEY=VALUE" lines, comments start with ';' or '#'.
 * Section and key names are matched without regard to case; the case first written is kept
 * in the file. Values are taken verbatim after the first '=' (only surrounding blanks are
 * removed), so encrypted or Base64 text with '=' inside round-trips unchanged. The file is
 * read once by the constructor and written only by save().
 */
public class INIFile {
	private String fileName = null;
	private Map<String, Section> sections = new LinkedHashMap<String, Section>();
	private Logger log = null;

	public INIFile(String fileName) {
		this.fileName = fileName;
		log = LogManager.getLogger(this.getClass().getName());
		load();
	}

	/** Returns the value, or null when the section or the key does not exist. */
	public synchronized String getStringProperty(String section, String key) {
		if (section == null || key == null) return null;
		// Names are upper-cased with Locale.ROOT so lookups do not depend on the default locale.
		Section sec = sections.get(section.trim().toUpperCase(Locale.ROOT));
		if (sec == null) return null;
		Property prop = sec.properties.get(key.trim().toUpperCase(Locale.ROOT));
		if (prop == null) return null;
		return prop.value;
	}

	/**
	 * Sets (or adds) a value in memory; call save() to write the file. A non-null comment is
	 * written as a "; comment" line above the key.
	 */
	public synchronized void setStringProperty(String section, String key, String value, String comment) {
		if (section == null || key == null) return;
		String secId = section.trim().toUpperCase(Locale.ROOT);
		Section sec = sections.get(secId);
		if (sec == null) {
			// The name as first given (trimmed) is what save() writes; later calls with another
			// case reuse it.
			sec = new Section(section.trim());
			sections.put(secId, sec);
		}
		String keyId = key.trim().toUpperCase(Locale.ROOT);
		Property prop = sec.properties.get(keyId);
		if (prop == null) {
			prop = new Property(key.trim());
			sec.properties.put(keyId, prop);
		}
		// A null value is stored as "", so the file gets "KEY=" and a later get returns "" rather
		// than null.
		prop.value = (value == null) ? "" : value;
		// A null comment keeps the existing comment lines; a non-null one replaces all of them
		// with a single line.
		if (comment != null) {
			prop.comments.clear();
			prop.comments.add(comment);
		}
	}

	/** Writes the whole file (creating its folder); false when it cannot be written. */
	public synchronized boolean save() {
		if (fileName == null) return false;
		Writer out = null;
		try {
			File file = new File(fileName);
			File parent = file.getAbsoluteFile().getParentFile();
			// A failed mkdirs is not checked here; opening the stream then fails and save()
			// returns false.
			if (parent != null && !parent.exists()) parent.mkdirs();
			// The file is truncated on open, so a write error part-way leaves it incomplete.
			out = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
			boolean first = true;
			for (Section sec : sections.values()) {
				// Keys read before any header are in the unnamed section, which is written as "[]"
				// and read back into the same "" section.
				if (!first) out.write("\r\n");
				first = false;
				for (String c : sec.comments) out.write(";" + c + "\r\n");
				out.write("[" + sec.name + "]\r\n");
				for (Property prop : sec.properties.values()) {
					for (String c : prop.comments) out.write(";" + c + "\r\n");
					out.write(prop.name + "=" + prop.value + "\r\n");
				}
			}
			out.flush();
			return true;
		} catch (IOException e) {
			log.error("Save INI file " + fileName + " IOException: " + e.getMessage());
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}

	private void load() {
		// Only the constructor calls load, so the map starts from the file alone.
		sections.clear();
		File file = new File(fileName);
		if (!file.isFile()) return;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			String line;
			Section current = null;
			List<String> pendingComments = new ArrayList<String>();
			while ((line = br.readLine()) != null) {
				// a UTF-8 byte order mark left by an editor is not part of the first line
				if (line.length() > 0 && line.charAt(0) == '\uFEFF') line = line.substring(1);
				String text = line.trim();
				if (text.length() == 0) continue;
				if (text.startsWith(";") || text.startsWith("#")) {
					// Comment lines are trimmed and kept for the next header or key. A "# x" line
					// comes back as "; x", and comments after the last key are lost on save().
					pendingComments.add(text.substring(1));
				} else if (text.startsWith("[") && text.indexOf(']') > 0) {
					String name = text.substring(1, text.indexOf(']')).trim();
					String secId = name.toUpperCase(Locale.ROOT);
					// A repeated header merges into the section already read.
					current = sections.get(secId);
					if (current == null) {
						current = new Section(name);
						sections.put(secId, current);
					}
					current.comments.addAll(pendingComments);
					pendingComments.clear();
				} else if (text.indexOf('=') > 0) {
					if (current == null) {
						// keys before any header go to an unnamed section
						current = new Section("");
						sections.put("", current);
					}
					int pos = text.indexOf('=');
					String key = text.substring(0, pos).trim();
					// The split is at the first '=', so "K=ab==" gives the value "ab==".
					String value = text.substring(pos + 1).trim();
					Property prop = new Property(key);
					prop.value = value;
					prop.comments.addAll(pendingComments);
					pendingComments.clear();
					// For a duplicate key the later line wins, including its case and comments,
					// but it keeps the earlier line's position.
					current.properties.put(key.toUpperCase(Locale.ROOT), prop);
				}
			}
		} catch (IOException e) {
			// After a read error the sections read so far remain.
			log.error("Read INI file " + fileName + " IOException: " + e.getMessage());
		} finally {
			try { if (br != null) br.close(); } catch (IOException e) {}
		}
	}

	private static class Section {
		private String name;
		private List<String> comments = new ArrayList<String>();
		private Map<String, Property> properties = new LinkedHashMap<String, Property>();

		Section(String name) {
			this.name = name;
		}
	}

	private static class Property {
		private String name;
		private String value = "";
		private List<String> comments = new ArrayList<String>();

		Property(String name) {
			this.name = name;
		}
	}
}
