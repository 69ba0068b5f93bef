/*
 * Sends a category for one message to "feedback/category" and returns a Result built from the
 * reply's "id" and "category" fields. The reply's values are used, not the ones sent, so the
 * Result can differ from Params if the reply does.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.RequestDurationAnalytics;

public class MailCategoryFeedbackCommand extends NetworkCommand<MailCategoryFeedbackCommand.Params, CommandStatus<?>> {

	public MailCategoryFeedbackCommand(Context context, Params params, RequestDurationAnalytics analytics) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		JSONObject json = call(getParams().login, "feedback/category", "message_id", getParams().messageId, "category", getParams().category);
		// The reply's "id" fills Result.messageId.
		return new CommandStatus.OK<>(new Result(json.getString("id"), json.getString("category")));
	}

	public static class Params {
		final String login, messageId, category;

		public Params(String login, String messageId, String category) {
			this.login = login;
			this.messageId = messageId;
			this.category = category;
		}
	}

	public static class Result {
		public final String messageId, category;

		public Result(String messageId, String category) {
			this.messageId = messageId;
			this.category = category;
		}
	}
}
