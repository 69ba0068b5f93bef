/*
 * Fetches the message list of folder 0 and loads smart replies for unread messages dated within
 * the last day. Each such message runs LoadSmartReplyCmd inline on this thread, one after another.
 * Only Success results are kept, keyed by message id in list order. Cancelling stops the loop
 * before the next message, and the OK status then carries the replies gathered so far.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.TimeProvider;

public class PrefetchSmartReplyCmd extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);
	private final TimeProvider timeProvider;

	public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeProvider timeProvider) {
		super(context, mailboxContext);
		this.timeProvider = timeProvider;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		JSONArray messages = call(MailboxContextUtil.getLogin(getParams()), "messages/list", "folder_id", 0).getJSONArray("messages");
		Map<String, Object> replies = new LinkedHashMap<>();
		for (int i = 0; i < messages.length() && !isCancelled(); i++) {
			JSONObject message = messages.getJSONObject(i);
			// The server date is in seconds and the clock is in milliseconds. For example, now
			// 100,000,000 and date 10,000 give 90,000,000, which is above one day's 86,400,000, so
			// the message is skipped.
			boolean recent = timeProvider.getCurrentTimeMillis() - message.getLong("date") * 1000 < MAX_AGE_MILLIS;
			if (message.getBoolean("unread") && recent) {
				Result<?, ?> result = new LoadSmartReplyCmd(getContext(), getParams(), message.getString("id")).executeInline(null);
				if (result instanceof Result.Success) {
					replies.put(message.getString("id"), ((Result.Success<?, ?>) result).getValue());
				}
			}
		}
		return new CommandStatus.OK<>(replies);
	}
}
