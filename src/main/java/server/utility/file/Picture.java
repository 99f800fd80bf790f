package server.utility.file;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A picture file chosen by the user (employee photo, slide, background picture).
 */
public class Picture {
	private String path = null;

	public Picture(String path) {
		this.path = path;
	}

	/** The picture as an icon, or null when the file is missing or not a readable image. */
	public ImageIcon getImageIcon() {
		if (path == null || !new File(path).isFile()) return null;
		try {
			BufferedImage img = ImageIO.read(new File(path));
			// ImageIO.read returns null when no installed reader handles the format.
			if (img == null) return null;
			return new ImageIcon(img);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A scaled copy of src at width x height, RGB without alpha so ImageIO can write it as jpg or
	 * bmp. A null src (ImageIO could not decode the file) gives a white picture of that size, so
	 * the callers' ImageIO.write does not fail on null.
	 */
	public static BufferedImage resizeImage(BufferedImage src, int width, int height) {
		// Width and height must be positive or BufferedImage throws. The white fill makes
		// transparent source pixels white.
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			if (src != null) {
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				// The image is stretched to exactly width x height; the aspect ratio is not kept.
				g.drawImage(src, 0, 0, width, height, null);
			}
		} finally {
			g.dispose();
		}
		return result;
	}
}
