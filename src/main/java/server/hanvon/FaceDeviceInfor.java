package server.hanvon;

/**
 * A face device picked in the face selection table: its id, its address (without zero padding)
 * and its description.
 */
public class FaceDeviceInfor {

	/**
	 * Plain holder with no checks; the fields start as "", but the setters store null as they get
	 * it.
	 */
	private String deviceId = "";
	private String deviceIp = "";
	private String devDescription = "";

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public String getDevDescription() {
		return devDescription;
	}

	public void setDevDescription(String devDescription) {
		this.devDescription = devDescription;
	}

}
