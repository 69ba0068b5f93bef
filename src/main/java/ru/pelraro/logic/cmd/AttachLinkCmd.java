/*
 * Runs an attachment link load through executeInline, then replaces the stored links for one
 * message and account with the loaded ones. Each outcome is wrapped in a CommonResponse: the links
 * on success, or an exception when the load status is not OK or the database write fails.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class AttachLinkCmd extends Command<AttachLinkLoadCommand, AsyncDbHandler.CommonResponse<AttachLink, Integer>> {

	private final Context context;
	private final MailMessageContent content;

	public AttachLinkCmd(Context context, MailboxContext mailboxContext, MailMessageContent content, AttachLinkLoadCommand load) {
		super(load);
		this.context = context.getApplicationContext();
		this.content = content;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected AsyncDbHandler.CommonResponse<AttachLink, Integer> onExecute(ExecutorSelector selector) {
		CommandStatus<?> status = getParams().executeInline(selector);
		if (!NetworkCommand.statusOK(status)) {
			// The failing status's toString becomes the exception message.
			return new AsyncDbHandler.CommonResponse<>(new IllegalStateException(String.valueOf(status)));
		}
		List<AttachLink> links = (List<AttachLink>) status.getData();
		try {
			// The write happens only after an OK load, so a failed load leaves stored links as
			// they were.
			NetworkCommand.replaceStored(context, AttachLink.class, links, "message_id", content.getId(), "account", content.getAccountName());
		} catch (SQLException e) {
			return new AsyncDbHandler.CommonResponse<>(e);
		}
		return new AsyncDbHandler.CommonResponse<>(links);
	}
}
