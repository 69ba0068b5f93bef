package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stubs.MailServerStub.Account;
import stubs.MailServerStub.Attach;
import stubs.MailServerStub.Fail;
import stubs.MailServerStub.Folder;
import stubs.MailServerStub.Message;

/** Mail server stand-in: folders, letters, attachments and filters of an account. */
final class MailHandlers {

	static final int FILTER_LIMIT = 10;

	private MailHandlers() {
	}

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
				folders.put(new JSONObject().put("id", f.id).put("name", f.name).put("parent_id", f.parentId).put("unread", unread)
						.put("total", total).put("protected", f.password != null && !f.unlockedBy.contains(call.token)));
			}
			return new JSONObject().put("folders", folders);
		});
		stub.route("folders/login", call -> {
			Folder f = call.account.folder(call.getLong("folder_id"));
			if (f.password != null && !f.password.equals(call.get("password"))) {
				throw new Fail(403, "folder_access_denied");
			}
			f.unlockedBy.add(call.token);
			return new JSONObject();
		});
		stub.route("folders/delete", call -> {
			long id = call.getLong("folder_id");
			call.account.folder(id);
			if (id == MailServerStub.INBOX || id == MailServerStub.TRASH) {
				throw new Fail(400, "system_folder");
			}
			call.account.folders.remove(id);
			for (Message m : call.account.messages.values()) {
				if (m.folderId == id) {
					m.folderId = MailServerStub.TRASH;
				}
			}
			return new JSONObject();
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
			return new JSONObject().put("messages", list);
		});
		stub.route("messages/get", call -> {
			Message m = call.account.message(call.get("id"));
			checkUnlocked(call.account.folder(m.folderId), call.token);
			m.unread = false;
			JSONArray attaches = new JSONArray();
			for (Attach a : m.attaches.values()) {
				attaches.put(new JSONObject().put("id", a.id).put("name", a.name).put("size", a.data.length));
			}
			return header(m).put("to", m.to).put("body", m.body).put("attach_group_id", m.attachGroupId).put("attaches", attaches);
		});
		stub.route("messages/reply", call -> {
			Message original = call.account.message(call.get("id"));
			Message reply = new Message();
			reply.id = stub.newId("m");
			reply.threadId = original.threadId;
			reply.folderId = MailServerStub.SENT;
			reply.from = call.account.login;
			reply.to = original.from;
			reply.subject = "Re: " + original.subject;
			reply.body = call.get("text");
			reply.unread = false;
			reply.date = System.currentTimeMillis() / 1000;
			reply.attachGroupId = "g" + reply.id;
			call.account.messages.put(reply.id, reply);
			Account addressee = stub.accounts.get(original.from);
			if (addressee != null) {
				Message copy = new Message();
				copy.id = stub.newId("m");
				copy.threadId = original.threadId;
				copy.folderId = MailServerStub.INBOX;
				copy.from = reply.from;
				copy.to = reply.to;
				copy.subject = reply.subject;
				copy.body = reply.body;
				copy.date = reply.date;
				copy.attachGroupId = "g" + copy.id;
				addressee.messages.put(copy.id, copy);
			}
			return new JSONObject().put("id", reply.id);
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
			throw new MailServerStub.Bytes(a.data);
		});
		stub.route("attaches/links", call -> {
			Message m = call.account.message(call.get("message_id"));
			if (!call.get("group_id").equals(m.attachGroupId)) {
				throw new Fail(404, "attach_not_found");
			}
			JSONArray links = new JSONArray();
			for (Attach a : m.attaches.values()) {
				links.put(new JSONObject().put("id", a.id).put("name", a.name).put("size", a.data.length)
						.put("url", stub.getBaseUrl() + "/api/v1/attaches/download?message_id=" + m.id + "&attach_id=" + a.id));
			}
			return new JSONObject().put("links", links);
		});
		stub.route("filters/list", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : call.account.filters.values()) {
				list.put(f);
			}
			return new JSONObject().put("filters", list);
		});
		stub.route("filters/check", call -> new JSONObject().put("exists", findSame(call.account, call, null) != null));
		stub.route("filters/add", call -> {
			if (findSame(call.account, call, null) != null) {
				throw new Fail(409, "duplicate");
			}
			if (call.account.filters.size() >= FILTER_LIMIT) {
				throw new Fail(403, "limit_exceeded");
			}
			JSONObject filter = filter(call, stub.newId("f"));
			call.account.filters.put(filter.getString("id"), filter);
			return new JSONObject().put("ids", new JSONArray().put(filter.getString("id")));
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
			return new JSONObject().put("ids", new JSONArray().put(id)).put("name", filter.getString("name"));
		});
		stub.route("filters/delete", call -> {
			List<String> ids = call.list("ids");
			for (String id : ids) {
				if (!call.account.filters.containsKey(id)) {
					throw new Fail(404, "not_found");
				}
			}
			call.account.filters.keySet().removeAll(ids);
			return new JSONObject();
		});
	}

	private static void checkUnlocked(Folder f, String token) {
		if (f.password != null && !f.unlockedBy.contains(token)) {
			throw new Fail(403, "folder_access_denied");
		}
	}

	private static JSONObject header(Message m) throws org.json.JSONException {
		return new JSONObject().put("id", m.id).put("thread_id", m.threadId).put("folder_id", m.folderId).put("from", m.from)
				.put("subject", m.subject).put("date", m.date).put("unread", m.unread);
	}

	private static JSONObject filter(MailServerStub.Call call, String id) throws org.json.JSONException {
		long folderId = call.getLong("folder_id");
		call.account.folder(folderId);
		String from = call.opt("from", "");
		String subject = call.opt("subject", "");
		if (from.isEmpty() && subject.isEmpty()) {
			throw new Fail(400, "empty_condition");
		}
		String name = call.opt("name", "");
		return new JSONObject().put("id", id).put("name", name.isEmpty() ? (from + " " + subject).trim() : name).put("from", from)
				.put("subject", subject).put("folder_id", folderId)
				.put("mark_read", Boolean.parseBoolean(call.opt("mark_read", "false")));
	}

	private static JSONObject findSame(Account account, MailServerStub.Call call, String exceptId) {
		for (Iterator<JSONObject> it = new ArrayList<>(account.filters.values()).iterator(); it.hasNext(); ) {
			JSONObject f = it.next();
			if (f.optString("from").equals(call.opt("from", "")) && f.optString("subject").equals(call.opt("subject", ""))
					&& f.optLong("folder_id") == Long.parseLong(call.opt("folder_id", "-1")) && !f.optString("id").equals(exceptId)) {
				return f;
			}
		}
		return null;
	}
}
