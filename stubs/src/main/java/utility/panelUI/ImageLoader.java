/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 */
package utility.panelUI;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads an image given as a path: a file on disk first, otherwise a classpath resource of the
 * same name (the program's image folder is a classpath folder). Returns null when not found.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static ImageIcon load(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		File file = new File(path);
		if (file.isFile()) {
			return new ImageIcon(file.getPath());
		}
		String res = path.replace('\\', '/');
		while (res.startsWith("/")) {
			res = res.substring(1);
		}
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL url = cl == null ? null : cl.getResource(res);
		if (url == null) {
			url = ImageLoader.class.getResource("/" + res);
		}
		return url == null ? null : new ImageIcon(url);
	}
}
