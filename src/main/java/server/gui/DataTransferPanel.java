/*
 * Shows a closable, scrolling console of numbered, timestamped log lines, titled with
 * LabelUtil.viewOnline and drawn in a monospaced font. The line limit comes from the file
 * manager's getLinesTransfer setting at construction and is also given to the text pane.
 * DisplayMsg counts lines and empties the console each time that limit is reached.
 */
package server.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import server.gui.utility.PanelBasicClose;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.textPaneUI.MyJTextPane;

public class DataTransferPanel extends PanelBasicClose {
	
	private MyJTextPane txtPane = null;
	/**
	 * Lines written since the last clear; it also supplies the printed line number.
	 */
	private int rowcount = 0;
	private int lineslimit = 0;
	
	public DataTransferPanel(GuiCenter guiCenter) {
		super(LabelUtil.viewOnline, Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), 
				null, 10, "close-box-red.png", null, null, null, guiCenter);
		
		// Read before CreateBody so that the pane and DisplayMsg start from the same limit.
		this.lineslimit = guiCenter.getFileIO().getLinesTransfer();
		this.add(CreateBody(), BorderLayout.CENTER);
	}
	
	public JComponent CreateBody() {
		// Text Console
		txtPane = new MyJTextPane(12, FontUtil.monoNormal12, lineslimit);
		txtPane.setSelectedTextColor(Color.blue);
        JScrollPane scrollTable = new JScrollPane(txtPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.white);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	/**
	 * Synchronized so that the counter and the appended text change together for each message.
	 * Messages are dropped when the limit is zero or negative. With a limit of 100, the 101st
	 * message clears the pane and is numbered 1.
	 */
	public synchronized void DisplayMsg(String msg) {
		try {
			if((txtPane != null) && (lineslimit > 0)) {
				if(rowcount >= lineslimit) {
					txtPane.setText("");
					rowcount = 0;
				}
				rowcount++;
				
				// The count is padded to width 4 with '0', then followed by the bracketed current
				// timestamp and the message.
				String lineInfo = StringUtil.padStr(Integer.toString(rowcount), 4, '0', true)+"  ["+DatetimeUtil.getCurrentDateTimeMsLog()+"] ";
				txtPane.Display(lineInfo+msg);
				// Keeps the view scrolled to the newest line.
				txtPane.setCaretPosition(txtPane.getDocument().getLength());
			}
		} catch (Exception e) {}
	}

	public int getLineslimit() {
		return lineslimit;
	}

	public void setLineslimit(int lineslimit) {
		this.lineslimit = lineslimit;
	}
	
}
