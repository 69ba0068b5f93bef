/*
 * Sends a Google Pay token with the payment and message details to "pay/google" under the
 * account's login. A true "paid" yields Success with the returned id; otherwise Failure wraps an
 * ERROR status carrying that id. onError turns failure statuses from the network layer into a
 * Failure as well, so callers only need to inspect the Result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;

public class GooglePayCmd extends NetworkCommand<GooglePayCmd.Params, Result<String, CommandStatus<?>>> {

	public GooglePayCmd(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected Result<String, CommandStatus<?>> request() throws ServerException, JSONException {
		Params p = getParams();
		// All values go out as the strings given; dateInSeconds is passed without conversion.
		JSONObject json = call(p.account.getLogin(), "pay/google", "token", p.token, "merchant", p.merchant, "receiver", p.receiver,
				"amount", p.amount, "message_id", p.messageId, "from", p.from, "subject", p.subject, "date", p.dateInSeconds);
		if (json.getBoolean("paid")) {
			return new Result.Success<>(json.getString("id"));
		}
		// The "id" field is read on the declined path too, so the reply must contain it in both
		// cases, or getString throws JSONException.
		return new Result.Failure<>(new CommandStatus.ERROR<>(json.getString("id")));
	}

	@Override
	protected Result<String, CommandStatus<?>> onError(CommandStatus<?> status) {
		return new Result.Failure<>(status);
	}

	public static class Params {
		final String token, merchant, receiver, amount, messageId, from, subject, dateInSeconds;
		final AccountInfo account;

		public Params(String token, String merchant, String receiver, String amount, String messageId, String from, String subject,
				String dateInSeconds, AccountInfo account) {
			this.token = token;
			this.merchant = merchant;
			this.receiver = receiver;
			this.amount = amount;
			this.messageId = messageId;
			this.from = from;
			this.subject = subject;
			this.dateInSeconds = dateInSeconds;
			this.account = account;
		}
	}
}
