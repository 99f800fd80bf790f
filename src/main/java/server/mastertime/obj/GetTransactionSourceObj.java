package server.mastertime.obj;

/**
 * Wrapper of the transaction-source list: {"total":n,"data":[...]}. The data array arrives as
 * its JSON text (fastjson writes it into the String field).
 */
public class GetTransactionSourceObj {
	/**
	 * The "total" property has no field here, so it is skipped when parsing.
	 */
	private String data = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
