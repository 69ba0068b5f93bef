/*
 * Looks up IMAP and SMTP host names for the domain part of a login and returns them as a
 * two-element array, IMAP first. onExecute wraps the normal run and tells an optional listener
 * whether the status counted as OK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class GetHostsFromDomainCommandGroup extends NetworkCommand<String, CommandStatus<?>> {

	private final DataManager.OnCompleteStatusListener listener;

	public GetHostsFromDomainCommandGroup(Context context, String login, DataManager.OnCompleteStatusListener listener) {
		super(context, login);
		this.listener = listener;
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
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
		JSONObject hosts = call(null, "hosts/domain", "domain", getParams().substring(getParams().indexOf('@') + 1));
		return new CommandStatus.OK<>(new String[]{hosts.getString("imap"), hosts.getString("smtp")});
	}
}
