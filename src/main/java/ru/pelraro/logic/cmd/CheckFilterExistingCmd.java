/*
 * Asks the server whether a filter with the given parameters already exists.
 * AddFilterCmd.filterParams turns the parameters into request fields, which are sent to
 * "filters/check" under the mailbox login. The reply's "exists" boolean is returned inside an OK
 * status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExistingCmd extends NetworkCommand<FilterParameters, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
		super(context, parameters);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// getBoolean throws JSONException when the reply lacks "exists"; request declares that
		// exception.
		return new CommandStatus.OK<>(send(MailboxContextUtil.getLogin(mailboxContext), "filters/check",
				AddFilterCmd.filterParams(getParams())).getJson().getBoolean("exists"));
	}
}
