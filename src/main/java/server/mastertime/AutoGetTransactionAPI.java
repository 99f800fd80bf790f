/*
 * A background thread logs in to the MasterTime API by company UUID and then pages through
 * transactions in a loop. Each page starts either from a saved transaction ID or from a manual
 * date range. Each returned record is turned into a fixed-width line with a CRC suffix and passed
 * to FileIOTransaction to be written. The isDone flag, the startTransID cursor and stDate are
 * shared between the loop, the page parser and resetConfigProcess. An empty response, a page whose
 * total is zero or one with nothing remaining stops the loop. The thread registers itself with
 * GuiCenter while it runs and removes itself in a finally block.
 */
package server.mastertime;

import com.alibaba.fastjson.JSON;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

import server.data.DutyDB;
import server.data.TaffDB;
import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.mastertime.obj.GetTransactionObj;
import server.mastertime.obj.TransactionGetObj;
import server.mastertime.util.APIMasterTime;
import server.obj.FormatFileTrans;
import server.obj.ServerConfigInfo;
import server.utillty.util.StringUtil;

public class AutoGetTransactionAPI extends Thread {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerConfigInfo serverInfo = null;
	/**
	 * Loop flag: true at start, cleared by resetConfigProcess or by an outside setDone(false); the
	 * retry sleeps also check it so they end early.
	 */
	private boolean isDone = true;
	/**
	 * Counts page requests; it is shown in each progress message and in each record tag as
	 * [page-index].
	 */
	private int LoopTransfer = 0;
	/**
	 * Cursor loaded from the ini file when the run starts; it advances to each written record's
	 * ID, and also to the ID of any record that throws.
	 */
	private int startTransID = 0;
	
	/**
	 * True when either manual date is non-empty. The request then uses start ID -1 and the cursor
	 * is not saved back to the ini file.
	 */
	private boolean isManualDate = false; 
	private String stDate = "";
	private String enDate = "";
	
	private Logger log = null;

	/** constructor **/
	public AutoGetTransactionAPI(GuiCenter guiCenter, FileIOManager fileIO, ServerConfigInfo serverInfo ) throws Exception{
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.serverInfo = serverInfo;
		
		// Both manual dates must be non-null, because equals is called on them just below.
		this.setStDate(fileIO.getStDateManual());
		this.setEnDate(fileIO.getEdDateManual());
		if (getStDate().equals("") && getEnDate().equals("")) {
			isManualDate = false;
		} else {
			isManualDate = true;
		}

		log = LogManager.getLogger(getClass().getName());
	}
	
