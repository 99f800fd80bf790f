package server.mastertime.obj;

/**
 * Off-site grant of one employee for the integration endpoint (built with setters, read by
 * JSonUtil). A location entry is sent only when location_code is set.
 */
public class EmployeeOffSiteGrant {
	private String employee_code = "";
	private String location_code = "";
	private int radius_meter = 0;
	private String title_th = "";
	private String title_en = "";
	private String latitude = "";
	private String longitude = "";
	private String timezone = "";
	private String start_time = "";
	private String end_time = "";

	public EmployeeOffSiteGrant() { }

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getLocation_code() {
		return location_code;
	}

	public void setLocation_code(String location_code) {
		this.location_code = location_code;
	}

	public int getRadius_meter() {
		return radius_meter;
	}

	public void setRadius_meter(int radius_meter) {
		this.radius_meter = radius_meter;
	}

	public String getTitle_th() {
		return title_th;
	}

	public void setTitle_th(String title_th) {
		this.title_th = title_th;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
