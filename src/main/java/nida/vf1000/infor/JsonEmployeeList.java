/*
 * Parses a JSON string with fid and "Last Updated" keys into an inner instance; toString
 * serializes this object, which nests that instance.
 */
package nida.vf1000.infor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class JsonEmployeeList {

	public String fid;
	@SerializedName("Last Updated")
	public String last_Updated;
	private JsonEmployeeList employeeList;

	public JsonEmployeeList(String jsonString) {
		employeeList = new Gson().fromJson(jsonString, JsonEmployeeList.class);
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
