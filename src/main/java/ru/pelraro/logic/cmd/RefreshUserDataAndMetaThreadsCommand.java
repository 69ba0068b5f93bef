package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Loads the user data (user/get) and the meta-thread settings (metathreads/get); OK data is a Result with both. */
public class RefreshUserDataAndMetaThreadsCommand extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public RefreshUserDataAndMetaThreadsCommand(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		CommandStatus<?> user = new GetUserDataCommand(getContext(), new GetUserDataCommand.Params(getParams(), null)).executeInline(null);
		if (!statusOK(user)) {
			return user;
		}
		JSONObject json = call(MailboxContextUtil.getLogin(getParams()), "metathreads/get");
		List<MetaThreadEnableState> states = new ArrayList<>();
		JSONObject map = json.getJSONObject("states");
		for (Iterator<String> it = map.keys(); it.hasNext(); ) {
			String folderId = it.next();
			states.add(new MetaThreadEnableState(Long.parseLong(folderId), map.getBoolean(folderId)));
		}
		return new CommandStatus.OK<>(new Result((GetUserDataResult) user.getData(), json.getBoolean("enabled"), states));
	}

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
