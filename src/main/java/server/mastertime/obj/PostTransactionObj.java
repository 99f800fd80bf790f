/*
 * Holds one logged device exchange: a timestamp, a command id, request data, response JSON, a
 * device serial and a hardware model. getDataPostTransactionObj assembles a fresh instance from
 * those parts. It stamps the current time from DatetimeUtil and builds a request id when none is
 * given.
 */
package server.mastertime.obj;

import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

public class PostTransactionObj {
	private String datetimestamp = "";
	private String command_id = "";
	private String data_request = "";
	private String response_json = "";
	private String device_sn = "";
	private String hardware_model = "";
	
	public PostTransactionObj() {  }
	
	// Builds a record for a non-empty response; a missing request id is generated from command, serial and time
	public synchronized PostTransactionObj getDataPostTransactionObj(String command, String request, String response, String sn, String hwModel) {
		PostTransactionObj result = null;
		String datetime = "";
		if (!StringUtil.isEmpty(response)) {
			if (StringUtil.isEmpty(datetime)) {
				datetime = DatetimeUtil.getCurrentDateTimeMsLog();
			}	
			if (StringUtil.isEmpty(request)) {
				// For example, command "C" and serial "S" give "C_S_" followed by the timestamp.
				// Two calls with equal command and serial therefore produce equal ids whenever
				// their timestamp strings match.
				request = command + "_" + sn + "_" + datetime;
			}														
			result = new PostTransactionObj();	
			result.setDatetimestamp(datetime);
			result.setCommand_id(command);
			result.setData_request(request);
			result.setResponse_json(response);
			result.setDevice_sn(sn);
			result.setHardware_model(hwModel);				
		}
		return result;
	}

	public String getDatetimestamp() {
		return datetimestamp;
	}

	public void setDatetimestamp(String datetimestamp) {
		this.datetimestamp = datetimestamp;
	}

	public String getCommand_id() {
		return command_id;
	}

	public void setCommand_id(String command_id) {
		this.command_id = command_id;
	}

	public String getData_request() {
		return data_request;
	}

	public void setData_request(String data_request) {
		this.data_request = data_request;
	}

	public String getResponse_json() {
		return response_json;
	}

	public void setResponse_json(String response_json) {
		this.response_json = response_json;
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getHardware_model() {
		return hardware_model;
	}

	public void setHardware_model(String hardware_model) {
		this.hardware_model = hardware_model;
	}
}
