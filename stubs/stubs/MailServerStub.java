package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mail API server (an outside service): POST /api/v1/{method}, form params, Bearer tokens,
 * JSON answers, errors as {"error","message"} (see /work/coord/NETWORK.md). Binds 127.0.0.1 on a free port and keeps
 * each account's state in memory. Test-facing API: start(), getBaseUrl(), stop(), addAccount(login, password),
 * addFolder(...), addMessage(...), addAttach(...), addCloudFile(...), addAd(...), addChildAccount(...), issueToken(login),
 * lastSmsCode(login), markPaid(login, paymentId), setVkCounter(...), account(login) for direct state checks.
 */
public class MailServerStub {

	public static final long INBOX = 0, SPAM = 950, SENT = 500000, DRAFTS = 500001, TRASH = 500002;

	/** A handler of one API method. */
	interface Route {
		JSONObject handle(Call call) throws JSONException;
	}

	/** An error answer: HTTP status with the API error code. */
	static class Fail extends RuntimeException {
		final int status;
		final String error;

		Fail(int status, String error) {
			super(error);
			this.status = status;
			this.error = error;
		}
	}

	/** Answer of a download: raw bytes instead of JSON. */
	static class Bytes extends RuntimeException {
		final byte[] data;

		Bytes(byte[] data) {
			super(null, null, false, false);
			this.data = data;
		}
	}

	/** One request: its params and the account its token belongs to (null for open methods). */
	static class Call {
		final Map<String, String> params;
		final Account account;
		final String token;

		Call(Map<String, String> params, Account account, String token) {
			this.params = params;
			this.account = account;
			this.token = token;
		}

		String get(String name) {
			String value = params.get(name);
			if (value == null) {
				throw new Fail(400, "bad_request");
			}
			return value;
		}

		String opt(String name, String fallback) {
			return params.containsKey(name) ? params.get(name) : fallback;
		}

		long getLong(String name) {
			try {
				return Long.parseLong(get(name));
			} catch (NumberFormatException e) {
				throw new Fail(400, "bad_request");
			}
		}

		List<String> list(String name) {
			List<String> out = new ArrayList<>();
			for (String s : opt(name, "").split(",")) {
				if (!s.isEmpty()) {
					out.add(s);
				}
			}
			return out;
		}
	}

	static class Folder {
		long id;
		String name;
		long parentId = -1;
		String password;
		final List<String> unlockedBy = new ArrayList<>();
	}

	static class Message {
		String id, threadId, from, to, subject, body;
		long folderId, date;
		boolean unread = true;
		String attachGroupId;
		final Map<String, Attach> attaches = new LinkedHashMap<>();
		final List<JSONObject> moneyAttaches = new ArrayList<>();
	}

	static class Attach {
		String id, name;
		byte[] data;
	}

	static class PhoneOp {
		String id, phone, code, target;
		int attempts, sends;
		boolean confirmed;
	}

	/** All state of one account. */
	public static class Account {
		public final String login;
		String password;
		String phone;
		String authType = "PASSWORD";
		String firstName = "", lastName = "", avatarUrl = "", birthday = "";
		boolean newsletters, privacyAccepted, metaThreadsEnabled;
		long cloudUsed, cloudTotal = 8L << 30;
		int terminateCalls;
		final Map<Long, Folder> folders = new LinkedHashMap<>();
		final Map<String, Message> messages = new LinkedHashMap<>();
		final Map<String, JSONObject> filters = new LinkedHashMap<>();
		final Map<String, PhoneOp> phoneOps = new HashMap<>();
		final Map<String, JSONObject> cloudFiles = new LinkedHashMap<>();
		final Map<String, JSONObject> payments = new LinkedHashMap<>();
		final Map<String, Boolean> metaThreadStates = new LinkedHashMap<>();
		final List<String> children = new ArrayList<>();
		final Map<String, Boolean> helpers = new LinkedHashMap<>();
		final Map<String, String> pushSettings = new LinkedHashMap<>();
		final List<JSONObject> bonuses = new ArrayList<>();
		boolean personalDataDenied;
		String lastSmsCode;
		long lastSeen;

