/*
 * Keeps the program's shared texts, file names and default settings as public static fields that
 * other classes read directly, plus setProperties(), which writes the built-in values back into
 * four identity fields. Each read sees whatever value the field holds at that moment, so any
 * assignment must happen before the code that depends on it. FormatFileID encodes and decodes
 * every ID record with fontThaiByte, so that field also decides the bytes of those records. The
 * fields have no locking and no accessors; they are plain static slots.
 */
package server.util;

/**
 * Texts, file names and default settings used across the program: menu and panel titles,
 * dialog titles (dlg_*) and bodies (msg_*), field labels (lb_*), button texts (bt_*), XML and
 * PDF file names, the web API defaults (all pointing at this machine) and a few numbers.
 * The fields are not final so that setProperties() and the frame title code may change them.
 */
public class LabelUtil
{
	// ==================================================
	//   Application identity and runtime constants
	// ==================================================
	public static String project_name		= "Time Attendance Server";
	/**
	 * setProperties() writes project_name and project_version again with the same literals. A
	 * change made only here is therefore replaced as soon as setProperties() runs, so both places
	 * must be edited together.
	 */
	public static String project_version	= "1.0.0";
	/** Written by GuiCenter.setTitleFrame(): " For <module>". */
	public static String moduleType			= "";
	/** Prefix of the lock file (<appName>.lock) and the "sn" of integration rows. */
	public static String appName			= "TAServer";
	/** Image of the frame icon, loaded by StringUtil.createImageIcon. */
	public static String appIcon			= "app-icon.png";
	/** Classpath folder of every image, for loaders that take a path (pathImages + name). */
	public static String pathImages			= "server/resource/images/";
	/** Program that opens about_link. */
	public static String pathBrowser		= "xdg-open";
	/** Line end of every text file the program writes. */
	public static String endline			= "\r\n";
	/** Charset name for Thai single-byte text (card data, CSV exports). */
	public static String fontThaiByte		= "TIS-620";
	/** Charset name for the web API. */
	public static String fontUTF8			= "UTF-8";
	/** Value of FileIOManager.getNetworkFeature() in Local mode (devices keyed by IP). */
	public static int Network_Local			= 1;
	/** Milliseconds after which a face device that has not reported is taken as disconnected. */
	public static int hanvonTimeCheckStatus	= 120000;

	// ==================================================
	//   About dialog
	// ==================================================
	public static String about_version		= "Version :";
	/**
	 * This is a literal string. Nothing in this class derives it from the running Java version, so
	 * it changes only when edited here or assigned elsewhere.
	 */
	public static String about_build		= "Build : Java 17";
	/**
	 * The library names form one comma-separated line of display text. It is not a list the
	 * program parses.
	 */
	public static String about_lib			= "Libraries : log4j, org.json, gson, fastjson, iText, SQLite JDBC";
	public static String about_copy			= "Copyright (c) Time Attendance Server developers.";
	public static String about_visit		= "Visit :";
	public static String about_link			= "http://127.0.0.1:8080/";
	public static String about_update		= "Update :";
	/**
	 * The embedded "\n" splits the about text into two lines wherever it is shown as multi-line
	 * text.
	 */
	public static String about_msg			= "Server for time-attendance terminals:\nTAFF card / finger readers, face terminals and the web API.";
	/**
	 * This is the only int in the About group. The other About fields are all display strings.
	 */
	public static int about_size			= 220;

	// ==================================================
	//   Web API defaults (this machine)
	// ==================================================
	public static String apiLocal			= "http://127.0.0.1:8080";
	/**
	 * apiCloud holds the same default as apiLocal, so the Local and Cloud defaults point at one
	 * server until one of them is reassigned.
	 */
	public static String apiCloud			= "http://127.0.0.1:8080";
	/**
	 * The integration pair repeats the API pair's default, so all four endpoint fields start out
	 * equal. Changing one of them leaves the other three as they are.
	 */
	public static String integrationApiLocal	= "http://127.0.0.1:8080";
	public static String integrationApiCloud	= "http://127.0.0.1:8080";
	/**
	 * The credentials come in per-mode pairs, an app ID and a secret for Local and another for
	 * Cloud. Code that switches mode must take both values of a pair from the same side.
	 */
	public static String appIDLocal			= "local-app";
	public static String secretLocal		= "local-secret";
	public static String appIDCloud			= "cloud-app";
	public static String secretCloud		= "cloud-secret";
	/**
	 * Only the Local mode has a token, user name and password here. This class has no Cloud
	 * counterpart for them.
	 */
	public static String tokenLocal			= "local-token";
	public static String userLocal			= "admin";
	public static String passLocal			= "admin";

