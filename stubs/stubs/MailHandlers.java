/*
 * Registers the mail-side routes of MailServerStub, each working on the calling token's Account:
 * folders, message listing, reading, replying and sending, sync actions, attachments, filters,
 * cloud storage, payments, smart replies and images. A folder with a password stays locked for a
 * token until folders/login adds that token to its unlockedBy list. messages/list and messages/get
 * refuse locked folders, and folders/list reports the lock per token. Sending and replying store a
 * read copy in the sender's SENT folder and, when the addressee is an account of the stub, an
 * unread copy in its INBOX. Filters are JSON objects keyed by id and limited to FILTER_LIMIT per
 * account; one whose from, subject and folder all match another filter is refused as a duplicate.
 * Missing required parameters, unknown folders and unknown messages end the call with a Fail.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubs.MailServerStub.*;

final class MailHandlers {

	static final int FILTER_LIMIT = 10;

	static void register(MailServerStub stub) {
		stub.route("folders/list", call -> {
			JSONArray folders = new JSONArray();
			for (Folder f : call.account.folders.values()) {
				int unread = 0, total = 0;
				for (Message m : call.account.messages.values()) {
					if (m.folderId == f.id) {
						total++;
						unread += m.unread ? 1 : 0;
					}
				}
				folders.put(json("id", f.id, "name", f.name, "parent_id", f.parentId, "unread", unread,
						"total", total, "protected", f.lockedFor(call.token)));
			}
			return json("folders", folders);
		});
		stub.route("folders/login", call -> {
			Folder f = call.account.folder(call.getLong("folder_id"));
			if (f.password != null && !f.password.equals(call.get("password"))) {
				throw new Fail(403, "folder_access_denied");
			}
			f.unlockedBy.add(call.token);
			return json();
		});
		stub.route("folders/delete", call -> {
			long id = call.getLong("folder_id");
			call.account.folder(id);
			if (id == INBOX || id == TRASH) {
				throw new Fail(400, "system_folder");
			}
			call.account.folders.remove(id);
			for (Message m : call.account.messages.values()) {
				if (m.folderId == id) {
					m.folderId = TRASH;
				}
			}
			return json();
		});
		stub.route("messages/list", call -> {
			long folderId = call.getLong("folder_id");
			checkUnlocked(call.account.folder(folderId), call.token);
			JSONArray list = new JSONArray();
			for (Message m : call.account.messages.values()) {
				if (m.folderId == folderId) {
					list.put(header(m));
				}
			}
			return json("messages", list);
		});
		stub.route("sync/action", call -> {
			JSONObject params = new JSONObject(call.get("params"));
			Account a = call.account;
			switch (call.get("type")) {
				case "CHANGE_MAIL_SNOOZE" -> a.message(params.getString("messageId")).snoozedUntil = params.getBoolean("unsnooze") ? 0 : params.getLong("remindTime");
				case "CHANGE_MAIL_TRANSACTION_CATEGORY" -> a.message(params.getString("mailId")).category = params.optString("category", null);
				case "DROP_MAIL_CATEGORY" -> a.message(params.getString("mailId")).category = null;
				case "CHANGE_MAIL_META_THREAD" -> a.message(params.getString("mailId")).metaThread = params.getLong("newMetaThreadId");
				case "REMOVE_SPAM_MESSAGES" -> {
					JSONArray ids = params.getJSONArray("mailIds"), threads = params.getJSONArray("threadIds");
					for (int i = 0; i < ids.length(); i++) {
						a.message(ids.getString(i));
					}
					a.messages.values().removeIf(m -> ids.toString().contains("\"" + m.id + "\"") || threads.toString().contains("\"" + m.threadId + "\""));
				}
				default -> { // CHANGE_MAIL_FOLDER_MARK, CHANGE_MAIL_FOLDER_MOVE: every letter of the folders sent
					JSONArray folders = params.getJSONArray("folders");
					for (int i = 0; i < folders.length(); i++) {
						long folderId = a.folder(folders.getJSONObject(i).getLong("id")).id;
						for (Message m : a.messages.values()) {
							if (m.folderId == folderId && params.has("targetFolderId")) {
								m.folderId = a.folder(params.getLong("targetFolderId")).id;
							} else if (m.folderId == folderId && params.getString("operation").startsWith("UNREAD_")) {
								m.unread = params.getString("operation").equals("UNREAD_SET");
							}
						}
					}
				}
			}
			return json();
		});
		stub.route("messages/get", call -> {
			Message m = call.account.message(call.get("id"));
			checkUnlocked(call.account.folder(m.folderId), call.token);
			m.unread = false;
			JSONArray attaches = new JSONArray();
			for (Attach a : m.attaches.values()) {
				attaches.put(json("id", a.id, "name", a.name, "size", a.data.length));
			}
			return header(m).put("to", m.to).put("body", m.body).put("attach_group_id", m.attachGroupId).put("attaches", attaches);
		});
		stub.route("messages/reply", call -> {
			Message original = call.account.message(call.get("id"));
			Message reply = stub.putMessage(call.account, SENT, call.account.login, original.from, "Re: " + original.subject,
					call.get("text"), original.threadId);
			reply.unread = false;
			Account addressee = stub.accounts.get(original.from);
			if (addressee != null) {
				stub.putMessage(addressee, INBOX, reply.from, reply.to, reply.subject, reply.body, original.threadId);
			}
			return json("id", reply.id);
		});
		stub.route("messages/send", call -> {
			Message sent = stub.putMessage(call.account, SENT, call.account.login, call.get("to"), call.opt("subject", ""),
					call.get("body"), null);
			sent.unread = false;
			Account addressee = stub.accounts.get(sent.to);
			if (addressee != null) {
				stub.putMessage(addressee, INBOX, sent.from, sent.to, sent.subject, sent.body, null);
			}
			return json("id", sent.id);
		});
		stub.route("attaches/download", call -> {
			Message m = call.account.message(call.get("message_id"));
			Attach a = m.attaches.get(call.opt("attach_id", ""));
			for (Attach each : m.attaches.values()) {
				if (a == null && each.name.equals(call.opt("name", null))) {
					a = each;
				}
			}
			if (a == null) {
				throw new Fail(404, "attach_not_found");
			}
			return a.data;
		});
		stub.route("attaches/links", call -> {
			Message m = call.account.message(call.get("message_id"));
			if (!call.get("group_id").equals(m.attachGroupId)) {
				throw new Fail(404, "attach_not_found");
			}
			JSONArray links = new JSONArray();
			for (Attach a : m.attaches.values()) {
				links.put(json("id", a.id, "name", a.name, "size", a.data.length,
						"url", stub.getBaseUrl() + "/api/v1/attaches/download?message_id=" + m.id + "&attach_id=" + a.id));
			}
			return json("links", links);
		});
		stub.route("filters/list", call -> {
			return json("filters", new JSONArray(call.account.filters.values()));
		});
		stub.route("filters/check", call -> json("exists", findSame(call.account, call, null) != null));
		stub.route("filters/add", call -> {
			if (findSame(call.account, call, null) != null) {
				throw new Fail(409, "duplicate");
			}
			if (call.account.filters.size() >= FILTER_LIMIT) {
				throw new Fail(403, "limit_exceeded");
			}
			JSONObject filter = filter(call, stub.newId("f"));
			call.account.filters.put(filter.getString("id"), filter);
			return json("ids", new JSONArray().put(filter.getString("id")));
		});
		stub.route("filters/edit", call -> {
			String id = call.get("id");
			if (!call.account.filters.containsKey(id)) {
				throw new Fail(404, "not_found");
			}
			if (findSame(call.account, call, id) != null) {
				throw new Fail(409, "duplicate");
			}
			JSONObject filter = filter(call, id);
			call.account.filters.put(id, filter);
			return json("ids", new JSONArray().put(id), "name", filter.getString("name"));
		});
		stub.route("filters/delete", call -> {
			List<String> ids = call.list("ids");
			if (!call.account.filters.keySet().containsAll(ids)) {
				throw new Fail(404, "not_found");
			}
			call.account.filters.keySet().removeAll(ids);
			return json();
		});
		stub.route("cloud/info", call -> json("used", call.account.cloudUsed, "total", call.account.cloudTotal));
		stub.route("cloud/files", call -> {
			JSONArray files = new JSONArray();
			for (JSONObject f : call.account.cloudFiles.values()) {
				if (f.getJSONArray("tags").toString().contains("\"" + call.get("tag") + "\"")) {
					files.put(new JSONObject(f.toString()).put("hash", Integer.toHexString(f.getString("path").hashCode())));
				}
			}
			return json("files", files);
		});
		stub.route("cloud/save_attaches", call -> {
			Account a = call.account;
			String folder = call.get("folder");
			long size = 0;
			List<Attach> attaches = new ArrayList<>();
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
			return json("path", folder, "saved", attaches.size());
		});
		stub.route("pay/google", call -> {
			JSONObject payment = stub.payment(call.account, call.get("message_id"));
			payment.put("amount", call.get("amount")).put("merchant", call.get("merchant")).put("receiver", call.get("receiver"))
					.put("token", call.get("token"));
			return json("id", payment.getString("id"), "paid", payment.getBoolean("paid"));
		});
		stub.route("pay/fee", call -> {
			BigDecimal amount = new BigDecimal(call.get("amount"));
			BigDecimal fee = amount.multiply(new BigDecimal("0.01")).max(new BigDecimal("10")).setScale(2, RoundingMode.HALF_UP);
			return json("fee", fee.toPlainString(), "total", amount.add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
		});
		stub.route("pay/meta", call -> json("payments", new JSONObject(call.account.message(call.get("message_id")).payMeta)));
		stub.route("pay/meta/update", call -> {
			call.account.message(call.get("message_id")).payMeta.put(call.get("type") + ":" + call.get("index"), call.get("status"));
			return json();
		});
		stub.route("money/refresh", call -> json("attaches", new JSONArray(call.account.message(call.get("message_id")).moneyAttaches)));
		stub.route("payments/cancel", call -> {
			JSONObject money = call.account.moneyAttach(call.get("id"));
			if (money == null) {
				throw new Fail(404, "not_found");
			}
			return json("id", money.put("status", "cancelled").getString("id"), "status", "cancelled");
		});
		stub.route("smartreply/get", call -> {
			Message m = call.account.message(call.get("message_id"));
			if (!call.opt("thread_id", m.threadId).equals(m.threadId)) {
				throw new Fail(404, "no_msg");
			}
			JSONArray replies = new JSONArray();
			if (m.body != null && m.body.contains("?")) {
				replies.put("Yes").put("No");
			}
			replies.put("Thanks, " + m.from.split("@")[0] + "!");
			return json("replies", replies);
		});
		stub.route("feedback/category", call -> json("id", call.account.message(call.get("message_id")).id, "category", call.get("category")));
		stub.route("translate", call -> {
			Message m = call.account.message(call.get("message_id"));
			return json("lang", call.get("lang"), "subject", m.subject, "body", m.body);
		});
		stub.route("image/get", call -> {
			byte[] image = stub.images.get(call.get("url"));
			if (image == null) {
				throw new Fail(404, "not_found");
			}
			return image;
		});
	}

	private static void checkUnlocked(Folder f, String token) {
		if (f.lockedFor(token)) {
			throw new Fail(403, "folder_access_denied");
		}
	}

	private static JSONObject header(Message m) throws JSONException {
		return json("id", m.id, "thread_id", m.threadId, "folder_id", m.folderId, "from", m.from,
				"subject", m.subject, "date", m.date, "unread", m.unread);
	}

	private static JSONObject filter(Call call, String id) throws JSONException {
		long folderId = call.getLong("folder_id");
		call.account.folder(folderId);
		String from = call.opt("from", "");
		String subject = call.opt("subject", "");
		if (from.isEmpty() && subject.isEmpty()) {
			throw new Fail(400, "empty_condition");
		}
		return json("id", id, "name", (from + " " + subject).trim(), "from", from,
				"subject", subject, "folder_id", folderId,
				"mark_read", Boolean.parseBoolean(call.opt("mark_read", "false")));
	}

	private static JSONObject findSame(Account account, Call call, String exceptId) {
		for (JSONObject f : account.filters.values()) {
			if (f.optString("from").equals(call.opt("from", "")) && f.optString("subject").equals(call.opt("subject", ""))
					&& f.optLong("folder_id") == Long.parseLong(call.opt("folder_id", "-1")) && !f.optString("id").equals(exceptId)) {
				return f;
			}
		}
		return null;
	}
}
