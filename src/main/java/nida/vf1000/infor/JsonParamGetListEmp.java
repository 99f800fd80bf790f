package nida.vf1000.infor;

import com.google.gson.Gson;

/**
 * After the string constructor, result, reason and fids are filled on the inner
 * jsonParamGetListEmp and copied to this object's own fields, which the getters read.
 */
public class JsonParamGetListEmp {

	public JsonParamGetListEmp jsonParamGetListEmp;
	public String result;
	public String reason;
	public String[] fids;

	public JsonParamGetListEmp() {
		super();
	}

	public JsonParamGetListEmp(String jsonString) {
		jsonParamGetListEmp = new Gson().fromJson(jsonString,JsonParamGetListEmp.class);
		if (jsonParamGetListEmp != null) {
			result = jsonParamGetListEmp.result;
			reason = jsonParamGetListEmp.reason;
			fids = jsonParamGetListEmp.fids;
		}
	}

	public String getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}

	public String getFids() {
		return new Gson().toJson(fids);
	}

	/**
	 * Returns only the fids array as JSON, not the whole object.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(fids);
	}

}