	// ==================================================
	//   Files and folders
	// ==================================================
	/** Sub-folder of DATA\<client>\ holding DUM.REC. */
	public static String dirDUM				= "DUM\\";
	/** Sub-folder prefix under the LOG folder for event 47 logs (followed by the IP). */
	public static String dirIDEvent47		= "EVENT47\\";
	/** Output folders under the program folder. */
	public static String dirTXT				= "TXT\\";
	/**
	 * Every dir* value ends in a backslash ("\\" in Java source is one character), so a file name
	 * can be appended directly. For example, dirSTD + "A.TXT" gives "STD\A.TXT", and dropping the
	 * trailing backslash would run the folder and file name together.
	 */
	public static String dirSTD				= "STD\\";
	/**
	 * These three are bare file names with no folder part. The caller joins them to whatever
	 * directory it uses.
	 */
	public static String fileConfigData		= "Config.set";
	public static String filePSW			= "Password.ini";
	public static String fileTmpTemplate	= "Template.tmp";

	// XML data files (bare names, under FileIOManager.getPathXML()).
	public static String xml_employee		= "Employee.xml";
	/**
	 * The employee data comes in two XML files, one for the card/finger devices (xml_employee) and
	 * one for face devices (xml_employeeface). They are separate names, so renaming one leaves the
	 * other untouched.
	 */
	public static String xml_employeeface	= "EmployeeFace.xml";
	public static String xml_event			= "EventAction.xml";
	public static String xml_face			= "Face.xml";
	public static String xml_holiday		= "Holiday.xml";
	public static String xml_location		= "Location.xml";
	public static String xml_timeLock		= "TimeLock.xml";
	public static String xml_timeOnOut4		= "TimeOnOut4.xml";
	public static String xml_timeUnLock		= "TimeUnLock.xml";
	public static String xml_timeZone		= "TimeZone.xml";
	public static String xml_workcode		= "WorkCode.xml";

	// PDF files and report titles.
	public static String pdf_employee		= "Employee.pdf";
	/**
	 * Each pdf_* name here has a report_* title with the same suffix (employee, face, holiday,
	 * location, taff, timeDesc, timeZone, workcode). pdf_event and report_event further down
	 * complete the same pattern for event actions.
	 */
	public static String pdf_face			= "Face.pdf";
	public static String pdf_holiday		= "Holiday.pdf";
	public static String pdf_location		= "Location.pdf";
	public static String pdf_taff			= "TAFF.pdf";
	public static String pdf_timeDesc		= "TimeDescription.pdf";
	public static String pdf_timeZone		= "TimeZone.pdf";
	public static String pdf_workcode		= "WorkCode.pdf";
	/**
	 * These are the report titles that go with the PDF names above, one per report.
	 */
	public static String report_employee	= "Employee Report";
	public static String report_face		= "Face Device Report";
	public static String report_holiday		= "Holiday Report";
	public static String report_location	= "Location Report";
	public static String report_taff		= "TAFF Report";
	public static String report_timeDesc	= "Time Description Report";
	public static String report_timeZone	= "Time Zone Report";
	public static String report_workcode	= "Work Code Report";

	// ==================================================
	//   Menus and views (also component names shown in the status bar)
	// ==================================================
	public static String menuAbout				= "About";
	/**
	 * The menu and view titles below double as component names, so renaming one changes what the
	 * status bar shows for that component.
	 */
	public static String menuSystemConfig		= "System Configuration";
	public static String menuDataConfig			= "Data Configuration";
	public static String menuOpenFile			= "Data Files";
	public static String menuViewLog			= "View Log";
	public static String viewOnline				= "Online Data";
	public static String viewProcess			= "Process";
	public static String viewTAFFConnection		= "TAFF Connection";

	/**
	 * These are the plain ID-table commands. The variants with and without template, and the
	 * partial upload/download, are declared further down with the other menu-bar texts.
	 */
	public static String menuGetIDTable			= "Get ID Table";
	public static String menuGetNumIDTable		= "Get Number of ID Table";
	public static String menuUploadIDTable		= "Upload ID Table";
	public static String menuDownloadIDTable	= "Download ID Table";
	public static String menuDeleteIDTable		= "Delete ID Table";
	public static String menuClearIDTable		= "Clear ID Table";
	public static String menuSetIDUserAdmin		= "Set User Admin IDs";
	public static String menuGetIDUserAdmin		= "Get User Admin IDs";
	public static String menuGetIDTemplate		= "Get ID Template";
	public static String menuGetNumIDTemplate	= "Get Number of Template";
	public static String menuClearIDTemplate	= "Clear ID Template";
	public static String menuGetTypeCRU			= "Get Reader Type";
	public static String menuHelpFormat			= "Help File Format";

