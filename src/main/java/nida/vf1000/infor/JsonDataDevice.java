/*
 * Stores a JSON string and, on each getJsonDataRespond call, parses it again with Gson into a new
 * JsonDataRespond, keeping only the latest result.
 */
package nida.vf1000.infor;

import com.google.gson.Gson;

public class JsonDataDevice {

	private JsonDataRespond jsonDataRespond;
	private Gson jsonObjct;
	private String jsonDataString;

	public JsonDataDevice(String jsonString) {
		jsonDataString = jsonString;
		jsonObjct = new Gson();
	}

	public JsonDataRespond getJsonDataRespond() {
		jsonDataRespond = jsonObjct.fromJson(jsonDataString, JsonDataRespond.class);
		return jsonDataRespond;
	}

}
