package server.mastertime.obj;

/**
 * Off-site grant of one employee for the integration endpoint (IntegrationUtil sets the employee
 * code, JSonUtil reads it). A location entry is sent only when location_code is set; the program
 * sets none, so the location fields keep their empty defaults.
 */
public class EmployeeOffSiteGrant {
	private String employee_code = "";
	/**
	 * Only employee_code has a setter; every other field keeps its default. A getter-based
	 * serializer still writes these fields, as "" for text and 0 for the radius.
	 */
	private String location_code = "";
	private int radius_meter = 0;
	private String title_th = "";
	private String title_en = "";
	private String latitude = "";
	private String longitude = "";
	private String timezone = "";
	private String start_time = "";
	private String end_time = "";

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getLocation_code() {
		return location_code;
	}

	public int getRadius_meter() {
		return radius_meter;
	}

	public String getTitle_th() {
		return title_th;
	}

	public String getTitle_en() {
		return title_en;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

}
