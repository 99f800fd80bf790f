package nida.vf1000.infor;

import java.io.Serializable;

/**
 * Outcome of one DeviceHostControl request, handed to DeviceProcessListerner.notyfyEndofProcess.
 * Serializable (listeners clone it with SerializationUtils), so it holds only strings and numbers.
 */
public class ProcessInfo implements Serializable {

	/**
	 * Fixed, so copies made through serialization stay readable as long as the fields keep their
	 * names and types.
	 */
	private static final long serialVersionUID = 1L;

	/** Process ids, in the order of the device command names. */
	public static final int PROCESS_GET_DEVICE_INFO = 1;
	public static final int PROCESS_GET_EMPLOYEE_LIST = 3;
	public static final int PROCESS_GET_EMPLOYEE = 4;
	public static final int PROCESS_SET_EMPLOYEE = 5;
	public static final int PROCESS_DELETE_EMPLOYEE = 6;

	/** Process results: 1 is success, anything else is a failure. */
	public static final int RESULT_SUCCESS = 1;
	/** The device answered, but with a result other than success; errorMsg holds its reason. */
	public static final int RESULT_DEVICE_FAIL = 0;
	/** No connection to the device could be made. */
	public static final int RESULT_CONNECT_FAIL = -1;
	/** Connected, but no complete reply came within the timeout. */
	public static final int RESULT_TIMEOUT = -2;
	/** The link broke or the reply could not be read. */
	public static final int RESULT_ERROR = -3;
	/** The request was stopped by closeProcess or closeDevice. */
	public static final int RESULT_CLOSED = -4;

	private int processId = 0;
	private String commandName = "";
	/**
	 * Starts as an error, so an info that no path ever filled still reads as a failure.
	 */
	private int processResult = RESULT_ERROR;
	private String errorMsg = "";
	private String bufferOut = "";
	private String ipAddress = "";
	private String employeeId = "";

	public ProcessInfo(int processId, String commandName, String ipAddress, String employeeId) {
		this.processId = processId;
		this.commandName = commandName;
		// A null address or employee id becomes "", so these getters never return null.
		this.ipAddress = ipAddress == null ? "" : ipAddress;
		this.employeeId = employeeId == null ? "" : employeeId;
	}

	public int getProcessId() {
		return processId;
	}

	public String getCommandName() {
		return commandName;
	}

	public int getProcessResult() {
		return processResult;
	}

	public void setProcessResult(int processResult) {
		this.processResult = processResult;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		// Null becomes "", so toString can compare errorMsg without a null check.
		this.errorMsg = errorMsg == null ? "" : errorMsg;
	}

	/**
	 * The reply data: the deviceInfo object for get_device_info, the fids array for
	 * get_employee_list, the employee object for get_employee, the PARAM object otherwise. Never
	 * null; "" after a failure ("[]" for a failed list).
	 */
	public String getBufferOut() {
		return bufferOut;
	}

	public void setBufferOut(String bufferOut) {
		this.bufferOut = bufferOut == null ? "" : bufferOut;
	}

	/** The device address the request went to, as the caller gave it. */
	public String getIpAddress() {
		return ipAddress;
	}

	/** The employee id of a get, set or delete request; "" for other requests. */
	public String getEmployeeId() {
		return employeeId;
	}

	/**
	 * Short text for table cells and logs, e.g. "Success" or "Fail [-2] no reply within 3000 ms".
	 */
	@Override
	public String toString() {
		if (processResult == RESULT_SUCCESS) {
			return "Success";
		}
		// With no message only the code is shown, e.g. "Fail [-1]".
		return "Fail [" + processResult + "]" + (errorMsg.equals("") ? "" : " " + errorMsg);
	}

}
