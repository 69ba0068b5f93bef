/*
 * Fetches the account's user data and its meta-thread settings in two calls, one after the other,
 * and returns both in a Result. The "user/get" reply is wrapped in GetUserDataResult. The
 * "metathreads/get" reply supplies a global enabled flag and a "states" object that maps folder
 * ids to booleans. Nothing is stored; a failure in either call throws out of request, so no
 * partial Result is returned.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class RefreshUserDataAndMetaThreadsCommand extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public RefreshUserDataAndMetaThreadsCommand(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		String login = MailboxContextUtil.getLogin(getParams());
		GetUserDataResult user = new GetUserDataResult(call(login, "user/get"));
		JSONObject json = call(login, "metathreads/get");
		List<MetaThreadEnableState> states = new ArrayList<>();
		JSONObject map = json.getJSONObject("states");
		// Each key is a folder id as a string, so {"5": true} gives a state for folder 5, enabled.
		// Long.parseLong throws NumberFormatException on a non-numeric key.
		for (Iterator<String> it = map.keys(); it.hasNext(); ) {
			String folderId = it.next();
			states.add(new MetaThreadEnableState(Long.parseLong(folderId), map.getBoolean(folderId)));
		}
		return new CommandStatus.OK<>(new Result(user, json.getBoolean("enabled"), states));
	}

	/**
	 * Carries the user data, the global meta-thread switch and the per-folder states exactly as
	 * parsed.
	 */
	public static class Result {
		private final GetUserDataResult userData;
		private final boolean metaThreadsEnabled;
		private final List<MetaThreadEnableState> states;

		public Result(GetUserDataResult userData, boolean metaThreadsEnabled, List<MetaThreadEnableState> states) {
			this.userData = userData;
			this.metaThreadsEnabled = metaThreadsEnabled;
			this.states = states;
		}

		public GetUserDataResult getUserData() {
			return userData;
		}

		public boolean isMetaThreadsEnabled() {
			return metaThreadsEnabled;
		}

		public List<MetaThreadEnableState> getStates() {
			return states;
		}
	}
}
