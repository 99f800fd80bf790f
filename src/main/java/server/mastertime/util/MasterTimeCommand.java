/*
 * Holds the command strings used in requests and maps each one to a readable label for display.
 */
package server.mastertime.util;

public class MasterTimeCommand {	
	/**
	 * These are public static but not final, so reassigning one changes what getCommandDescription
	 * matches.
	 */
	public static String hanvon_vf1000_get_device_info = "get_device_info";
	public static String hanvon_vf1000_set_device_info = "set_device_info";
	public static String hanvon_vf1000_get_employee_list = "get_employee_list";
	public static String hanvon_vf1000_get_employee = "get_employee";
	public static String hanvon_vf1000_set_employee = "set_employee";
	public static String hanvon_vf1000_delete_employee = "delete_employee";
	public static String hanvon_vf1000_set_datetime = "set_datetime_info";
	public static String hanvon_vf1000_get_last_update = "get_last_update";
	
	/**
	 * Matches by exact equals against each constant. An unrecognized command gives an empty
	 * string, and a null command throws NullPointerException.
	 */
	public static String getCommandDescription(String command) {
		String result = "";
		if(command.equals(hanvon_vf1000_get_device_info)){
			result ="Get Device Info";
		}else if(command.equals(hanvon_vf1000_set_device_info)){
			result ="Set Device Info";
		}else if(command.equals(hanvon_vf1000_get_employee_list)){
			result ="Get Employee List";
		}else if(command.equals(hanvon_vf1000_get_last_update)){
			result ="Get Last Update";
		}else if(command.equals(hanvon_vf1000_get_employee)){
			result ="Get Employee ID";
		}else if(command.equals(hanvon_vf1000_set_employee)){
			result ="Set Employee ID";
		}else if(command.equals(hanvon_vf1000_delete_employee)){
			result ="Delete Employee ID";
		}else if(command.equals(hanvon_vf1000_set_datetime)){
			result ="Set Date-Time";
		}
		return result;
	}
}
