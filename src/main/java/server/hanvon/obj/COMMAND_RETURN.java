package server.hanvon.obj;

/**
 * Reply to a device command: a result, a reason, and an optional nested device-info block. The
 * flat getters and setters below all forward to that nested block.
 */
public class COMMAND_RETURN {

	private String result;
	private String reason;
	/**
	 * Starts out null and is only filled through setDeviceInfo. Until then, every forwarding
	 * accessor below throws NullPointerException, the getters as well as the setters.
	 */
	private COMMAND_DEVICE_INFO deviceInfo;

	
	/**
	 * Does not create a COMMAND_DEVICE_INFO. A reply without device info therefore keeps
	 * deviceInfo null.
	 */
	public COMMAND_RETURN() {
		super();
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public COMMAND_DEVICE_INFO getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(COMMAND_DEVICE_INFO deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	/**
	 * @return the managernum
	 */
	public String getManagernum() {
		// Calls through deviceInfo with no null check. The other forwarding accessors in this
		// class do the same, so call setDeviceInfo before using any of them.
		return deviceInfo.getManagernum();
	}
	/**
	 * @param managernum the managernum to set
	 */
	public void setManagernum(String managernum) {
		// Writes into the shared COMMAND_DEVICE_INFO object. Any other holder of the same object
		// sees the change.
		deviceInfo.setManagernum(managernum);
	}
	/**
	 * @return the real_facerecord
	 */
	public String getReal_facerecord() {
		return deviceInfo.getReal_facerecord();
	}
	/**
	 * @param real_facerecord the real_facerecord to set
	 */
	public void setReal_facerecord(String real_facerecord) {
		deviceInfo.setReal_facerecord(real_facerecord);
	}
	/**
	 * @return the max_managernum
	 */
	public String getMax_managernum() {
		return deviceInfo.getMax_managernum();
	}
	/**
	 * @param max_managernum the max_managernum to set
	 */
	public void setMax_managernum(String max_managernum) {
		deviceInfo.setMax_managernum(max_managernum);
	}
	/**
	 * @return the ip
	 */
	public String getIp() {
		return deviceInfo.getIp();
	}
	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		deviceInfo.setIp(ip);
	}
	/**
	 * @return the alg_edition
	 */
	public String getAlg_edition() {
		return deviceInfo.getAlg_edition();
	}
	/**
	 * @param alg_edition the alg_edition to set
	 */
	public void setAlg_edition(String alg_edition) {
		deviceInfo.setAlg_edition(alg_edition);
	}
	/**
	 * @return the edition
	 */
	public String getEdition() {
		return deviceInfo.getEdition();
	}
	/**
	 * @param edition the edition to set
	 */
	public void setEdition(String edition) {
		deviceInfo.setEdition(edition);
	}
	/**
	 * @return the max_employee
	 */
	public String getMax_employee() {
		return deviceInfo.getMax_employee();
	}
	/**
	 * @param max_employee the max_employee to set
	 */
	public void setMax_employee(String max_employee) {
		deviceInfo.setMax_employee(max_employee);
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return deviceInfo.getType();
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		deviceInfo.setType(type);
	}
	/**
	 * @return the mac
	 */
	public String getMac() {
		return deviceInfo.getMac();
	}
	/**
	 * @param mac the mac to set
	 */
	public void setMac(String mac) {
		deviceInfo.setMac(mac);
	}
	/**
	 * @return the max_facerecord
	 */
	public String getMax_facerecord() {
		return deviceInfo.getMax_facerecord();
	}
	/**
	 * @param max_facerecord the max_facerecord to set
	 */
	public void setMax_facerecord(String max_facerecord) {
		deviceInfo.setMax_facerecord(max_facerecord);
	}
	/**
	 * @return the volume
	 */
	public String getVolume() {
		return deviceInfo.getVolume();
	}
	/**
	 * @param volume the volume to set
	 */
	public void setVolume(String volume) {
		deviceInfo.setVolume(volume);
	}
	/**
	 * @return the wiegand
	 */
	public String getWiegand() {
		return deviceInfo.getWiegand();
	}
	/**
	 * @param wiegand the wiegand to set
	 */
	public void setWiegand(String wiegand) {
		deviceInfo.setWiegand(wiegand);
	}
	/**
	 * @return the max_faceregist
	 */
	public String getMax_faceregist() {
		return deviceInfo.getMax_faceregist();
	}
	/**
	 * @param max_faceregist the max_faceregist to set
	 */
	public void setMax_faceregist(String max_faceregist) {
		deviceInfo.setMax_faceregist(max_faceregist);
	}
	/**
	 * @return the netmask
	 */
	public String getNetmask() {
		return deviceInfo.getNetmask();
	}
	/**
	 * @param netmask the netmask to set
	 */
	public void setNetmask(String netmask) {
		deviceInfo.setNetmask(netmask);
	}
	/**
	 * @return the real_employee
	 */
	public String getReal_employee() {
		return deviceInfo.getReal_employee();
	}
	/**
	 * @param real_employee the real_employee to set
	 */
	public void setReal_employee(String real_employee) {
		deviceInfo.setReal_employee(real_employee);
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return deviceInfo.getName();
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		deviceInfo.setName(name);
	}
	/**
	 * @return the real_other
	 */
	public String getReal_other() {
		return deviceInfo.getReal_other();
	}
	/**
	 * @param real_other the real_other to set
	 */
	public void setReal_other(String real_other) {
		deviceInfo.setReal_other(real_other);
	}
	/**
	 * @return the managerlock
	 */
	public String getManagerlock() {
		return deviceInfo.getManagerlock();
	}
	/**
	 * @param managerlock the managerlock to set
	 */
	public void setManagerlock(String managerlock) {
		deviceInfo.setManagerlock(managerlock);
	}
	/**
	 * @return the max_other
	 */
	public String getMax_other() {
		return deviceInfo.getMax_other();
	}
	/**
	 * @param max_other the max_other to set
	 */
	public void setMax_other(String max_other) {
		deviceInfo.setMax_other(max_other);
	}
	/**
	 * @return the real_faceregist
	 */
	public String getReal_faceregist() {
		return deviceInfo.getReal_faceregist();
	}
	/**
	 * @param real_faceregist the real_faceregist to set
	 */
	public void setReal_faceregist(String real_faceregist) {
		deviceInfo.setReal_faceregist(real_faceregist);
	}
	/**
	 * @return the sn
	 */
	public String getSn() {
		return deviceInfo.getSn();
	}
	/**
	 * @param sn the sn to set
	 */
	public void setSn(String sn) {
		deviceInfo.setSn(sn);
	}
	/**
	 * @return the time
	 */
	public String getTime() {
		return deviceInfo.getTime();
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		deviceInfo.setTime(time);
	}
	/**
	 * @return the gateway
	 */
	public String getGateway() {
		return deviceInfo.getGateway();
	}
	/**
	 * @param gateway the gateway to set
	 */
	public void setGateway(String gateway) {
		deviceInfo.setGateway(gateway);
	}
	
}
