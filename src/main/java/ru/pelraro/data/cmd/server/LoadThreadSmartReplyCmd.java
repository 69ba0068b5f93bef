package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/** Smart replies for the last letter of a thread (smartreply/get with thread_id). */
public class LoadThreadSmartReplyCmd extends LoadSmartReplyCmd {

	private final String threadId;

	public LoadThreadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId, String threadId) {
		super(context, mailboxContext, messageId);
		this.threadId = threadId;
	}

	@Override
	protected Object[] requestParams() {
		return new Object[]{"message_id", getParams(), "thread_id", threadId};
	}
}
