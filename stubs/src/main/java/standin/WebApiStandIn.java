/*
 * Stand-in of the web API server (not the real service): a small HTTP server on 127.0.0.1 built on the
 * JDK's com.sun.net.httpserver, serving the endpoints server.mastertime.util.APIMasterTime and
 * APIIntegration call, from an in-memory store.
 *
 *  POST /auth/login/software3rdparty                 app_id + secret -> {"access_token","refresh_token"}
 *  POST /auth/request-access-token                   refresh_token   -> new pair (the old refresh token dies)
 *  PUT  /auth/matching-token-with-software3rdparty   Bearer          -> {"company_uuid"}
 *  GET  /transaction-source                          Bearer          -> {"total":n,"data":[{uuid,code,titles}]}
 *  POST /company/{uuid}/transaction/software3rdparty Bearer          -> 201, empty body (409 on a duplicate)
 *  POST /company/{uuid}/export/transaction           Bearer          -> {"company_uuid","request","total_transaction",
 *                                                                        "remaining_transaction","transaction":[...]}
 *  GET  /export-transaction-to-software3rdparty?...  Bearer          -> same, by start id
 *  POST /company/{uuid}/hardware/model/{m}/function/enroll_employee, POST /hardware/serial-number/{sn}/connection,
 *       /service/hardware/sync-job...               Bearer          -> empty answers
 *  POST /std/func/{new-employee|delete-employee|update-employee-fields|set-employee-offsite|set-employee-offsite-grant}
 *                                                    Basic user:pass -> 200, employee changes are stored
 *                                                                       (offsite calls are only accepted)
 * Errors are {"message":".."} with 400/401/403/404/409. Access tokens live one hour (setAccessTokenLifetime).
 *
 * Start:  java -cp target/taff-server-1.0.jar standin.WebApiStandIn <port> [appId secret [user password]]
 * Without appId/secret the LabelUtil local (appIDLocal/secretLocal) and cloud pairs are accepted; without
 * user/password LabelUtil.userLocal/passLocal are.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.util.LabelUtil;

/**
 * Serves every path through one handler that reads the body, then routes the request while holding
 * the object's lock, the same lock the public setters and getters take, so a test thread can read
 * or change the in-memory state while requests arrive. Login and refresh fill the token maps that
 * the Bearer check reads; the company uuid given at login is bound to its tokens and is enforced
 * on company paths only when it is not empty. A route answers by returning JSON (200), returning
 * null (201, no body) or throwing ApiError; any other runtime exception becomes 400.
 */
public class WebApiStandIn {

	/** Raised inside a handler to answer with an error status and {"message":..}. */
	private static class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		ApiError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern POST_TRANS = Pattern.compile("/company/([^/]+)/transaction/software3rdparty");
	private static final Pattern EXPORT = Pattern.compile("/company/([^/]+)/export/([^/]+)");
	private static final Pattern ENROLL = Pattern.compile("/company/([^/]+)/hardware/model/([^/]+)/function/enroll_employee");
	private static final Pattern CONNECTION = Pattern.compile("/hardware/serial-number/([^/]+)/connection");
	private static final Pattern SYNC_JOB = Pattern.compile("/service/hardware/sync-job(/.*)?");
	private static final Pattern INTEGRATION = Pattern.compile("/std/func/([^/]+)");

	private final HttpServer http;
	private final Map<String, String> appCredentials = new HashMap<>();
	private String integrationUser;
	private String integrationPass;
	private final String companyUuid = "00000000-0000-0000-0000-000000000001";
	private long accessTokenLifetime = 3600_000L;

	/** access token -> [company uuid, expiry millis] */
	private final Map<String, Object[]> accessTokens = new HashMap<>();
	/** refresh token -> company uuid */
	private final Map<String, String> refreshTokens = new HashMap<>();
	/** source code -> {uuid, code, title_th, title_en, title_short} */
	private final Map<String, JsonObject> sources = new LinkedHashMap<>();
	private final List<JsonObject> transactions = new ArrayList<>();
	private final List<JsonObject> posted = new ArrayList<>();
	private final Map<String, JsonObject> employees = new LinkedHashMap<>();
	private final List<String> refused = new ArrayList<>();
	private int nextTransactionId = 1;

