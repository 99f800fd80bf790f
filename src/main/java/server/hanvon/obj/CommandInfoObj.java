/*
 * Holds three string fields, COMMAND, PARAM and SN, with plain getters and setters and no checks;
 * unset fields stay null.
 */
package server.hanvon.obj;

public class CommandInfoObj {
	
	private String COMMAND;
	private String PARAM;
	private String SN;
	
	public String getCOMMAND() {
		return COMMAND;
	}
	public void setCOMMAND(String cOMMAND) {
		COMMAND = cOMMAND;
	}
	public String getPARAM() {
		return PARAM;
	}
	public void setPARAM(String pARAM) {
		PARAM = pARAM;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}

}