	/**
	 * These are the transaction and data-conversion commands. menuManualGetTransMTTByDate and
	 * menuUploadEmployee are the two Web API entries in this group.
	 */
	public static String menuDownloadTrans		= "Download Transaction";
	public static String menuDumpTrans			= "Dump Transaction";
	public static String menuDumpTransByDateTime	= "Dump Transaction by Date/Time";
	public static String menuConvertDump		= "Convert Dump Transaction";
	public static String menuFindDump			= "Find Data in Dump";
	public static String menuConvertTAFF		= "Convert TAFF Transaction";
	public static String menuConvertUSB			= "Convert USB Transaction";
	public static String menuFindTAFF			= "Find Data in TAFF File";
	public static String menuFindUSB			= "Find Data in USB File";
	public static String menuManageExportIDs	= "Export IDs to CSV";
	public static String menuManageImportIDs	= "Import IDs from CSV";
	public static String menuConvertToCSV		= "Convert Employee to CSV";
	public static String menuConvertToXML		= "Convert Employee to XML";
	public static String menuManualGetTransMTTByDate	= "Get Transaction by Date";
	public static String menuUploadEmployee		= "Upload Employee to API";

	/**
	 * These are the card commands. A read/write header read and two more clear/write-master
	 * variants are declared further down.
	 */
	public static String menuCardReadHead		= "Read Card Header";
	public static String menuCardReadTrans		= "Read Card Transaction";
	public static String menuCardReadType		= "Read Card Type";
	public static String menuCardReadSerial		= "Read Card Serial";
	public static String menuCardClear			= "Clear Card";
	public static String menuCardWriteMaster	= "Write Master Card";

	/**
	 * The date, time-zone and device-settings commands come in Get/Set pairs where both exist.
	 * menuSetTimeZoneTA, menuSetReaderID and the firmware and log entries stand alone.
	 */
	public static String menuSetDateTime		= "Set Date/Time";
	public static String menuGetDateTime		= "Get Date/Time";
	public static String menuGetTimeZone		= "Get Time Zone";
	public static String menuSetTimeZone		= "Set Time Zone";
	public static String menuSetTimeZoneTA		= "Set Time Zone T/A Default";
	public static String menuGetTimeUnLock		= "Get Time Unlock";
	public static String menuSetTimeUnLock		= "Set Time Unlock";
	public static String menuGetTimeLock		= "Get Time Lock";
	public static String menuSetTimeLock		= "Set Time Lock";
	public static String menuGetTimeOnOut4		= "Get Time On Output 4";
	public static String menuSetTimeOnOut4		= "Set Time On Output 4";
	public static String menuGetHoliday			= "Get Holiday";
	public static String menuSetHoliday			= "Set Holiday";
	public static String menuGetEvent			= "Get Event Action";
	public static String menuSetEvent			= "Set Event Action";
	public static String menuGetWorkCode		= "Get Work Code";
	public static String menuSetWorkCode		= "Set Work Code";
	public static String menuSetReaderID		= "Set Reader ID";
	public static String menuGetReaderID		= "Get Reader ID";
	public static String menuGetInfo			= "Get Information";
	public static String menuGetNetwork			= "Get Network Properties";
	public static String menuTaffConfig			= "TAFF Configuration";
	public static String menuTaffConfig2		= "TAFF Configuration 2";
	public static String menuUpdateFirmware		= "Update Firmware";
	public static String menuDownloadLogFile	= "Download Log File";

	/**
	 * These are picture, video and sound commands. The Upload/Delete pairs match the
	 * msg_err_select_* texts used when nothing was chosen.
	 */
	public static String menuSetPicture			= "Upload Background Picture";
	public static String menuDelPicture			= "Delete Picture";
	public static String menuUploadEmpPic		= "Upload Employee Pictures";
	public static String menuDownloadEmpPic		= "Download Employee Pictures";
	public static String menuDeleteEmpPic		= "Delete Employee Pictures";
	public static String menuDownloadCapturePic	= "Download Capture Pictures";
	public static String menuDeleteCapturePic	= "Delete Capture Pictures";
	public static String menuSetVideo			= "Upload Video";
	public static String menuDelVideo			= "Delete Video";
	public static String menuSetPicSlide		= "Upload Slide Pictures";
	public static String menuDelPicSlide		= "Delete Slide Pictures";
	public static String menuSetSound			= "Upload Sound";

	/**
	 * Only the face device has this read/write pair of employee commands. The other device uses
	 * the ID-table commands instead.
	 */
	public static String menuFace_ReadEmployee	= "Read Employees on Face Device";
	public static String menuFace_WriteEmployee	= "Write Employees to Face Device";

