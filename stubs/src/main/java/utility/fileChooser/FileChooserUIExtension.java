/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fileChooser;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The FileChooserUI look. The filter argument is accepted for the callers' sake and not applied:
 * the chooser's own filters stay as the caller sets them.
 */
public class FileChooserUIExtension extends FileChooserUI {
	public FileChooserUIExtension(JFileChooser fc, String folderIcon, String upFolderIcon, String homeIcon,
			String newFolderIcon, String listViewIcon, String detailsViewIcon, FileFilter filter) {
		super(fc, folderIcon, upFolderIcon, homeIcon, newFolderIcon, listViewIcon, detailsViewIcon);
	}
}
