/*
 * Maps each result value to a text, a colour and a tooltip, then applies them to the one reused
 * label. Selected cells keep the selection foreground. The text constants are public so other code
 * can write or compare the same words.
 */
package server.hanvon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import nida.vf1000.infor.ProcessInfo;
import server.utillty.util.ColorUtil;

/**
 * Result column of the face command tables. Values: Integer -1 (waiting), 1 (OK) or 2 (fail); a
 * ProcessInfo (success when its process result is 1, otherwise the failure with its message); a
 * String shown as it is ("" or "-").
 */
public class FaceResultCellRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final String textProcessing = "Processing...";
	public static final String textSuccess = "Success";
	public static final String textFail = "Fail";

	private Font font = null;

	public FaceResultCellRender(Font font) {
		this.font = font;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null) {
			setFont(font);
		}
		String text = "";
		Color color = table.getForeground();
		String tip = null;
		if (value instanceof ProcessInfo) {
			ProcessInfo info = (ProcessInfo) value;
			// A ProcessInfo counts as success only when its result equals RESULT_SUCCESS.
			if (info.getProcessResult() == ProcessInfo.RESULT_SUCCESS) {
				text = textSuccess;
				color = ColorUtil.colorGrren;
			} else {
				// An empty error message gives plain "Fail"; otherwise the text is "Fail : "
				// followed by the message.
				text = textFail + (info.getErrorMsg().equals("") ? "" : " : " + info.getErrorMsg());
				color = ColorUtil.colorRed;
			}
			// Only ProcessInfo values get a tooltip.
			tip = info.getCommandName() + " " + info.toString();
		} else if (value instanceof Integer) {
			int result = (Integer) value;
			// 1 shows "Success" in green, -1 shows "Processing..." in the table foreground, and
			// any other number, e.g. 2 or 0, shows "Fail" in red.
			if (result == 1) {
				text = textSuccess;
				color = ColorUtil.colorGrren;
			} else if (result == -1) {
				text = textProcessing;
			} else {
				text = textFail;
				color = ColorUtil.colorRed;
			}
		} else if (value != null) {
			text = value.toString();
		}
		setText(text);
		// Setting a null tip for non-ProcessInfo values is needed because the same component draws
		// every cell, so a tip left from an earlier cell would otherwise remain.
		setToolTipText(tip);
		if (!isSelected) {
			setForeground(color);
		}
		return this;
	}

}