	/**
	 * These are the titles of the data-file editors, one per data set, mostly matching an xml_*
	 * file name. menuMapDutyFile pairs with xml_duty, declared further down.
	 */
	public static String menuEmployeeFile		= "Employee File";
	public static String menuEmployeeFaceFile	= "Employee Face File";
	public static String menuLocationFile		= "Location File";
	public static String menuTAFFFile			= "TAFF File";
	public static String menuFaceFile			= "Face Device File";
	public static String menuEventFile			= "Event Action File";
	public static String menuMapDutyFile		= "Map Duty File";
	public static String menuWorkCodeFile		= "Work Code File";
	public static String menuHolidayFile		= "Holiday File";
	public static String menuTimeDescFile		= "Time Description File";
	public static String menuTimeZoneFile		= "Time Zone File";
	public static String menuTimeUnLockFile		= "Time Unlock File";
	public static String menuTimeLockFile		= "Time Lock File";
	public static String menuTimeOnput4File		= "Time On Output 4 File";

	// ==================================================
	//   Buttons: text (bt_*) and component name (bt_name_*)
	// ==================================================
	public static String bt_add				= "Add";
	/**
	 * A button text bt_x is paired with a component name bt_name_x for add, edit, delete, save,
	 * cancel, search and print. bt_back, bt_browser, bt_enroll, bt_renew and bt_write_card have no
	 * bt_name_ counterpart. bt_default and bt_name_default are declared further down.
	 */
	public static String bt_edit			= "Edit";
	public static String bt_delete			= "Delete";
	public static String bt_save			= "Save";
	public static String bt_cancel			= "Cancel";
	public static String bt_search			= "Search";
	public static String bt_print			= "Print";
	public static String bt_back			= "Back";
	public static String bt_browser			= "Browse...";
	public static String bt_enroll			= "Enroll Finger";
	public static String bt_renew			= "Renew";
	public static String bt_write_card		= "Write Card";
	public static String bt_name_add		= "Add new data";
	public static String bt_name_edit		= "Edit selected data";
	public static String bt_name_delete		= "Delete selected data";
	public static String bt_name_save		= "Save data";
	public static String bt_name_cancel		= "Cancel editing";
	public static String bt_name_search		= "Search data";
	public static String bt_name_print		= "Print report to PDF";

	// ==================================================
	//   Dialog titles
	// ==================================================
	public static String dlg_confirm_convert_dump_trasaction	= "Confirm Convert Dump Transaction";
	/**
	 * Most dialog titles here have a body among the msg_* fields with a matching suffix. For
	 * example, dlg_confirm_exit_program goes with msg_confirm_exit_program, and dlg_err_save_file
	 * with the msg_err_save_* texts.
	 */
	public static String dlg_confirm_download_trasaction		= "Confirm Download Transaction";
	public static String dlg_confirm_dump_trasaction			= "Confirm Dump Transaction";
	public static String dlg_confirm_delete_data		= "Confirm Delete Data";
	public static String dlg_confirm_exit_program		= "Confirm Exit Program";
	public static String dlg_confirm_open_file			= "Confirm Open File";
	public static String dlg_confirm_save_file			= "Confirm Save File";
	public static String dlg_err_add_data				= "Error Add Data";
	public static String dlg_err_edit_data				= "Error Edit Data";
	public static String dlg_err_delete_data			= "Error Delete Data";
	public static String dlg_err_format					= "Error Format";
	public static String dlg_err_open_file				= "Error Open File";
	public static String dlg_err_save_file				= "Error Save File";
	public static String dlg_err_set_file				= "Error Set File";
	/**
	 * These titles are for log-in dialogs that guard destructive or device-changing commands.
	 * Their prompt is lb_log_in and their failure text is msg_err_login. The two clear commands
	 * have titles declared at the end of the class.
	 */
	public static String dlg_login_delete_capture_pic	= "Log In : Delete Capture Pictures";
	public static String dlg_login_delete_employee_pic	= "Log In : Delete Employee Pictures";
	public static String dlg_login_delete_id_table		= "Log In : Delete ID Table";
	public static String dlg_login_update_firmware		= "Log In : Update Firmware";
	public static String dlg_login_write_master_card	= "Log In : Write Master Card";
	public static String dlg_no_data					= "No Data";
	public static String dlg_program_connect			= "Program Not Connected";
	public static String dlg_program_dis				= "Disconnect Program";
	public static String dlg_search						= "Search";
	/**
	 * Unlike the titles around it, this field holds a full sentence, so it reads as both title and
	 * message.
	 */
	public static String dlg_warning_chkdate			= "Please check the date range.";
	public static String dlg_warning_delete_id_table	= "Warning Delete ID Table";
	public static String dlg_warning_get_id_table		= "Warning Get ID Table";
	public static String dlg_warning_get_id_template	= "Warning Get ID Template";
	public static String dlg_warning_save_file			= "Warning Save File";
	public static String dlg_warning_select_taff		= "Warning Select TAFF";
	public static String dlg_warning_select_face		= "Warning Select Face Device";
	public static String dlg_warning_select_empface		= "Warning Select Employee";
	public static String dlg_warning_set_date_time		= "Warning Set Date/Time";
	public static String dlg_warning_upload_id_table	= "Warning Upload ID Table";

