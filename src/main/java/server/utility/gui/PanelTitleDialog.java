/*
 * Builds a title strip 25 pixels high for a dialog. The title label sits on the left in a
 * left-aligned flow panel, and a close button sits on the right and hands its clicks to the
 * caller's listener.
 */
package server.utility.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utility.buttonUI.ButtonClose;

public class PanelTitleDialog extends JPanel
{
	public PanelTitleDialog(String title, Font font, int width, ActionListener action)
	{
		super(new BorderLayout());
		setPreferredSize(new Dimension(width-10, 25));

		JLabel labelTitle = new JLabel(title);
		labelTitle.setFont(font);
		JPanel panelLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 3));
		panelLabel.setPreferredSize(new Dimension(200, 25));
		panelLabel.add(labelTitle);

		// With a null layout the button shows only through the bounds set below, which place it 25
		// pixels in from the left inset of this 50-pixel panel.
		JPanel panelBt = new JPanel(null);
		panelBt.setPreferredSize(new Dimension(50, 25));
		Insets insets = panelBt.getInsets();
		JButton closeBt = new ButtonClose();
		closeBt.addActionListener(action);
		Dimension size = closeBt.getPreferredSize();
		closeBt.setBounds(25+insets.left, insets.top, size.width, size.height);
		panelBt.add(closeBt);
		
		add(panelLabel, BorderLayout.WEST);
		add(panelBt, BorderLayout.EAST);
	}
}
