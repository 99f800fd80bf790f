/*
 * Small replacement of an outside widget library (com.imgGIF), written for this project.
 */
package com.imgGIF;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import utility.panelUI.ImageLoader;

/**
 * Shows an image file centred; animated GIFs (such as the "loading" spinner) animate. The path
 * may be a file or a classpath resource; a missing image leaves the label empty.
 */
public class ImgLoading extends JLabel {
	private static final long serialVersionUID = 1L;

	public ImgLoading(String imagePath) {
		super("", SwingConstants.CENTER);
		ImageIcon icon = ImageLoader.load(imagePath);
		if (icon != null) {
			setIcon(icon);
		}
		setVerticalAlignment(SwingConstants.CENTER);
	}
}