	// ==================================================
	//   Dialog messages (one line each)
	// ==================================================
	public static String msg_confirm_convert_dump_transaction	= "Convert dump transactions now ?";
	/**
	 * The confirm texts keep a space before "?" and are shown as written. The three transaction
	 * confirms pair with the three dlg_confirm_*_trasaction titles.
	 */
	public static String msg_confirm_download_transaction		= "Download transactions now ?";
	public static String msg_confirm_dump_transaction			= "Dump transactions now ?";
	public static String msg_confirm_currently		= "Load the current configuration ?";
	public static String msg_confirm_default		= "Load the default configuration ?";
	public static String msg_confirm_del			= "Are you sure to delete this data ?";
	public static String msg_confirm_exit_program	= "Are you sure to exit the program ?";
	/**
	 * These two pair with dlg_program_connect and dlg_program_dis: the first asks to connect when
	 * the server is down, the second confirms a disconnect.
	 */
	public static String msg_confirm_program_connect	= "The server is not connected. Connect now ?";
	public static String msg_confirm_program_dis	= "Are you sure to disconnect the server ?";
	public static String msg_confirm_save			= "Are you sure to save data ?";
	public static String msg_err_add_timedesc		= "Please add time description data first.";
	public static String msg_err_data				= "Data is not correct.";
	public static String msg_err_del_data			= "Please select data to delete.";
	/**
	 * Both texts explain why a delete is refused. A location still used by TAFF data, or a time
	 * description still used by a time zone, must not be removed.
	 */
	public static String msg_err_del_data_location	= "This location is used by TAFF data.";
	public static String msg_err_del_data_timedesc	= "This time description is used by a time zone.";
	public static String msg_err_delete_ID_table	= "Please select ID to delete.";
	public static String msg_err_edit_data_del		= "Please save or cancel the current edit.";
	public static String msg_err_edit_data_edit		= "Please select data to edit.";
	public static String msg_err_file				= "Error File";
	public static String msg_err_get_ID_table		= "Please select ID to get.";
	public static String msg_err_get_ID_template	= "Please select ID to get template.";
	public static String msg_err_login				= "User name or password is not correct.";
	public static String msg_err_no_data_holiday	= "No holiday data to set.";
	public static String msg_err_no_data_lock		= "No time lock data to set.";
	public static String msg_err_no_data_timeonout4	= "No time on output 4 data to set.";
	public static String msg_err_no_data_unlock		= "No time unlock data to set.";
	public static String msg_err_not_found_file_pic	= "Picture file not found.";
	public static String msg_err_open_file			= "Cannot open the file.";
	public static String msg_err_open_pdf			= "Cannot create or open the PDF file.";
	/**
	 * Each duplicate message names the key that collided (date, ID, IP address, serial number,
	 * time ID, time zone ID), so a new unique key needs its own text here.
	 */
	public static String msg_err_save_dup_date		= "Cannot save : duplicate date.";
	public static String msg_err_save_dup_id		= "Cannot save : duplicate ID.";
	public static String msg_err_save_dup_ip		= "Cannot save : duplicate IP address.";
	public static String msg_err_save_dup_serial	= "Cannot save : duplicate serial number.";
	public static String msg_err_save_dup_timeid	= "Cannot save : duplicate time ID.";
	public static String msg_err_save_dup_timezoneid	= "Cannot save : duplicate time zone ID.";
	public static String msg_err_save_incorrect		= "Cannot save : data is not correct.";
	public static String msg_err_save_time_id		= "Cannot save : wrong time ID.";
	public static String msg_err_save_timezone_id	= "Cannot save : wrong time zone ID.";
	public static String msg_err_save_timezone_num	= "Cannot save : wrong time zone number.";
	public static String msg_err_select_emp_for_delete	= "Please select employees to delete.";
	public static String msg_err_select_emp_for_upload	= "Please select employees to upload.";
	public static String msg_err_select_file		= "Error Select File";
	public static String msg_err_select_file_pic_slide	= "Please select slide picture files.";
	public static String msg_err_select_file_sound	= "Please select a sound file.";
	public static String msg_err_select_file_video	= "Please select a video file.";
	/**
	 * This text covers a badly formed time. The missing and overlapping cases below are sentence
	 * endings that get appended to a time-slot label instead.
	 */
	public static String msg_err_time_format		= "Time format is not correct.";
	/** Follows "Time n ". */
	public static String msg_err_time_missing		= "is missing.";
	/** Follows "Time n ". */
	public static String msg_err_time_over			= "overlaps the previous time.";
	public static String msg_err_upload_ID_table	= "Please select ID to upload.";
	public static String msg_err_upload_ID_table_status	= "Please select an upload status.";
	public static String msg_warning_config_save	= "Warning Save Configuration";
	/** Followed by " 100 Records.". */
	public static String msg_warning_limit_data		= "Data is limited to";
	/**
	 * These three selection warnings go with the dlg_warning_select_* titles.
	 * msg_warning_select_onlyface is the case where more than one face device is chosen.
	 */
	public static String msg_warning_select_taff	= "Please select TAFF devices.";
	public static String msg_warning_select_face	= "Please select face devices.";
	public static String msg_warning_select_onlyface	= "Please select only one face device.";
	public static String msg_warning_set_date_time	= "Please check the date and time.";

