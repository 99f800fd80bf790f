package server.mastertime.obj;

/**
 * Token reply of login and refresh: {"access_token":..,"refresh_token":..}; the matching-token reply
 * carries company_uuid. Parsed by fastjson by property name.
 */
public class GetTokenObj {
	/**
	 * Every field starts as "", so a property missing from a reply leaves the field empty rather
	 * than null. Only the matching-token reply fills company_uuid.
	 */
	private String access_token = "";
	private String refresh_token = "";
	private String company_uuid = "";

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getCompany_uuid() {
		return company_uuid;
	}

	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}

}
