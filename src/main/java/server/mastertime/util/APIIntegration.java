/*
 * Posts JSON bodies over HTTP(S) to paths under a configured base URL and turns each reply into a
 * status string. The two post methods build a "/std/func/" path and call setHttpRequestBasic,
 * which stores the HTTP status in respondCode. They then read that status and replace the body
 * with "200-OK" on a 200. For statuses other than 200, 201 and 202, a message is pulled from the
 * JSON error body through getResultInputStream and getErrorCodeJSONObject. Because the request
 * methods are synchronized, concurrent calls through them cannot overwrite the stored status
 * before the caller reads it.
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

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.mastertime.obj.MasterTimeErrorMsgObj;
import server.util.LabelUtil;

public class APIIntegration {
	
	/** 30-second */
	public static final int waitSecRespAPI400 = 30;
	/**
	 * Also 30 seconds, the same wait as for a 400 reply.
	 */
	public static final int waitSecRespAPI404 = 30;
	/** 5-minute */
	public static final int waitSecRespAPI500 = 300;
	
	/**
	 * Only an exact 200 turns the result into "200-OK"; a 201 or 202 still returns the raw
	 * response body.
	 */
	private static final int respondCodeOK = 200;
	
	//-------------------------------------------------------
	
	private int httpTimeOut = 2000;
	/**
	 * Status of the most recent request. It is reset to 0 at the start of each request, so it
	 * never carries a code over from an earlier call.
	 */
	private int respondCode = 0;
	/**
	 * Paths appended to it begin with "/", so a base ending in "/" produces a double slash.
	 */
	private String strURL = "";
	private Logger log = null;
	
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	public APIIntegration(String strURL,boolean apiLocalMode) throws Exception {
		super();
		
		this.strURL = strURL;
		
		//Initialize Logger
		this.log = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Returns "200-OK" on status 200, the body on 201 or 202, and "code-reason, message" on other
	 * statuses. For example, a 400 whose error body carries message "bad id" gives "400-" plus the
	 * server's reason phrase, then ", bad id".
	 */
	public synchronized String setIntegrationAPIEmployee(String apiCommand,String basicAuthen,byte[] bodyJSON) {
		String result = "";
		String msgErr = "Post Integration API Employee ["+apiCommand+"] ";
		try {
			result = setHttpRequestBasic(getStrURL()+"/std/func/"+apiCommand,
										 "POST",
										 basicAuthen,
										 bodyJSON
										);
			// This status was stored by the call above. Holding the instance lock across both
			// steps keeps them paired.
			if(getRespondCode() == respondCodeOK) {
				result = "200-OK";
			}
		}catch(java.io.IOException e) {
			result = e.getMessage();
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e) {
			result = e.getMessage();
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Follows the same flow as setIntegrationAPIEmployee, with a fixed command path.
	 */
	public synchronized String setEmployeeOffSiteGrant(String basicAuthen,byte[] bodyJSON) {
		String result = "";
		String msgErr = "Post Sync Job Done ";
		try {
			result = setHttpRequestBasic(getStrURL()+"/std/func/set-employee-offsite-grant",
										 "POST",
										 basicAuthen,
										 bodyJSON
										);
			if(getRespondCode() == respondCodeOK) {
				result = "200-OK";
			}
		}catch(java.io.IOException e) {
			result = e.getMessage();
			log.error(msgErr+"IOException: "+e.getMessage());
		}catch(Exception e) {
			result = e.getMessage();
			log.error(msgErr+"Exception: "+e.getMessage());
		}
		return result;
	}
	
	public synchronized String setHttpRequestBasic(String strURL,String method,String basicAuthen,byte[] bodyJSON)throws IOException {
		String result = "";
		String msgErr = "Set Http Request "+strURL;
	    // Sets a JVM-wide property on every call, so it can affect other HTTPS use in the process,
	    // not only this request.
	    System.setProperty("https.protocols","TLSv1,TLSv1.1,TLSv1.2");
		HttpURLConnection http = null;
		setRespondCode(0);
		try {
			http = (HttpURLConnection) new URL(strURL).openConnection();
			http.setRequestMethod(method);
			http.setRequestProperty("Content-Type","application/json; charset="+LabelUtil.fontUTF8);
			// An empty string leaves out the Authorization header. Otherwise the value must
			// already be the Base64 form of the basic credentials.
			if(!basicAuthen.equals(""))http.setRequestProperty("Authorization", "Basic "+basicAuthen);
			// Fixed-length streaming sends the Content-Length up front without buffering the body.
			// It must be set before connect(), and the number of bytes written must equal
			// bodyJSON.length.
			if(bodyJSON!=null)http.setFixedLengthStreamingMode(bodyJSON.length);
			http.setConnectTimeout(getHttpTimeOut());
			http.setReadTimeout(getHttpTimeOut());
			http.setDoOutput(true);
			http.connect();
			if(bodyJSON!=null) {
				OutputStream os = http.getOutputStream();
				os.write(bodyJSON);
				os.close();
			}
			// HttpURLConnection caches the status once the response is read, so the repeated
			// getResponseCode calls below do not send the request again.
			setRespondCode(http.getResponseCode());
			if(http.getResponseCode()==HttpURLConnection.HTTP_OK) {
				//Success
				result = getResultInputStream(http.getInputStream());
			}else if((http.getResponseCode()==HttpURLConnection.HTTP_CREATED) ||
					 (http.getResponseCode()==HttpURLConnection.HTTP_ACCEPTED)) {
				result = getResultInputStream(http.getInputStream());
			}else{
				result = http.getResponseCode()+"-"+http.getResponseMessage();
				// The error stream is null when the server sent no error body. In that case
				// getResultInputStream returns "", and the message part after the comma is empty.
				String errStream = getResultInputStream(http.getErrorStream());
				String errMessage = getErrorCodeJSONObject(errStream);
				result = result+", "+errMessage;
				log.info(msgErr+", ResponseCode = "+result+", "+errStream);
			}
		}catch(IOException e) {
			result = http.getResponseCode()+"-"+http.getResponseMessage();
			log.error(msgErr+" IOException: "+result+", "+e.getMessage());
		}catch(Exception e) {
			result = http.getResponseCode()+"-"+http.getResponseMessage();
			log.error(msgErr+" Exception: "+result+", "+e.getMessage());
		}finally {
            http.disconnect();
        }
		return result;
	}
	
	/**
	 * Lines are joined with no separator, so line breaks in the body are lost. A null stream gives
	 * "", and on a read error anything already read is discarded and "" is returned.
	 */
	public synchronized String getResultInputStream(InputStream inputStream) {
		String result = "";
		try {
			if(inputStream!=null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, LabelUtil.fontUTF8));
				String inputLine = "";
				StringBuilder response = new StringBuilder();
				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}
				reader.close();
				result = response.toString();
			}
		}catch(Exception e) {
			this.log.error("getResultInputStream Exception:"+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Parses the body with fastjson into MasterTimeErrorMsgObj and returns its message. An empty
	 * body gives "", and a body that fails to parse is returned unchanged so its text still
	 * reaches the log.
	 */
	public synchronized String getErrorCodeJSONObject(String response) {
		String result = "";
		try {
			if(!response.equals("")) {
				MasterTimeErrorMsgObj errorObj = JSON.parseObject(response, MasterTimeErrorMsgObj.class);
				String err_message = errorObj.getMessage();
				result = err_message;	
			}
		}catch(Exception e) {
			this.log.error("getErrorCodeJSONObject JSONException:"+e.getMessage()+" , response="+response);
			result = response;
		}
		return result;
	}
	
	/**
	 * Maps a status to "code-text"; for example, 409 gives "409-Duplicate Data.", and any unlisted
	 * code gives "". The codes 4011 and 4012 are not standard HTTP statuses and only match when a
	 * caller passes them.
	 */
	public synchronized String getErrorMessage(int errorCode) {
		String result = errorCode+"-";
		switch(errorCode) {
		case HttpURLConnection.HTTP_BAD_REQUEST:
			result = result+"Bad Request.";
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			result = result+"Unauthorized.";
			break;
		case HttpURLConnection.HTTP_FORBIDDEN:
			result = result+"Forbidden: Access Api incorrect.";
			break;
		case HttpURLConnection.HTTP_NOT_FOUND:
			result = result+"Data Not Found.";
			break;
		case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
			result = result+"Request Timeout.";
			break;
		case 409:
			result = result+"Duplicate Data.";
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			result = result+"Internal Server Error.";
			break;
		case HttpURLConnection.HTTP_BAD_GATEWAY:
			result = result+"Bad Gateway.";
			break;
		case HttpURLConnection.HTTP_UNAVAILABLE:
			result = result+"Service Unavailable.";
			break;
		case 4011:
			result = result+"Unauthorized: Access Token Expire.";
			break;
		case 4012:
			result = result+"Unauthorized: Refresh Token Expire.";
			break;
		default:
			result = "";
			break;
		}
		return result;
	}

	/**Milliseconds*/
	public int getHttpTimeOut() {
		return httpTimeOut;
	}
	/**Milliseconds*/
	public void setHttpTimeOut(int httpTimeOut) {
		// Used for both the connect and read timeouts of each later request. In HttpURLConnection,
		// 0 means wait indefinitely.
		this.httpTimeOut = httpTimeOut;
	}

	public int getRespondCode() {
		return respondCode;
	}

	/**
	 * Public, so outside callers can change the status the post methods read. Within this class
	 * only setHttpRequestBasic sets it.
	 */
	public void setRespondCode(int respondCode) {
		this.respondCode = respondCode;
	}

	public String getStrURL() {
		return strURL;
	}

	public void setStrURL(String strURL) {
		this.strURL = strURL;
	}
	
    //Install a default SSL socket factory that validates server certificates against the platform trust store
	public void addTrustCertificate() {
	    try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the JVM's default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // Applies to every later HttpsURLConnection in the JVM, not just connections made by
            // this instance.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	    }catch(GeneralSecurityException e) {
        }
	}
}
