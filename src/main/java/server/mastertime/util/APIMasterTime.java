/*
 * Wraps a remote JSON REST service for authentication and for exchanging transactions, hardware
 * connections and sync jobs. Each call builds a JSON body with org.json, sends it through
 * setHttpRequest and, where needed, maps the reply into objects with fastjson. The instance keeps
 * state across calls: the access and refresh tokens, the company UUID and the status code of the
 * last request. A login or token match must run first to get an access token, which the data calls
 * then take as an argument. Methods returning raw strings mix reply bodies and error text, so
 * callers tell them apart with getRespondCode.
 */
package server.mastertime.util;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.mastertime.obj.GetTokenObj;
import server.mastertime.obj.GetTransactionSourceObj;
import server.mastertime.obj.MasterTimeErrorMsgObj;
import server.mastertime.obj.TransactionSourceObj;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

/**
 * Every network method is synchronized on the instance, so the status code read through
 * getRespondCode after setHttpRequest belongs to that same call and not to a request from another
 * thread.
 */
public class APIMasterTime{
	public static final int waitSecRespAPI400 = 30; 			//wait 30 sec after call api error
	public static final int waitSecRespAPI404 = 30; 			//wait 30 sec after call api error
	/**
	 * Evaluates to 300 seconds. None of the three wait constants is read in this class.
	 */
	public static final int waitSecRespAPI500 = 5*60; 			//wait 5 min after call api error
	
	private static final int respondCodeOK = 200;

	/**
	 * Milliseconds, used as both the connect timeout and the read timeout of every request.
	 */
	private int httpTimeOut = 2000;
	/**
	 * Zero means no status was received. setHttpRequest resets it to zero before each request and
	 * stores the new status once the server replies.
	 */
	private int respondCode = 0;
	
	/**
	 * The credential pair is chosen by the constructor and is sent in the login and token-matching
	 * bodies.
	 */
	private String app_id = "";
	private String secret = "";
	private String strURL = "";
	private String companyUUID = "";
	/**
	 * Filled by the login and refresh calls. The refresh call keeps the old value when the reply
	 * carries an empty refresh token.
	 */
	private String refreshToken = "";
	private String accessToken = "";
	private Logger log = null;
	
	/**
	 * apiLocalMode only selects which pair of LabelUtil credentials is used. The base URL is kept
	 * as given and every endpoint path is appended to it.
	 */
	public APIMasterTime(String strURL, boolean apiLocalMode) throws Exception{
		super();
			this.strURL = strURL;
			if(apiLocalMode){
				this.app_id = LabelUtil.appIDLocal;
				this.secret = LabelUtil.secretLocal;
			}else{
				this.app_id = LabelUtil.appIDCloud;
				this.secret = LabelUtil.secretCloud;
			}
			log = LogManager.getLogger(this.getClass().getName());
	}
	
