/*
 * Shows a closable, scrolling console of numbered, timestamped log lines, titled with
 * LabelUtil.viewProcess. The line limit is read once from the file manager's getLinesProcess
 * setting at construction and also handed to the text pane. DisplayMsg may be called from any
 * thread that holds the panel, and it clears the console whenever the limit is reached.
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

public class DataProcessPanel extends PanelBasicClose {
	
	private MyJTextPane txtPane = null;
	/**
	 * Number of lines written since the console was last cleared; it is also the line number
	 * printed in each prefix.
	 */
	private int rowcount = 0;
	private int lineslimit = 0;
	
	public DataProcessPanel(GuiCenter guiCenter) {
		super(LabelUtil.viewProcess, Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), 
				null, 10, "close-box-red.png", null, null, null, guiCenter);
		// The limit is read before CreateBody so the text pane is built with the same value
		// DisplayMsg checks.
		this.lineslimit = guiCenter.getFileIO().getLinesProcess();
		this.add(CreateBody(), BorderLayout.CENTER);
	}
	
	public JComponent CreateBody() {
		// Text Console
		txtPane = new MyJTextPane(12, null, lineslimit);
		txtPane.setSelectedTextColor(Color.blue);
        JScrollPane scrollTable = new JScrollPane(txtPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.white);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	public synchronized void DisplayMsg(String msg) {
		try {
			if((txtPane != null) && (lineslimit > 0)) {
				if(rowcount >= lineslimit) {
					txtPane.setText("");
					rowcount = 0;
				}
				rowcount++;
				
				// The prefix is the count padded to width 4 with '0', then two spaces, then the
				// current timestamp in brackets.
				String lineInfo = StringUtil.padStr(Integer.toString(rowcount), 4, '0', true)+"  ["+DatetimeUtil.getCurrentDateTimeMsLog()+"] ";
				txtPane.Display(lineInfo+msg);
				// Moving the caret to the document end keeps the newest line in view inside the
				// scroll pane.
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
