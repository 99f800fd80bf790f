/*
 * Shows an employee's JPEG from the client's data folder in a modal, undecorated, draggable
 * dialog, scaled down to fit a fixed-size rounded panel. The constructor stores its arguments in
 * fields and places the dialog, then calls CreateBody, which reads those fields to build one of
 * two views: the picture view with the picture, the ID, Save and Close, or the not-found view with
 * a message and Close. The Close button and the title bar both use CloseAction, which hides and
 * disposes the dialog. Save only forwards its event to the caller's listener and leaves the dialog
 * open.
 */
package server.gui.dialogbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import server.file.FileIOManager;
import server.util.FontUtil;
import server.utility.file.Picture;
import server.utility.gui.PanelTitleDialog;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowRoundBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;
import utility.panelUI.Draggable;
import utility.panelUI.PanelRounder;

/**
 * Undecorated modal popup showing an employee picture downloaded from a device
 * (DATA\client\EMPLOYEE_PICTURES\id.jpg), scaled to fit. Its Save button sends the action command
 * "Save" to the caller's listener. A missing or unreadable picture shows only a message and a
 * Close button; the caller then passes a height of 100.
 */
public class DialogViewEmployeePicture extends JDialog {
	private JFrame frame = null;
	private int width = 0;
	private int hight = 0;
	private ActionListener act = null;
	private String client = null;
	private String employeeID = null;
	/**
	 * Used only for the data folder root in the picture path.
	 */
	private FileIOManager fileIO = new FileIOManager();

	public DialogViewEmployeePicture(JFrame frame, int x, int y, int w, int h, ActionListener act, String client, String employeeID) {
		super(frame, true);
		this.frame = frame;
		this.width = w;
		this.hight = h;
		this.act = act;
		this.client = client;
		this.employeeID = employeeID;
		Dimension screenSize = null;
		int screenWidth, screenHeight;
		// With no owner the dialog goes a quarter of the way into the screen; with a frame, x and
		// y are offsets from the frame's top-left corner.
		if(frame == null){
			Toolkit tk = Toolkit.getDefaultToolkit();
			screenSize = tk.getScreenSize();
			// On a 1920x1080 screen this puts the top-left corner at (480, 270).
			screenWidth = screenSize.width/4;
			screenHeight = screenSize.height/4;
		}else{
			Point p = frame.getLocation();
			// A frame at (100, 50) with x 20 and y 30 gives (120, 80).
			screenWidth = p.x + x;
			screenHeight = p.y + y;
		}
		setLocation(screenWidth, screenHeight);

		// The fields must be set before this call, because CreateBody reads width, hight, act,
		// client and employeeID.
		getContentPane().add(CreateBody(), BorderLayout.PAGE_END);

		Draggable.makeDraggable(this);
		// setUndecorated is only allowed while the dialog is not displayable, so it must come
		// before pack, which makes it displayable.
		setUndecorated(true);
		setResizable(false);
		pack();
	}

	private JComponent CreateBody(){
		int btWidth = 70;
		// A null ID still builds a path, ending in null.jpg, but the test below rejects it before
		// anything is read.
		String pathPic = StringUtil.changeFormatPath(fileIO.getPathDATA() + client + "\\EMPLOYEE_PICTURES\\" + employeeID + ".jpg");
		ImageIcon icon = null;
		File file = new File(pathPic);
		// A blank ID, a missing path, a directory or a zero-length file each leave icon null,
		// which leads to the not-found view.
		if(employeeID != null && employeeID.trim().length() > 0 && file.isFile() && file.length() > 0){
			icon = new Picture(pathPic).getImageIcon();
		}

		JPanel bodyPanel = new JPanel(new BorderLayout());
		bodyPanel.setBackground(Color.WHITE);
		JPanel btPanel = new JPanel(new SpringLayout());
		ButtonCenter btClose = new ButtonCenter("Close", FontUtil.serifNomal11);
		btClose.addActionListener(CloseAction);

		if(icon != null){
			// Scaled to fit the area left between the title bar and the buttons, keeping the
			// aspect ratio.
			int maxW = Math.max(width - 30, 10);
			int maxH = Math.max(hight - 90, 10);
			// Clamped to 1 so the divisions below cannot divide by zero, for example when an image
			// that failed to load reports -1.
			int imgW = Math.max(icon.getIconWidth(), 1);
			int imgH = Math.max(icon.getIconHeight(), 1);
			// Example: a 400x400 panel leaves a 370x310 area, and a 740x620 image gets scale 0.5
			// and is shown at 370x310. An image that already fits keeps its size, because only a
			// scale below 1 resizes.
			double scale = Math.min((double) maxW / imgW, (double) maxH / imgH);
			if(scale < 1.0){
				Image img = icon.getImage().getScaledInstance((int) (imgW * scale), (int) (imgH * scale), Image.SCALE_SMOOTH);
				icon = new ImageIcon(img);
			}
			JLabel picLabel = new JLabel(icon, JLabel.CENTER);
			JLabel idLabel = new JLabel("ID : " + employeeID, JLabel.CENTER);
			idLabel.setFont(FontUtil.serifNomal11);
			bodyPanel.add(picLabel, BorderLayout.CENTER);
			bodyPanel.add(idLabel, BorderLayout.PAGE_END);

			ButtonCenter btSave = new ButtonCenter("Save", FontUtil.serifNomal11);
			btSave.setActionCommand("Save");
			if(act != null)
				btSave.addActionListener(act);
			btPanel.add(btSave);
			btPanel.add(btClose);
			// Math.max keeps the offset from going negative for narrow dialogs: width 100 gives 50
			// - 72 = -22, which is clamped to 0.
			SpringUtilities.makeGridButton(btPanel, 1, 2, Math.max(0, width/2 - btWidth - 2), 0, 3, 0, 0, 0, 20, btWidth);
		}else{
			JLabel msgLabel = new JLabel("Employee picture not found" + (employeeID == null || employeeID.length() == 0 ? "" : " : " + employeeID), JLabel.CENTER);
			msgLabel.setFont(FontUtil.serifNomal11);
			bodyPanel.add(msgLabel, BorderLayout.CENTER);
			btPanel.add(btClose);
			SpringUtilities.makeGridButton(btPanel, 1, 1, Math.max(0, width/2 - btWidth/2), 0, 3, 0, 0, 0, 20, btWidth);
		}

		JPanel panel = new PanelRounder(frame);
		panel.setBorder(new ShadowRoundBorder());
		panel.setPreferredSize(new Dimension(width, hight));
		panel.add(new PanelTitleDialog("Employee Picture", FontUtil.dialogBold12, width, CloseAction), BorderLayout.PAGE_START);
		panel.add(bodyPanel, BorderLayout.CENTER);
		panel.add(btPanel, BorderLayout.PAGE_END);
		return panel;
	}

	/**
	 * It is created by a field initializer, so it exists before the constructor body calls
	 * CreateBody, which hands it to both the Close button and the title bar.
	 */
	ActionListener CloseAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DialogViewEmployeePicture.this.setVisible(false);
			DialogViewEmployeePicture.this.dispose();
		}
	};
}
