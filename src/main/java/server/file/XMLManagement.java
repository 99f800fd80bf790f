package server.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML store behind every server.data.*DB. A file holds one root element ("root") with one child
 * element per record, named tagName; each record holds one child element per field, named by the
 * tag and carrying the value as text (UTF-8, values stored untrimmed, a blank value is " ").
 * A file that does not exist yet is created on first use, seeded with the records of
 * DataDefault for that file name (event, time lock, time unlock, time on output 4), or empty.
 * All access goes through one lock, since DB objects are created per call from several threads.
 */
public class XMLManagement {
	
	/**
	 * The lock is static, so all instances share it. Calls on different files are therefore
	 * serialized too. It covers only this class within one JVM.
	 */
	private static final Object LOCK = new Object();
	private static final String ROOT = "root";
	private static final String ENCODING = "UTF-8";
	
	private Logger log = null;
	
	public XMLManagement() {
		this.log = LogManager.getLogger(this.getClass().getName());
	}
	
	/**
	 * Returns one row per record element, the values in tagElement order ("" for a missing field),
	 * in file order. Returns null when the file has no records or cannot be read; never throws.
	 */
	public Object[][] ReadXMLDocument(String fileName, String tagName, String[] tagElement) {
		Object[][] result = null;
		synchronized (LOCK) {
			try {
				// The tags are passed on, so reading a file that does not exist creates and seeds
				// it on disk.
				Document doc = loadDocument(fileName, tagName, tagElement);
				ArrayList<Element> records = getRecords(doc, tagName);
				// An empty file gives null, not an empty array, so callers must check for null.
				if (records.size() > 0) {
					result = new Object[records.size()][tagElement.length];
					for (int i = 0; i < records.size(); i++) {
						for (int j = 0; j < tagElement.length; j++) {
							Element field = getField(records.get(i), tagElement[j]);
							// The text is returned untrimmed, so a blank value stored as " " comes
							// back as " ".
							result[i][j] = (field == null) ? "" : field.getTextContent();
						}
					}
				}
			} catch (Exception e) {
				log.error("Read XML [" + fileName + "] : " + e.getMessage());
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Appends one record whose fields are the {tag, value} pairs, in pair order.
	 */
	public boolean AddXMLDocument(String fileName, String tagName, Object[][] data) throws Exception {
		synchronized (LOCK) {
			// A missing file is seeded with its defaults first, so the new record goes after them.
			// No check is made for an existing record with the same key.
			Document doc = loadDocument(fileName, tagName, getTags(data));
			doc.getDocumentElement().appendChild(createRecord(doc, tagName, data));
			saveDocument(doc, fileName);
			return true;
		}
	}
	
	/**
	 * Sets the {tag, value} pairs on the first record whose keyTag value equals oldKey (both
	 * trimmed). Returns 1 when saved, 0 when no record has that key.
	 */
	public int UpdateXMLDocument(String fileName, String tagName, String keyTag, String oldKey, Object[][] data) throws Exception {
		synchronized (LOCK) {
			Document doc = loadDocument(fileName, tagName, getTags(data));
			ArrayList<Element> records = getRecords(doc, tagName);
			for (Element record : records) {
				// Only the first match is changed. Fields not named in data keep their values, and
				// named fields the record lacks are added.
				if (isKey(record, keyTag, oldKey)) {
					setFields(doc, record, data);
					saveDocument(doc, fileName);
					return 1;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Removes every record whose keyTag value equals key (both trimmed). Returns false when none
	 * matched.
	 */
	public boolean RemoveXMLDocument(String fileName, String tagName, String keyTag, String key) throws Exception {
		synchronized (LOCK) {
			// With null tags a missing file is neither seeded nor written. No record can match, so
			// nothing is saved either.
			Document doc = loadDocument(fileName, tagName, null);
			boolean removed = false;
			// getRecords copies the matches into a list first, so removing nodes from the live
			// NodeList does not skip records.
			for (Element record : getRecords(doc, tagName)) {
				if (isKey(record, keyTag, key)) {
					record.getParentNode().removeChild(record);
					removed = true;
				}
			}
			if (removed) {
				saveDocument(doc, fileName);
			}
			return removed;
		}
	}
	
	/**
	 * Sets the {tag, value} pairs on every record whose keyTag value equals oldKey (used to rename
	 * a location in the device files). Returns 1 once the file is saved, also when nothing matched.
	 */
	public int UpdateLocationIDToFace(String fileName, String tagName, String keyTag, String oldKey, Object[][] data) throws Exception {
		synchronized (LOCK) {
			Document doc = loadDocument(fileName, tagName, getTags(data));
			for (Element record : getRecords(doc, tagName)) {
				if (isKey(record, keyTag, oldKey)) {
					setFields(doc, record, data);
				}
			}
			// The file is saved even when no record matched; a missing file is created and seeded
			// at this point.
			saveDocument(doc, fileName);
			return 1;
		}
	}
	
	/**
	 * Replaces all records with the given ones (each a {tag, value} pair array), in order.
	 * Returns 1 once the file is saved.
	 */
	public int UpdateEventActionToDefault(String fileName, String tagName, Vector<Object[][]> data) throws Exception {
		synchronized (LOCK) {
			// With null tags no defaults are seeded, so a missing file ends up holding only the
			// given records. A null data gives an empty root.
			Document doc = loadDocument(fileName, tagName, null);
			Element root = doc.getDocumentElement();
			for (Element record : getRecords(doc, tagName)) {
				root.removeChild(record);
			}
			if (data != null) {
				for (Object[][] record : data) {
					root.appendChild(createRecord(doc, tagName, record));
				}
			}
			saveDocument(doc, fileName);
			return 1;
		}
	}
	
	//----------- Internal
	
	/**
	 * Parses the file, or creates it (with DataDefault records when tagElement is known) when it
	 * does not exist.
	 */
	private Document loadDocument(String fileName, String tagName, String[] tagElement) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		File file = new File(fileName);
		// A zero-length file is treated as missing and rebuilt. A file that fails to parse throws
		// instead.
		if (file.isFile() && file.length() > 0) {
			Document doc = builder.parse(file);
			if (doc.getDocumentElement() != null) {
				return doc;
			}
		}
		Document doc = builder.newDocument();
		Element root = doc.createElement(ROOT);
		doc.appendChild(root);
		// With null tags the new document is not saved here; the caller's own save writes it.
		if (tagElement != null) {
			// DataDefault picks the records by File.getName(); a Windows-style path is turned into
			// '/' form first so that the bare file name is found on every platform.
			Vector defaults = DataDefault.getDataDefault(fileName.replace('\\', '/'), tagElement);
			if (defaults != null) {
				for (Object record : defaults) {
					root.appendChild(createRecord(doc, tagName, (Object[][]) record));
				}
			}
			saveDocument(doc, fileName);
			log.info("Create XML file [" + fileName + "]");
		}
		return doc;
	}
	
	private void saveDocument(Document doc, String fileName) throws Exception {
		// Whitespace must be stripped before indenting, or each save adds another layer of blank
		// lines.
		stripLayout(doc.getDocumentElement());
		File file = new File(fileName);
		File parent = file.getAbsoluteFile().getParentFile();
		// Missing directories are created so that FileOutputStream can open the file.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// This output key sets a two-space indent in the JDK's built-in transformer.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		OutputStream out = new FileOutputStream(file);
		try {
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} finally {
			out.close();
		}
	}
	
	/**
	 * Drops the whitespace text between elements (left by a previous indent), so that indenting
	 * again does not pile up blank lines. Text of leaf elements (values such as " ") is kept.
	 */
	private void stripLayout(Element element) {
		NodeList children = element.getChildNodes();
		boolean hasElement = false;
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				hasElement = true;
				break;
			}
		}
		// An element with no child elements is a field, and its text is kept even when it is only
		// blanks.
		if (!hasElement) {
			return;
		}
		// Walking backwards keeps the indexes of the children not yet visited valid while nodes
		// are removed.
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().length() == 0) {
				element.removeChild(child);
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				stripLayout((Element) child);
			}
		}
	}
	
	private ArrayList<Element> getRecords(Document doc, String tagName) {
		ArrayList<Element> result = new ArrayList<Element>();
		NodeList children = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct children of the root count, and the name must match exactly, case
			// included.
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tagName)) {
				result.add((Element) child);
			}
		}
		return result;
	}
	
	private Element getField(Element record, String tag) {
		NodeList children = record.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag)) {
				return (Element) child;
			}
		}
		return null;
	}
	
	private boolean isKey(Element record, String keyTag, String key) {
		Element field = getField(record, keyTag);
		// A record without the key field, or a null key, never matches.
		if (field == null || key == null) {
			return false;
		}
		return field.getTextContent().trim().equals(key.trim());
	}
	
	private Element createRecord(Document doc, String tagName, Object[][] data) {
		Element record = doc.createElement(tagName);
		setFields(doc, record, data);
		return record;
	}
	
	private void setFields(Document doc, Element record, Object[][] data) {
		if (data == null) {
			return;
		}
		for (int i = 0; i < data.length; i++) {
			// Rows that are null or have a null tag are skipped. Every other row needs at least
			// two entries.
			if (data[i] == null || data[i][0] == null) {
				continue;
			}
			String tag = data[i][0].toString();
			String value = (data[i][1] == null) ? "" : data[i][1].toString();
			Element field = getField(record, tag);
			if (field == null) {
				field = doc.createElement(tag);
				record.appendChild(field);
			}
			// setTextContent replaces the field's whole content.
			field.setTextContent(value);
		}
	}
	
	private String[] getTags(Object[][] data) {
		if (data == null) {
			return null;
		}
		String[] result = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			// A null tag becomes "", so the result keeps the same length and order as data.
			result[i] = (data[i] == null || data[i][0] == null) ? "" : data[i][0].toString();
		}
		return result;
	}
}
