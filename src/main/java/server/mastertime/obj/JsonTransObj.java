package server.mastertime.obj;

/**
 * Object convert_transaction_datetime of an exported transaction, in the company's time zone:
 * transaction_datetime "yyyy-MM-dd HH:mm:ss", transaction_date "yyyy-MM-dd", transaction_time "HH:mm:ss".
 */
public class JsonTransObj {
	/**
	 * Fields default to "", so a missing property reads as empty. transaction_date and
	 * transaction_time split the moment given by transaction_datetime.
	 */
	private String transaction_datetime = "";
	private String transaction_date = "";
	private String transaction_time = "";

	public String getTransaction_datetime() {
		return transaction_datetime;
	}

	public void setTransaction_datetime(String transaction_datetime) {
		this.transaction_datetime = transaction_datetime;
	}

	public String getTransaction_date() {
		return transaction_date;
	}

	public void setTransaction_date(String transaction_date) {
		this.transaction_date = transaction_date;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

}
