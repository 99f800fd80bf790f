package server.mastertime.obj;

/**
 * Echo of the export request inside GetTransactionObj. transaction_source is a JSON array on the
 * wire, kept here as its JSON text.
 */
public class requestObj {
	/**
	 * Numbers default to 0 and text to "" when the echo leaves a property out. transaction_source
	 * keeps the whole array as JSON text, not as parsed elements.
	 */
	private int start_transaction_id = 0;
	private int limit = 0;
	private String start_date = "";
	private String end_date = "";
	private String transaction_source = "";

	public int getStart_transaction_id() {
		return start_transaction_id;
	}

	public void setStart_transaction_id(int start_transaction_id) {
		this.start_transaction_id = start_transaction_id;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getTransaction_source() {
		return transaction_source;
	}

	public void setTransaction_source(String transaction_source) {
		this.transaction_source = transaction_source;
	}

}
