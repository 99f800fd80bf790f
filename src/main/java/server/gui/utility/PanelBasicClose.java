/*
 * Adds a close box to the title strip that PanelBasic builds. After the super constructor creates
 * titlePanel, this constructor makes the button and puts it at EAST, beside the title label, which
 * sits in CENTER. A click goes to the guiCenter stored by PanelBasic.
 */
package server.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import server.gui.GuiCenter;
import server.utillty.util.StringUtil;

/**
 * PanelBasic with a close box at the right of the title strip; the close box empties the main
 * body through GuiCenter.CloseGeneratePanel. The three Object arguments are reserved and always
 * passed as null.
 */
public class PanelBasicClose extends PanelBasic {

	public PanelBasicClose(String title, Color bg, Font titleFont, Border border, String iconName, int gap,
			String closeIcon, Object reserved1, Object reserved2, Object reserved3, GuiCenter guiCenter) {
		super(title, bg, titleFont, border, iconName, gap, guiCenter);

		// If no close icon is named, or createImageIcon returns null, the button falls back to a
		// red text "X".
		ImageIcon icon = null;
		if (closeIcon != null)
			icon = StringUtil.createImageIcon(getClass(), closeIcon, true);
		JButton closeButton;
		if (icon != null) {
			closeButton = new JButton(icon);
		} else {
			closeButton = new JButton("X");
			closeButton.setForeground(Color.RED);
		}
		// The name "Close" lets other code find this button through getName.
		closeButton.setName("Close");
		closeButton.setToolTipText("Close");
		closeButton.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 6));
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusPainted(false);
		closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		closeButton.setPreferredSize(new Dimension(30, 22));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When guiCenter is null, the click does nothing instead of throwing.
				if (PanelBasicClose.this.guiCenter != null)
					PanelBasicClose.this.guiCenter.CloseGeneratePanel();
			}
		});
		// titlePanel is the protected strip that super created.
		titlePanel.add(closeButton, BorderLayout.EAST);
	}
}
