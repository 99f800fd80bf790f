/*
 * Checks that APIIntegration posts an employee record, built by JSonUtil.getEmployeeInformation,
 * to a local WebApiStandIn with Basic authentication, and checks how the call reports acceptance,
 * refusal and a peer that never answers. Each test gets a new server in start, which is stopped in
 * stop, so employees stored by one test never reach the next. After each call the assertions read
 * the server's getEmployees map, keyed by employee code.
 */
package server.mastertime.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import server.mastertime.obj.EmployeeNewObj;
import standin.WebApiStandIn;

/**
 * APIIntegration against the web API stand-in on a free loopback port, with the body and the Basic
 * authentication the integration job builds.
 */
public class APIIntegrationTest {

	private WebApiStandIn server;

	@BeforeEach
	public void start() throws Exception {
		// Port 0 lets the operating system choose a free port, so getURL is the only way the tests
		// learn the address.
		server = new WebApiStandIn(0);
		// Only this user and password are accepted, which is what wrongPasswordIsRefused depends
		// on.
		server.setIntegrationCredentials("hr", "s3cret");
	}

	@AfterEach
	public void stop() {
		server.stop();
	}

	/**
	 * Fills every field the JSON builder emits, so the stored record can be checked field by field
	 * under its code "E0042".
	 */
	private static EmployeeNewObj employee() {
		EmployeeNewObj emp = new EmployeeNewObj();
		emp.setEmployee_code("E0042");
		emp.setFirstname_th("Malee");
		emp.setLastname_th("Dee");
		emp.setFirstname_en("Malee");
		emp.setLastname_en("Dee");
		emp.setOrganization_code("ORG1");
		emp.setPosition_code("POS1");
		emp.setEmployee_type_code("TYPE1");
		emp.setShift_code("SHIFT1");
		return emp;
	}

	/**
	 * Builds the credential part of an HTTP Basic header, the Base64 of "user:pass", e.g.
	 * "hr:s3cret"; the basic Base64 encoder adds no line breaks, so the CRLF removal leaves the
	 * value unchanged.
	 */
	private static String basic(String user, String pass) {
		return Base64.getEncoder().encodeToString((user + ":" + pass).getBytes()).replaceAll("\\r\\n", "");
	}

	@Test
	public void newEmployeeReachesTheIntegrationEndpoint() throws Exception {
		APIIntegration api = new APIIntegration(server.getURL(), true);
		String body = JSonUtil.getEmployeeInformation(employee());

		String result = api.setIntegrationAPIEmployee("new-employee", basic("hr", "s3cret"),
				body.getBytes(StandardCharsets.UTF_8));

		// "200-OK" is the success text the call returns; the server stores the body under its
		// employee_code.
		assertEquals("200-OK", result);
		JsonObject stored = server.getEmployees().get("E0042");
		assertEquals("Malee", stored.get("firstname_th").getAsString());
		assertEquals("ORG1", stored.get("organization_code").getAsString());
		assertEquals("SHIFT1", stored.get("shift_code").getAsString());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		APIIntegration api = new APIIntegration(server.getURL(), true);
		String body = JSonUtil.getEmployeeInformation(employee());

		String result = api.setIntegrationAPIEmployee("new-employee", basic("hr", "wrong"),
				body.getBytes(StandardCharsets.UTF_8));

		// The returned text starts with the HTTP status, and getRespondCode keeps the same code
		// after the call.
		assertTrue(result.startsWith("401"), result);
		assertEquals(401, api.getRespondCode());
		// A refused request must leave the store empty.
		assertTrue(server.getEmployees().isEmpty());
	}

	@Test
	public void serverThatNeverAnswersEndsTheCall() throws Exception {
		// The socket is bound but nothing ever reads from it or replies, so the client must end
		// the call on its own.
		try (ServerSocket silent = new ServerSocket(0)) {
			APIIntegration api = new APIIntegration("http://127.0.0.1:" + silent.getLocalPort(), true);
			byte[] body = JSonUtil.getEmployeeInformation(employee()).getBytes(StandardCharsets.UTF_8);
			// The preemptive timeout stops the call after 10 seconds, so a hang fails the test
			// rather than blocking the run.
			String result = assertTimeoutPreemptively(Duration.ofSeconds(10),
					() -> api.setIntegrationAPIEmployee("new-employee", basic("hr", "s3cret"), body));
			// Any result other than the success text passes.
			assertNotEquals("200-OK", result);
		}
	}

}
