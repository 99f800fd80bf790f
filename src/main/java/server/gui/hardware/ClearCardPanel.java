/*
 * Lets the user clear a card through the selected TAFF device. The form, with card-size radios and
 * a clear-transaction checkbox, sits inside resultPanel, and the command button swaps it for the
 * result panel that guiCenter builds from the request bytes. CommandAction first checks the TAFF
 * connection; when there is none it asks to connect, and AutoConnection sends the command only if
 * GenerateAutoConnect succeeds. typeCard and clearTrn are set each time a request is built, so
 * NewMenuAction rebuilds the form with the choices that were last sent.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.gui.Accessory;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * Swing panel for clearing a card (command 260, or 420 with the SecuGen template size). The card
 * on the reader is written with an empty data part, the way the general-card writer does it when
 * no employee is given. The user picks the card size and whether the card's transactions are
 * cleared too; the result panel from guiCenter then replaces the form until Renew.
 */
public class ClearCardPanel extends JPanel{
	
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	/**
	 * Kept in a field so AutoConnection can close the same dialog that CommandAction opened.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Whichever panel currently sits in resultPanel, the form or the command result. SendCommand
	 * and NewMenuAction remove the child through this reference, so it must always point at the
	 * child that was actually added.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	
	/**
	 * These are replaced by new instances on every form rebuild, and GenerateDataRequest reads the
	 * current ones.
	 */
	private JRadioButton ra1K = null;
	private JRadioButton ra4K = null;
	private JCheckBox chkClearTrans = null;
	
	/** Last choice, so a renewed form keeps the size and the clear flag. */
	private int typeCard = 1;
	/**
	 * Starts true, so the first form opens with Clear Transaction ticked.
	 */
	private boolean clearTrn = true;
	
	public ClearCardPanel(GuiCenter guiCenter, FileIOManager fileIO, String command){
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		// CreateBody hands CommandAction to the button; that field initializer has already run
		// before this constructor body.
		add(CreateBody(),BorderLayout.CENTER);
	}
	
	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuCardClear;
		String menuDetail = LabelUtil.lb_select_taff+menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("write-card.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11),BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, 
				"close-box-red.png", null, null, null, guiCenter);	
		panelBody.add(panelDetail,BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails(){
		// The cast holds because CreateClearCardPanel always builds a JPanel, even though it is
		// declared to return JComponent.
		detailPanel = (JPanel) CreateClearCardPanel();
		
		// resultPanel is the container that SendCommand and NewMenuAction swap detailPanel in and
		// out of.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel,BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuCardClear,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuCardClear);
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = {btCommand};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel,BorderLayout.EAST);
		return panelButton;
	}
	
	private JComponent CreateButtonReNew(){
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true, 
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), ""
				, FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Clear Card Renew");
		// Renew stays hidden until a command result is shown.
		btReNew.setVisible(false);
		
		Component[] compArray = {btReNew};
		guiCenter.RegisterMouseListener(compArray);
		
