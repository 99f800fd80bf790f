package server.utility.file;

import java.io.File;

/**
 * A video file chosen for upload to a terminal: accepted when it is an existing, non-empty
 * .mp4 file (the format the upload filter offers).
 */
public class Video {
	private File file = null;

	public Video(String path) {
		if (path != null) {
			File f = new File(path);
			// Empty files and other extensions are rejected. The extension ignores case, so
			// "A.MP4" is accepted.
			if (f.isFile() && f.length() > 0 && f.getName().toLowerCase().endsWith(".mp4")) {
				file = f;
			}
		}
	}

	/** The file, or null when it was rejected. */
	public File getFileName() {
		return file;
	}
}
