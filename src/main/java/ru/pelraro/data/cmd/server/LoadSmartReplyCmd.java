/*
 * Loads suggested replies for a message from "smartreply/get" and returns them as a SmartReplyInfo
 * inside Result.Success. Failures come back as Result.Failure carrying the status, through the
 * onError override. The threadId field is sent alongside the message id.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;

public class LoadSmartReplyCmd extends NetworkCommand<String, Result<SmartReplyInfo, CommandStatus<?>>> {

	private final MailboxContext mailboxContext;
	/**
	 * Package-private and assigned only by LoadThreadSmartReplyCmd; null when this class is used
	 * directly.
	 */
	String threadId;

	public LoadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId) {
		super(context, messageId);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected Result<SmartReplyInfo, CommandStatus<?>> request() throws ServerException, JSONException {
		JSONArray replies = call(MailboxContextUtil.getLogin(mailboxContext), "smartreply/get", "message_id", getParams(), "thread_id", threadId).getJSONArray("replies");
		return new Result.Success<>(new SmartReplyInfo(strings(replies), true));
	}

	@Override
	protected Result<SmartReplyInfo, CommandStatus<?>> onError(CommandStatus<?> status) {
		return new Result.Failure<>(status);
	}
}