		Account(String login, String password) {
			this.login = login;
			this.password = password;
		}

		public String getPhone() {
			return phone;
		}

		public String getAuthType() {
			return authType;
		}

		public boolean isNewsletters() {
			return newsletters;
		}

		public boolean isPrivacyAccepted() {
			return privacyAccepted;
		}

		public boolean isMetaThreadsEnabled() {
			return metaThreadsEnabled;
		}

		public Map<String, Boolean> getMetaThreadStates() {
			return metaThreadStates;
		}

		public int filterCount() {
			return filters.size();
		}

		public boolean hasMessage(String id) {
			return messages.containsKey(id);
		}

		public boolean hasFolder(long id) {
			return folders.containsKey(id);
		}

		Folder folder(long id) {
			Folder f = folders.get(id);
			if (f == null) {
				throw new Fail(404, "folder_not_exist");
			}
			return f;
		}

		Message message(String id) {
			Message m = messages.get(id);
			if (m == null) {
				throw new Fail(404, "no_msg");
			}
			return m;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final List<JSONObject> ads = new ArrayList<>();
	final Map<String, Map<String, Integer>> vkCounters = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Map<String, Route> routes = new HashMap<>();
	final Map<String, Boolean> openRoutes = new HashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);
	private HttpServer server;

	public static MailServerStub start() throws IOException {
		MailServerStub stub = new MailServerStub();
		MailHandlers.register(stub);
		AccountHandlers.register(stub);
		ServiceHandlers.register(stub);
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stub.server.createContext("/api/v1/", stub::serve);
		stub.server.start();
		return stub;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void route(String method, Route route) {
		routes.put(method, route);
	}

	void openRoute(String method, Route route) {
		routes.put(method, route);
		openRoutes.put(method, true);
	}

	String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	// ---- test-facing state setup ----

	public synchronized Account addAccount(String login, String password) {
		Account account = new Account(login, password);
		String[] names = {"Inbox", "Spam", "Sent", "Drafts", "Trash"};
		long[] folderIds = {INBOX, SPAM, SENT, DRAFTS, TRASH};
		for (int i = 0; i < names.length; i++) {
			addFolder(account, folderIds[i], names[i], -1, null);
		}
		accounts.put(login, account);
		return account;
	}

	public synchronized Account account(String login) {
		return accounts.get(login);
	}

	public synchronized void addFolder(String login, long id, String name, long parentId, String password) {
		addFolder(accounts.get(login), id, name, parentId, password);
	}

	private void addFolder(Account account, long id, String name, long parentId, String password) {
		Folder f = new Folder();
		f.id = id;
		f.name = name;
		f.parentId = parentId;
		f.password = password;
		account.folders.put(id, f);
	}

	/** Adds a message to the account's folder and returns its id. */
	public synchronized String addMessage(String login, long folderId, String from, String subject, String body) {
		Account account = accounts.get(login);
		Message m = new Message();
		m.id = newId("m");
		m.threadId = "t" + m.id;
		m.folderId = folderId;
		m.from = from;
		m.to = login;
		m.subject = subject;
		m.body = body;
		m.date = System.currentTimeMillis() / 1000;
		m.attachGroupId = "g" + m.id;
		account.folder(folderId);
		account.messages.put(m.id, m);
		return m.id;
	}

	public synchronized String addAttach(String login, String messageId, String name, byte[] data) {
		Attach a = new Attach();
		a.id = newId("a");
		a.name = name;
		a.data = data;
		accounts.get(login).message(messageId).attaches.put(a.id, a);
		return a.id;
	}

	public synchronized void addMoneyAttach(String login, String messageId, String transactionId, String amount) throws JSONException {
		accounts.get(login).message(messageId).moneyAttaches.add(new JSONObject().put("id", transactionId).put("amount", amount)
				.put("status", "pending"));
	}

	public synchronized void addCloudFile(String login, String path, long size, String... tags) throws JSONException {
		accounts.get(login).cloudFiles.put(path, new JSONObject().put("path", path).put("name", path.substring(path.lastIndexOf('/') + 1))
				.put("size", size).put("tags", new JSONArray(java.util.Arrays.asList(tags))));
		accounts.get(login).cloudUsed += size;
	}

	public synchronized void setCloudQuota(String login, long total) {
		accounts.get(login).cloudTotal = total;
	}

	public synchronized void addAd(String id, String title, String url) throws JSONException {
		ads.add(new JSONObject().put("id", id).put("title", title).put("url", url));
	}

	public synchronized void addChildAccount(String parentLogin, String childLogin, String childPassword) {
		if (!accounts.containsKey(childLogin)) {
			addAccount(childLogin, childPassword);
		}
		accounts.get(parentLogin).children.add(childLogin);
	}

	public synchronized void setPhone(String login, String phone) {
		accounts.get(login).phone = phone;
	}

	/** Sets a counter of the VK account that the access token belongs to. */
	public synchronized void setVkCounter(String vkAccessToken, String type, int value) {
		vkCounters.computeIfAbsent(vkAccessToken, k -> new HashMap<>()).put(type, value);
	}

	public synchronized void addImage(String url, byte[] data) {
		images.put(url, data);
	}

	public synchronized void addBonus(String login, String id, String title) throws JSONException {
		accounts.get(login).bonuses.add(new JSONObject().put("id", id).put("title", title));
	}

	/** Marks the payment of the bill in the given letter paid (payments stay unpaid otherwise). */
	public synchronized void markPaid(String login, String messageId) throws JSONException {
		JSONObject p = accounts.get(login).payments.get(messageId);
		if (p == null) {
			p = new JSONObject().put("id", newId("pay"));
			accounts.get(login).payments.put(messageId, p);
		}
		p.put("paid", true);
	}

	/** The payment the app made for the letter (id, paid, amount, merchant, receiver, token), or null. */
	public synchronized JSONObject payment(String login, String messageId) {
		return accounts.get(login).payments.get(messageId);
	}

	public synchronized Map<String, Boolean> helpers(String login) {
		return accounts.get(login).helpers;
	}

	/** The SMS code the stand-in last sent to the account (what the user would type). */
	public synchronized String lastSmsCode(String login) {
		return accounts.get(login).lastSmsCode;
	}

	/** Issues a token as a sign-in would; tests that skip the app's sign-in store it themselves. */
	public synchronized String issueToken(String login) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, login);
		return token;
	}