	@Override
	public void run() {
		String serverCode = serverInfo.getServer_code();
		String uuid = serverInfo.getCompany_uuid();
		// Paired with RemoveGetServer in the finally block, so the registration is dropped even
		// when the loop throws.
		guiCenter.AddGetServer(this);
		String msg = serverCode + " Get Transaction masterTime Start Process " + fileIO.getMsgGetTrans();
		guiCenter.ShowProcess(msg);
		log.info(msg);
		try {
			APIMasterTime api = new APIMasterTime( fileIO.getApiURL() , fileIO.isAPILocalServer());
			if (!StringUtil.isEmpty(uuid)) {
				String accessToken = "";
				String refreshToken = "";
				// If the UUID is empty or login fails, the loop never starts and the run goes
				// straight to the end message.
				boolean loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
				if (loginOK) {
					accessToken = api.getAccessToken();
					refreshToken = api.getRefreshToken();
					
					String sourceID = "";
					boolean isTAFF = fileIO.isGetTAFFTransaction();
					// In TAFF mode sourceID stays empty; otherwise the configured source ID is
					// sent to getTransactionSource.
					if (!isTAFF) {
						sourceID = fileIO.getTransSourceID();
					}
					JSONArray jsonSourceObj = api.getTransactionSource(accessToken, sourceID);
					
					//read start trans id in ini
					serverInfo.setStart_trans_id( guiCenter.getIniFile().getStartTransactionID() );
					// The ini value overrides any cursor set earlier, so each run resumes from the
					// persisted ID.
					setStartTransID( serverInfo.getStart_trans_id() );
					
					String source = "";
					int startid = 0;
					int recordSuccess = 0;
					LoopTransfer = 0;
					while( isDone ) {
						LoopTransfer++;
						source = "transaction";
						startid = getStartTransID();
						if (isManualDate) {
							// In manual-date mode the ID cursor is ignored and the date range
							// selects the records.
							startid = -1;
						}
							
						String response = api.getTransactionMasterTimeByTransID(accessToken, uuid, startid, fileIO.getGetTransLimit(), jsonSourceObj, getStDate(), getEnDate(), source);
						// The branches are tested in this order, so a body containing
						// "total_transaction" is parsed even if it also contains "401", for
						// example inside a transaction ID.
						if( response.equals("") ) {
							resetConfigProcess();
						} else if( response.toLowerCase().indexOf("total_transaction") > -1 ) {
							recordSuccess = getTransactionJSONObject(response, serverInfo);
						} else if( response.indexOf("400") > -1 ) {
							setTimeSleepSecond(30);
						} else if( response.indexOf("401") > -1 ) {
							// An access-token message is answered with a refresh using the refresh
							// token; any other 401 triggers a full UUID login.
							if( response.toLowerCase().indexOf("access token") > -1 ) {
								loginOK = api.getAccessToken(refreshToken);
							} else {
								loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
							}

							if (loginOK) {
								accessToken = api.getAccessToken();
								refreshToken = api.getRefreshToken();
							} else {
								setTimeSleepSecond(30);
							}
						} else if( response.indexOf("500") > -1 || response.indexOf("502") > -1 || response.indexOf("503") > -1 ) {
							// Server errors pause the loop for up to 300 one-second steps, ending
							// early if isDone is cleared.
							setTimeSleepSecond(300);
						}
						
						// recordSuccess holds the count from the last parsed page. The -2
						// JSON-error result is not above zero, so in that case nothing is saved.
						if (recordSuccess > 0 && !isManualDate) {
							guiCenter.getIniFile().setStartTransactionID( Integer.toString( getStartTransID() ) );
						}
						
						String strCondition = " Start Transaction ID " + startid;
						if (isManualDate) {
							strCondition = " Start Date " + getStDate() + " To " + getEnDate();
						}
						msg = serverCode + " Get Transaction masterTime " + source + strCondition + " [" +LoopTransfer +"] " + recordSuccess + " Recs.";
						guiCenter.ShowProcess(msg);
						log.info(msg);
						
						/** sleep 0.2 sec. */
						if( isDone ) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				}	
			}	
			
		} catch (Exception e) {
			// Any exception ends the loop; it is logged and the end message is still shown.
			log.error( "Auto Get Transaction API Thread Exception: "+e.getMessage() );
		}
		finally {
			guiCenter.RemoveGetServer(this);
		}
		
		msg = serverCode + " Get Transaction masterTime End Process " + fileIO.getMsgGetTrans();
		guiCenter.ShowProcess(msg);
		log.info(msg);
	}

	
	/**
	 * reset config process.
	 ***/
	private synchronized void resetConfigProcess() {
		this.setStDate(fileIO.getStDateManual());
		this.setEnDate(fileIO.getEdDateManual());
		setDone(false);
	}
	
	
	/**
	 * Parses one page and writes each record. Returns the number of records written, or -2 on JSON
	 * error. If one record throws, it is logged and skipped, the cursor moves past it, and the
	 * rest of the page is still processed.
	 */
	private synchronized int getTransactionJSONObject( String response, ServerConfigInfo server ) {
		int rec = 0;
        try {
        	GetTransactionObj trans = JSON.parseObject(response, GetTransactionObj.class);
			int remain = trans.getRemaining_transaction();
			int total = trans.getTotal_transaction();
			// A page whose total is zero stops the loop and returns 0.
			if(total != 0) {
				JSONArray jsonTransArray = new JSONArray(trans.getTransaction());
				for (int i=0; i < jsonTransArray.length(); i++) {
					TransactionGetObj transObj = JSON.parseObject( jsonTransArray.getString(i), TransactionGetObj.class );
					int transaction_id = transObj.getTransaction_id();
					String idcard = transObj.getEmployee_code();
					String event_code = transObj.getCompany_event_code();
					String duty_code = transObj.getCompany_duty_duty_code();
					String company_device = transObj.getCompany_device_code();
					String hardware_code = transObj.getHardware_code();
					String device_code = transObj.getDevice_code();
					String work_code = transObj.getWork_code();
					String temperature = transObj.getBody_temperature();
					String is_wearing_mask = transObj.getIs_wearing_mask();
					String workday = transObj.getTransaction_convert_datetime();
					String date_event = transObj.getTransaction_convert_date();
		            String time_event = transObj.getTransaction_convert_time();
					
					//validation
					try {
						String seq = "";
						String trans_id = Integer.toString(transaction_id); 
						// seq is the last four digits of the ID: 123456 gives "3456". An ID of
						// four digits or fewer, such as 1234, leaves seq empty, which is padded to
						// "0000".
						if( trans_id.trim().length() > 4 ) {
							seq = trans_id.substring( ( trans_id.length() - 4 ), trans_id.length() );
						}
						if (StringUtil.isEmpty(idcard)) {
							idcard = "";
						}
						// An event code that is empty or longer than two characters is replaced by
						// the server's configured event code.
						if (StringUtil.isEmpty(event_code) || (event_code.trim().length() > 2)) {
							event_code = server.getEvent_code();
						}
						if (StringUtil.isEmpty(duty_code)) {
							duty_code = "";
						} else {
							DutyDB db = new DutyDB( fileIO.getPathXML() );
							// A non-empty duty code is translated through the DutyDB table read
							// from the XML path.
							duty_code = db.getOutputByDutyInput(duty_code);
						}					
						String reader_no = "";
						boolean isMapSerial = true;
						//using device_code first, then company_device, hardware_code and taff_id
						if (StringUtil.isEmpty(device_code)) {
							if (StringUtil.isEmpty(company_device)) {
								if (StringUtil.isEmpty(hardware_code)) {
									// When all three device fields are empty, taff_id is used
									// directly and the serial lookup below is skipped.
									reader_no = server.getTaff_id();
									isMapSerial = false;
								} else {
									reader_no = hardware_code;
								}
							} else {
								reader_no = company_device;
							}
						} else {
							reader_no = device_code;
						}
						
						if (isMapSerial) {
							TaffDB db = new TaffDB( fileIO.getPathXML() );
							// The serial is mapped to a TAFF ID; an empty lookup result falls back
							// to the server's taff_id.
							reader_no = db.getTAFFIDBySerial( reader_no.trim() );
							if ( reader_no.equals("") ) {
								reader_no = server.getTaff_id();
							}
						}
						// A four-character reader gets a fifth character, "2" for duty "O" and "1"
						// otherwise, so "0012" with duty "O" becomes "00122".
						if (reader_no.length() == 4) {
							if (duty_code.toUpperCase().equals("O")) {
								reader_no += "2";
							} else {
								reader_no += "1";
							}
						}
						if (StringUtil.isEmpty(work_code)) {
							work_code = "";
						}
						if (StringUtil.isEmpty(temperature)) {
							temperature = "";
						}
						String wearing_mask = "";
						// Only emptiness is checked: any non-empty value becomes "1" and an empty
						// one becomes "2".
						if (StringUtil.isEmpty(is_wearing_mask)) {
							wearing_mask = "2";
						} else {
							wearing_mask = "1";
						}
						// Record layout: card(16) duty(1) ddMMyyyy HHmmss reader(5) seq(4)
						// event(2) blank(6) work(2) temp(4) mask(1) work(3). The date is expected
						// as yyyy-MM-dd and the time as HH:mm:ss, so a shorter string throws and
						// the record is skipped.
						String data = StringUtil.padStr(idcard, 16, ' ', false) + StringUtil.padStr(duty_code, 1, ' ', true) + date_event.substring( 8, 10 ) + date_event.substring( 5, 7 ) + date_event.substring( 0, 4 ) + 
			                      time_event.substring( 0, 2 ) + time_event.substring( 3, 5 ) + time_event.substring( 6, 8 ) + 
			                      StringUtil.padStr( reader_no, 5, '0', true ) + StringUtil.padStr( seq, 4, '0', true ) + 
			                      StringUtil.padStr( event_code, 2, '0', true ) + StringUtil.padStr( "", 6, ' ', true ) + 
			                      StringUtil.padStr( work_code, 2, '0', true ) + StringUtil.padStr( temperature, 4, '0', true ) + 
			                      StringUtil.padStr( wearing_mask, 1, ' ', true ) + StringUtil.padStr( work_code, 3, ' ', false );
						// The CRC from StringUtil is computed over the whole fixed-width line and
						// appended to it.
						String msgData = data + StringUtil.getCrcASCII(data);
						guiCenter.ShowDataOnline(msgData + " [" + LoopTransfer +"-" + (i+1) +"]");
						if(msgData.trim().length() == 0) {
							break;
						}
						
						FileIOTransaction fileTrans = new FileIOTransaction(fileIO);
						FormatFileTrans transFormat = new FormatFileTrans();
						// A false result here or from transToFormatTAF stops the rest of this
						// page, so the cursor stays at the last written record.
						if( !transFormat.setTransaction(msgData, "") ) {
							break;
						}
						transFormat.setTypeTransaction(1);
						if( !fileTrans.transToFormatTAF(transFormat) ) {
							break;
						}
						boolean rs = fileTrans.transEventAction(transFormat, guiCenter);
						// On success the cursor moves to this ID and stDate to this record's
						// datetime.
						if(rs) {
							rec++;
							setStartTransID( Integer.parseInt( trans_id ) );
							setStDate( workday );
						}
					} catch (Exception e) {
						log.error("Write Transaction 67 Exception: "+ e.getMessage());
						setStartTransID( transaction_id );
						continue;
					}
				}
				// When the server reports no remaining transactions, the loop is stopped after
				// this page.
				if (remain == 0 ) {//if remaining transaction is nothing, do reset process
					resetConfigProcess();
				}
				return rec;
			} else {
				resetConfigProcess();
			}
        } catch (JSONException e) {
		    e.printStackTrace();
		    log.error(e.getMessage());
		    rec = -2;
		}
        return rec; 
	}
	
	
	/**
	 * control time use when 400, 500, 502 and 503
	 ***/
	private synchronized void setTimeSleepSecond( int second ) {
		// Sleeps in one-second steps, up to the given number of seconds, checking isDone before
		// each step. A call with 30 sleeps at most 30 times and returns within about a second once
		// isDone is cleared.
		int loop = 1;
		while ( isDone) {
			if (loop > second) {
				break;
			} else {
				loop++;
				try {
					/** sleep 1 sec. */
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isDone() {
		return isDone;
	}

	/**
	 * Not synchronized, so another thread can clear the flag while the thread holds the lock
	 * inside setTimeSleepSecond.
	 */
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public ServerConfigInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerConfigInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public int getStartTransID() {
		return startTransID;
	}

	public void setStartTransID( int startTransID ) {
		this.startTransID = startTransID;
	}

	public String getStDate() {
		return stDate;
	}

	public void setStDate(String stDate) {
		this.stDate = stDate;
	}

	public String getEnDate() {
		return enDate;
	}

	public void setEnDate(String enDate) {
		this.enDate = enDate;
	}


}
