/*
 * A closable panel, split vertically, whose top half starts empty and is filled with the TAFF
 * connection table by TAFFConnectionTablePanel through getPanelBodyTop. Its bottom half is a
 * scrolling text pane that logs messages. DisplayMsg prefixes each message with a running count
 * and a timestamp. When the count reaches the line limit read from the file settings at
 * construction, the pane is cleared and numbering starts again at 1.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

import server.gui.utility.PanelBasicClose;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.splitPaneUI.MySplitPane;
import utility.textPaneUI.MyJTextPane;

public class TAFFConnectionPanel extends PanelBasicClose {
	private JPanel panelBodyTop = null;
	private MyJTextPane txtPane = null;
	private int rowcount = 0;
	private int lineslimit =0;

	public TAFFConnectionPanel(GuiCenter guiCenter) {
		super(LabelUtil.viewTAFFConnection, Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10,
				"close-box-red.png", null, null, null, guiCenter);
		// The limit must be read before CreateBody, because the text pane is built with it.
		lineslimit = guiCenter.getFileIO().getLinesConnection();
		add(CreateBody(), BorderLayout.CENTER);
	}

	public JComponent CreateBody() {
		panelBodyTop = new JPanel(new BorderLayout());
		// The top area is kept at least 226 pixels high, which matches the divider location set
		// below, so the table keeps its space.
		panelBodyTop.setMinimumSize(new Dimension(0, 226));
		panelBodyTop.setBackground(Color.white);
		txtPane = new MyJTextPane(12, null, lineslimit);
		txtPane.setSelectedTextColor(Color.blue);

		JScrollPane scrollTable = new JScrollPane(txtPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		JPanel panelBodyBottom = new JPanel(new BorderLayout());
		panelBodyBottom.setMinimumSize(new Dimension(0, 92));
		panelBodyBottom.setBackground(Color.white);
		panelBodyBottom.add(scrollTable, BorderLayout.CENTER);

		MySplitPane splitPane = new MySplitPane(JSplitPane.VERTICAL_SPLIT, 0.0, 7, panelBodyTop, panelBodyBottom);
		// With a resize weight of 0.0, the extra height goes to the bottom log pane, and the top
		// stays at 226 unless the user drags the divider.
		splitPane.setDividerLocation(226);

		return splitPane;
	}

	public JPanel getPanelBodyTop() {
		return panelBodyTop;
	}
	
	synchronized public void DisplayMsg(String msg) {
		try {
			if(txtPane!=null && lineslimit>0) {	
				// Clear the pane once the line limit is reached
				if(rowcount>=lineslimit) {
					txtPane.setText("");
					rowcount=0;
				}
				rowcount++;
				// The counter is padded to width 4 with '0' before the bracketed timestamp, then
				// followed by two spaces.
				String lineInfo = StringUtil.padStr(Integer.toString(rowcount), 4, '0', true)+"  ["+DatetimeUtil.getCurrentDateTimeMsLog()+"] ";
				txtPane.Display(lineInfo+msg);
				// Moving the caret to the end of the document keeps the newest line in view.
				txtPane.setCaretPosition(txtPane.getDocument().getLength());
			}
		} catch (Exception e) {
		}
	}

	public int getLineslimit() {
		return lineslimit;
	}

	/**
	 * This changes only the counter check in DisplayMsg; the text pane keeps the limit it was
	 * built with.
	 */
	public void setLineslimit(int lineslimit) {
		this.lineslimit = lineslimit;
	}
}
