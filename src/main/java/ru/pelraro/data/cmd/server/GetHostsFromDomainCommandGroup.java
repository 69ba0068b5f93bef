package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Resolves the mail hosts of a login's domain (hosts/domain) and tells the listener; OK data is {imap, smtp}. */
public class GetHostsFromDomainCommandGroup extends NetworkCommand<String, CommandStatus<?>> {

	private final DataManager.OnCompleteStatusListener listener;

	public GetHostsFromDomainCommandGroup(Context context, String login, DataManager.OnCompleteStatusListener listener) {
		super(context, login);
		this.listener = listener;
	}

	@Override
	protected CommandStatus<?> onExecute(ru.pelraro.mailbox.cmd.ExecutorSelector selector) {
		CommandStatus<?> status = super.onExecute(selector);
		if (listener != null) {
			if (statusOK(status)) {
				listener.onSuccess();
			} else {
				listener.onError();
			}
		}
		return status;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		String login = getParams();
		JSONObject hosts = call(null, "hosts/domain", "domain", login.substring(login.indexOf('@') + 1));
		return new CommandStatus.OK<>(new String[]{hosts.getString("imap"), hosts.getString("smtp")});
	}
}
