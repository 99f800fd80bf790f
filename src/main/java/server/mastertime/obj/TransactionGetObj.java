/*
 * Holds one transaction record: an int id, the transaction time and timezone, employee, duty,
 * device and work codes, temperature, mask flag, card serial, coordinates, license plate,
 * manufacturer serial and an update mark, all kept as strings. Two nested objects hold the rest:
 * convert_transaction_datetime, a JsonTransObj, and transaction_source, a JsonSourceObj.
 * Convenience getters at the end reach into those nested objects, so callers can read converted
 * date parts and source details without unwrapping them.
 */
package server.mastertime.obj;

public class TransactionGetObj {
	/**
	 * Defaults to 0 while every string field defaults to empty, so an unset record reads as id 0
	 * with blank values rather than nulls.
	 */
	private int transaction_id = 0;
	private String transaction_time = "";
	private String timezone = "";
	private String employee_code = "";
	private String company_event_code = "";
	/**
	 * The duty codes here and the device and hardware codes below are independent fields. Nothing
	 * in this class derives one from another or keeps them consistent.
	 */
	private String company_duty_duty_code = "";
	private String duty_code = "";
	private String company_device_code = "";
	private String hardware_code = "";
	private String device_code = "";
	private String work_code = "";
	private String body_temperature = "";
	private String is_wearing_mask = "";
	private String card_serial_number = "";
	/**
	 * Latitude and longitude are kept as strings, so no numeric range check happens here.
	 */
	private String latitude = "";
	private String longitude = "";
	private String license_plate = "";
	private String manufacturer_serial_number = "";
	private String updated = "";
	/**
	 * Both nested objects start null and stay null until set. The forwarding getters at the end of
	 * the class throw a NullPointerException for a record where they were never filled.
	 */
	private JsonTransObj convert_transaction_datetime = null;
	private JsonSourceObj transaction_source = null;
	
	public TransactionGetObj() {  }

	public int getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(int transaction_id) {
		this.transaction_id = transaction_id;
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

	public String getCompany_event_code() {
		return company_event_code;
	}

	public void setCompany_event_code(String company_event_code) {
		this.company_event_code = company_event_code;
	}

	public String getCompany_duty_duty_code() {
		return company_duty_duty_code;
	}

	public void setCompany_duty_duty_code(String company_duty_duty_code) {
		this.company_duty_duty_code = company_duty_duty_code;
	}

	public String getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(String duty_code) {
		this.duty_code = duty_code;
	}

	public String getCompany_device_code() {
		return company_device_code;
	}

	public void setCompany_device_code(String company_device_code) {
		this.company_device_code = company_device_code;
	}

	public String getHardware_code() {
		return hardware_code;
	}

	public void setHardware_code(String hardware_code) {
		this.hardware_code = hardware_code;
	}

	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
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
	
	public String getCard_serial_number() {
		return card_serial_number;
	}

	public void setCard_serial_number(String card_serial_number) {
		this.card_serial_number = card_serial_number;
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

	public String getLicense_plate() {
		return license_plate;
	}

	public void setLicense_plate(String license_plate) {
		this.license_plate = license_plate;
	}

	public String getManufacturer_serial_number() {
		return manufacturer_serial_number;
	}

	public void setManufacturer_serial_number(String manufacturer_serial_number) {
		this.manufacturer_serial_number = manufacturer_serial_number;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	/**
	 * Returns the nested object itself, so changes made to it show up in this record's forwarding
	 * getters.
	 */
	public JsonTransObj getConvert_transaction_datetime() {
		return convert_transaction_datetime;
	}

	public void setConvert_transaction_datetime(JsonTransObj convert_transaction_datetime) {
		this.convert_transaction_datetime = convert_transaction_datetime;
	}

	public JsonSourceObj getTransaction_source() {
		return transaction_source;
	}

	public void setTransaction_source(JsonSourceObj transaction_source) {
		this.transaction_source = transaction_source;
	}

	/**
	 * Forwards to convert_transaction_datetime. The three datetime getters return whatever
	 * JsonTransObj holds, and this class does no conversion of its own.
	 */
	public String getTransaction_convert_datetime() {
		return convert_transaction_datetime.getTransaction_datetime();
	}
	
	public String getTransaction_convert_date() {
		return convert_transaction_datetime.getTransaction_date();
	}
	
	public String getTransaction_convert_time() {
		return convert_transaction_datetime.getTransaction_time();
	}
	
	/**
	 * These five getters forward to transaction_source and have no matching setters here. To
	 * change a value, replace the JsonSourceObj through setTransaction_source or modify it through
	 * its own setters.
	 */
	public String getTransaction_source_uuid() {
		return transaction_source.getTransaction_source_uuid();
	}
	
	public String getTransaction_source_code() {
		return transaction_source.getTransaction_source_code();
	}
	
	public String getTitle_th() {
		return transaction_source.getTitle_th();
	}
	
	public String getTitle_en() {
		return transaction_source.getTitle_en();
	}
	
	public String getTitle_short() {
		return transaction_source.getTitle_short();
	}
	
}