		return btReNew;
	}
	
	private JComponent CreateClearCardPanel(){
		ra1K = new JRadioButton();
		ra1K.setBackground(Color.WHITE);
		ra4K = new JRadioButton();
		ra4K.setBackground(Color.WHITE);
		ButtonGroup group = new ButtonGroup();
		group.add(ra1K);
		group.add(ra4K);
		
		JPanel radioPanel = new JPanel(new SpringLayout());
		radioPanel.setBackground(Color.WHITE);
		radioPanel.add(ra1K);
		radioPanel.add(new MyLabelUI("Clear Card 1K",10,Color.BLACK,FontUtil.tahomaNormal16));
		radioPanel.add(ra4K);
		radioPanel.add(new MyLabelUI("Clear Card 4K",10,Color.BLACK,FontUtil.tahomaNormal16));
		SpringUtilities.makeGridColRow(radioPanel, 2, 2, 30, 10, 10, 10, 0, 0, 20, 250);
		
		chkClearTrans = new JCheckBox();
		chkClearTrans.setBackground(Color.WHITE);
		JPanel checkBoxPanel = new JPanel(new SpringLayout());
		checkBoxPanel.setBackground(Color.WHITE);
		checkBoxPanel.add(chkClearTrans);
		checkBoxPanel.add(new MyLabelUI("Clear Transaction",10,Color.RED,FontUtil.tahomaNormal16));
		SpringUtilities.makeGridColRow(checkBoxPanel, 1, 2, 30, 10, 10, 10, 0, 0, 20, 250);
		
		JPanel selectPanel = new JPanel(new BorderLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(radioPanel, BorderLayout.NORTH);
		selectPanel.add(checkBoxPanel, BorderLayout.CENTER);
		
		// Any stored size other than 4 selects 1K, so the initial typeCard of 1 opens with 1K
		// chosen.
		if(typeCard == 4){
			ra4K.setSelected(true);
		}else{
			ra1K.setSelected(true);
		}
		chkClearTrans.setSelected(clearTrn);
		
		JLabel labelCard = new JLabel(" Type of card to clear ");
		labelCard.setForeground(Color.BLUE);
		
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(labelCard, descPanel, FontUtil.serifNomal11, descPanel.getBackground(), 3));
		descPanel.add(selectPanel);
		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 15, 0, 0, 0, 10, 90, 10);
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(descPanel);
		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);
		
		return panelBody;
	}
	
	private void SendCommand(){
		// Only the device selection is checked here; the connection was checked before, in
		// CommandAction or AutoConnection.
		if(guiCenter.CheckSelectTAFF()){
			// The request is built before the form is removed, because it reads the radio buttons
			// and the checkbox that belong to that form.
			byte[] dataRequest = GenerateDataRequest();
			// ResultCommand sends 260/420 as the write-card command 26/42 with this payload inline.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, dataRequest);
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(true);
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * The write-card request with no employee: 37 spaces for ID(16), name(16), customer code(3)
	 * and issue(2), then the app code and sector of the card size, then "1"/"0" for clearing the
	 * card's transactions (40 bytes). A 4K card adds the finger flags "000" and an empty template
	 * block of '*' (772 bytes, 772 + 866 for the SecuGen command 420).
	 */
	private byte[] GenerateDataRequest(){
		// The choices are stored only when a request is built, not whenever the controls change,
		// so a renewed form shows what was last sent.
		typeCard = ra4K.isSelected() ? 4 : 1;
		clearTrn = chkClearTrans.isSelected();
		
		byte[] arr_data = null;
		try {
			// If the named charset is not supported, the fallback encodes the spaces with the
			// platform default instead.
			arr_data = StringUtil.padStr("", 37, ' ', true).getBytes(LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			arr_data = StringUtil.padStr("", 37, ' ', true).getBytes();
		}
		byte[] arr_app = TAFFCommand.getAppcodeAndSector(typeCard);
		byte[] arr_clsTrans = (clearTrn ? "1" : "0").getBytes();
		
		byte[] arr_4K = new byte[0];
		if(typeCard == 4){
			int lenTemplate = 772;
			// Only the command string decides the extra block, so any command starting with 42
			// adds 866. A 4K block is 3 + 772 = 775 bytes for 260 and 3 + 1638 = 1641 bytes for
			// 420.
			if(command.startsWith("42")){
				lenTemplate += 866;
			}
			arr_4K = ("000" + StringUtil.padStr("*", lenTemplate, '*', true)).getBytes();
		}
		
		// Each offset below is the sum of the earlier array lengths, so the order data,
		// app/sector, clear flag, 4K block holds whatever length getAppcodeAndSector returns. For
		// a 1K card arr_4K is empty and its copy adds nothing.
		byte[] result = new byte[arr_data.length + arr_app.length + arr_clsTrans.length + arr_4K.length];
		System.arraycopy(arr_data, 0, result, 0, arr_data.length);
		System.arraycopy(arr_app, 0, result, arr_data.length, arr_app.length);
		System.arraycopy(arr_clsTrans, 0, result, arr_data.length + arr_app.length, arr_clsTrans.length);
		System.arraycopy(arr_4K, 0, result, arr_data.length + arr_app.length + arr_clsTrans.length, arr_4K.length);
		
		return result;
	}
	
	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Without a connection nothing is sent yet; confirming the dialog runs AutoConnection.
			if(guiCenter.checkConnectionTAFF()){
				SendCommand();
			}else{
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect
						, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener AutoConnection = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog is closed before connecting. If GenerateAutoConnect fails, nothing is
			// sent and the form stays in place.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};
	
	class NewMenuAction extends AbstractAction{
		
		protected NewMenuAction(){
			super("NewMenu Control");
		}
		
		@Override
		public void actionPerformed(ActionEvent e){
			// Puts the form back in place of the result panel, with the last choices.
			resultPanel.remove(detailPanel);
			// The new form puts new radio and checkbox instances into the fields, so the next
			// GenerateDataRequest reads these.
			detailPanel = (JPanel) CreateClearCardPanel();
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
		}
	}
}