	/** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
	public WebApiStandIn(int port) throws IOException {
		appCredentials.put(nz(LabelUtil.appIDLocal), nz(LabelUtil.secretLocal));
		appCredentials.put(nz(LabelUtil.appIDCloud), nz(LabelUtil.secretCloud));
		integrationUser = nz(LabelUtil.userLocal);
		integrationPass = nz(LabelUtil.passLocal);
		for (String code : new String[] { "MASTERTIME", "TAFF", "FACE", "MOBILE", "WEB" }) {
			source(code);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Base URL for API_PROCESS/URL and INTEGRATION_API/URL (no trailing slash). */
	public String getURL() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Accept only this app_id/secret pair at login. */
	public synchronized void setAppCredentials(String appId, String secret) {
		appCredentials.clear();
		appCredentials.put(appId, secret);
	}

	/** Accept only this user/password on the integration endpoints. */
	public synchronized void setIntegrationCredentials(String user, String password) {
		integrationUser = user;
		integrationPass = password;
	}

	public synchronized String getCompanyUuid() {
		return companyUuid;
	}

	public synchronized void setAccessTokenLifetime(long millis) {
		this.accessTokenLifetime = millis;
	}

	/** Posted transaction bodies, as received. */
	public synchronized List<JsonObject> getPostedTransactions() {
		return new ArrayList<>(posted);
	}

	/** Employees stored through the integration endpoints, by employee_code. */
	public synchronized Map<String, JsonObject> getEmployees() {
		return new LinkedHashMap<>(employees);
	}

	/**
	 * Stores a transaction as if a client had posted this body (same keys as the post endpoint),
	 * so that export hands it out; e.g. one from another transaction source.
	 */
	public synchronized void addTransaction(String json) {
		postTransaction(json(json));
	}

	/** "METHOD path" of every request answered 401, in order. */
	public synchronized List<String> getRefusedRequests() {
		return new ArrayList<>(refused);
	}

	// ---------------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		int status;
		String body;
		try {
			String method = ex.getRequestMethod();
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			String text = read(ex.getRequestBody());
			JsonElement result;
			synchronized (this) {
				result = route(method, path, uri.getRawQuery(), text, ex.getRequestHeaders().getFirst("Authorization"));
			}
			if (result == null) {
				status = 201;
				body = "";
			} else {
				status = 200;
				body = result.toString();
			}
		} catch (ApiError e) {
			status = e.status;
			if (status == 401) {
				synchronized (this) {
					refused.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
				}
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("message", e.getMessage());
			body = msg.toString();
		} catch (RuntimeException e) {
			status = 400;
			JsonObject msg = new JsonObject();
			msg.addProperty("message", "bad request: " + e.getMessage());
			body = msg.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (bytes.length > 0) {
				out.write(bytes);
			}
		}
	}

