/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.fileChooser;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.plaf.metal.MetalFileChooserUI;

import utility.panelUI.ImageLoader;

/**
 * Metal file chooser look with the program's own icons for folders and for the tool buttons
 * (up, home, new folder, list view, details view). Icons that cannot be loaded keep the Metal
 * ones. The chooser given to the constructor is not used (it is usually null or stale, because
 * the UI is made inside the JFileChooser constructor); the chooser passed to installUI is.
 */
public class FileChooserUI extends MetalFileChooserUI {
	private final String pathFolderIcon;
	private final String pathUpFolderIcon;
	private final String pathHomeIcon;
	private final String pathNewFolderIcon;
	private final String pathListViewIcon;
	private final String pathDetailsViewIcon;

	public FileChooserUI(JFileChooser fc, String folderIcon, String upFolderIcon, String homeIcon,
			String newFolderIcon, String listViewIcon, String detailsViewIcon) {
		super(null);
		this.pathFolderIcon = folderIcon;
		this.pathUpFolderIcon = upFolderIcon;
		this.pathHomeIcon = homeIcon;
		this.pathNewFolderIcon = newFolderIcon;
		this.pathListViewIcon = listViewIcon;
		this.pathDetailsViewIcon = detailsViewIcon;
	}

	@Override
	protected void installIcons(JFileChooser fc) {
		super.installIcons(fc);
		directoryIcon = pick(pathFolderIcon, directoryIcon);
		upFolderIcon = pick(pathUpFolderIcon, upFolderIcon);
		homeFolderIcon = pick(pathHomeIcon, homeFolderIcon);
		newFolderIcon = pick(pathNewFolderIcon, newFolderIcon);
		listViewIcon = pick(pathListViewIcon, listViewIcon);
		detailsViewIcon = pick(pathDetailsViewIcon, detailsViewIcon);
	}

	private static Icon pick(String path, Icon fallback) {
		Icon icon = ImageLoader.load(path);
		return icon != null ? icon : fallback;
	}
}
