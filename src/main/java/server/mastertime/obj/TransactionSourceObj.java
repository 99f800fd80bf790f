/*
 * Holds the uuid and code of one transaction source as a pair of plain string properties read and
 * written through getters and setters.
 */
package server.mastertime.obj;

/**
 * One element of the transaction-source list.
 */
public class TransactionSourceObj {
	/**
	 * Both fields start as "", so an element whose JSON lacks either property reads back as empty
	 * text rather than null.
	 */
	private String transaction_source_uuid = "";
	private String transaction_source_code = "";

	public String getTransaction_source_uuid() {
		return transaction_source_uuid;
	}

	public void setTransaction_source_uuid(String transaction_source_uuid) {
		this.transaction_source_uuid = transaction_source_uuid;
	}

	public String getTransaction_source_code() {
		return transaction_source_code;
	}

	public void setTransaction_source_code(String transaction_source_code) {
		this.transaction_source_code = transaction_source_code;
	}

}
