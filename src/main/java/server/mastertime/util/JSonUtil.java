/*
 * Builds and edits JSON text: small helpers add, remove, read or overwrite one key, others stamp
 * UTC times and timezone offsets, and the employee builders assemble payloads from EmployeeNewObj
 * and EmployeeOffSiteGrant or reshape responses parsed with Gson and fastjson. Every method is
 * static and synchronized, so all calls share one class lock and run one at a time. Exceptions are
 * caught and printed, and the method then returns its initial value: null for
 * getStringListToJsonArray, getResultMessageToJson and getOptionalInfoJSon, an empty string for
 * the rest.
 */
package server.mastertime.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.mastertime.obj.EmployeeLastUpdateObj;
import server.mastertime.obj.EmployeeNewObj;
import server.mastertime.obj.EmployeeObj;
import server.mastertime.obj.EmployeeOffSiteGrant;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

public class JSonUtil {

	/**
	 * put replaces any existing value, so this behaves like updateJSONKey; malformed input yields
	 * an empty string.
	 */
	public synchronized static String addJSONKey(String jsonString,String key,String value) {
		String result = "";
		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonObj.put(key,value);
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Removing a key that is absent is not an error in org.json, so such input comes back
	 * re-serialized but otherwise unchanged.
	 */
	public synchronized static String removeJSONKey(String jsonString,String key) {
		String result = "";
		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonObj.remove(key);
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String updateJSONKey(String jsonString,String key,String value) {
		String result = "";
		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonObj.put(key,value);
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * get throws when the key is missing and the catch turns that into an empty string, so callers
	 * cannot tell a missing key from an empty value. Nested objects come back as their JSON text.
	 */
	public synchronized static String getJSONKey(String jsonString,String key) {
		String result = "";
		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			result = jsonObj.get(key).toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Elements are appended in order, so {"a","b"} becomes ["a","b"]; a null array throws inside
	 * the try and yields null.
	 */
	public synchronized static String getStringListToJsonArray(String[] strList){
		String result = null;
		try{
			JSONArray jsonObj = new JSONArray();
			for(String list:strList){
				jsonObj.put(list);
			}
			result = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public synchronized static String getResultMessageToJson(String type, String msg) {
		String result = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("result",type);
			jsonObj.put("message",msg);
			result = jsonObj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String getHardwareConnectionToJson(boolean is_connect, String real_employee){
		String result = "";
		try{
			// The current time string is parsed with the shared formatDateTime pattern so that it
			// can be converted to UTC on the next lines.
			Date dateTimeShow = DatetimeUtil.formatDateTime.parse(DatetimeUtil.getCurrentDateTime());
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("is_connect",is_connect);
			jsonObj.put("connection_datetime_utc",DatetimeUtil.getDateTimeTZ(dateTimeShow,"UTC"));
			// register_user is written only when real_employee parses as an int; text such as
			// "12a" leaves the key out and raises no error.
			if(!StringUtil.isEmpty(real_employee)){
				int realEmployee =0;
				try{
					realEmployee = Integer.parseInt(real_employee);
					jsonObj.put("register_user",realEmployee);
				}catch(Exception e){}
			}
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String updateJSONKeyTransactionTimeAndTimezone(String jsonString,String transString) {
		String result = "";
		try{
			// transString must be at least 31 characters long. Characters 17 to 24 go to the date
			// helper and 25 to 30 to the time helper. If the joined text does not match
			// formatDateTime, the parse throws and an empty string is returned.
			String dataTime = StringUtil.subStrDMYToDate(transString.substring(17,25))+" "+StringUtil.subStrToTime(transString.substring(25,31));
			Date dateTimeShow = DatetimeUtil.formatDateTime.parse(dataTime);
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonObj.put("transaction_time",DatetimeUtil.getDateTimeTZ(dateTimeShow,"UTC"));
			// The offset is taken for the same instant, so it agrees with the UTC time written
			// above.
			jsonObj.put("timezone",DatetimeUtil.getOffSetTimezoneDefault(dateTimeShow));
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Uses the same slicing and parsing as updateJSONKeyTransactionTimeAndTimezone, but writes the
	 * UTC time under send_datetime_utc.
	 */
	public synchronized static String updateJSONKeySendDateTimeAndTimezone(String jsonString,String transString) {
		String result = "";
		try{
			String dataTime = StringUtil.subStrDMYToDate(transString.substring(17,25))+" "+StringUtil.subStrToTime(transString.substring(25,31));
			Date dateTimeShow = DatetimeUtil.formatDateTime.parse(dataTime);
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonObj.put("send_datetime_utc",DatetimeUtil.getDateTimeTZ(dateTimeShow,"UTC"));
			jsonObj.put("timezone",DatetimeUtil.getOffSetTimezoneDefault(dateTimeShow));
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Overwrites the four setting codes inside the nested employee object and wraps that object
	 * again. Any other top-level key of the input, such as options, is therefore dropped from the
	 * result.
	 */
	public synchronized static String updateJSONIntegrationAPI_Employee(String jsonString,
			String OrganizeCode,String PositionCode,String TypeCode,String ShiftCode) {
		String result = "";
		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			// The employee value is read as text and parsed again so that its fields can be edited
			// as a standalone object.
			String newJson=jsonObj.getString("employee");
			jsonObj = new JSONObject(newJson);
			jsonObj.put("organization_code",OrganizeCode);
			jsonObj.put("position_code",PositionCode);
			jsonObj.put("employee_type_code",TypeCode);
			jsonObj.put("shift_code",ShiftCode);
			JSONObject employeeObj = new JSONObject();
			employeeObj.put("employee",jsonObj);
			result = employeeObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String getResponseEmployeeInfor(String jsonString,String jobDescript) {
		String result = "";
		try{
			// Gson maps the response onto EmployeeObj. The message field comes from jobDescript,
			// not from the response.
			EmployeeObj empObj = new Gson().fromJson(jsonString,EmployeeObj.class);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("result",empObj.getResult());
				jsonObj.put("message",jobDescript);
			jsonObj.put("reason",empObj.getReason());
			jsonObj.put("employee_code",empObj.getEmployee_code());
			jsonObj.put("name",empObj.getName());
			jsonObj.put("card_serial_number",empObj.getCard_serial_number());
			jsonObj.put("capture_jpeg_base64",empObj.getCapture_jpeg_base64());
			jsonObj.put("user_type",empObj.getUser_type());
			// identify_mode falls back to 8 when the response value is missing or not an integer:
			// "abc" gives 8 and "3" gives 3.
			int identify=8;
			try{
				identify = Integer.parseInt(empObj.getIdentify_mode());
			}catch (Exception e) {}
			jsonObj.put("identify_mode",identify);
			jsonObj.put("last_update_utc",empObj.getLast_Update_UTC());
			jsonObj.put("job_num",empObj.getJob_num());
			jsonObj.put("pin",empObj.getPin());
			jsonObj.put("idcard_jpg",empObj.getIdcard_jpg());
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String getResponseEmployeeLastUpdate(String jsonString) {
		String result = "";
		try{
			JSONArray jsonNewArray = new JSONArray();
			// Input containing "fid" in any letter case is treated as an array of objects mapped
			// through EmployeeLastUpdateObj. Any other input is treated as a plain array of code
			// strings parsed by fastjson.
			if(jsonString.toLowerCase().indexOf("fid")>-1){
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					String data = jsonArray.getString(i);
					EmployeeLastUpdateObj empObj = new Gson().fromJson(data,EmployeeLastUpdateObj.class);
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("employee_code",empObj.getEmployee_code());
					String last_updated_utc = empObj.getLast_Updated_UTC();
					// last_update_utc is added only when the value is non-empty, so entries can
					// differ in their keys.
					if(!StringUtil.isEmpty(last_updated_utc)){
						jsonObj.put("last_update_utc",last_updated_utc);
					}
					jsonNewArray.put(jsonObj);
				}
			}else{
				String[] strList = JSON.parseObject(jsonString,String[].class);
				for (int i = 0; i < strList.length; i++) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("employee_code",strList[i]);
					jsonNewArray.put(jsonObj);
				}
			}
			// For the plain-array branch, ["A1","B2"] ends up as
			// {"employee":{"data":[{"employee_code":"A1"},{"employee_code":"B2"}]}}.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("data",jsonNewArray);
			JSONObject employeeObj = new JSONObject();
			employeeObj.put("employee",jsonObj);
			result = employeeObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String getEmployeeInformation(EmployeeNewObj empObj) {
		String result = "";
		try{
			JSONObject jsonObjEmp = new JSONObject();
			jsonObjEmp.put("employee_code",empObj.getEmployee_code());
			jsonObjEmp.put("firstname_th",empObj.getFirstname_th());
			jsonObjEmp.put("lastname_th",empObj.getLastname_th());
			jsonObjEmp.put("firstname_en",empObj.getFirstname_en());
			jsonObjEmp.put("lastname_en",empObj.getLastname_en());
				// identification_number is sent only when non-empty, and identification_type only
				// alongside a 13-character number.
				if(!StringUtil.isEmpty(empObj.getIdentification_number())){
					jsonObjEmp.put("identification_number",empObj.getIdentification_number());
					if(empObj.getIdentification_number().length()==13){
						jsonObjEmp.put("identification_type",empObj.getIdentification_type());
					}
				}
			jsonObjEmp.put("organization_code",empObj.getOrganization_code());
			jsonObjEmp.put("position_code",empObj.getPosition_code());
			jsonObjEmp.put("employee_type_code",empObj.getEmployee_type_code());
			jsonObjEmp.put("shift_code",empObj.getShift_code());
				if(!StringUtil.isEmpty(empObj.getRole_code())){
					jsonObjEmp.put("role_code",empObj.getRole_code());
				}
				if(empObj.getOptional_information()!=null){
					jsonObjEmp.put("optional_information",empObj.getOptional_information());
				}
				
			JSONArray jsonUniqueFieldArray = new JSONArray();
			if(!StringUtil.isEmpty(empObj.getIdentification_number())){
					jsonUniqueFieldArray.put("identification_number");
			}
			
			JSONObject jsonObjObtions = new JSONObject();
			// Emptiness is judged by the serialized text, so options is added only when
			// unique_field holds an entry, which happens exactly when an identification number was
			// sent.
			if(!StringUtil.isEmpty(jsonUniqueFieldArray.toString())&&!jsonUniqueFieldArray.toString().equals("[]")){
				jsonObjObtions.put("unique_field",jsonUniqueFieldArray);
			}
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("employee",jsonObjEmp);
			if(!StringUtil.isEmpty(jsonObjObtions.toString())&&!jsonObjObtions.toString().equals("{}")){
				jsonObj.put("options",jsonObjObtions);
			}
			
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Only employee_code is copied from empObj; its other fields are not sent.
	 */
	public synchronized static String getEmployeeUpdateFields(EmployeeNewObj empObj) {
		String result = "";
		try{
			JSONObject jsonObjEmp = new JSONObject();
			jsonObjEmp.put("employee_code",empObj.getEmployee_code());
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("employee",jsonObjEmp);
			
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The id card value becomes employee_code inside the employee wrapper, the body used for the
	 * 850 command.
	 */
	public synchronized static String getDeleteEmployeeInformation(String idcard) {
		String result = "";
		try{
			JSONObject jsonObjEmp = new JSONObject();
			jsonObjEmp.put("employee_code",idcard);
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("employee",jsonObjEmp);
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public synchronized static String getEmployeeOffSiteGrant(EmployeeOffSiteGrant empObj) {
		String result = "";
		try{
			JSONObject jsonObjEmp = new JSONObject();
			jsonObjEmp.put("employee_code",empObj.getEmployee_code());
			
			JSONObject jsonObjLocationDetail = new JSONObject();
				// Each detail field is added only when non-empty.
				if(!StringUtil.isEmpty(empObj.getTitle_th())){
					jsonObjLocationDetail.put("title_th",empObj.getTitle_th());
				}
				if(!StringUtil.isEmpty(empObj.getTitle_en())){
					jsonObjLocationDetail.put("title_en",empObj.getTitle_en());
				}
				if(!StringUtil.isEmpty(empObj.getLatitude())){
					jsonObjLocationDetail.put("latitude",empObj.getLatitude());
				}
				if(!StringUtil.isEmpty(empObj.getLongitude())){
					jsonObjLocationDetail.put("longitude",empObj.getLongitude());
				}
				if(!StringUtil.isEmpty(empObj.getTimezone())){
					jsonObjLocationDetail.put("timezone",empObj.getTimezone());
				}
				
			JSONArray jsonLocationArray = new JSONArray();
				// The location array gets one entry only when location_code is non-empty;
				// otherwise it is sent empty. radius_meter is always included with an entry.
				if(!StringUtil.isEmpty(empObj.getLocation_code())){
					JSONObject jsonLocation = new JSONObject();
					jsonLocation.put("location_code",empObj.getLocation_code());
					jsonLocation.put("radius_meter",empObj.getRadius_meter());
						// location_detail is attached only when at least one detail field was set.
						if(!StringUtil.isEmpty(jsonObjLocationDetail.toString())&&!jsonObjLocationDetail.toString().equals("{}")){
							jsonLocation.put("location_detail",jsonObjLocationDetail);
						}
					jsonLocationArray.put(jsonLocation);
				}
			
			JSONObject jsonObjGrant = new JSONObject();
			jsonObjGrant.put("location",jsonLocationArray);
				// start_time and end_time are optional and are left out when empty.
				if(!StringUtil.isEmpty(empObj.getStart_time())){
					jsonObjGrant.put("start_time",empObj.getStart_time());
				}
				if(!StringUtil.isEmpty(empObj.getEnd_time())){
					jsonObjGrant.put("end_time",empObj.getEnd_time());
				}
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("employee",jsonObjEmp);
			jsonObj.put("offsite_grant",jsonObjGrant);
			
			result = jsonObj.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Each call returns a new object holding fixed nickname and age entries.
	 */
	public synchronized static JSONObject getOptionalInfoJSon() {
		JSONObject result = null;
		try{
			JSONObject jsonObj = new JSONObject();
				jsonObj.put("nickname","da");
				jsonObj.put("age","12");
			result=jsonObj;
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
