/*
 * Learns when each of several users was last seen. It sends the emails joined by commas to
 * users/last_seen and copies the reply's users object into a map from email to a long value. On
 * error it yields null instead of a status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

public class UsersLastSeenRequest extends NetworkCommand<UsersLastSeenRequest.Params, UsersLastSeenInfo> {

	public UsersLastSeenRequest(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected UsersLastSeenInfo request() throws ServerException, JSONException {
		// For two emails, TextUtils.join gives a@x,b@y. The reply must hold a users object, or
		// getJSONObject throws JSONException.
		JSONObject users = call(MailboxContextUtil.getLogin(getParams().mailboxContext), "users/last_seen",
				"emails", TextUtils.join(",", getParams().emails)).getJSONObject("users");
		Map<String, Long> lastSeen = new HashMap<>();
		// The map holds only the emails that the reply lists. Each value must read as a long, or
		// getLong throws.
		for (Iterator<String> it = users.keys(); it.hasNext(); ) {
			String email = it.next();
			lastSeen.put(email, users.getLong(email));
		}
		return new UsersLastSeenInfo(lastSeen);
	}

	@Override
	protected UsersLastSeenInfo onError(CommandStatus<?> status) {
		return null;
	}

	public static class Params {
		final List<String> emails;
		final MailboxContext mailboxContext;

		public Params(List<String> emails, MailboxContext mailboxContext, DataManager dataManager) {
			this.emails = emails;
			this.mailboxContext = mailboxContext;
		}
	}
}