	/** Returns the 200 body, or null for "201 with an empty body". */
	private JsonElement route(String method, String path, String query, String text, String auth) {
		Matcher m;
		if (method.equals("POST") && path.equals("/auth/login/software3rdparty")) {
			return login(json(text));
		}
		if (method.equals("POST") && path.equals("/auth/request-access-token")) {
			return refresh(json(text));
		}
		if ((m = INTEGRATION.matcher(path)).matches() && method.equals("POST")) {
			checkBasic(auth);
			integration(m.group(1), json(text));
			JsonObject ok = new JsonObject();
			ok.addProperty("message", "success");
			return ok;
		}
		String tokenUuid = checkBearer(auth);
		if (method.equals("PUT") && path.equals("/auth/matching-token-with-software3rdparty")) {
			if (str(json(text).get("token")).isEmpty()) {
				throw new ApiError(404, "token not found");
			}
			JsonObject r = new JsonObject();
			r.addProperty("company_uuid", companyUuid);
			return r;
		}
		if (method.equals("GET") && path.equals("/transaction-source")) {
			JsonArray data = new JsonArray();
			for (JsonObject s : sources.values()) {
				data.add(s.deepCopy());
			}
			JsonObject r = new JsonObject();
			r.addProperty("total", data.size());
			r.add("data", data);
			return r;
		}
		if ((m = POST_TRANS.matcher(path)).matches() && method.equals("POST")) {
			checkCompany(tokenUuid, m.group(1));
			postTransaction(json(text));
			return null;
		}
		if ((m = EXPORT.matcher(path)).matches() && method.equals("POST")) {
			checkCompany(tokenUuid, m.group(1));
			if (!m.group(2).equals("transaction")) {
				throw new ApiError(404, "unknown export " + m.group(2));
			}
			return export(m.group(1), json(text));
		}
		if (method.equals("GET") && path.equals("/export-transaction-to-software3rdparty")) {
			Map<String, String> q = query(query);
			JsonObject req = new JsonObject();
			if (q.containsKey("start_transaction_id")) {
				req.addProperty("start_transaction_id", Integer.parseInt(q.get("start_transaction_id")));
			}
			req.addProperty("limit", Integer.parseInt(q.getOrDefault("limit", "100")));
			String uuid = q.getOrDefault("company_uuid", "");
			checkCompany(tokenUuid, uuid);
			return export(uuid, req);
		}
		if ((m = ENROLL.matcher(path)).matches() && method.equals("POST")) {
			checkCompany(tokenUuid, m.group(1));
			if (!json(text).has("data")) {
				throw new ApiError(400, "data missing");
			}
			return null;
		}
		if (CONNECTION.matcher(path).matches() && method.equals("POST")) {
			json(text);
			return null;
		}
		if ((m = SYNC_JOB.matcher(path)).matches()) {
			String rest = m.group(1) == null ? "" : m.group(1);
			if (method.equals("GET") && rest.isEmpty()) {
				JsonObject r = new JsonObject();
				r.addProperty("total", 0);
				r.add("data", new JsonArray());
				return r;
			}
			if (method.equals("POST") && (rest.equals("/confirm-notice") || rest.endsWith("/done"))) {
				return new JsonObject();
			}
			throw new ApiError(404, "sync job not found");
		}
		throw new ApiError(404, "no such endpoint: " + method + " " + path);
	}

	private JsonObject login(JsonObject b) {
		String appId = str(b.get("app_id"));
		String secret = str(b.get("secret"));
		if (appId.isEmpty() || !appCredentials.containsKey(appId) || !appCredentials.get(appId).equals(secret)) {
			throw new ApiError(401, "Unauthorized: app_id or secret incorrect");
		}
		return newTokens(str(b.get("company_uuid")));
	}

	private JsonObject refresh(JsonObject b) {
		String uuid = refreshTokens.remove(str(b.get("refresh_token")));
		if (uuid == null) {
			throw new ApiError(401, "Unauthorized: Refresh Token Expire");
		}
		return newTokens(uuid);
	}

	private JsonObject newTokens(String uuid) {
		String access = "AT-" + UUID.randomUUID();
		String refresh = "RT-" + UUID.randomUUID();
		accessTokens.put(access, new Object[] { uuid, System.currentTimeMillis() + accessTokenLifetime });
		refreshTokens.put(refresh, uuid);
		JsonObject r = new JsonObject();
		r.addProperty("access_token", access);
		r.addProperty("refresh_token", refresh);
		return r;
	}

	/** Returns the company uuid the token was issued for ("" when none). */
	private String checkBearer(String auth) {
		if (auth == null || !auth.startsWith("Bearer ")) {
			throw new ApiError(401, "Unauthorized: access token missing");
		}
		Object[] t = accessTokens.get(auth.substring(7).trim());
		if (t == null) {
			throw new ApiError(401, "Unauthorized: access token invalid");
		}
		if ((Long) t[1] < System.currentTimeMillis()) {
			throw new ApiError(401, "Unauthorized: Access Token Expire");
		}
		return (String) t[0];
	}

