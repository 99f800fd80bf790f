package server.obj;

/**
 * Employee payload sent to the masterTime integration API: ID card, Thai first name and surname,
 * English full name (may be empty), and the face-terminal card serial, PIN and recognition mode.
 */
public class EmployeeInfo {

	/**
	 * Every field starts as "", so a field never set reads as an empty string, not null.
	 */
	private String idCard = "";
	private String name = "";
	private String surname = "";
	private String nameE = "";
	private String icCard = "";
	private String pin = "";
	private String recogPermission = "";

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getNameE() {
		return nameE;
	}

	public void setNameE(String nameE) {
		this.nameE = nameE;
	}

	/**
	 * icCard, pin and recogPermission have setters only. A getter-based serializer leaves them
	 * out.
	 */
	public void setIcCard(String icCard) {
		this.icCard = icCard;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setRecogPermission(String recogPermission) {
		this.recogPermission = recogPermission;
	}
}
