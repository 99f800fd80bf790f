package server.obj;

/**
 * One masterTime API server entry (read from the INI by INIFileManager): the server code that
 * identifies its worker threads, the company UUID used to log in (empty means no login), the
 * default event code and TAFF ID given to fetched transactions, and the transaction ID to resume
 * from.
 */
public class ServerConfigInfo {

	private String server_code = "";
	/**
	 * Starts empty, not null, so the no-login case is an empty string unless a setter passes null.
	 */
	private String company_uuid = "";
	private String event_code = "";
	private String taff_id = "";
	/**
	 * Transaction ID to resume from. It stays 0 until set.
	 */
	private int start_trans_id = 0;

	public String getServer_code() {
		return server_code;
	}

	public void setServer_code(String server_code) {
		this.server_code = server_code;
	}

	public String getCompany_uuid() {
		return company_uuid;
	}

	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}

	public String getEvent_code() {
		return event_code;
	}

	public void setEvent_code(String event_code) {
		this.event_code = event_code;
	}

	public String getTaff_id() {
		return taff_id;
	}

	public void setTaff_id(String taff_id) {
		this.taff_id = taff_id;
	}

	public int getStart_trans_id() {
		return start_trans_id;
	}

	public void setStart_trans_id(int start_trans_id) {
		this.start_trans_id = start_trans_id;
	}
}
