/*
 * start() builds the stub, lets MailHandlers and AccountHandlers fill the routes map, and serves
 * every path under /api/v1/ through serve. serve parses the form body, resolves the Bearer token
 * to an Account and runs the route while holding the same lock that the synchronized setup methods
 * take. A route's Fail becomes its HTTP status with the error name and method, any other
 * JSONException or RuntimeException becomes 500, and a byte[] answer is sent as octet-stream. Each
 * Account owns its folders, messages, filters, phone operations, cloud files and payments.
 * addAccount creates the five system folders, and putMessage is where every message is created,
 * taking its ids from the shared counter. Tokens map to logins, so ending sessions removes map
 * entries and leaves the account itself in place.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mail API server (an outside service): POST /api/v1/{method}, form params, Bearer tokens, JSON or bytes,
 * errors as {"error","message"}; binds 127.0.0.1 on a free port, keeps state in memory. Its public methods are for tests.
 */
public class MailServerStub {

	public static final long INBOX = 0, SPAM = 950, SENT = 500000, DRAFTS = 500001, TRASH = 3;

	/** Answers a JSONObject, or byte[] for a download. */
	interface Route {
		Object handle(Call call) throws JSONException;
	}

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String error) {
			super(error);
			this.status = status;
		}
	}

	/** account: the token's owner (null for open methods). */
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
			return params.getOrDefault(name, fallback);
		}

		long getLong(String name) {
			return Long.parseLong(get(name));
		}

		List<String> list(String name) {
			return Arrays.stream(opt(name, "").split(",")).filter(s -> !s.isEmpty()).toList();
		}
	}

	static class Folder {
		long id;
		String name;
		long parentId;
		String password;
		final List<String> unlockedBy = new ArrayList<>();

		boolean lockedFor(String token) {
			return password != null && !unlockedBy.contains(token);
		}
	}

	static class Message {
		String id, threadId, from, to, subject, body;
		long folderId, date;
		boolean unread = true;
		String attachGroupId, category;
		long snoozedUntil, metaThread;
		final Map<String, Attach> attaches = new LinkedHashMap<>();
		final List<JSONObject> moneyAttaches = new ArrayList<>();
		final Map<String, String> payMeta = new LinkedHashMap<>();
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
		final List<String> children = new ArrayList<>(), loggedOutChildren = new ArrayList<>();
		final Map<String, Boolean> helpers = new LinkedHashMap<>();
		final List<JSONObject> bonuses = new ArrayList<>();
		final Set<String> pushTokens = new HashSet<>();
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

		public Set<String> getPushTokens() {
			return pushTokens;
		}

		public boolean isUnread(String messageId) {
			return message(messageId).unread;
		}

		public boolean hasFolder(long id) {
			return folders.containsKey(id);
		}

		/** The letter's category, meta thread and folder, or null for a letter not here. */
		public String where(String messageId) {
			Message m = messages.get(messageId);
			return m == null ? null : m.category + " " + m.metaThread + " " + m.folderId;
		}

		/** When the snoozed letter comes back (0: not snoozed). */
		public long snoozedUntil(String messageId) {
			return message(messageId).snoozedUntil;
		}

		/** Bodies of the letters in the folder, oldest first. */
		public List<String> bodies(long folderId) {
			List<String> bodies = new ArrayList<>();
			for (Message m : messages.values()) {
				if (m.folderId == folderId) {
					bodies.add(m.body);
				}
			}
			return bodies;
		}

		/** The money attach (id, amount, status) of any letter, or null. */
		public JSONObject moneyAttach(String id) {
			for (Message m : messages.values()) {
				for (JSONObject money : m.moneyAttaches) {
					if (money.optString("id").equals(id)) {
						return money;
					}
				}
			}
			return null;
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
	/** Statistics received: "radar {file} {events}", "app_start {caller}", "pong {url}". */
	public final List<String> stats = new ArrayList<>();
	final Map<String, Route> routes = new HashMap<>();
	final Set<String> openRoutes = new HashSet<>();
	private final AtomicLong ids = new AtomicLong(1000);
	private HttpServer server;

	public static MailServerStub start() throws IOException {
		MailServerStub stub = new MailServerStub();
		MailHandlers.register(stub);
		AccountHandlers.register(stub);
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

	static JSONObject json(Object... keyValues) throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put((String) keyValues[i], keyValues[i + 1]);
		}
		return json;
	}

	void route(String method, Route route) {
		routes.put(method, route);
	}

	void openRoute(String method, Route route) {
		routes.put(method, route);
		openRoutes.add(method);
	}

	String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	public synchronized Account addAccount(String login, String password) {
		Account account = new Account(login, password);
		accounts.put(login, account);
		String[] names = {"Inbox", "Spam", "Sent", "Drafts", "Trash"};
		long[] folderIds = {INBOX, SPAM, SENT, DRAFTS, TRASH};
		for (int i = 0; i < names.length; i++) {
			addFolder(login, folderIds[i], names[i], -1, null);
		}
		return account;
	}

	public synchronized Account account(String login) {
		return accounts.get(login);
	}

	public synchronized void addFolder(String login, long id, String name, long parentId, String password) {
		Folder f = new Folder();
		f.id = id;
		f.name = name;
		f.parentId = parentId;
		f.password = password;
		accounts.get(login).folders.put(id, f);
	}

	public synchronized String addMessage(String login, long folderId, String from, String subject, String body) {
		return addMessage(login, folderId, from, subject, body, null);
	}

	public synchronized String addMessage(String login, long folderId, String from, String subject, String body, String threadId) {
		return putMessage(accounts.get(login), folderId, from, login, subject, body, threadId).id;
	}

	/** threadId null: the letter starts a thread. */
	Message putMessage(Account account, long folderId, String from, String to, String subject, String body, String threadId) {
		account.folder(folderId);
		Message m = new Message();
		m.id = newId("m");
		m.threadId = threadId == null ? "t" + m.id : threadId;
		m.folderId = folderId;
		m.from = from;
		m.to = to;
		m.subject = subject;
		m.body = body;
		m.date = System.currentTimeMillis() / 1000;
		m.attachGroupId = "g" + m.id;
		account.messages.put(m.id, m);
		return m;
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
		accounts.get(login).message(messageId).moneyAttaches.add(json("id", transactionId, "amount", amount,
				"status", "pending"));
	}

	public synchronized void addCloudFile(String login, String path, long size, String... tags) throws JSONException {
		accounts.get(login).cloudFiles.put(path, json("path", path, "name", path.substring(path.lastIndexOf('/') + 1),
				"size", size, "tags", new JSONArray(Arrays.asList(tags))));
		accounts.get(login).cloudUsed += size;
	}

	public synchronized void setCloudQuota(String login, long total) {
		accounts.get(login).cloudTotal = total;
	}

	public synchronized void addAd(String id, String title, String url) throws JSONException {
		ads.add(json("id", id, "title", title, "url", url));
	}

	public synchronized void addChildAccount(String parentLogin, String childLogin, String childPassword) {
		if (!accounts.containsKey(childLogin)) {
			addAccount(childLogin, childPassword);
		}
		accounts.get(parentLogin).children.add(childLogin);
	}

	/** The child leaves the parent's family: child/auth lists it for the app to log out. */
	public synchronized void logoutChildAccount(String parentLogin, String childLogin) {
		accounts.get(parentLogin).children.remove(childLogin);
		accounts.get(parentLogin).loggedOutChildren.add(childLogin);
	}

	/** Ends every session of the account, as a sign-out elsewhere does. */
	public synchronized void endSessions(String login) {
		tokens.values().removeIf(login::equals);
	}

	public synchronized void setPhone(String login, String phone) {
		accounts.get(login).phone = phone;
	}

	public synchronized void setVkCounter(String vkAccessToken, String type, int value) {
		vkCounters.computeIfAbsent(vkAccessToken, k -> new HashMap<>()).put(type, value);
	}

	/** Marks the payment of the bill in the given letter paid (payments stay unpaid otherwise). */
	public synchronized void markPaid(String login, String messageId) throws JSONException {
		payment(accounts.get(login), messageId).put("paid", true);
	}

	JSONObject payment(Account account, String messageId) throws JSONException {
		JSONObject payment = account.payments.get(messageId);
		if (payment == null) {
			payment = json("id", newId("pay"), "paid", false);
			account.payments.put(messageId, payment);
		}
		return payment;
	}

	/** The app's payment for the letter (id, paid, amount, merchant, receiver, token), or null. */
	public synchronized JSONObject payment(String login, String messageId) {
		return accounts.get(login).payments.get(messageId);
	}

	/** Payment states the app set on the letter, by "TYPE:index". */
	public synchronized Map<String, String> paymentMeta(String login, String messageId) {
		return accounts.get(login).message(messageId).payMeta;
	}

	public synchronized Map<String, Boolean> helpers(String login) {
		return accounts.get(login).helpers;
	}

	public synchronized String lastSmsCode(String login) {
		return accounts.get(login).lastSmsCode;
	}

	/** A token as a sign-in gives; a test that skips the app's sign-in stores it in the app itself. */
	public synchronized String issueToken(String login) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, login);
		return token;
	}

	public synchronized boolean isTokenValid(String token) {
		return tokens.containsKey(token);
	}

	void sendSms(Account account, PhoneOp op) {
		op.code = String.valueOf(100000 + (Math.abs(UUID.randomUUID().hashCode()) % 900000));
		account.lastSmsCode = op.code;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestURI().getPath().substring("/api/v1/".length());
		int status = 200;
		Object answer;
		try {
			Map<String, String> params = parseForm(exchange.getRequestBody().readAllBytes());
			Route route = routes.get(method);
			if (route == null) {
				throw new Fail(404, "unknown_method");
			}
			synchronized (this) {
				String header = exchange.getRequestHeaders().getFirst("Authorization");
				String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
				Account account = token == null ? null : accounts.get(tokens.get(token));
				if (account == null && !openRoutes.contains(method)) {
					throw new Fail(401, "bad_token");
				}
				if (account != null) {
					account.lastSeen = System.currentTimeMillis() / 1000;
				}
				answer = route.handle(new Call(params, account, token));
			}
		} catch (Fail fail) {
			status = fail.status;
			answer = "{\"error\":\"" + fail.getMessage() + "\",\"message\":\"" + method + "\"}";
		} catch (JSONException | RuntimeException e) {
			status = 500;
			answer = "{\"error\":\"internal\"}";
		}
		byte[] body = answer instanceof byte[] bytes ? bytes : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> parseForm(byte[] body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
