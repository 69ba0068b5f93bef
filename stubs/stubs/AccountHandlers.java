/*
 * Registers the account-side routes of MailServerStub: sign-in and tokens, phone verification,
 * profile, meta-thread, ad, push, helper and statistics endpoints, all reading and changing the
 * stub's Account records. Routes added with openRoute answer without a token, while the others get
 * the token's Account in call.account. A phone change takes two operations: a check_phone
 * operation is confirmed with its SMS code, and its id is then passed as reg_token to
 * phone/change. That call starts a change_phone operation whose confirmation sets the new phone.
 * SMS resends, confirm attempts and session terminations are each capped by MAX_TRIES with a Fail.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

import static stubs.MailServerStub.*;

final class AccountHandlers {

	static final int MAX_TRIES = 3;

	static void register(MailServerStub stub) {
		stub.openRoute("auth/token", call -> {
			Account account = stub.accounts.get(call.get("login"));
			if (account == null || !account.password.equals(call.get("password"))) {
				throw new Fail(401, "bad_credentials");
			}
			return json("login", account.login, "token", stub.issueToken(account.login));
		});
		stub.route("auth/logout", call -> {
			stub.tokens.remove(call.token);
			return json();
		});
		stub.route("sessions/terminate", call -> {
			if (++call.account.terminateCalls > MAX_TRIES) {
				throw new Fail(429, "retry_limit_exceeded");
			}
			stub.tokens.values().removeIf(call.account.login::equals);
			return json();
		});
		stub.route("session/cookie", call -> json("name", "sdcs", "value", "s" + call.token.hashCode(), "domain", "127.0.0.1"));
		stub.route("phone/check", call -> {
			if (call.account.phone == null) {
				throw new Fail(400, "no_phone");
			}
			return start(stub, call.account, "check_phone", call.account.phone);
		});
		stub.route("phone/change", call -> {
			PhoneOp check = call.account.phoneOps.get(call.get("reg_token"));
			if (check == null || !check.confirmed || !"check_phone".equals(check.target)) {
				throw new Fail(403, "bad_reg_token");
			}
			call.account.phoneOps.remove(check.id);
			return start(stub, call.account, "change_phone", call.get("phone"));
		});
		stub.route("phone/tokens", call -> {
			PhoneOp op = op(call.account, call.get("id"), call.get("target"));
			if (++op.sends > MAX_TRIES) {
				throw new Fail(429, "retry_limit_exceeded");
			}
			if ("change_phone".equals(op.target)) {
				op.phone = call.opt("phone", op.phone);
			}
			stub.sendSms(call.account, op);
			return answer(op);
		});
		stub.route("phone/confirm", call -> {
			PhoneOp op = op(call.account, call.get("id"), call.get("target"));
			if (op.attempts >= MAX_TRIES) {
				throw new Fail(403, "attempts_exceeded");
			}
			if (!op.code.equals(call.get("code"))) {
				op.attempts++;
				throw new Fail(400, "bad_code");
			}
			op.confirmed = true;
			if ("change_phone".equals(op.target)) {
				call.account.phone = op.phone;
				call.account.phoneOps.remove(op.id);
			}
			return json("id", op.id);
		});
		stub.route("user/auth_type", call -> {
			String type = call.get("type");
			if ("SMS".equals(type) && call.account.phone == null) {
				throw new Fail(400, "no_phone");
			}
			if (!"SMS".equals(type) && !"PASSWORD".equals(type)) {
				throw new Fail(400, "bad_request");
			}
			call.account.authType = type;
			return json("type", type);
		});
		stub.route("user/get", call -> user(call.account));
		stub.route("user/profile", call -> user(call.account));
		stub.route("user/phone", call -> json("phone", call.account.phone == null ? "" : call.account.phone));
		stub.route("user/edit", call -> {
			Account a = call.account;
			a.newsletters = Boolean.parseBoolean(call.opt("newsletters", String.valueOf(a.newsletters)));
			a.privacyAccepted = Boolean.parseBoolean(call.opt("privacy_agreement", String.valueOf(a.privacyAccepted)));
			a.firstName = call.opt("first_name", a.firstName);
			a.lastName = call.opt("last_name", a.lastName);
			return json();
		});
		stub.route("user/avatar", call -> {
			byte[] image = Base64.getDecoder().decode(call.get("data"));
			call.account.avatarUrl = stub.getBaseUrl() + "/avatar/" + call.account.login + "/" + image.length;
			return json("avatar_url", call.account.avatarUrl);
		});
		stub.route("metathreads/get", call -> metaThreads(call.account));
		stub.route("metathreads/set", call -> {
			call.account.metaThreadsEnabled = Boolean.parseBoolean(call.opt("enabled", String.valueOf(call.account.metaThreadsEnabled)));
			for (String state : call.list("states")) {
				String[] pair = state.split(":");
				call.account.metaThreadStates.put(pair[0], "1".equals(pair[1]));
			}
			return metaThreads(call.account);
		});
		stub.route("child/auth", call -> {
			JSONArray children = new JSONArray();
			for (String child : call.account.children) {
				children.put(json("login", child, "token", stub.issueToken(child)));
			}
			return json("accounts", children, "logout", new JSONArray(call.account.loggedOutChildren));
		});
		stub.openRoute("ads/chunk", call -> {
			if (stub.ads.isEmpty()) {
				throw new Fail(404, "ads_error");
			}
			JSONArray banners = new JSONArray();
			for (JSONObject ad : stub.ads) {
				banners.put(new JSONObject(ad.toString()).put("location", call.opt("location", "MSG_BODY"))
						.put("participants", call.opt("participants", "")).put("sender", call.opt("sender", "")));
			}
			return json("banners", banners);
		});
		stub.openRoute("ads/sync", call -> json("count", stub.ads.size()));
		stub.route("users/last_seen", call -> {
			JSONObject users = json();
			for (String email : call.list("emails")) {
				Account other = stub.accounts.get(email);
				if (other != null && other.lastSeen > 0) {
					users.put(email, other.lastSeen * 1000);
				}
			}
			return json("users", users);
		});
		stub.openRoute("vk/counters", call -> {
			Map<String, Integer> counters = stub.vkCounters.get(call.get("access_token"));
			if (counters == null) {
				throw new Fail(403, "bad_vk_token");
			}
			return json("count", counters.getOrDefault(call.get("type"), 0));
		});
		stub.openRoute("hosts/domain", call -> {
			String domain = call.get("domain").toLowerCase();
			if (!domain.matches("[a-z0-9.-]+\\.[a-z]{2,}")) {
				throw new Fail(404, "not_found");
			}
			return json("imap", "imap." + domain, "smtp", "smtp." + domain);
		});
		stub.openRoute("pong/send", call -> {
			stub.stats.add("pong " + call.get("url"));
			return json("url", call.get("url"));
		});
		stub.route("push/settings", call -> json());
		stub.route("bonus/list", call -> json("bonuses", new JSONArray(call.account.bonuses)));
		stub.route("settings/sync", call -> {
			call.account.helpers.put("1", Boolean.parseBoolean(call.get("threads")));
			call.account.helpers.put("2", Boolean.parseBoolean(call.get("to_myself")));
			return json();
		});
		stub.route("push/check", call -> json("registered", call.account.pushTokens.contains(call.get("push_token"))));
		stub.route("push/register", call -> json("registered", call.account.pushTokens.add(call.get("push_token"))));
		stub.openRoute("radar/upload", call -> {
			stub.stats.add("radar " + call.get("name") + " " + call.get("events").split("\n").length);
			return json();
		});
		stub.openRoute("stat/app_start", call -> {
			stub.stats.add("app_start " + call.get("caller"));
			return json();
		});
		stub.route("helpers/update", call -> {
			call.account.helpers.put(call.get("index"), Boolean.parseBoolean(call.get("state")));
			return json();
		});
		stub.route("user/delete", call -> {
			stub.accounts.remove(call.account.login);
			stub.tokens.values().removeIf(call.account.login::equals);
			return json();
		});
	}

	private static JSONObject start(MailServerStub stub, Account account, String target, String phone) throws JSONException {
		PhoneOp op = new PhoneOp();
		op.id = stub.newId("p");
		op.target = target;
		op.phone = phone;
		account.phoneOps.put(op.id, op);
		stub.sendSms(account, op);
		return answer(op);
	}

	private static PhoneOp op(Account account, String id, String target) {
		PhoneOp op = account.phoneOps.get(id);
		if (op == null || !op.target.equals(target)) {
			throw new Fail(404, "not_found");
		}
		return op;
	}

	private static JSONObject answer(PhoneOp op) throws JSONException {
		return json("id", op.id, "phone", op.phone, "code_length", op.code.length());
	}

	private static JSONObject user(Account a) throws JSONException {
		return json("email", a.login, "first_name", a.firstName, "last_name", a.lastName,
				"avatar_url", a.avatarUrl, "phone", a.phone == null ? "" : a.phone, "birthday", a.birthday,
				"newsletters", a.newsletters, "privacy_agreement", a.privacyAccepted);
	}

	private static JSONObject metaThreads(Account a) throws JSONException {
		return json("enabled", a.metaThreadsEnabled, "states", new JSONObject(a.metaThreadStates));
	}
}
