/*
 * Submits an id and a code to "phone/confirm" and returns the reply's "id" string in a Result. The
 * target value comes from target(), so a subclass can reuse the same request for another flow by
 * overriding only that method.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class CheckPhoneConfirmCommand extends NetworkCommand<DeleteAccountConfirmCommand.Params, CommandStatus<?>> {

	public CheckPhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(new Result(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "phone/confirm",
				"target", target(), "id", getParams().id, "code", getParams().code).getString("id")));
	}

	/**
	 * ChangePhoneConfirmCommand overrides this to send "change_phone" instead.
	 */
	protected String target() {
		return "check_phone";
	}

	public static class Result {
		private final String id;

		public Result(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