	// ==================================================
	//   Field labels and descriptions
	// ==================================================
	public static String lb_desc_system_setup		= "Set up the server, schedule, hardware, software and API.";
	/**
	 * The lb_desc_* texts are one-line descriptions shown next to the tool they describe.
	 */
	public static String lb_desc_data_setup			= "Set up the output file name and data format.";
	public static String lb_desc_convert_taff		= "Convert TAFF transaction files by date.";
	public static String lb_desc_convert_taff_usb	= "Convert a transaction file from USB.";
	public static String lb_desc_convert_csv		= "Convert the employee file to CSV.";
	public static String lb_desc_convert_xml		= "Convert a CSV file to the employee file.";
	public static String lb_desc_export_ids			= "Export the ID file to CSV.";
	public static String lb_desc_import_ids			= "Import the ID file from CSV.";
	public static String lb_desc_export_ids_to_csv	= "Export to CSV";
	public static String lb_desc_find_data			= "Find data of an ID card by date.";
	public static String lb_desc_find_dump			= "Find data of an ID card in dump files.";
	public static String lb_desc_find_taff			= "Find data of an ID card in TAFF files.";
	public static String lb_desc_find_usb			= "Find data of an ID card in a USB file.";
	/**
	 * The help text promises 15 comma-separated fields in a fixed order: ID Card, First Name, Last
	 * Name, Issue, Pin Code, Start Date, Expire Date, Data Update, Start Time, Expire Time, Use
	 * Finger, Serial Card, Use Map Card, Time Zone and Reference ID. Nothing in this class ties
	 * that order to the code that reads or writes the CSV, so both must change together. The "\n"
	 * marks split the text into lines.
	 */
	public static String lb_details_help			= "CSV file: a header line, then one employee per line\nwith 15 fields separated by commas, as Convert\nEmployee to CSV writes them:\nID Card, First Name, Last Name, Issue, Pin Code,\nStart Date, Expire Date, Data Update, Start Time,\nExpire Time, Use Finger, Serial Card, Use Map Card,\nTime Zone, Reference ID";
	/** Sentence prefixes followed by a menu title. */
	public static String lb_select_taff				= "Select TAFF devices for ";
	/**
	 * The trailing space lets a menu title follow directly. For example, lb_select_taff +
	 * menuGetIDTable reads "Select TAFF devices for Get ID Table". lb_select_face, declared
	 * further down, ends the same way.
	 */
	public static String lb_select_taff_emp			= "Select TAFF devices and employees for ";
	public static String lb_select_face_emp			= "Select face device and employees for ";
	public static String lb_taff_config				= "Read and write the TAFF configuration.";
	public static String lb_menu_file				= "Data Files";
	public static String lb_log_in					= "Please log in.";
	public static String lb_search_complete			= "Search complete.";
	public static String lb_search_error			= "Data not found.";
	public static String lb_search_desc				= "Search :";
	public static String lb_calendar				= "Calendar";
	public static String lb_clock					= "Clock";

	/**
	 * The field labels end in " :". lb_use_pin and lb_use_bio below have no colon because they
	 * name options, not fields.
	 */
	public static String lb_id_card				= "ID Card :";
	public static String lb_firstName			= "First Name :";
	public static String lb_lastName			= "Last Name :";
	public static String lb_empName				= "Name :";
	public static String lb_issue				= "Issue :";
	public static String lb_ref_id				= "Ref ID :";
	public static String lb_pinCode				= "Pin Code :";
	public static String lb_start_date			= "Start Date :";
	public static String lb_start_time			= "Start Time :";
	public static String lb_expire_date			= "Expire Date :";
	public static String lb_expire_time			= "Expire Time :";
	public static String lb_timezone			= "Time Zone :";
	public static String lb_timezone_id			= "Time Zone ID :";
	public static String lb_time_id				= "Time ID :";
	public static String lb_use_finger			= "Use Finger :";
	public static String lb_use_serial_card		= "Use Serial Card :";
	public static String lb_serial_card			= "Serial Card :";
	public static String lb_serial_no			= "Serial No. :";
	public static String lb_description			= "Description :";
	public static String lb_day					= "Day :";
	public static String lb_identify_mode		= "Identify Mode :";
	public static String lb_enroll_face			= "Enroll Face :";
	public static String lb_use_pin				= "PIN";
	public static String lb_use_bio				= "BIO";

