package nida.vf1000.infor;

import com.google.gson.Gson;

/**
 * Getters read from an inner instance parsed in the string constructor, while setters write this
 * object's own fields.
 */
public class JsonDataRespond {

	private JsonDataRespond jsonDataRespond;
	public String COMMAND;
	public JsonParamDevice PARAM;

	public JsonDataRespond() {
	}

	/**
	 * Gson builds the inner instance through the no-argument constructor, so that instance's own
	 * jsonDataRespond stays null.
	 */
	public JsonDataRespond(String jsonString) {
		jsonDataRespond = new Gson().fromJson(jsonString, JsonDataRespond.class);

	}

	/**
	 * Throws NullPointerException if this object came from the no-argument constructor, since the
	 * inner instance is then null.
	 */
	public String getCOMMAND() {
		return jsonDataRespond.COMMAND;
	}

	public void setCOMMAND(String cOMMAND) {
		COMMAND = cOMMAND;
	}

	public JsonParamDevice getPARAM() {
		return jsonDataRespond.PARAM;
	}

	public void setPARAM(JsonParamDevice pARAM) {
		PARAM = pARAM;
	}

	/**
	 * Needs both the parsed PARAM and its own parsed inner instance; a response without PARAM
	 * fails here with NullPointerException.
	 */
	public JsonDeviceInfo getDeviceInfo() {
		return jsonDataRespond.PARAM.getDeviceInfo();
	}


}
