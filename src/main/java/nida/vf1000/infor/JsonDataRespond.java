package nida.vf1000.infor;

import com.google.gson.Gson;

/**
 * Getters read from an inner instance parsed in the string constructor, if there is one, else from
 * this object's own fields; setters write this object's own fields.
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
	 * Reads this object's own field if it came from the no-argument constructor, since the
	 * inner instance is then null.
	 */
	public String getCOMMAND() {
		return jsonDataRespond != null ? jsonDataRespond.COMMAND : COMMAND;
	}

	public void setCOMMAND(String cOMMAND) {
		COMMAND = cOMMAND;
	}

	public JsonParamDevice getPARAM() {
		return jsonDataRespond != null ? jsonDataRespond.PARAM : PARAM;
	}

	public void setPARAM(JsonParamDevice pARAM) {
		PARAM = pARAM;
	}

	/**
	 * Needs PARAM as returned by getPARAM(); a response without PARAM
	 * fails here with NullPointerException.
	 */
	public JsonDeviceInfo getDeviceInfo() {
		return getPARAM().getDeviceInfo();
	}


}
