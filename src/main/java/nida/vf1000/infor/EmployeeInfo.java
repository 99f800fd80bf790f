package nida.vf1000.infor;

/**
 * Employee of a face device as kept in the EMPLOYEE_FACE table: id, name, card, PIN,
 * recognition mode (a digit 0-9) and the device's last update time.
 */
public class EmployeeInfo {

	/**
	 * No default either: the no-argument constructor leaves the id null.
	 */
	private String id;
	private String name = "";
	private String icCard = "";
	private String pin = "";
	/**
	 * No default, unlike the other text fields, so an unset recognition mode stays null.
	 */
	private String recogPermission;
	private String last_Updated = "";

	public EmployeeInfo() {
	}

	/**
	 * Copies the record read from a device. A missing name, card, PIN or update time becomes "",
	 * so that EMPLOYEE_FACE never holds the text "null"; a missing recognition mode stays null
	 * (EmployeeFaceDB then sets it to "0").
	 */
	public EmployeeInfo(JsonEmployeeInfo employee) {
		// The id is copied as is and may be null.
		this.id = employee.getId();
		this.name = nz(employee.getName());
		this.icCard = nz(employee.getIcCard());
		this.pin = nz(employee.getPin());
		this.recogPermission = employee.getRecogPermission();
		this.last_Updated = nz(employee.getLast_Updated());
	}

	private static String nz(String value) {
		return value == null ? "" : value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcCard() {
		return icCard;
	}

	public void setIcCard(String icCard) {
		this.icCard = icCard;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getRecogPermission() {
		return recogPermission;
	}

	public void setRecogPermission(String recogPermission) {
		this.recogPermission = recogPermission;
	}

	public String getLast_Updated() {
		return last_Updated;
	}

	public void setLast_Updated(String last_Updated) {
		this.last_Updated = last_Updated;
	}

}
