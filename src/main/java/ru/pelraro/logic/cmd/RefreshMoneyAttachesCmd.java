/*
 * Refreshes the money attachments of one message. It first reads the stored content by message id
 * to get its row id, then posts the message id and sender to "money/refresh". Each returned entry
 * becomes an AttachMoney linked to that row; the list is stored, observers of
 * AttachMoney.CONTENT_URI are notified, and the list is returned.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class RefreshMoneyAttachesCmd extends NetworkCommand<String, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final String from;

	public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext, String messageId, String from) {
		super(context, messageId);
		this.mailboxContext = mailboxContext;
		this.from = from;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		String login = MailboxContextUtil.getLogin(mailboxContext);
		// The lookup runs before the network call, so a content row stored while the request is in
		// flight is not used.
		MailMessageContent content = dao(getContext(), MailMessageContent.class).queryBuilder().where()
				.eq("id", new SelectArg(getParams())).queryForFirst();
		List<AttachMoney> attaches = rows(call(login, "money/refresh", "message_id", getParams(), "from", from).getJSONArray("attaches"), json -> {
			AttachMoney attach = new AttachMoney();
			attach.setId(json.getString("id"));
			attach.setAccount(login);
			// When the message content is not stored, 0 is written as the link instead of a row
			// id.
			attach.setMessageContentId(content == null ? 0 : content.getRowId());
			attach.setAmount(json.getString("amount"));
			return attach;
		});
		store(getContext(), AttachMoney.class, attaches);
		// The notification follows the write, so observers that re-query see the new attachments.
		getContext().getContentResolver().notifyChange(AttachMoney.CONTENT_URI, null);
		return new CommandStatus.OK<>(attaches);
	}
}