	private void checkCompany(String tokenUuid, String uuid) {
		if (!tokenUuid.isEmpty() && !tokenUuid.equals(uuid)) {
			throw new ApiError(403, "Forbidden: token not issued for company " + uuid);
		}
	}

	private void checkBasic(String auth) {
		String expected = Base64.getEncoder()
				.encodeToString((integrationUser + ":" + integrationPass).getBytes(StandardCharsets.UTF_8));
		if (auth == null || !auth.startsWith("Basic ") || !auth.substring(6).trim().equals(expected)) {
			throw new ApiError(401, "Unauthorized: username or password incorrect");
		}
	}

	private JsonObject source(String code) {
		JsonObject s = sources.get(code);
		if (s == null) {
			s = new JsonObject();
			s.addProperty("transaction_source_uuid", UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString());
			s.addProperty("transaction_source_code", code);
			s.addProperty("title_th", code);
			s.addProperty("title_en", code);
			s.addProperty("title_short", code);
			sources.put(code, s);
		}
		return s;
	}

	private void postTransaction(JsonObject b) {
		String employee = str(b.get("employee_code"));
		String time = str(b.get("transaction_time"));
		if (employee.isEmpty() || time.isEmpty()) {
			throw new ApiError(400, "employee_code and transaction_time are required");
		}
		String timezone = str(b.get("timezone"));
		LocalDateTime local;
		try {
			ZoneOffset offset = timezone.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(timezone);
			local = OffsetDateTime.parse(time).withOffsetSameInstant(offset).toLocalDateTime();
		} catch (RuntimeException e) {
			throw new ApiError(400, "transaction_time or timezone invalid");
		}
		String device = str(b.get("device_code"));
		for (JsonObject t : transactions) {
			if (str(t.get("employee_code")).equals(employee) && str(t.get("transaction_time")).equals(time)
					&& str(t.get("device_code")).equals(device)) {
				throw new ApiError(409, "duplicate transaction");
			}
		}
		String code = str(b.get("transaction_source_code"));
		JsonObject src = source(code.isEmpty() ? "TAFF" : code);

		JsonObject t = new JsonObject();
		t.addProperty("transaction_id", nextTransactionId++);
		t.addProperty("employee_code", employee);
		t.addProperty("transaction_time", time);
		t.addProperty("timezone", timezone);
		t.addProperty("company_event_code", str(b.get("event_code")));
		t.addProperty("company_duty_duty_code", str(b.get("duty_code")));
		t.addProperty("duty_code", str(b.get("duty_code")));
		t.addProperty("device_code", device);
		t.addProperty("company_device_code", str(b.get("device_code_3rdparty")));
		t.addProperty("hardware_code", str(b.get("manufacturer_serial_number")));
		t.addProperty("manufacturer_serial_number", str(b.get("manufacturer_serial_number")));
		t.addProperty("work_code", str(b.get("work_code")));
		t.addProperty("body_temperature", str(b.get("body_temperature")));
		t.addProperty("is_wearing_mask", str(b.get("is_wearing_mask")).equals("true") ? "true" : "");
		t.addProperty("updated", LocalDateTime.now().format(LOCAL));
		JsonObject conv = new JsonObject();
		conv.addProperty("transaction_datetime", local.format(LOCAL));
		conv.addProperty("transaction_date", local.toLocalDate().toString());
		conv.addProperty("transaction_time", local.toLocalTime().withNano(0).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		t.add("convert_transaction_datetime", conv);
		t.add("transaction_source", src.deepCopy());
		transactions.add(t);
		posted.add(b);
	}

	/**
	 * Stored transactions with id greater than start_transaction_id (when given), local time within
	 * start_date..end_date (when given, inclusive) and source among transaction_source (when not empty),
	 * in id order, at most limit of them.
	 */
	private JsonObject export(String uuid, JsonObject req) {
		int start = req.has("start_transaction_id") ? req.get("start_transaction_id").getAsInt() : -1;
		int limit = req.has("limit") ? req.get("limit").getAsInt() : 100;
		if (limit <= 0) {
			limit = 100;
		}
		Date from = req.has("start_date") ? date(str(req.get("start_date")), false) : null;
		Date to = req.has("end_date") ? date(str(req.get("end_date")), true) : null;
		List<String> wanted = new ArrayList<>();
		JsonElement src = req.get("transaction_source");
		if (src != null && src.isJsonArray()) {
			for (JsonElement e : src.getAsJsonArray()) {
				wanted.add(e.getAsString());
			}
		}
		List<JsonObject> match = new ArrayList<>();
		for (JsonObject t : transactions) {
			if (t.get("transaction_id").getAsInt() <= start) {
				continue;
			}
			if (!wanted.isEmpty() && !wanted.contains(str(t.getAsJsonObject("transaction_source").get("transaction_source_uuid")))) {
				continue;
			}
			Date when = date(str(t.getAsJsonObject("convert_transaction_datetime").get("transaction_datetime")), false);
			if ((from != null && when.before(from)) || (to != null && when.after(to))) {
				continue;
			}
			match.add(t);
		}
		JsonArray page = new JsonArray();
		for (int i = 0; i < match.size() && i < limit; i++) {
			page.add(match.get(i).deepCopy());
		}
		JsonObject r = new JsonObject();
		r.addProperty("company_uuid", uuid);
		r.add("request", req);
		r.addProperty("total_transaction", page.size());
		r.addProperty("remaining_transaction", match.size() - page.size());
		r.add("transaction", page);
		return r;
	}

	private void integration(String function, JsonObject b) {
		JsonElement e = b.get("employee");
		String code = (e != null && e.isJsonObject()) ? str(e.getAsJsonObject().get("employee_code")) : "";
		if (code.isEmpty()) {
			throw new ApiError(400, "employee.employee_code is required");
		}
		switch (function) {
		case "new-employee":
			employees.put(code, e.getAsJsonObject());
			break;
		case "update-employee-fields":
			JsonObject old = employees.get(code);
			if (old == null) {
				throw new ApiError(404, "employee not found: " + code);
			}
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				old.add(f.getKey(), f.getValue());
			}
			break;
		case "delete-employee":
			employees.remove(code);
			break;
		case "set-employee-offsite":
		case "set-employee-offsite-grant":
			break;
		default:
			throw new ApiError(404, "unknown function " + function);
		}
	}

