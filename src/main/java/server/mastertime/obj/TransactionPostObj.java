/*
 * Holds the fields of one transaction to be submitted: source code, time and timezone, employee
 * and duty codes, a third-party device code, duty, device and event codes, a data sequence, work
 * code, body temperature, mask flag, and a photo with its extension. It is a plain holder with no
 * logic. Each setter stores its argument as given, and each getter returns it unchanged.
 */
package server.mastertime.obj;

public class TransactionPostObj {
	/**
	 * Every field starts as an empty string, so a getter returns empty rather than null for any
	 * value never set. A setter given null stores null.
	 */
	private String transaction_source_code = "";
	private String transaction_time = "";
	private String timezone = "";
	private String employee_code = "";
	/**
	 * duty_code and duty are separate fields, as are device_code and device_code_3rdparty. Nothing
	 * here fills one from the other.
	 */
	private String duty_code = "";
	private String device_code_3rdparty = "";
	private String duty = "";
	private String device_code = "";
	private String event_code = "";
	private String data_sequence = "";
	private String work_code = "";
	/**
	 * body_temperature and is_wearing_mask are strings, so this class does no numeric or boolean
	 * checking.
	 */
	private String body_temperature = "";
	private String is_wearing_mask = "";
	/**
	 * photo_extension and photo are set independently, and nothing here checks that both are
	 * present together.
	 */
	private String photo_extension = "";
	private String photo = "";
	
	public TransactionPostObj() {  }

	public String getTransaction_source_code() {
		return transaction_source_code;
	}

	public void setTransaction_source_code(String transaction_source_code) {
		this.transaction_source_code = transaction_source_code;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(String duty_code) {
		this.duty_code = duty_code;
	}
	
	public String getDevice_code_3rdparty() {
		return device_code_3rdparty;
	}

	public void setDevice_code_3rdparty(String device_code_3rdparty) {
		this.device_code_3rdparty = device_code_3rdparty;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}
	
	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getEvent_code() {
		return event_code;
	}

	public void setEvent_code(String event_code) {
		this.event_code = event_code;
	}

	public String getData_sequence() {
		return data_sequence;
	}

	public void setData_sequence(String data_sequence) {
		this.data_sequence = data_sequence;
	}

	public String getWork_code() {
		return work_code;
	}

	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}

	public String getBody_temperature() {
		return body_temperature;
	}

	public void setBody_temperature(String body_temperature) {
		this.body_temperature = body_temperature;
	}

	public String getIs_wearing_mask() {
		return is_wearing_mask;
	}

	public void setIs_wearing_mask(String is_wearing_mask) {
		this.is_wearing_mask = is_wearing_mask;
	}

	public String getPhoto_extension() {
		return photo_extension;
	}

	public void setPhoto_extension(String photo_extension) {
		this.photo_extension = photo_extension;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
}
