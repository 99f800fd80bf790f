package nida.vf1000.infor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One employee record in the device vocabulary (the keys of JsonParamGetEmp). Unlike the other
 * Json classes here, the string constructor copies the parsed values into this object, so
 * the getters work on it directly. No Gson instance is kept in a field.
 */
public class JsonEmployeeInfo {

	public String id;
	public String name;
	public String icCard;
	/**
	 * The device key is "Pin" with a capital P.
	 */
	@SerializedName("Pin")
	public String pin;
	public String recogPermission;
	/**
	 * The device key contains a space, so it needs an explicit serialized name.
	 */
	@SerializedName("Last Updated")
	public String last_Updated;
	/**
	 * Gson fills these public fields directly from the keys of the same name.
	 */
	public String capturejpg;

	public JsonEmployeeInfo() {
	}

	/**
	 * Parses a flat employee JSON object, e.g. the buffer of a get_employee reply.
	 */
	public JsonEmployeeInfo(String jsonString) {
		// Malformed JSON throws Gson's JsonSyntaxException; empty input gives null.
		JsonEmployeeInfo parsed = new Gson().fromJson(jsonString, JsonEmployeeInfo.class);
		// When Gson returns null, every field stays null.
		if (parsed != null) {
			id = parsed.id;
			name = parsed.name;
			icCard = parsed.icCard;
			pin = parsed.pin;
			recogPermission = parsed.recogPermission;
			last_Updated = parsed.last_Updated;
			capturejpg = parsed.capturejpg;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcCard() {
		return icCard;
	}

	public String getPin() {
		return pin;
	}

	public String getRecogPermission() {
		return recogPermission;
	}

	public String getLast_Updated() {
		return last_Updated;
	}

	/**
	 * The Base64 JPEG of the face; "" when the record has none (callers strip line breaks from it
	 * without a null check).
	 */
	public String getCapturejpg() {
		return capturejpg == null ? "" : capturejpg;
	}

}
