/*
 * Runs APIMasterTime against a local WebApiStandIn in the order the post and get jobs use: login
 * by UUID stores access and refresh tokens, a TAFF transaction parsed and serialized by
 * FormatFileTrans is posted, then the transaction sources are listed and the export is read back
 * and parsed with fastjson into GetTransactionObj and TransactionGetObj. The other tests cover a
 * refused login, an expired access token renewed through the refresh token, and a port that never
 * answers. Each test starts a new server on a free port and stops it afterwards.
 */
package server.mastertime.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import server.mastertime.obj.GetTransactionObj;
import server.mastertime.obj.TransactionGetObj;
import server.obj.FormatFileTrans;
import standin.WebApiStandIn;

/**
 * APIMasterTime against the web API stand-in on a free loopback port, with the calls and parsing the
 * post and get jobs use.
 */
public class APIMasterTimeTest {

	/**
	 * The same UUID is used for login and passed again to the post and export calls.
	 */
	private static final String UUID = "c0ffee00-0000-0000-0000-000000000042";
	// idcard(16) duty(1) ddMMyyyy HHmmss TAFF id(4) reader(1) sequence(4) event(2) blank(6) crc(2)
	private static final String RECORD = "0000000000001234" + "I" + "01022024" + "083015" + "1234" + "1" + "0001"
			+ "01" + "      " + "EC";

	private WebApiStandIn server;

	@BeforeEach
	public void start() throws Exception {
		// No credentials are set here, so the server's own app credentials apply;
		// wrongSecretIsRefused replaces them.
		server = new WebApiStandIn(0);
	}

	@AfterEach
	public void stop() {
		server.stop();
	}

	@Test
	public void loginThenAPostedTransactionComesBackFromExport() throws Exception {
		APIMasterTime api = new APIMasterTime(server.getURL(), true);
		// Login must succeed first; getAccessToken only returns the token stored by it.
		assertTrue(api.getLoginSoftware3rdPartyByUUID(UUID));
		String token = api.getAccessToken();

		// the queued body of a TAFF transaction, as the post job sends it
		FormatFileTrans trans = new FormatFileTrans();
		// setTransaction returns true only when the record's last two characters match its check
		// value, so any edit to RECORD needs a new check value.
		assertTrue(trans.setTransaction(RECORD, "127.0.0.1"));
		trans.setTypeTransaction(2);
		String body = trans.getTransactionJSONObjectToMasterTime();
		// An empty body would mean the transaction could not be serialized.
		assertFalse(body.isEmpty());
		String posted = api.postTransactionTAFF(token, UUID, body.getBytes(StandardCharsets.UTF_8));
		// Success is judged by "200" or "201" appearing anywhere in the returned text.
		assertTrue(posted.indexOf("200") > -1 || posted.indexOf("201") > -1, posted);

		// the get job: source list, then export from the saved cursor
		JSONArray sources = api.getTransactionSource(token, "");
		// The export receives this source array, so at least one source is needed.
		assertTrue(sources.length() > 0);
		String response = api.getTransactionMasterTimeByTransID(token, UUID, 0, 10, sources, "", "", "transaction");
		// Matched in lower case, so either case of the field name passes here.
		assertTrue(response.toLowerCase().indexOf("total_transaction") > -1, response);

		GetTransactionObj page = JSON.parseObject(response, GetTransactionObj.class);
		// Exactly one transaction was posted, so the page holds one with none remaining.
		assertEquals(1, page.getTotal_transaction());
		assertEquals(0, page.getRemaining_transaction());
		// The transaction field is itself JSON array text: it is parsed with org.json, then each
		// element is parsed again with fastjson.
		JSONArray list = new JSONArray(page.getTransaction());
		TransactionGetObj got = JSON.parseObject(list.getString(0), TransactionGetObj.class);
		assertEquals("0000000000001234", got.getEmployee_code());
		// The ddMMyyyy date "01022024" comes back as "2024-02-01", and the HHmmss time "083015" as
		// "08:30:15".
		assertEquals("2024-02-01", got.getTransaction_convert_date());
		assertEquals("08:30:15", got.getTransaction_convert_time());
		assertEquals("2024-02-01 08:30:15", got.getTransaction_convert_datetime());
		assertEquals("TAFF", got.getTransaction_source_code());
	}

	@Test
	public void wrongSecretIsRefused() throws Exception {
		// The client does not send this pair, so the server refuses the login.
		server.setAppCredentials("local-app-other", "other-secret");
		APIMasterTime api = new APIMasterTime(server.getURL(), true);

		assertFalse(api.getLoginSoftware3rdPartyByUUID(UUID));
		assertEquals(401, api.getRespondCode());
		// A failed login leaves the access token as an empty string, not null.
		assertEquals("", api.getAccessToken());
	}

	@Test
	public void expiredAccessTokenIsRefusedAndRefreshGivesAWorkingOne() throws Exception {
		// A negative lifetime makes every issued token already expired: login still succeeds, but
		// the first use of the token gets 401.
		server.setAccessTokenLifetime(-1);
		APIMasterTime api = new APIMasterTime(server.getURL(), true);
		assertTrue(api.getLoginSoftware3rdPartyByUUID(UUID));
		String expired = api.getAccessToken();
		String response = api.getTransactionMasterTimeByTransID(expired, UUID, 0, 10, new JSONArray(), "", "", "transaction");
		assertTrue(response.indexOf("401") > -1, response);

		// The lifetime is restored before the refresh, so the new token is usable.
		server.setAccessTokenLifetime(60000);
		// The overload taking the refresh token returns true on success and replaces the stored
		// access token.
		assertTrue(api.getAccessToken(api.getRefreshToken()));

		assertFalse(expired.equals(api.getAccessToken()));
		response = api.getTransactionMasterTimeByTransID(api.getAccessToken(), UUID, 0, 10, new JSONArray(), "", "", "transaction");
		assertTrue(response.indexOf("total_transaction") > -1, response);
	}

	@Test
	public void loginToAServerThatNeverAnswersFails() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			APIMasterTime api = new APIMasterTime("http://127.0.0.1:" + silent.getLocalPort(), true);
			// Login must return false, not throw, and do so within 10 seconds.
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> api.getLoginSoftware3rdPartyByUUID(UUID)));
		}
	}

}
