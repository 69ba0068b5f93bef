package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.RequestDurationAnalytics;

/** Asks the server for a letter in another language (translate); OK data is a Result. */
public class TranslateLetterCommand extends NetworkCommand<TranslateLetterCommand.Params, CommandStatus<?>> {

	private final RequestDurationAnalytics analytics;

	public TranslateLetterCommand(Context context, Params params, RequestDurationAnalytics analytics) {
		super(context, params);
		this.analytics = analytics;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		long start = System.currentTimeMillis();
		JSONObject json = call(getParams().login, "translate", "message_id", getParams().messageId, "lang", getParams().language);
		if (analytics != null) {
			analytics.onRequestFinished("translate", System.currentTimeMillis() - start);
		}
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
		private final String language, subject, body;

		public Result(String language, String subject, String body) {
			this.language = language;
			this.subject = subject;
			this.body = body;
		}

		public String getLanguage() {
			return language;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}
	}
}
