/*
 * Builds and shows a modal "about" dialog. The constructor assembles the body, sizes it with pack,
 * centres it on the owner frame and shows it. Because the dialog is modal, the constructor returns
 * only after the dialog is hidden. The body places a logo on the left and a scrollable message on
 * the right, with a close button underneath. The message is a white panel with no layout manager,
 * so every label and the link button is placed by explicit bounds.
 */
package server.gui.dialogbox;

import com.imgGIF.ImgLoading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;

import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

import utility.buttonUI.ButtonCenter;
import utility.buttonUI.JLinkButton;
import utility.layout.SpringUtilities;
import utility.string.MultiLineLabelUI;

@SuppressWarnings("serial")
public class DialogAbout extends JDialog{
	
	
	/**
	 * Shows the dialog itself, so callers only construct it. The owner frame is used both for
	 * modality and for centring.
	 */
	public DialogAbout(JFrame frame){
		super(frame, LabelUtil.menuAbout, true);
		setLayout(new BorderLayout());	
			
		// The body must be added before pack, so that pack sizes the dialog from the body's
		// preferred sizes.
		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
		setVisible(true);
	}
	/**
	 * The message is wrapped in a panel fixed at 460x320. This fixes the size of the scroll pane's
	 * viewport, so a taller message scrolls instead of enlarging the dialog. The logo and message
	 * form the top row and the close-button row fills the rest.
	 */
	public JComponent CreateBody(){
		
		JPanel scollPanel = new JPanel(new BorderLayout());
		scollPanel.setPreferredSize(new Dimension(460,320));
		scollPanel.add(CreateMessage(), BorderLayout.CENTER);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(CreateLogo(), BorderLayout.LINE_START);
		topPanel.add(scollPanel, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(CreateButton(), BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topPanel, BorderLayout.PAGE_START);
		panel.add(bottomPanel, BorderLayout.CENTER);
		return panel;
	}
	/**
	 * A white 210x300 panel holding the image loaded from the configured images path.
	 */
	private JComponent CreateLogo(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(210, 300));
		panel.setBackground(Color.WHITE);
		
		//Create Logo
		ImgLoading imgLog = new ImgLoading(LabelUtil.pathImages+"AboutPic.jpg");	
		panel.add(imgLog, BorderLayout.CENTER);		
		
		return panel;
	}
	/**
	 * Each label is sized from its own preferred size, plus 5 px of height. It is offset from the
	 * border insets, with rows mostly 20 px apart from y 0 to y 150. The panel's preferred height
	 * comes from LabelUtil.about_size and is what the scroll pane scrolls over. Content placed
	 * below that height is clipped rather than scrolled to.
	 */
	private JComponent CreateMessage(){
		
		//Create JLabel message 
		JLabel titleLabel = null;
		Insets insets = null;
		Dimension size = null;
		
		JLinkButton linkB = null;
		
		JPanel panel = new JPanel(null);
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		panel.setBackground(Color.WHITE);			
		panel.setPreferredSize(new Dimension(420, LabelUtil.about_size));
		
		// The insets are read after the bevel border is set, so every offset below clears the
		// border's thickness.
		insets = panel.getInsets();
		
		titleLabel = new JLabel(LabelUtil.project_name);
		titleLabel.setFont(FontUtil.angsaBOLD16);
		size = titleLabel.getPreferredSize();
		// Only the project-name heading starts at x 5; the detail rows below are indented to x 15.
		titleLabel.setBounds(5 + insets.left, insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.about_version);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 25+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.project_name + " " + LabelUtil.project_version + LabelUtil.moduleType);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		// The label sits on the same row (y offset 25) as the version label at x 15. The x offset
		// of 70 leaves room for that label's text, so longer text there would overlap this one.
		titleLabel.setBounds(70 + insets.left, 25+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.about_build);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 45+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.about_lib);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 65+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.about_copy);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 85+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		titleLabel = new JLabel(LabelUtil.about_visit);
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 105+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		// The button shows the link text, and a URL is built from the same string.
		URL url = StringUtil.createURL(LabelUtil.about_link);		
		linkB = new JLinkButton(LabelUtil.about_link, url);
		linkB.setForeground(new Color(14,4,105));
		linkB.setFont(FontUtil.serifNomal11);
		linkB.setFocusPainted(false);
		// A click starts the external browser at LabelUtil.pathBrowser with the link as its one
		// argument. Passing an array to exec keeps a path containing spaces as a single argument.
		// Any failure to start the process is only printed, and the dialog stays open.
		linkB.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ev) {
				String browserPath = LabelUtil.pathBrowser;
				String url = LabelUtil.about_link;									
				try {
					String b[] = { browserPath, url };
					Runtime.getRuntime().exec(b);
				} catch (Exception exc) {
					exc.printStackTrace();
				}						
			}
		});		
		size= linkB.getPreferredSize();
		linkB.setBounds(25 + insets.left, 100+insets.top, size.width, size.height+5);
		panel.add(linkB);
		
		titleLabel = new JLabel(LabelUtil.about_update);
		titleLabel.setFont(FontUtil.angsaBOLD12);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 130+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
				
		titleLabel = new JLabel(LabelUtil.about_msg);
		// MultiLineLabelUI lets this label paint its text over several lines. Its preferred
		// height, and so the bounds set below, grows with the message.
		titleLabel.setUI(new MultiLineLabelUI());
		titleLabel.setFont(FontUtil.angsaNormal11);
		size = titleLabel.getPreferredSize();
		titleLabel.setBounds(15 + insets.left, 150+insets.top, size.width, size.height+5);
		panel.add(titleLabel);
		
		//Create JScrollPane
		JScrollPane scollPanel = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						      					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
		scollPanel.setViewportView(panel);

		return scollPanel;
	}
	private JComponent CreateButton(){
		
		//Create Control Button
		ButtonCenter closeButton = new ButtonCenter("Close", FontUtil.serifNomal11);
		closeButton.addActionListener(new CloseAction());
		
		JPanel buttonPanle = new JPanel(new SpringLayout());
		buttonPanle.add(closeButton);
		
		SpringUtilities.makeGridButton(buttonPanle, 1, 1, 0, 10, 10, 10, 0, 0, 20, 100);
		
		JPanel panel = new JPanel(new BorderLayout());
		// LINE_END pushes the single Close button to the right edge of the dialog.
		panel.add(buttonPanle, BorderLayout.LINE_END);
		
		return panel;
	}
	
	/**
	 * Hiding and then disposing releases the dialog's native resources. It also lets the blocked
	 * setVisible call in the constructor return.
	 */
	public class CloseAction extends AbstractAction {
		protected CloseAction() {
			super("Close About");
		}
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	}
}
