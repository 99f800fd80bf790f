/*
 * Builds a two-column file-data screen: a left column of toggle buttons in two titled sections and
 * a right content panel that shows one file panel at a time. Each button is created with an inner
 * AbstractAction whose actionPerformed builds a fresh panel from guiCenter and hands it to
 * SetPanelRightViewFile, which swaps it into panelRight. The status bar is read from guiCenter
 * before the body is built, because both menu builders register the buttons with it. The
 * advanced-menu flag decides how many of the created buttons are laid out, and the public
 * SetEnable methods later toggle four of them and re-register them with the status bar.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import server.gui.GuiCenter;
import server.gui.utility.PanelBasic;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;

import utility.splitPaneUI.MySplitPane;
import utility.statusUI.StatusBarUI;

public class FileDataCenter extends JPanel {

	/**
	 * The buttons are kept as fields rather than locals so that the SetEnable methods can change
	 * their enabled state and name after construction.
	 */
	private JToggleButton btEmployee = null;

	private JToggleButton btLocation = null;

	private JToggleButton btTAFF = null;

	private JToggleButton btFace = null;

	private JToggleButton btEvent = null;

	private JToggleButton btMapDuty = null;

	private JToggleButton btWorkCode = null;

	private JToggleButton btHoliday = null;

	private JToggleButton btTimeZone = null;

	private JToggleButton btTimeDesc = null;

	private JToggleButton btTimeUnLock = null;

	private JToggleButton btTimeLock = null;

	private JToggleButton btTimeOnOut4 = null;

	/**
	 * Holds exactly one file panel at a time; it is assigned in CreateBody and emptied and
	 * refilled by SetPanelRightViewFile on each menu action.
	 */
	private JPanel panelRight = null;

	private GuiCenter guiCenter = null;

	/**
	 * Taken from guiCenter in the constructor; every menu builder and SetEnable method passes
	 * buttons to it.
	 */
	private StatusBarUI statusBar = null;

	public FileDataCenter(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		// This must come before CreateBody, since CreateLeftMenu and CreateDateMenu call
		// statusBar.registerMouseListener and would fail on a null statusBar.
		statusBar = guiCenter.getStatusBar();
		this.setLayout(new BorderLayout());
		this.add(this.CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {

		JPanel panelLeft = new JPanel(new BorderLayout());
		// Only the width of 120 matters here: it sets the initial size of the menu column in the
		// horizontal split.
		panelLeft.setPreferredSize(new Dimension(120, 100));
		// The file menu sits at NORTH at its natural height, and the date menu takes the remaining
		// height in CENTER.
		panelLeft.add(this.CreateLeftMenu(), BorderLayout.NORTH);
		panelLeft.add(this.CreateDateMenu(), BorderLayout.CENTER);
		panelLeft.setBackground(Color.WHITE);

		panelRight = new JPanel(new BorderLayout());
		panelRight.setBackground(Color.WHITE);

		// HORIZONTAL_SPLIT puts panelLeft on the left and panelRight on the right.
		MySplitPane splitPane = new MySplitPane(JSplitPane.HORIZONTAL_SPLIT,
				0.0d, 5, panelLeft,
				panelRight, false, ColorUtil.colorBgPanel);

		return splitPane;
	}

	private JComponent CreateLeftMenu() {
		// Each section has its own ButtonGroup, so at most one button in this section is selected
		// at a time. A button in the date section can be selected at the same time, because it
		// belongs to a different group.
		ButtonGroup btGroup = new ButtonGroup();
		Accessory accessor = new Accessory();
		btEmployee = accessor
				.createButtonToggle(LabelUtil.menuEmployeeFile, "",
						new EmployeeFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btLocation = accessor
				.createButtonToggle(LabelUtil.menuLocationFile, "",
						new LocationFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btTAFF = accessor
				.createButtonToggle(LabelUtil.menuTAFFFile, "",
						new TAFFFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btFace = accessor
				.createButtonToggle(LabelUtil.menuFaceFile, "",
						new FaceFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btEvent = accessor
				.createButtonToggle(LabelUtil.menuEventFile, "",
						new EventActionFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btMapDuty = accessor
				.createButtonToggle(LabelUtil.menuMapDutyFile, "",
						new MapDutyFilePanel(), null, true,
						null, "", btGroup, FontUtil.angsaNormal11,
						ColorUtil.colorBgMenu, new Color(187, 204, 255));
		btWorkCode = accessor.createButtonToggle(LabelUtil.menuWorkCodeFile,
				"", new WorkCodeFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));

		// The name starts as the menu label; the SetEnable methods clear it to an empty string
		// when a button is disabled and restore it when it is enabled again.
		btEmployee.setName(LabelUtil.menuEmployeeFile);
		btLocation.setName(LabelUtil.menuLocationFile);
		btTAFF.setName(LabelUtil.menuTAFFFile);
		btFace.setName(LabelUtil.menuFaceFile);
		btEvent.setName(LabelUtil.menuEventFile);
		btMapDuty.setName(LabelUtil.menuMapDutyFile);
		btWorkCode.setName(LabelUtil.menuWorkCodeFile);

		Component[] comArr;
		// The enabled state of btLocation chooses which buttons get status-bar listeners: all
		// seven when it is enabled, otherwise only the event, map-duty and work-code buttons.
		if (btLocation.isEnabled()) {
			comArr = new Component[] { btEmployee, btLocation, btTAFF, btFace,
					btEvent, btMapDuty, btWorkCode };
			statusBar.registerMouseListener(comArr);
		} else {

			comArr = new Component[] { btEvent, btMapDuty, btWorkCode };
			statusBar.registerMouseListener(comArr);
		}

		// the basic menu only offers the employee file
		JPanel panel = null;
		if (guiCenter.isAdvancedMenu()) {

			// The grid row count matches the number of buttons added, 7 here and 1 in the basic
			// case, so each button gets an equal-height row with a 1-pixel vertical gap.
			panel = new JPanel(new GridLayout(7, 1, 0, 1));
			panel.setBackground(Color.WHITE);
			panel.add(btEmployee);
			panel.add(btLocation);
			panel.add(btTAFF);
			panel.add(btFace);
			panel.add(btEvent);
			panel.add(btMapDuty);
			panel.add(btWorkCode);
		} else {
			panel = new JPanel(new GridLayout(1, 1, 0, 1));
			panel.setBackground(Color.WHITE);
			panel.add(btEmployee);
		}
		JPanel panelInner = new JPanel(new BorderLayout());
		// PAGE_START keeps the grid at its preferred height at the top instead of stretching the
		// buttons to fill the section.
		panelInner.add(panel, BorderLayout.PAGE_START);

		JPanel panelOutline = new PanelBasic(LabelUtil.lb_menu_file,
				Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0),
				"database-field.png", 2, guiCenter);
		panelOutline.add(panelInner, BorderLayout.CENTER);

		return panelOutline;

	}

	/**
	 * Follows the same pattern as CreateLeftMenu for the date and time files, with its own
	 * ButtonGroup and Accessory.
	 */
	private JComponent CreateDateMenu() {
		ButtonGroup btGroup = new ButtonGroup();
		Accessory accessor = new Accessory();

		btHoliday = accessor.createButtonToggle(LabelUtil.menuHolidayFile, "",
				new HolidayFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));
		btTimeDesc = accessor.createButtonToggle(LabelUtil.menuTimeDescFile, "",
				new TimeDescFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));
		btTimeZone = accessor.createButtonToggle(LabelUtil.menuTimeZoneFile, "",
				new TimeZoneFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));
		btTimeLock = accessor.createButtonToggle(LabelUtil.menuTimeLockFile, "",
				new TimeLockFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));
		btTimeUnLock = accessor.createButtonToggle(LabelUtil.menuTimeUnLockFile,
				"", new TimeUnLockFilePanel(), null, true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));
		btTimeOnOut4 = accessor.createButtonToggle(
				LabelUtil.menuTimeOnput4File, "", new TimeOnOut4Panel(), null,
				true,
				null, "", btGroup, FontUtil.angsaNormal11, ColorUtil.colorBgMenu,
				new Color(187, 204, 255));

		btHoliday.setName(LabelUtil.menuHolidayFile);
		btTimeDesc.setName(LabelUtil.menuTimeDescFile);
		btTimeZone.setName(LabelUtil.menuTimeZoneFile);
		btTimeLock.setName(LabelUtil.menuTimeLockFile);
		btTimeUnLock.setName(LabelUtil.menuTimeUnLockFile);
		btTimeOnOut4.setName(LabelUtil.menuTimeOnput4File);

		{
			// All six buttons are registered with the status bar whether or not the advanced menu
			// is on, including the two the basic layout leaves out.
			Component[] comArr = { btHoliday, btTimeDesc, btTimeZone,
					btTimeLock, btTimeUnLock, btTimeOnOut4 };
			statusBar.registerMouseListener(comArr);
		}

		JPanel panel = null;
		// The advanced layout shows six rows. The basic layout shows four rows and drops the lock
		// and on-output-4 buttons. In both layouts the unlock button is added before the lock
		// button, which is the reverse of their creation order.
		if (guiCenter.isAdvancedMenu()) {

			panel = new JPanel(new GridLayout(6, 1, 0, 1));
			panel.setBackground(Color.WHITE);

			panel.add(btHoliday);
			panel.add(btTimeDesc);
			panel.add(btTimeZone);
			panel.add(btTimeUnLock);
			panel.add(btTimeLock);
			panel.add(btTimeOnOut4);

		} else {
			panel = new JPanel(new GridLayout(4, 1, 0, 1));
			panel.setBackground(Color.WHITE);

			panel.add(btHoliday);
			panel.add(btTimeDesc);
			panel.add(btTimeZone);
			panel.add(btTimeUnLock);

		}
		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.add(panel, BorderLayout.PAGE_START);

		// Unlike the file menu, this section title is a literal string rather than a LabelUtil
		// constant.
		JPanel panelOutline = new PanelBasic("Date/Time Files", Color.white,
				FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0),
				"database-field.png", 2, guiCenter);
		panelOutline.add(panelInner, BorderLayout.CENTER);

		return panelOutline;

	}

	/**
	 * removeAll keeps the view to a single child, so the previous file panel is dropped, and its
	 * state is lost, each time a menu action fires. After the swap, validate lays out the new
	 * child, and without it the panel could stay unsized until the next resize. repaint schedules
	 * the redraw.
	 */
	private void SetPanelRightViewFile(JComponent filePanel) {

		panelRight.removeAll();

		panelRight.add(filePanel, BorderLayout.CENTER);
		panelRight.repaint();
		panelRight.invalidate();
		panelRight.validate();
	}

	/**
	 * Enables or disables the employee button, keeps its name in step with its state, and then
	 * registers this one button with the status bar again.
	 */
	public void SetEnableEmployeeFile(boolean isStatus) {
		btEmployee.setEnabled(isStatus);
		if (isStatus)
			btEmployee.setName(LabelUtil.menuEmployeeFile);
		else
			btEmployee.setName("");

		Component[] comArr = { btEmployee };
		statusBar.registerMouseListener(comArr);
	}

	/**
	 * Works the same way as SetEnableEmployeeFile, for the location button.
	 */
	public void SetEnableLocationFile(boolean isStatus) {
		btLocation.setEnabled(isStatus);
		if (isStatus)
			btLocation.setName(LabelUtil.menuLocationFile);
		else
			btLocation.setName("");

		Component[] comArr = { btLocation };
		statusBar.registerMouseListener(comArr);

	}

	/**
	 * Works the same way as SetEnableEmployeeFile, for the TAFF button.
	 */
	public void SetEnableTAFFFile(boolean isStatus) {
		btTAFF.setEnabled(isStatus);
		if (isStatus)
			btTAFF.setName(LabelUtil.menuTAFFFile);
		else
			btTAFF.setName("");

		Component[] comArr = { btTAFF };
		statusBar.registerMouseListener(comArr);
	}

	/**
	 * Works the same way as SetEnableEmployeeFile, for the face button.
	 */
	public void SetEnableFaceFile(boolean isStatus) {
		btFace.setEnabled(isStatus);
		if (isStatus)
			btFace.setName(LabelUtil.menuFaceFile);
		else
			btFace.setName("");

		Component[] comArr = { btFace };
		statusBar.registerMouseListener(comArr);

	}

	// -----------------------------------------------
	class EmployeeFilePanel extends AbstractAction {

		/**
		 * The string passed to AbstractAction becomes the action's NAME property; the label shown
		 * on the button is passed separately to createButtonToggle.
		 */
		protected EmployeeFilePanel() {
			super("EmployeeMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// A new FileEmployeePanel is built on every activation, so the right side always opens
			// on a freshly constructed view.
			SetPanelRightViewFile(new FileEmployeePanel(guiCenter));
		}
	}

	// ----------------------------------------------------------------
	class LocationFilePanel extends AbstractAction {

		protected LocationFilePanel() {
			super("LocationMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Like the other actions, this one builds a new panel on each activation instead of
			// reusing an earlier one.
			SetPanelRightViewFile(new FileLocationPanel(guiCenter));

		}
	}

	// ----------------------------------------------------------------
	class TAFFFilePanel extends AbstractAction {

		protected TAFFFilePanel() {
			super("TAFFMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Opens the TAFF file view in the right panel.
			SetPanelRightViewFile(new FileTAFFPanel(guiCenter));
		}
	}

	// ----------------------------------------------------------------
	class FaceFilePanel extends AbstractAction {

		protected FaceFilePanel() {
			super("FaceMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Opens the face file view in the right panel.
			SetPanelRightViewFile(new FileFacePanel(guiCenter));
		}
	}

	// ----------------------------------------------------------------
	class MapDutyFilePanel extends AbstractAction {

		protected MapDutyFilePanel() {
			super("MapDutyMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The map-duty button opens FileDutyPanel.
			SetPanelRightViewFile(new FileDutyPanel(guiCenter));
		}
	}

	// ----------------------------------------------------------------
	class EventActionFilePanel extends AbstractAction {

		protected EventActionFilePanel() {
			super("EventActionMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Opens the event-action file view in the right panel.
			SetPanelRightViewFile(new FileEventActionPanel(guiCenter));

		}
	}

	// ----------------------------------------------------------------
	class WorkCodeFilePanel extends AbstractAction {

		protected WorkCodeFilePanel() {
			super("WorkCodeMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Opens the work-code file view in the right panel.
			SetPanelRightViewFile(new FileWorkCodePanel(guiCenter));
		}
	}

	// ----------------------------------------------------------------
	class HolidayFilePanel extends AbstractAction {

		protected HolidayFilePanel() {
			super("HolidayMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Opens the holiday file view in the right panel.
			SetPanelRightViewFile(new FileHolidayPanel(guiCenter));

		}
	}

	// ////////////////////////////////////////////////////////
	class TimeDescFilePanel extends AbstractAction {

		protected TimeDescFilePanel() {
			super("TimeDescMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Opens the time-description file view in the right panel.
			SetPanelRightViewFile(new FileTimeDescPanel(guiCenter));

		}
	}

	// /////////////////////////////////////////////////////////
	class TimeZoneFilePanel extends AbstractAction {

		protected TimeZoneFilePanel() {
			super("TimeZoneMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Opens the time-zone file view in the right panel.
			SetPanelRightViewFile(new FileTimeZonePanel(guiCenter));

		}
	}

	// /////////////////////////////////////////////////////////

	class TimeUnLockFilePanel extends AbstractAction {

		protected TimeUnLockFilePanel() {
			super("TimeUnLockMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Opens the time-unlock file view in the right panel.
			SetPanelRightViewFile(new FileTimeUnLockPanel(guiCenter));

		}
	}

	// ////////////////////////////////////////////////////////
	class TimeLockFilePanel extends AbstractAction {

		protected TimeLockFilePanel() {
			super("TimeLockMenu");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Opens the time-lock file view in the right panel.
			SetPanelRightViewFile(new FileTimeLockPanel(guiCenter));

		}
	}

	// ////////////////////////////////////////////////////////
	class TimeOnOut4Panel extends AbstractAction {

		protected TimeOnOut4Panel() {
			// This action name contains spaces, unlike the single-word names of the other actions.
			super("Time On Output4");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Opens FileTimeOnOut4Panel. Its button is shown only in the advanced layout.
			SetPanelRightViewFile(new FileTimeOnOut4Panel(guiCenter));

		}
	}
}
