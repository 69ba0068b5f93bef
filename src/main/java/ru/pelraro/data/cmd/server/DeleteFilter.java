/*
 * Deletes one or more mail filters in a single "filters/delete" call, sending their ids joined
 * with commas, so ids "4" and "9" become "4,9", and returns OK with no payload.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class DeleteFilter extends NetworkCommand<DeleteFilter.Params, CommandStatus<?>> {

	public DeleteFilter(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// An empty varargs array sends an empty ids string; the reply is not read, so success
		// means only that call did not throw.
		call(MailboxContextUtil.getLogin(getParams().mailboxContext), "filters/delete", "ids", TextUtils.join(",", getParams().filterIds));
		return new CommandStatus.OK<>();
	}

	public static class Params {
		final MailboxContext mailboxContext;
		final String[] filterIds;

		public Params(MailboxContext mailboxContext, DataManager dataManager, String... filterIds) {
			this.mailboxContext = mailboxContext;
			this.filterIds = filterIds;
		}
	}
}