	/**
	 * These labels and the lb_type_* names describe how output file names and data are formatted.
	 * The three title_border_data_* strings name the boxes that group them.
	 */
	public static String lb_format				= "Format :";
	public static String lb_length				= "Length :";
	public static String lb_start_digit			= "Start Digit :";
	public static String lb_stop_digit			= "Stop Digit :";
	public static String lb_style				= "Style :";
	/** Followed by spaces. */
	public static String lb_sub_directory		= "Sub Directory";
	/** Followed by a space. */
	public static String lb_save_second			= "Save Second";
	public static String lb_type_prefix			= "Prefix";
	public static String lb_type_name			= "Name";
	public static String lb_type_suffix			= "Suffix";
	public static String lb_type_extension		= "Extension";
	public static String lb_type_date			= "Date";
	public static String lb_type_year			= "Year";
	public static String lb_type_time			= "Time";
	public static String lb_type_serial			= "Serial";
	public static String title_border_data_FNF	= "File Name Format";
	public static String title_border_data_ISF	= "Standard Format";
	public static String title_border_data_DF	= "Data Format";

	// Event action columns.
	public static String lb_unlock_out1			= "Unlock (Out 1)";
	public static String lb_alarm_out2			= "Alarm (Out 2)";
	public static String lb_bell_out3			= "Bell (Out 3)";
	public static String lb_out4				= "Out 4";
	public static String lb_write_trans			= "Write Transaction";
	public static String lb_all_lock			= "All Lock";
	public static String lb_all_unlock			= "All Unlock";
	public static String lb_all_alarm			= "All Alarm";
	public static String lb_capture				= "Capture";
	public static String lb_sw_write_trans		= "Software Write";
	public static String lb_sw_3rdparty			= "Software 3rd Party";

	// Time slots.
	public static String lb_time1	= "Time 1";
	public static String lb_time2	= "Time 2";
	public static String lb_time3	= "Time 3";
	public static String lb_time4	= "Time 4";
	public static String lb_time5	= "Time 5";
	public static String lb_time6	= "Time 6";
	public static String lb_time7	= "Time 7";
	public static String lb_time8	= "Time 8";
	public static String lb_time9	= "Time 9";
	public static String lb_time10	= "Time 10";
	public static String lb_time11	= "Time 11";
	public static String lb_time12	= "Time 12";
	public static String lb_time13	= "Time 13";
	public static String lb_time14	= "Time 14";
	public static String lb_time15	= "Time 15";
	public static String lb_time16	= "Time 16";
	public static String lb_time17	= "Time 17";
	public static String lb_time18	= "Time 18";
	public static String lb_time19	= "Time 19";
	public static String lb_time20	= "Time 20";
	public static String lb_time21	= "Time 21";
	public static String lb_time22	= "Time 22";
	public static String lb_time23	= "Time 23";
	public static String lb_time24	= "Time 24";
	public static String lb_time25	= "Time 25";
	public static String lb_time26	= "Time 26";
	public static String lb_time27	= "Time 27";
	public static String lb_time28	= "Time 28";
	public static String lb_time29	= "Time 29";
	public static String lb_time30	= "Time 30";

	/**
	 * Sets the project information. Called first thing in main, before the lock file uses appName.
	 */
	public static void setProperties()
	{
		// The four assignments repeat the field initializers. Calling this method at any later
		// point therefore puts these fields back to their built-in values and discards any change
		// made to them since.
		project_name	= "Time Attendance Server";
		project_version	= "1.0.0";
		appName			= "TAServer";
		// Clearing moduleType here means a module suffix stored before this call is lost. Anything
		// that sets moduleType must run after setProperties().
		moduleType		= "";
	}

	// ==================================================
	//   Further file names, labels and messages
	// ==================================================
	public static String xml_taff = "taff.xml";  // server.data.TaffDB file name (bare name, no directory)
	/**
	 * Like the other xml_* names, xml_duty and xml_timeDesc are bare file names. Unlike most of
	 * the earlier xml_* names, they are written in lower case.
	 */
	public static String xml_duty = "duty.xml";  // server.data.DutyDB file name (bare name, no directory)
	public static String xml_timeDesc = "timeDescription.xml";  // server.data.TimeDescriptionDB file name (bare name, no directory)
	/**
	 * lb_select_face keeps the trailing space of the other lb_select_* prefixes, so a menu title
	 * can be appended directly.
	 */
	public static String lb_select_face = "Select face devices for ";  // server.gui.hanvon.GetInformationFacePanel title detail
	/**
	 * The "No ... data to set." texts for event actions, time zones and work codes follow the same
	 * pattern as the holiday and lock texts above, one per Set command.
	 */
	public static String msg_err_no_data_event = "No event action data to set.";  // server.gui.hardware.SetEventActionPanel
	public static String msg_err_no_data_timezone = "No time zone data to set.";  // server.gui.hardware.SetTimeZonePanel
	public static String msg_err_no_data_workcode = "No work code data to set.";  // server.gui.hardware.SetWorkCodePanel
	public static String dlg_warning_select_workcode = "Warning Select Work Code";  // server.gui.hardware.SetWorkCodePanel
	public static String msg_err_select_workcode = "Please select a work code to set.";  // server.gui.hardware.SetWorkCodePanel
	public static String pdf_event = "EventAction.pdf";  // FileEventActionPanel Print (makeVerticalReport file name)
	public static String report_event = "Event Action Report";  // FileEventActionPanel Print (report title)
	public static String bt_default = "Default";  // FileEventActionPanel toolbar button text
	public static String bt_name_default = "Set default event action";  // FileEventActionPanel toolbar button name (status bar)

