/*
 * A plain data holder for device information: every field is a String with one getter and one
 * setter, and no field is checked, converted or defaulted. Values that read like counts or
 * addresses, such as max_employee or ip, are kept as text, so any parsing is left to the caller.
 * Unset fields stay null. COMMAND_RETURN keeps one instance in its deviceInfo field and forwards
 * each of its matching accessors to it, so one must be attached there with setDeviceInfo before
 * those forwarders are called.
 */
package server.hanvon.obj;

/**
 * Package-private, so only types in server.hanvon.obj, such as COMMAND_RETURN, can name it.
 */
class COMMAND_DEVICE_INFO {

	/**
	 * Field names keep their lower_case_with_underscores form, so the accessor names follow them,
	 * for example getReal_facerecord.
	 */
	private String managernum;
	private String real_facerecord;
	private String max_managernum;
	private String ip;
	private String alg_edition;
	private String edition;
	private String max_employee;
	private String type;
	private String mac;
	private String max_facerecord;
	private String volume;
	private String wiegand;
	private String max_faceregist;
	private String netmask;
	private String real_employee;
	private String name;
	private String real_other;
	private String managerlock;
	private String max_other;
	private String real_faceregist;
	private String sn;
	/**
	 * The time is held as an unparsed string, with no format imposed here.
	 */
	private String time;
	private String gateway;
	
	/**
	 * A no-argument constructor leaves every field null; values are filled only through the
	 * setters.
	 */
	public COMMAND_DEVICE_INFO() {
		super();
	}

	public String getManagernum() {
		return managernum;
	}

	/**
	 * Like every setter here, this stores the argument as given, including null or an empty
	 * string.
	 */
	public void setManagernum(String managernum) {
		this.managernum = managernum;
	}

	public String getReal_facerecord() {
		return real_facerecord;
	}

	public void setReal_facerecord(String real_facerecord) {
		this.real_facerecord = real_facerecord;
	}

	public String getMax_managernum() {
		return max_managernum;
	}

	public void setMax_managernum(String max_managernum) {
		this.max_managernum = max_managernum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAlg_edition() {
		return alg_edition;
	}

	public void setAlg_edition(String alg_edition) {
		this.alg_edition = alg_edition;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getMax_employee() {
		return max_employee;
	}

	public void setMax_employee(String max_employee) {
		this.max_employee = max_employee;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMax_facerecord() {
		return max_facerecord;
	}

	public void setMax_facerecord(String max_facerecord) {
		this.max_facerecord = max_facerecord;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWiegand() {
		return wiegand;
	}

	public void setWiegand(String wiegand) {
		this.wiegand = wiegand;
	}

	public String getMax_faceregist() {
		return max_faceregist;
	}

	public void setMax_faceregist(String max_faceregist) {
		this.max_faceregist = max_faceregist;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getReal_employee() {
		return real_employee;
	}

	public void setReal_employee(String real_employee) {
		this.real_employee = real_employee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReal_other() {
		return real_other;
	}

	public void setReal_other(String real_other) {
		this.real_other = real_other;
	}

	public String getManagerlock() {
		return managerlock;
	}

	public void setManagerlock(String managerlock) {
		this.managerlock = managerlock;
	}

	public String getMax_other() {
		return max_other;
	}

	public void setMax_other(String max_other) {
		this.max_other = max_other;
	}

	public String getReal_faceregist() {
		return real_faceregist;
	}

	public void setReal_faceregist(String real_faceregist) {
		this.real_faceregist = real_faceregist;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGateway() {
		return gateway;
	}

	/**
	 * This is the last accessor pair; the class defines no equals, hashCode or toString.
	 */
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	

}
