package nida.vf1000.infor;

import com.google.gson.Gson;

/**
 * The PARAM part of a device response. Getters read from the inner copy parsed in the string
 * constructor, if there is one, else from this object's own fields; setters write this object's fields.
 */
public class JsonParamDevice {

	public JsonDeviceInfo deviceInfo;
	public String result;
	public String reason;
	/**
	 * Typed as Object[] because Gson fills it with whatever element types the JSON holds.
	 */
	public Object[] fids;
	private JsonParamDevice jsonParamDevice;

	public JsonParamDevice() {
	}

	public JsonParamDevice(String jsonString) {
		jsonParamDevice = new Gson().fromJson(jsonString, JsonParamDevice.class);
	}

	public JsonDeviceInfo getDeviceInfo() {
		return jsonParamDevice != null ? jsonParamDevice.deviceInfo : deviceInfo;
	}

	public void setDeviceInfo(JsonDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getResult() {
		return jsonParamDevice != null ? jsonParamDevice.result : result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Unlike the other getters this one reads this object's own fids, so it returns "null" after
	 * the string constructor.
	 */
	public String getFids() {
		return new Gson().toJson(fids);
	}

	public String getReason() {
		return jsonParamDevice != null ? jsonParamDevice.reason : reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