	// ---------------------------------------------------------------------------------------------

	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy" };

	/** Parses the date forms the program may send; a date alone means its start (or end, for an end date). */
	private static Date date(String text, boolean endOfDay) {
		for (String f : DATE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(f);
			sdf.setLenient(false);
			try {
				Date d = sdf.parse(text.trim());
				if (endOfDay && !f.contains("HH")) {
					d = new Date(d.getTime() + 24L * 3600_000L - 1000L);
				}
				return d;
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new ApiError(400, "date not understood: " + text);
	}

	private static JsonObject json(String text) {
		if (text == null || text.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonElement e = JsonParser.parseString(text);
		if (!e.isJsonObject()) {
			throw new ApiError(400, "JSON object expected");
		}
		return e.getAsJsonObject();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int i = part.indexOf('=');
				if (i > 0) {
					q.put(java.net.URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
							java.net.URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString(StandardCharsets.UTF_8);
	}

	private static String str(JsonElement e) {
		return (e == null || e.isJsonNull()) ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("usage: WebApiStandIn <port> [appId secret [user password]]");
			return;
		}
		WebApiStandIn api = new WebApiStandIn(Integer.parseInt(args[0]));
		if (args.length >= 3) {
			api.setAppCredentials(args[1], args[2]);
		}
		if (args.length >= 5) {
			api.setIntegrationCredentials(args[3], args[4]);
		}
		System.out.println("web API stand-in on " + api.getURL() + " company_uuid " + api.getCompanyUuid());
	}

}
