/*
 * Asks the server to translate one letter, given by message id, into a requested language. It
 * returns the language, subject and body from the reply inside an OK status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.RequestDurationAnalytics;

public class TranslateLetterCommand extends NetworkCommand<TranslateLetterCommand.Params, CommandStatus<?>> {

	public TranslateLetterCommand(Context context, Params params, RequestDurationAnalytics analytics) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// The reply must carry lang, subject and body, or getString throws JSONException out of
		// request. The language placed in Result is the one the reply reports, not the one passed
		// in Params.
		JSONObject json = call(getParams().login, "translate", "message_id", getParams().messageId, "lang", getParams().language);
		return new CommandStatus.OK<>(new Result(json.getString("lang"), json.getString("subject"), json.getString("body")));
	}

	public static class Params {
		final String login, messageId, language;

		public Params(String login, String messageId, String language) {
			this.login = login;
			this.messageId = messageId;
			this.language = language;
		}
	}

	public static class Result {
		public final String language, subject, body;

		public Result(String language, String subject, String body) {
			this.language = language;
			this.subject = subject;
			this.body = body;
		}
	}
}
