package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

import stubs.MailServerStub.Account;
import stubs.MailServerStub.Fail;
import stubs.MailServerStub.PhoneOp;

/** Account server stand-in: sign-in, tokens and sessions, phone checks with SMS codes, user data, meta threads, child accounts. */
final class AccountHandlers {

	static final int MAX_CODE_ATTEMPTS = 3, MAX_SMS = 3, MAX_TERMINATE = 3;

	private AccountHandlers() {
	}

	static void register(MailServerStub stub) {
		stub.openRoute("auth/token", call -> {
			Account account = stub.accounts.get(call.get("login"));
			if (account == null || !account.password.equals(call.get("password"))) {
				throw new Fail(401, "bad_credentials");
			}
			return new JSONObject().put("login", account.login).put("token", stub.issueToken(account.login));
		});
		stub.route("auth/logout", call -> {
			stub.tokens.remove(call.token);
			return new JSONObject();
		});
		stub.route("sessions/terminate", call -> {
			if (++call.account.terminateCalls > MAX_TERMINATE) {
				throw new Fail(429, "retry_limit_exceeded");
			}
			stub.tokens.values().removeIf(call.account.login::equals);
			return new JSONObject();
		});
		stub.route("session/cookie", call -> new JSONObject().put("name", "sdcs").put("value", stub.newId("s") + call.token.hashCode())
				.put("domain", "127.0.0.1"));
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
			if (++op.sends > MAX_SMS) {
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
			if (op.attempts >= MAX_CODE_ATTEMPTS) {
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
			return new JSONObject().put("id", op.id);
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
			return new JSONObject().put("type", type);
		});
		stub.route("user/get", call -> user(call.account));
		stub.route("user/profile", call -> user(call.account));
		stub.route("user/phone", call -> new JSONObject().put("phone", call.account.phone == null ? "" : call.account.phone));
		stub.route("user/edit", call -> {
			Account a = call.account;
			a.newsletters = Boolean.parseBoolean(call.opt("newsletters", String.valueOf(a.newsletters)));
			a.privacyAccepted = Boolean.parseBoolean(call.opt("privacy_agreement", String.valueOf(a.privacyAccepted)));
			a.firstName = call.opt("first_name", a.firstName);
			a.lastName = call.opt("last_name", a.lastName);
			return new JSONObject();
		});
		stub.route("user/avatar", call -> {
			byte[] image = Base64.getDecoder().decode(call.get("data"));
			if (image.length == 0) {
				throw new Fail(400, "empty_image");
			}
			call.account.avatarUrl = stub.getBaseUrl() + "/avatar/" + call.account.login + "/" + image.length;
			return new JSONObject().put("avatar_url", call.account.avatarUrl);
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
				children.put(new JSONObject().put("login", child).put("token", stub.issueToken(child)));
			}
			return new JSONObject().put("accounts", children);
		});
	}

	private static JSONObject start(MailServerStub stub, Account account, String target, String phone) throws org.json.JSONException {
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

	private static JSONObject answer(PhoneOp op) throws org.json.JSONException {
		return new JSONObject().put("id", op.id).put("phone", op.phone).put("code_length", op.code.length());
	}

	private static JSONObject user(Account a) throws org.json.JSONException {
		return new JSONObject().put("email", a.login).put("first_name", a.firstName).put("last_name", a.lastName)
				.put("avatar_url", a.avatarUrl).put("phone", a.phone == null ? "" : a.phone).put("birthday", a.birthday)
				.put("newsletters", a.newsletters).put("privacy_agreement", a.privacyAccepted);
	}

	private static JSONObject metaThreads(Account a) throws org.json.JSONException {
		JSONObject states = new JSONObject();
		for (Map.Entry<String, Boolean> e : a.metaThreadStates.entrySet()) {
			states.put(e.getKey(), e.getValue());
		}
		return new JSONObject().put("enabled", a.metaThreadsEnabled).put("states", states);
	}
}
