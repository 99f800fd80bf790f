/*
 * Field-only holder that Gson fills from JSON, mapping the "Last Updated" key to last_Updated;
 * toString renders the fields back to JSON.
 */
package nida.vf1000.infor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class JsonParamGetEmp {

	public String result;
	public String reason;
	public String capturejpg;
	public String icCard;
	public String id;
	public String idcardjpg;
	public String job_num;
	public String name;
	public String userType;
	public String recogPermission;
	public String Pin;
	@SerializedName("Last Updated")
	public String last_Updated;

	public JsonParamGetEmp() {
		super();
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
