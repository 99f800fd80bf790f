/*
 * Describes a transaction fetch: company_uuid, a nested requestObj holding the query parameters,
 * counters for remaining and total transactions, and the transaction payload kept as one string.
 * The start id, limit, date range and source accessors forward straight to the nested request.
 * This class stores none of those values itself.
 */
package server.mastertime.obj;

public class GetTransactionObj {
	private String company_uuid = "";
	/**
	 * Starts null, so setRequest must be called before any of the forwarding accessors below. Each
	 * of them would otherwise throw a NullPointerException.
	 */
	private requestObj request = null;
	private int remaining_transaction = 0;
	private int total_transaction = 0;
	private String transaction = "";
	
	public GetTransactionObj() {  }

	public String getCompany_uuid() {
		return company_uuid;
	}

	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}

	public requestObj getRequest() {
		return request;
	}

	public void setRequest(requestObj request) {
		this.request = request;
	}

	public int getRemaining_transaction() {
		return remaining_transaction;
	}

	public void setRemaining_transaction(int remaining_transaction) {
		this.remaining_transaction = remaining_transaction;
	}

	public int getTotal_transaction() {
		return total_transaction;
	}

	public void setTotal_transaction(int total_transaction) {
		this.total_transaction = total_transaction;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	/**
	 * Reads from and writes into the referenced request object, so any other holder of the same
	 * requestObj reference sees these changes.
	 */
	public int getStart_transaction_id() {
		return request.getStart_transaction_id();
	}

	public void setStart_transaction_id(int start_transaction_id) {
		request.setStart_transaction_id(start_transaction_id);
	}

	public int getLimit() {
		return request.getLimit();
	}

	public void setLimit(int limit) {
		request.setLimit(limit);
	}

	public String getStart_date() {
		return request.getStart_date();
	}

	public void setStart_date(String start_date) {
		request.setStart_date(start_date);
	}

	public String getEnd_date() {
		return request.getEnd_date();
	}

	public void setEnd_date(String end_date) {
		request.setEnd_date(end_date);
	}

	public String getTransaction_source() {
		return request.getTransaction_source();
	}

	public void setTransaction_source(String transaction_source) {
		request.setTransaction_source(transaction_source);
	}
	
}
