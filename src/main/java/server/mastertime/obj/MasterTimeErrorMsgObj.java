package server.mastertime.obj;

/**
 * Error body of the web API: {"message":".."}.
 */
public class MasterTimeErrorMsgObj {
	/**
	 * Stays "" when the error body has no message property.
	 */
	private String message = "";

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