	public synchronized boolean isTokenValid(String token) {
		return tokens.containsKey(token);
	}

	String sendSms(Account account, PhoneOp op) {
		op.code = String.valueOf(100000 + (Math.abs(UUID.randomUUID().hashCode()) % 900000));
		account.lastSmsCode = op.code;
		return op.code;
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestURI().getPath().substring("/api/v1/".length());
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
			Route route = routes.get(method);
			if (route == null) {
				throw new Fail(404, "unknown_method");
			}
			JSONObject answer;
			synchronized (this) {
				String token = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
				Account account = token == null ? null : accounts.get(tokens.get(token));
				if (account == null && !openRoutes.containsKey(method)) {
					throw new Fail(401, "bad_token");
				}
				if (account != null) {
					account.lastSeen = System.currentTimeMillis() / 1000;
				}
				answer = route.handle(new Call(params, account, token));
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Bytes bytes) {
			type = "application/octet-stream";
			body = bytes.data;
		} catch (Fail fail) {
			status = fail.status;
			body = ("{\"error\":\"" + fail.error + "\",\"message\":\"" + method + ": " + fail.error + "\"}").getBytes(StandardCharsets.UTF_8);
		} catch (JSONException | RuntimeException e) {
			status = 500;
			body = ("{\"error\":\"internal\",\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static String bearer(String header) {
		return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(byte[] body) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
