/*
 * Holds an employee code and a last-updated timestamp, mapped from the JSON keys "fid" and "Last
 * Updated" through Gson's SerializedName, and derives a UTC form of that timestamp on demand
 * without storing it.
 */
package server.mastertime.obj;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

public class EmployeeLastUpdateObj {
	@SerializedName("fid")
	private String employee_code = ""; //fid
	@SerializedName("Last Updated")
	private String last_updated = "";
	
	public EmployeeLastUpdateObj() {
	}

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}
	
	// Converts last_updated into a UTC date-time string; empty when it cannot be parsed
	public String getLast_Updated_UTC() {
		String last_updated_utc = "";
		try {
			// Only a value of exactly 19 characters is converted: characters 0 to 9 go through
			// StringUtil.subStrYMDToDate, character 10 is dropped and replaced by a space, and
			// characters 11 to 18 are appended as the time before parsing with formatDateTime.
			if(!StringUtil.isEmpty(last_updated) && last_updated.length() == 19) {
				String dataTime = StringUtil.subStrYMDToDate(last_updated.substring(0, 10)) + " " + last_updated.substring(11, 19);
				Date dateTimeShow = DatetimeUtil.formatDateTime.parse(dataTime);
				last_updated_utc = DatetimeUtil.getDateTimeTZ(dateTimeShow, "UTC");
			}
		} catch (Exception e) {
		}
		return last_updated_utc;
	}
	
}
