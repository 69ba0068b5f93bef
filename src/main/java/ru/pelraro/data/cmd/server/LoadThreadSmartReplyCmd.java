/*
 * Smart-reply request that also sends a thread id, set after the superclass constructor has stored
 * the message id.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

public class LoadThreadSmartReplyCmd extends LoadSmartReplyCmd {

	public LoadThreadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId, String threadId) {
		super(context, mailboxContext, messageId);
		this.threadId = threadId;
	}
}
