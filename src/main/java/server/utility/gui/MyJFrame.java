/*
 * Builds a titled Swing frame with an optional icon, a given close action, a minimum size and a
 * BorderLayout content pane.
 */
package server.utility.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JFrame;

public class MyJFrame extends JFrame
{
	public MyJFrame(String title, Image img, int exit, int width, int height)
	{
		super(title);

		if(img!=null)		setIconImage(img);
		setDefaultCloseOperation(exit);
		setMinimumSize(new Dimension(width, height));
		getContentPane().setLayout(new BorderLayout());		
	}
}
