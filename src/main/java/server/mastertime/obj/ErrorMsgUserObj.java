/*
 * Package-private holder pairing two error message strings, err_message_en and err_message_th,
 * each defaulting to empty and set or read independently.
 */
package server.mastertime.obj;

class ErrorMsgUserObj {
	private String err_message_en = "";
	private String err_message_th = "";
	
	public ErrorMsgUserObj() { }

	public String getErr_message_en() {
		return err_message_en;
	}

	public void setErr_message_en(String err_message_en) {
		this.err_message_en = err_message_en;
	}

	public String getErr_message_th() {
		return err_message_th;
	}

	public void setErr_message_th(String err_message_th) {
		this.err_message_th = err_message_th;
	}
	
}
