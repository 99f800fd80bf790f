/*
 * Holds a device information record as a flat set of string fields that Gson fills from JSON. A
 * string constructor parses the JSON into a separate inner instance, and every getter prefers that
 * inner copy over this object's own fields. Setters write only the outer fields, so on a parsed
 * object they change nothing the getters return. toString turns the whole object back into JSON
 * with Gson.
 */
package nida.vf1000.infor;

import com.google.gson.Gson;

public class JsonDeviceInfo {

	/**
	 * All values stay strings, even counts such as max_employee, so callers join them as text
	 * rather than doing arithmetic.
	 */
	public String alg_edition;
	public String edition;
	public String gateway;
	public String ip;
	public String mac;
	public String managerlock;
	public String managernum;
	public String max_employee;
	public String max_facerecord;
	public String max_faceregist;
	public String max_managernum;
	public String max_other;
	public String name;
	public String netmask;
	public String real_employee;
	public String real_facerecord;
	public String real_faceregist;
	public String real_other;
	public String sn;
	public String time;
	public String type;
	public String volume;
	public String wiegand;
	private Gson jsonObjct;
	/**
	 * Public, so any caller can replace or clear it and change what every getter returns.
	 */
	public JsonDeviceInfo jsonDeviceInfo;

	/**
	 * Gson also builds instances through this constructor while parsing, so a parsed inner copy
	 * has jsonDeviceInfo null and its own getters read its plain fields.
	 */
	public JsonDeviceInfo() {
	}

	/**
	 * Only this constructor sets jsonDeviceInfo, the inner copy that the getters read.
	 */
	public JsonDeviceInfo(String jsonString) {
		String jsonDataString = jsonString;
		// A null jsonString makes Gson return null, leaving jsonDeviceInfo null, so the getters
		// fall back to the outer fields, which are all null here. Malformed JSON throws
		// JsonSyntaxException out of the constructor.
		jsonDeviceInfo = new Gson().fromJson(jsonDataString, JsonDeviceInfo.class);

	}

	/**
	 * From here on, each getter reads the parsed inner copy if there is one, else this object's
	 * own field, and each setter writes this object's own field.
	 */
	public String getAlg_edition() {
		// Example: after new JsonDeviceInfo("{\"alg_edition\":\"x\"}") and setAlg_edition("y"),
		// this still returns "x", because the setter wrote the outer field while the getter reads
		// the inner copy.
		return jsonDeviceInfo != null ? jsonDeviceInfo.alg_edition : alg_edition;
	}

	public void setAlg_edition(String alg_edition) {
		this.alg_edition = alg_edition;
	}

	public String getEdition() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.edition : edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getGateway() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.gateway : gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getIp() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.ip : ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.mac : mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getManagerlock() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.managerlock : managerlock;
	}

	public void setManagerlock(String managerlock) {
		this.managerlock = managerlock;
	}

	public String getManagernum() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.managernum : managernum;
	}

	public void setManagernum(String managernum) {
		this.managernum = managernum;
	}

	public String getMax_employee() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.max_employee : max_employee;
	}

	public void setMax_employee(String max_employee) {
		this.max_employee = max_employee;
	}

	public String getMax_facerecord() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.max_facerecord : max_facerecord;
	}

	public void setMax_facerecord(String max_facerecord) {
		this.max_facerecord = max_facerecord;
	}

	public String getMax_faceregist() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.max_faceregist : max_faceregist;
	}

	public void setMax_faceregist(String max_faceregist) {
		this.max_faceregist = max_faceregist;
	}

	public String getMax_managernum() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.max_managernum : max_managernum;
	}

	public void setMax_managernum(String max_managernum) {
		this.max_managernum = max_managernum;
	}

	public String getMax_other() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.max_other : max_other;
	}

	public void setMax_other(String max_other) {
		this.max_other = max_other;
	}

	public String getName() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.name : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetmask() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.netmask : netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getReal_employee() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.real_employee : real_employee;
	}

	public void setReal_employee(String real_employee) {
		this.real_employee = real_employee;
	}

	public String getReal_facerecord() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.real_facerecord : real_facerecord;
	}

	public void setReal_facerecord(String real_facerecord) {
		this.real_facerecord = real_facerecord;
	}

	public String getReal_faceregist() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.real_faceregist : real_faceregist;
	}

	public void setReal_faceregist(String real_faceregist) {
		this.real_faceregist = real_faceregist;
	}

	public String getReal_other() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.real_other : real_other;
	}

	public void setReal_other(String real_other) {
		this.real_other = real_other;
	}

	public String getSn() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.sn : sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getTime() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.time : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.type : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVolume() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.volume : volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWiegand() {
		return jsonDeviceInfo != null ? jsonDeviceInfo.wiegand : wiegand;
	}

	public void setWiegand(String wiegand) {
		this.wiegand = wiegand;
	}

	@Override
	public String toString() {
		// Gson leaves out null fields by default. An object from the string constructor therefore
		// prints as little more than its nested jsonDeviceInfo, since its own fields stay null.
		return new Gson().toJson(this);
	}	
	
}