	// MainGUI
	public static String menuBarSystem = "System";  // MainGUI menu-bar header
	public static String menuBarView = "View";  // MainGUI menu-bar header
	public static String menuBarTAFF = "TAFF Device";  // MainGUI menu-bar header
	public static String menuBarFace = "Face Device";  // MainGUI menu-bar header
	public static String menuBarDataTools = "Data Tools";  // MainGUI menu-bar header
	public static String menuBarWebAPI = "Web API";  // MainGUI menu-bar header
	public static String menuBarHelp = "Help";  // MainGUI menu-bar header
	public static String menuGroupIDTable = "ID Table";  // MainGUI TAFF sub-menu
	public static String menuGroupTemplate = "ID Template";  // MainGUI TAFF sub-menu
	public static String menuGroupTransaction = "Transaction";  // MainGUI TAFF sub-menu
	public static String menuGroupCard = "Card";  // MainGUI TAFF sub-menu
	public static String menuGroupDateTime = "Date/Time";  // MainGUI TAFF sub-menu
	public static String menuGroupTimeTable = "Time Zone and Holiday";  // MainGUI TAFF sub-menu
	public static String menuGroupEvent = "Event Action and Work Code";  // MainGUI TAFF sub-menu
	public static String menuGroupReader = "Reader";  // MainGUI TAFF sub-menu
	public static String menuGroupPicture = "Picture";  // MainGUI TAFF sub-menu
	public static String menuGroupMedia = "Video and Sound";  // MainGUI TAFF sub-menu
	/**
	 * The ID-table command variants are declared here next to the plain menuGetIDTable,
	 * menuUploadIDTable and menuDownloadIDTable items above.
	 */
	public static String menuGetIDTableNoTemplate = "Get ID Table without Template";  // MainGUI item, cmd 81
	public static String menuGetIDTableTemplate = "Get ID Table with Template";  // MainGUI item, cmd 40
	public static String menuUploadIDTablePart = "Upload ID Table (Part)";  // MainGUI item, cmd A0
	public static String menuDownloadIDTablePart = "Download ID Table (Part)";  // MainGUI item, cmd A1
	/**
	 * These three card variants sit alongside menuCardReadHead, menuCardClear and
	 * menuCardWriteMaster above, each as a separate menu text.
	 */
	public static String menuCardReadHeadRW = "Read Card Header (Read/Write)";  // MainGUI item, cmd 43
	public static String menuCardClearSG = "Clear Card (SecuGen)";  // MainGUI item, cmd 420
	public static String menuCardWriteMasterSG = "Write Master Card (SecuGen)";  // MainGUI item, cmd 421
	public static String menuConnectList = "Connected Device List";  // MainGUI item, showTAFFConnectList
	public static String menuChangePassword = "Change Password";  // MainGUI item, DialogChangePassword
	public static String menuExit = "Exit";  // MainGUI item, ExitProgram
	/**
	 * The "\n" puts the retry advice on its own line.
	 */
	public static String msg_warning_get_trans_running = "Get Transaction is running.\nPlease try again later.";  // MainGUI manual Get Transaction refused
	/**
	 * These log-in titles guard the two clear commands, and the confirm texts that follow belong
	 * to the same steps. Both confirm texts break into two lines at "\n".
	 */
	public static String dlg_login_clear_id_table = "Log In : Clear ID Table";
	public static String dlg_login_clear_id_template = "Log In : Clear ID Template";
	public static String msg_confirm_clear_id_table = "Are you sure to clear all IDs\nof the selected TAFF ?";
	public static String msg_confirm_clear_id_template = "Are you sure to clear all templates\nof the selected TAFF ?";
	/**
	 * These selection errors complete the msg_err_select_* set for downloads, video deletes and
	 * slide deletes, alongside the upload and file-select texts above.
	 */
	public static String msg_err_select_emp_for_download = "Please select an employee to download.";
	public static String msg_err_select_video = "Please select videos to delete.";
	public static String msg_err_select_slide = "Please select slide pictures to delete.";
}
