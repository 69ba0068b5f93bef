package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import stubs.MailServerStub.Account;
import stubs.MailServerStub.Attach;
import stubs.MailServerStub.Fail;
import stubs.MailServerStub.Message;

/**
 * Service stand-ins: cloud storage, bill payments (unpaid unless a test marks them paid), server ads, smart replies, contacts'
 * last-seen, VK counters, mail hosts, bonuses, web images, helper flags and the other small account services.
 */
final class ServiceHandlers {

	private ServiceHandlers() {
	}

	static void register(MailServerStub stub) {
		stub.route("cloud/info", call -> new JSONObject().put("used", call.account.cloudUsed).put("total", call.account.cloudTotal));
		stub.route("cloud/files", call -> {
			JSONArray files = new JSONArray();
			for (JSONObject f : call.account.cloudFiles.values()) {
				if (f.getJSONArray("tags").toString().contains("\"" + call.get("tag") + "\"")) {
					files.put(new JSONObject(f.toString()).put("hash", Integer.toHexString(f.getString("path").hashCode())));
				}
			}
			return new JSONObject().put("files", files);
		});
		stub.route("cloud/save_attaches", call -> {
			Account a = call.account;
			String folder = call.get("folder");
			long size = 0;
			java.util.List<Attach> attaches = new java.util.ArrayList<>();
			for (String id : call.list("attaches")) {
				String[] parts = id.split("/");
				Attach attach = a.message(parts[0]).attaches.get(parts.length > 1 ? parts[1] : "");
				if (attach == null) {
					throw new Fail(404, "attach_not_found");
				}
				attaches.add(attach);
				size += attach.data.length;
			}
			if (a.cloudUsed + size > a.cloudTotal) {
				throw new Fail(507, "cloud_full");
			}
			for (Attach attach : attaches) {
				stub.addCloudFile(a.login, folder + "/" + attach.name, attach.data.length);
			}
			return new JSONObject().put("path", folder).put("saved", attaches.size());
		});
		stub.route("pay/google", call -> {
			JSONObject payment = payment(stub, call.account, call.get("message_id"));
			payment.put("amount", call.get("amount")).put("merchant", call.get("merchant")).put("receiver", call.get("receiver"))
					.put("token", call.get("token"));
			return new JSONObject().put("id", payment.getString("id")).put("paid", payment.getBoolean("paid"));
		});
		stub.route("pay/fee", call -> {
			BigDecimal amount;
			try {
				amount = new BigDecimal(call.get("amount"));
			} catch (NumberFormatException e) {
				throw new Fail(400, "bad_amount");
			}
			BigDecimal fee = amount.multiply(new BigDecimal("0.01")).max(new BigDecimal("10")).setScale(2, RoundingMode.HALF_UP);
			return new JSONObject().put("fee", fee.toPlainString()).put("total", amount.add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
		});
		stub.route("money/refresh", call -> new JSONObject().put("attaches", new JSONArray(call.account.message(call.get("message_id")).moneyAttaches)));
		stub.openRoute("ads/chunk", call -> {
			if (stub.ads.isEmpty()) {
				throw new Fail(404, "ads_error");
			}
			JSONArray banners = new JSONArray();
			for (JSONObject ad : stub.ads) {
				banners.put(new JSONObject(ad.toString()).put("location", call.opt("location", "MSG_BODY"))
						.put("participants", call.opt("participants", "")).put("sender", call.opt("sender", "")));
			}
			return new JSONObject().put("banners", banners);
		});
		stub.openRoute("ads/sync", call -> new JSONObject().put("count", stub.ads.size()));
		stub.route("smartreply/get", call -> {
			Message m = call.account.message(call.get("message_id"));
			if (call.params.containsKey("thread_id") && !call.get("thread_id").equals(m.threadId)) {
				throw new Fail(404, "no_msg");
			}
			JSONArray replies = new JSONArray();
			if (m.body != null && m.body.contains("?")) {
				replies.put("Yes").put("No");
			}
			replies.put("Thanks, " + m.from.split("@")[0] + "!");
			return new JSONObject().put("replies", replies);
		});
		stub.route("feedback/category", call -> {
			Message m = call.account.message(call.get("message_id"));
			return new JSONObject().put("id", m.id).put("category", call.get("category"));
		});
		stub.route("translate", call -> {
			Message m = call.account.message(call.get("message_id"));
			return new JSONObject().put("lang", call.get("lang")).put("subject", m.subject).put("body", m.body);
		});
		stub.route("users/last_seen", call -> {
			JSONObject users = new JSONObject();
			for (String email : call.list("emails")) {
				Account other = stub.accounts.get(email);
				if (other != null && other.lastSeen > 0) {
					users.put(email, other.lastSeen * 1000);
				}
			}
			return new JSONObject().put("users", users);
		});
		stub.openRoute("vk/counters", call -> {
			Map<String, Integer> counters = stub.vkCounters.get(call.get("access_token"));
			if (counters == null) {
				throw new Fail(403, "bad_vk_token");
			}
			Integer value = counters.get(call.get("type"));
			return new JSONObject().put("count", value == null ? 0 : value);
		});
		stub.openRoute("hosts/domain", call -> {
			String domain = call.get("domain").toLowerCase();
			if (!domain.matches("[a-z0-9.-]+\\.[a-z]{2,}")) {
				throw new Fail(404, "not_found");
			}
			return new JSONObject().put("imap", "imap." + domain).put("smtp", "smtp." + domain);
		});
		stub.openRoute("pong/send", call -> new JSONObject().put("url", call.get("url")));
		stub.route("push/settings", call -> {
			call.account.pushSettings.putAll(call.params);
			return new JSONObject();
		});
		stub.route("bonus/list", call -> new JSONObject().put("bonuses", new JSONArray(call.account.bonuses)));
		stub.route("image/get", call -> {
			byte[] image = stub.images.get(call.get("url"));
			if (image == null) {
				throw new Fail(404, "not_found");
			}
			throw new MailServerStub.Bytes(image);
		});
		stub.route("helpers/update", call -> {
			call.account.helpers.put(call.get("index"), Boolean.parseBoolean(call.get("state")));
			return new JSONObject();
		});
		stub.route("user/personal_data", call -> {
			call.account.personalDataDenied = Boolean.parseBoolean(call.get("deny"));
			return new JSONObject();
		});
		stub.route("user/delete", call -> {
			stub.accounts.remove(call.account.login);
			stub.tokens.values().removeIf(call.account.login::equals);
			return new JSONObject();
		});
	}

	private static JSONObject payment(MailServerStub stub, Account account, String messageId) throws org.json.JSONException {
		JSONObject payment = account.payments.get(messageId);
		if (payment == null) {
			payment = new JSONObject().put("id", stub.newId("pay")).put("paid", false);
			account.payments.put(messageId, payment);
		}
		return payment;
	}
}
