package server.utility.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Factory for the flat toolbar buttons, toggle buttons and tool bars used by every screen. The
 * name given to a button is set with setName, which the status bar shows on mouse-over.
 */
public class Accessory {

	public Accessory() {
	}

	/**
	 * Flat toolbar button. A null icon gives a text-only button; a null rollover icon keeps the
	 * icon on hover. The key stroke, when given, is bound to the button's action command.
	 */
	public JButton createButton(String text, String tip, ActionListener listener, String actionCommand, KeyStroke key,
			boolean enabled, ImageIcon icon, ImageIcon rolloverIcon, String name, Font font, Color bg, Color fg,
			Border border) {
		JButton button = new JButton(text);
		// Only the non-null settings are applied, so the look-and-feel defaults remain for the
		// rest.
		SetButtonDefault(button, tip, listener, key, enabled, icon, rolloverIcon, name, font, bg, fg, border);
		// Without an action command, a JButton reports its text as the command.
		if (actionCommand != null)
			button.setActionCommand(actionCommand);
		return button;
	}

	/**
	 * Flat button whose border changes to rolloverBorder while the mouse is over it. With
	 * textUnderIcon the text is placed below the icon, otherwise beside it; iconTextGap is the
	 * space between icon and text (negative values pull them together).
	 */
	public JButton createButton(String text, String tip, ActionListener listener, KeyStroke key, boolean enabled,
			ImageIcon icon, ImageIcon rolloverIcon, String name, Font font, Color bg, Color fg, final Border border,
			final Border rolloverBorder, int iconTextGap, boolean textUnderIcon) {
		final JButton button = new JButton(text);
		SetButtonDefault(button, tip, listener, key, enabled, icon, rolloverIcon, name, font, bg, fg, border);
		button.setIconTextGap(iconTextGap);
		if (textUnderIcon) {
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		if (rolloverBorder != null) {
			button.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					// The rollover border appears only on an enabled button. Leaving always
					// restores the normal border.
					if (button.isEnabled())
						button.setBorder(rolloverBorder);
				}

				public void mouseExited(MouseEvent e) {
					button.setBorder(border);
				}
			});
		}
		return button;
	}

	/**
	 * Toggle button added to group; its background switches to selectedBg while selected.
	 */
	public JToggleButton createButtonToggle(String text, String tip, ActionListener listener, KeyStroke key,
			boolean enabled, ImageIcon icon, String name, ButtonGroup group, Font font, final Color bg,
			final Color selectedBg) {
		final JToggleButton button = new JToggleButton(text);
		SetButtonDefault(button, tip, listener, key, enabled, icon, null, name, font, bg, null, null);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		// Without the content-area fill, the opaque background colour is what shows, so the
		// selection colour is visible.
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		// The listener also fires when the group deselects a button, which returns the previous
		// button to bg.
		button.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				if (button.isSelected() && selectedBg != null)
					button.setBackground(selectedBg);
				else if (bg != null)
					button.setBackground(bg);
			}
		});
		// The group keeps at most one of its toggle buttons selected.
		if (group != null)
			group.add(button);
		return button;
	}

	public JToolBar createToolBar(String name, boolean floatable) {
		JToolBar toolBar = new JToolBar(name);
		toolBar.setFloatable(floatable);
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);
		return toolBar;
	}

	public JToolBar createToolBar(String name, boolean floatable, Insets margin) {
		JToolBar toolBar = createToolBar(name, floatable);
		if (margin != null)
			toolBar.setMargin(margin);
		return toolBar;
	}

	private void SetButtonDefault(final AbstractButton button, String tip, ActionListener listener, KeyStroke key,
			boolean enabled, ImageIcon icon, ImageIcon rolloverIcon, String name, Font font, Color bg, Color fg,
			Border border) {
		if (tip != null && tip.length() > 0)
			button.setToolTipText(tip);
		if (listener != null)
			button.addActionListener(listener);
		if (icon != null)
			button.setIcon(icon);
		if (rolloverIcon != null) {
			button.setRolloverEnabled(true);
			button.setRolloverIcon(rolloverIcon);
		}
		if (name != null)
			button.setName(name);
		if (font != null)
			button.setFont(font);
		if (bg != null)
			button.setBackground(bg);
		if (fg != null)
			button.setForeground(fg);
		if (border != null)
			button.setBorder(border);
		button.setEnabled(enabled);
		button.setFocusPainted(false);
		// The key is bound only when there is a listener. WHEN_IN_FOCUSED_WINDOW makes it work
		// anywhere in the window, not only when the button has focus.
		if (key != null && listener != null) {
			// The stroke text keeps the action name distinct per key within this button's maps.
			String keyName = "accessory-" + key.toString();
			button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, keyName);
			button.getActionMap().put(keyName, new javax.swing.AbstractAction() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A disabled button ignores its key, as it ignores a mouse click.
					if (button.isEnabled())
						button.doClick();
				}
			});
		}
	}
}