	/**************************************************************************************************
	 * Action:
	 * 			call 2 API to get UUID and Access Token from MasterTime
	**************************************************************************************************/
	public synchronized boolean getCompanyUUIDByMatchingToken(String serverCode, String token){
		// This local variable shadows the accessToken field. It is read back from the field once
		// the login has run.
		String accessToken = "";
		boolean result = false;
		
		//login
		this.getLoginSoftware3rdPartyByUUID("");
		// The boolean returned by the login is not used here. The stored token decides instead,
		// and that field keeps its earlier value when a login fails.
		accessToken = this.getAccessToken();
		if(accessToken.equals("")){
			log.info(serverCode+" get Access Token Software 3rd Party error");
		}else{
			//get uuid
			result = this.getUUIDMatchingToken(accessToken, token);
			if(!result){
				log.info(serverCode+" get UUID Matching Token Software 3rd Party error");
			}
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		Matching Token to get Company UUID
	**************************************************************************************************/
	public synchronized boolean getUUIDMatchingToken(String accessToken, String token){
		// Sends the app credentials plus the caller's token in a PUT request, authorized by the
		// bearer access token. The result is true only on status 200 with a non-empty body.
		String msgErr = "get UUID Matching Token ";
		String response = "";
		boolean result = false;
		
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("app_id", app_id);
			jsonObj.put("secret", secret);
			jsonObj.put("token", token);
			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			response = setHttpRequest(getStrURL()+"/auth/matching-token-with-software3rdparty", "PUT", accessToken, bodyJSON);
			// setHttpRequest returns error text as a non-empty string, so the status must be
			// checked before the reply is parsed as a token object.
			if(this.getRespondCode() == APIMasterTime.respondCodeOK){
				if(!response.equals("")){
					GetTokenObj tokenObj = JSON.parseObject(response, GetTokenObj.class);
					// The company UUID is stored in the instance, where later calls can read it
					// through getCompanyUUID.
					setCompanyUUID(tokenObj.getCompany_uuid());
					//---------result---------
					result = true;
				}
			}
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(JSONException e) {
			log.error(msgErr+"JSONException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 			login to get token
	**************************************************************************************************/
	public synchronized boolean getLoginSoftware3rdPartyByUUID(String uuid){
		String msgErr = "get Login Software 3rd Party ";
		String response = "";
		boolean result = false;
		
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("app_id", app_id);
			jsonObj.put("secret", secret);
			// Sent as a fixed value on every login.
			jsonObj.put("login_type_id", 3);
			if(!uuid.equals("")){
				jsonObj.put("company_uuid", uuid);
			}
			// The offset of the JVM's default timezone at the moment of the call goes with the
			// login.
			jsonObj.put("timezone", DatetimeUtil.getOffSetTimezoneDefault(new Date()));
			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			response = setHttpRequest(getStrURL()+"/auth/login/software3rdparty", "POST", "", bodyJSON);
			if(this.getRespondCode() == APIMasterTime.respondCodeOK){
				if(!response.equals("")){
					GetTokenObj tokenObj = JSON.parseObject(response, GetTokenObj.class);
					// The company UUID, access token and refresh token are overwritten together,
					// and only after a 200 reply with a body.
					setCompanyUUID(uuid);
					setAccessToken(tokenObj.getAccess_token());
					setRefreshToken(tokenObj.getRefresh_token());
					//---------result---------
					result = true;
				}
			}
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(JSONException e) {
			log.error(msgErr+"JSONException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Exchanges a refresh token for a new access token without a bearer header. It returns true
	 * only on status 200 with a non-empty body.
	 */
	public synchronized boolean getAccessToken(String refreshToken){
		String msgErr = "get Access Token ";
		String response = "";
		boolean result = false;
		
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("refresh_token", refreshToken);
			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			response = setHttpRequest(getStrURL()+"/auth/request-access-token", "POST", "", bodyJSON);
			if(this.getRespondCode() == APIMasterTime.respondCodeOK){
				if(!response.equals("")){
					GetTokenObj tokenObj = JSON.parseObject(response, GetTokenObj.class);
					setAccessToken(tokenObj.getAccess_token());
					// The server may leave out a new refresh token. In that case the stored one
					// stays in use.
					if(!tokenObj.getRefresh_token().equals("")){
						setRefreshToken(tokenObj.getRefresh_token());
					}
					//---------result---------
					result = true;
				}
			}
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(JSONException e) {
			log.error(msgErr+"JSONException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for get list transaction source
	**************************************************************************************************/
	public synchronized JSONArray getTransactionSource(String accessToken, String sourceID){
		// Returns the UUIDs of all transaction sources except those whose mapped code equals
		// sourceID. The array is empty on any error or non-200 reply.
		String msgErr = "get Transaction Source ID ";
		String response = "";
		String source_uuid, source_code, source_id;
		JSONArray result = new JSONArray();
		
		try{
			response = setHttpRequest(getStrURL()+"/transaction-source", "GET", accessToken, null);
			if(this.getRespondCode() == APIMasterTime.respondCodeOK){
				if(!response.equals("")){
					// A reply containing the text "total" anywhere is treated as a wrapper object,
					// and its data field holds the array. Any other reply is parsed as the array
					// itself.
					if(response.indexOf("total")>-1){
						GetTransactionSourceObj transSource = JSON.parseObject(response, GetTransactionSourceObj.class);
						response = transSource.getData();
					}
					//---json -- transaction source
					if(!StringUtil.isEmpty(response)){
						JSONArray jsonTransArray = new JSONArray(response);
						for(int i=0; i<jsonTransArray.length(); i++){
							TransactionSourceObj transSourceObj = JSON.parseObject(jsonTransArray.getString(i), TransactionSourceObj.class);
							source_uuid = transSourceObj.getTransaction_source_uuid();
							source_code = transSourceObj.getTransaction_source_code();
							//get real source_id
							source_id = Integer.toString(TAFFCommand.getTypeTransactionDesc(source_code));
							// For example, with sourceID "2" an entry whose code maps to 2 is
							// skipped, and an entry that maps to 5 has its UUID added.
							if(!source_id.equals(sourceID)){	//exclude equal source_id
								result.put(source_uuid);
							}
						}
					}
				}
			}
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(JSONException e) {
			log.error(msgErr+"JSONException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for get list transaction from MasterTime
	**************************************************************************************************/
	public synchronized String getTransactionMasterTimeByTransID(String accessToken, String uuid, int startTransID, int limit, String source_id){
		// Returns the raw reply: the body on 2xx, "code-message, detail" text otherwise, and an
		// empty string if an exception reaches this method.
		String msgErr = "get Transaction MasterTime By Transactions ID ";
		String result = "";
		
		try{
			// Parameters are joined into the query string as they are, with no URL encoding, so
			// values must already be URL-safe.
			result = setHttpRequest(this.getStrURL()+"/export-transaction-to-software3rdparty"+"?company_uuid="+uuid+
									"&start_transaction_id="+startTransID+"&limit="+limit+"&transaction_source_id="+source_id, "GET", accessToken, null);
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Unlike the overload above, the filters travel in a POST body, and the source name becomes
	 * the last path segment.
	 */
	public synchronized String getTransactionMasterTimeByTransID(String accessToken, String uuid, int startTransID, int limit, JSONArray jsonSourceObj
			, String startDateTime, String endDateTime, String source){
		String msgErr = "get Transaction MasterTime By Transactions ID ";
		String result = "";
		
		try{
			JSONObject jsonObj = new JSONObject();
			// A negative startTransID leaves the start id out of the body. Empty date strings drop
			// their fields in the same way.
			if(startTransID>-1) jsonObj.put("start_transaction_id", startTransID);
			jsonObj.put("limit", limit);
			jsonObj.put("transaction_source", jsonSourceObj);
			if(!startDateTime.equals("")) jsonObj.put("start_date", startDateTime);
			if(!endDateTime.equals("")) jsonObj.put("end_date", endDateTime);

			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			result = setHttpRequest(this.getStrURL()+"/company/"+uuid+"/export/"+source, "POST", accessToken, bodyJSON);
		}catch(IOException e) {
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e) {
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for post transaction from TAFF to MasterTime
	**************************************************************************************************/
	public synchronized String postTransactionTAFF(String accessToken, String uuid, byte[] bodyJSON){
		// An empty reply becomes "200-OK", which happens only for a 2xx status with an empty body.
		// A non-empty 2xx body, error text or an exception message is returned as is.
		String msgErr = "Post Transaction To MasterTime ";
		String result = "";
		String response = "";
		
		try{
			response = setHttpRequest(getStrURL()+"/company/"+uuid+"/transaction/software3rdparty", "POST", accessToken, bodyJSON);
			if(response.equals("")){
				result = "200-OK";
			}else{
				result = response;
			}
		}catch(IOException e){
			result = e.getMessage();
			// The request body is logged in full with the error, decoded with the platform default
			// charset.
			log.error(msgErr+"IOException: "+result+", Data="+new String(bodyJSON));
		}catch(Exception e){
			result = e.getMessage();
			log.error(msgErr+"Exception: "+result+", Data="+new String(bodyJSON));
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for post function enroll employee from TAFF to MasterTime
	**************************************************************************************************/
	public synchronized String postFunctionEnrollEmployee(String accessToken, String uuid, String hwModel, byte[] bodyJSON){
		String msgErr = "Post Function Enroll Employee ";
		String result = "";
		String response = "";
		
		try{
			// hwModel and uuid are placed straight into the path. For example, model "X1" gives
			// ".../hardware/model/X1/function/enroll_employee".
			response = setHttpRequest(getStrURL()+"/company/"+uuid+"/hardware/model/"+hwModel+"/function/enroll_employee", "POST", accessToken, bodyJSON);
			if(response.equals("")){
				result = "200-OK";
			}else{
				result = response;
			}
		}catch(IOException e){
			result = e.getMessage();
			log.error(msgErr+"IOException: "+result+", Data="+new String(bodyJSON));
		}catch(Exception e){
			result = e.getMessage();
			log.error(msgErr+"Exception: "+result+", Data="+new String(bodyJSON));
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for post hardware connection from TAFF to MasterTime
	**************************************************************************************************/
	public synchronized String postHardwareConnection(String accessToken, String uuid, String sn, byte[] bodyJSON){
		String msgErr = "Post Hardware Connection ";
		String result = "";
		String response = "";
		
		try{
			// Unlike the other posts, this path is keyed only by serial number and has no company
			// UUID.
			response = setHttpRequest(getStrURL()+"/hardware/serial-number/"+sn+"/connection", "POST", accessToken, bodyJSON);
			if(response.equals("")){
				result = "200-OK";
			}else{
				result = response;
			}
		}catch(IOException e){
			result = e.getMessage();
			log.error(msgErr+"IOException: "+result+", Data="+new String(bodyJSON));
		}catch(Exception e){
			result = e.getMessage();
			log.error(msgErr+"Exception: "+result+", Data="+new String(bodyJSON));
		}
		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for get list hardware sync-job
	**************************************************************************************************/
	public synchronized String getListHardwareSyncJob(String accessToken, String uuid, String hwModel, boolean is_notice, int limit){
		String msgErr = "get List Hardware Sync Job ";
		String result = "";

		try{
			// The boolean is_notice is written as "true" or "false" in the query string.
			result = setHttpRequest(this.getStrURL()+"/service/hardware/sync-job"+"?company_uuid="+uuid+"&hardware_model_code="+hwModel
					+"&is_notice="+is_notice+"&limit="+limit, "GET", accessToken, null);
		}catch(IOException e){
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e){
			log.error(msgErr+"Exception: "+e.getMessage());
		}

		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for get hardware sync-job
	**************************************************************************************************/
	public synchronized String getHardwareSyncJob(String accessToken, String sync_job_uuid){
		String msgErr = "get Hardware Sync Job ";
		String result = "";

		try{
			result = setHttpRequest(this.getStrURL()+"/service/hardware/sync-job/"+sync_job_uuid, "GET", accessToken, null);
		}catch(IOException e){
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e){
			log.error(msgErr+"Exception: "+e.getMessage());
		}

		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for confirm Notice list hardware sync-job
	**************************************************************************************************/
	public synchronized String confirmListHardwareSyncJob(String accessToken, JSONArray jsonSyncJobObj){
		// Wraps the given array under the key sync_job and posts it as the body. The raw reply
		// text is returned.
		String msgErr = "Post List Hardware Sync Job ";
		String result = "";

		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sync_job", jsonSyncJobObj);
			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			result = setHttpRequest(this.getStrURL()+"/service/hardware/sync-job/confirm-notice", "POST", accessToken, bodyJSON);
		}catch(IOException e){
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e){
			log.error(msgErr+"Exception: "+e.getMessage());
		}

		return result;
	}
	
	/**************************************************************************************************
	 * Action:
	 * 		api for post hardware sync-job done
	**************************************************************************************************/
	public synchronized String postHardwareSyncJobDone(String accessToken, String sync_job, String response_json, boolean response_result){
		String msgErr = "Post Sync Job Done ";
		String result = "";
		
		try{
			JSONObject jsonObj = new JSONObject();
			// response_json is added as a string value, so any JSON it holds is sent escaped
			// inside this body and not as nested JSON.
			jsonObj.put("response_json", response_json);
			jsonObj.put("is_response_success", response_result);
			byte[] bodyJSON = jsonObj.toString().getBytes(LabelUtil.fontUTF8);
			result = setHttpRequest(this.getStrURL()+"/service/hardware/sync-job/"+sync_job+"/done", "POST", accessToken, bodyJSON);
			// Only status 200 is turned into "200-OK". A 201 or 202 reply returns its body text,
			// and an error returns the "code-message, detail" text.
			if(this.getRespondCode() == APIMasterTime.respondCodeOK){
				result = "200-OK";
			}
			
		}catch(IOException e){
			result = e.getMessage();
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e){
			result = e.getMessage();
			log.error(msgErr+"Exception: "+e.getMessage());
		}

		return result;
	}
	
	// return result, respondCode
	public synchronized String setHttpRequest(String strURL, String Method, String accessToken, byte[] bodyJSON) throws IOException{
		// Returns the body for status 200, 201 or 202. For any other status it returns
		// "code-message, detail", where detail is the message parsed from the error body.
		String result = "";
		String response = "";
		
		String msgErr = "Set Http Request "+strURL;
		// Sets a JVM-wide system property on every call, and it affects HTTPS connections created
		// anywhere in the process.
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		HttpURLConnection http = null;
		// Reset first so that a failed request does not leave the previous call's status for the
		// caller to read.
		setRespondCode(0);
		try{
			http = (HttpURLConnection) new URL(strURL).openConnection();
			http.setRequestMethod(Method);
			http.setRequestProperty("Content-Type", "application/json; charset=" + LabelUtil.fontUTF8);
			// An empty token sends no Authorization header. The login and refresh calls pass an
			// empty token.
			if(!accessToken.equals("")) http.setRequestProperty("Authorization", "Bearer "+accessToken);
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering. It must be set before connect.
			if(bodyJSON != null) http.setFixedLengthStreamingMode(bodyJSON.length);
			http.setConnectTimeout(this.getHttpTimeOut());
			http.setReadTimeout(this.getHttpTimeOut());
			// Output is enabled even for GET, but a body is written only when bodyJSON is not
			// null.
			http.setDoOutput(true);
			http.connect();
			if(bodyJSON != null){
				OutputStream os = http.getOutputStream();
				os.write(bodyJSON);
				// Closing the stream flushes the body. The status can only be read after the whole
				// body has been sent.
				os.close();			//for flush data out
			}
			
			//-----response-----
			setRespondCode(http.getResponseCode());
			if(http.getResponseCode() == 200){
				response = getResultInputStream(http.getInputStream());
				result = response;
			}else if((http.getResponseCode() == 201)
					|| (http.getResponseCode() == 202)){
				response = getResultInputStream(http.getInputStream());
				result = response;
			}else{
				// For example, a 404 with an empty error stream gives "404-Not Found, ", because
				// getErrorCodeJSONObject returns an empty string for an empty reply.
				result = http.getResponseCode()+"-"+http.getResponseMessage();
				response = getResultInputStream(http.getErrorStream());
				String errMessage = this.getErrorCodeJSONObject(response);
				result += ", "+errMessage;
				log.info(msgErr+", ResponseCode = "+result+", "+response);
			}
			
		}catch(IOException e) {
			result = http.getResponseCode()+"-"+http.getResponseMessage();
			log.error(msgErr+" IOException: "+result+", "+e.getMessage());
		}catch(Exception e) {
			result = http.getResponseCode()+"-"+http.getResponseMessage();
			log.error(msgErr+" Exception: "+result+", "+e.getMessage());
		}finally{
			http.disconnect();
		}
		return result;
	}
	
	/**
	 * Joins all lines with their line breaks removed, so multi-line JSON arrives as one line. A
	 * null stream or a read error gives the text gathered so far, starting from an empty string.
	 */
	public synchronized String getResultInputStream(InputStream inputStream){
		String result = "";
		String inputLine = "";
		try{
			if(inputStream != null){
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, LabelUtil.fontUTF8));
				StringBuilder response = new StringBuilder();
				while((inputLine = reader.readLine()) != null){
					response.append(inputLine);
				}
				reader.close();
				result = response.toString();
			}
		}catch (Exception e) {
			log.error("getResultInputStream Exception:"+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Returns the message field of an error body, an empty string for an empty body, or the raw
	 * body when it cannot be parsed as an error object.
	 */
	public synchronized String getErrorCodeJSONObject(String response){
		String result = "";
		try{
			if(!response.equals("")){
				String err_message = "";
				MasterTimeErrorMsgObj errorObj = JSON.parseObject(response, MasterTimeErrorMsgObj.class);
				err_message = errorObj.getMessage();
				result = err_message;
			}
		}catch(Exception e){
			log.error("getErrorCodeJSONObject JSONException:"+e.getMessage()+" , response="+response);
			result = response;
		}
		return result;
	}
	
	/**
	 * Turns a status code into "code-text". For example, 404 gives "404-Data Not Found.". 4011 and
	 * 4012 split expired access tokens from expired refresh tokens, and any unlisted code gives an
	 * empty string.
	 */
	public synchronized String getErrorMessage(int errorCode){
		String strErrCode = errorCode+"-";
		String result = "";
		switch(errorCode){
		case 400: result = strErrCode+"Bad Request."; 
			break;
		case 404: result = strErrCode+"Data Not Found."; 
			break;
		case 409: result = strErrCode+"Duplicate Data."; 
			break;
		case 500: result = strErrCode+"Internal Server Error."; 
			break;
		case 403: result = strErrCode+"Forbidden: Access Api incorrect."; 
			break;
		case 401: result = strErrCode+"Unauthorized."; 
			break;
		case 408: result = strErrCode+"Request Timeout."; 
			break;
		case 502: result = strErrCode+"Bad Gateway."; 
			break;
		case 503: result = strErrCode+"Service Unavailable."; 
			break;
		case 4011: result = strErrCode+"Unauthorized: Access Token Expire."; 
			break;
		case 4012: result = strErrCode+"Unauthorized: Refresh Token Expire."; 
			break;
		default: result = ""; 
			break;
		}
		return result;
	}
	
	public int getHttpTimeOut() {
		return httpTimeOut;
	}

	/**
	 * Applies to both connect and read timeouts from the next request on.
	 */
	public void setHttpTimeOut(int httpTimeOut) {
		this.httpTimeOut = httpTimeOut;
	}

	/**
	 * Valid only right after a request on this instance. It is zero when no status was received.
	 */
	public int getRespondCode() {
		return respondCode;
	}

	public void setRespondCode(int respondCode) {
		this.respondCode = respondCode;
	}
	
	public String getStrURL() {
		return strURL;
	}

	public void setStrURL(String strURL) {
		this.strURL = strURL;
	}

	public String getCompanyUUID() {
		return companyUUID;
	}

	public void setCompanyUUID(String companyUUID) {
		this.companyUUID = companyUUID;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
		
	//---server certificate check---
	public void addTrustCertificate(){
	    // Install a trust manager that validates certificate chains against the platform trust store
	    try {
	        // A TrustManagerFactory initialized with a null KeyStore uses the JVM's default trust
	        // store.
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        tmf.init((KeyStore) null);
	        SSLContext sc = SSLContext.getInstance("TLS");
	        sc.init(null, tmf.getTrustManagers(), new SecureRandom());
	        // Replaces the default SSL socket factory for every HttpsURLConnection opened
	        // afterwards in the process, not just this instance's. If any step fails, the earlier
	        // default stays in place.
	        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	    } catch (GeneralSecurityException e) {
	    }
	}

}
