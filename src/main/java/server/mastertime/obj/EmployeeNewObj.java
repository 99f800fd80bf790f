/*
 * Holds one new employee as plain fields. The string fields start as "" and optional_information
 * starts as null. The setters store their argument as given, so passing null leaves the field null
 * rather than "".
 */
package server.mastertime.obj;

import org.json.JSONObject;

/**
 * Employee sent to the integration endpoint new-employee (built with setters, read by JSonUtil).
 * identification_number/type, role_code and optional_information are never set, so JSonUtil
 * leaves them out of the JSON.
 */
public class EmployeeNewObj {
	private String employee_code = "";
	private String firstname_th = "";
	private String lastname_th = "";
	private String firstname_en = "";
	private String lastname_en = "";
	/**
	 * Has a getter but no setter, so it keeps its initial "" in every instance.
	 */
	private String identification_number = "";
	private String identification_type = "";
	private String organization_code = "";
	private String position_code = "";
	private String employee_type_code = "";
	private String shift_code = "";
	/**
	 * Has only a getter, so it stays "" in every instance.
	 */
	private String role_code = "";
	/**
	 * Has no setter, so it is always null here.
	 */
	private JSONObject optional_information = null;

	public String getEmployee_code() {
		return employee_code;
	}

	/**
	 * No trimming or null check is done here; callers must pass the code in its final form.
	 */
	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getFirstname_th() {
		return firstname_th;
	}

	public void setFirstname_th(String firstname_th) {
		this.firstname_th = firstname_th;
	}

	public String getLastname_th() {
		return lastname_th;
	}

	public void setLastname_th(String lastname_th) {
		this.lastname_th = lastname_th;
	}

	public String getFirstname_en() {
		return firstname_en;
	}

	public void setFirstname_en(String firstname_en) {
		this.firstname_en = firstname_en;
	}

	public String getLastname_en() {
		return lastname_en;
	}

	public void setLastname_en(String lastname_en) {
		this.lastname_en = lastname_en;
	}

	public String getIdentification_number() {
		return identification_number;
	}

	public String getIdentification_type() {
		return identification_type;
	}

	/**
	 * Like the other codes, the organization code is stored exactly as passed to the setter.
	 */
	public String getOrganization_code() {
		return organization_code;
	}

	public void setOrganization_code(String organization_code) {
		this.organization_code = organization_code;
	}

	public String getPosition_code() {
		return position_code;
	}

	public void setPosition_code(String position_code) {
		this.position_code = position_code;
	}

	public String getEmployee_type_code() {
		return employee_type_code;
	}

	public void setEmployee_type_code(String employee_type_code) {
		this.employee_type_code = employee_type_code;
	}

	public String getShift_code() {
		return shift_code;
	}

	public void setShift_code(String shift_code) {
		this.shift_code = shift_code;
	}

	public String getRole_code() {
		return role_code;
	}

	/**
	 * Returns the field as it is, which here is always null.
	 */
	public JSONObject getOptional_information() {
		return optional_information;
	}

}
