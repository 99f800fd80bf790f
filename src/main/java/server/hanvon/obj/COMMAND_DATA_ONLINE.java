package server.hanvon.obj;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One record a face device pushes to the PC's face online port (HANVON/SERVER_PORT_ONLINE).
 *
 * Wire format of the online port: the device connects, sends one UTF-8 JSON object per line,
 * <pre>
 * {"COMMAND":"data_online","SN":"&lt;device serial&gt;","PARAM":{&lt;the keys below&gt;}}
 * </pre>
 * and may read one reply line {"COMMAND":"data_online","PARAM":{"result":"success","reason":""}}.
 * The envelope parses into CommandInfoObj with fastjson (PARAM arrives as JSON text), and PARAM
 * into this class with fastjson. Keys: id, sn, time ("yyyy-MM-dd HH:mm:ss"), workStatus
 * (reader digit), recogType (identify mode), icCard, Pin, capturejpg (Base64 JPEG), animalHeat
 * (temperature, 4 characters), wearMask, workCode, userUpdate (true when the employee was enrolled
 * or changed on the device) and "Last Updated" ("yyyy-MM-dd HH:mm:ss"). Absent strings read as "".
 */
public class COMMAND_DATA_ONLINE {

	/**
	 * Value of the envelope's COMMAND key for these records.
	 */
	public static final String COMMAND = "data_online";

	private String id = "";
	private String sn = "";
	private String time = "";
	/**
	 * Numeric keys missing from PARAM stay 0, and userUpdate stays false.
	 */
	private int workStatus = 0;
	private int recogType = 0;
	private String icCard = "";
	/**
	 * The key is "Pin" with a capital P; the annotation on the field, the getter and the setter
	 * keeps fastjson from using "pin".
	 */
	@JSONField(name = "Pin")
	private String pin = "";
	/**
	 * A whole Base64 JPEG arrives inside one JSON line, so it can be by far the largest value.
	 */
	private String capturejpg = "";
	/**
	 * Kept as received text of 4 characters; it is not parsed to a number here.
	 */
	private String animalHeat = "";
	private int wearMask = 0;
	private int workCode = 0;
	private boolean userUpdate = false;
	/**
	 * The JSON key contains a space, so it cannot come from the property name and needs the
	 * annotation.
	 */
	@JSONField(name = "Last Updated")
	private String last_Updated = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = nz(id);
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = nz(sn);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = nz(time);
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public int getRecogType() {
		return recogType;
	}

	public void setRecogType(int recogType) {
		this.recogType = recogType;
	}

	public String getIcCard() {
		return icCard;
	}

	public void setIcCard(String icCard) {
		this.icCard = nz(icCard);
	}

	@JSONField(name = "Pin")
	public String getPin() {
		return pin;
	}

	@JSONField(name = "Pin")
	public void setPin(String pin) {
		this.pin = nz(pin);
	}

	public String getCapturejpg() {
		return capturejpg;
	}

	public void setCapturejpg(String capturejpg) {
		this.capturejpg = nz(capturejpg);
	}

	public String getAnimalHeat() {
		return animalHeat;
	}

	public void setAnimalHeat(String animalHeat) {
		this.animalHeat = nz(animalHeat);
	}

	public int getWearMask() {
		return wearMask;
	}

	public void setWearMask(int wearMask) {
		this.wearMask = wearMask;
	}

	public int getWorkCode() {
		return workCode;
	}

	public void setWorkCode(int workCode) {
		this.workCode = workCode;
	}

	public boolean isUserUpdate() {
		return userUpdate;
	}

	public void setUserUpdate(boolean userUpdate) {
		this.userUpdate = userUpdate;
	}

	@JSONField(name = "Last Updated")
	public String getLast_Updated() {
		return last_Updated;
	}

	@JSONField(name = "Last Updated")
	public void setLast_Updated(String last_Updated) {
		this.last_Updated = nz(last_Updated);
	}

	/**
	 * Every String setter goes through this, so an explicit JSON null also reads as "", never as
	 * null.
	 */
	private static String nz(String s) {
		return s == null ? "" : s;
	}

}
