/*
 * Fetches one message's content from "messages/get", stores it with its attachment list, and
 * returns the content. The reply is mapped onto a MailMessageContent. If a row with the same
 * message id is already stored, its row id is reused before createOrUpdate. The message's Attach
 * rows are replaced under the same lock.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class GetMailMessageCmd extends NetworkCommand<GetMailMessageCmd.Params, CommandStatus<?>> {

	public GetMailMessageCmd(Context context, MailboxContext mailboxContext, Params params, RequestInitiator initiator) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		JSONObject json = call(getParams().login, "messages/get", "id", getParams().mailMessageId);
		MailMessageContent content = new MailMessageContent();
		content.setId(json.getString("id"));
		content.setAccountName(getParams().login);
		content.setFrom(json.getString("from"));
		// The server sends seconds; multiplying by 1000 gives milliseconds, so 1,700,000,000
		// becomes 1,700,000,000,000. This fits easily in a long.
		content.setDate(json.getLong("date") * 1000);
		content.setBodyHtml(json.getString("body"));
		content.setAttachLinkGroupId(json.getString("attach_group_id"));
		// Each attachment record carries only the login, this message's id and the attachment id
		// from the reply.
		List<Attach> attaches = rows(json.getJSONArray("attaches"), attach -> new Attach(getParams().login, content.getId(), attach.getString("id")));
		// The lookup of the stored row, the write and the attachment replacement all happen under
		// one lock, so other code locking DatabaseCommandBase.class cannot slip a write between
		// them.
		synchronized (DatabaseCommandBase.class) {
			Dao<MailMessageContent, ?> dao = dao(getContext(), MailMessageContent.class);
			MailMessageContent stored = dao.queryBuilder().where().eq("id", new SelectArg(content.getId())).queryForFirst();
			if (stored != null) {
				// Copies the row id of the already stored copy, so the new content is written to
				// that row.
				content.setRowId(stored.getRowId());
			}
			dao.createOrUpdate(content);
			replaceStored(getContext(), Attach.class, attaches, "message_id", content.getId());
		}
		return new CommandStatus.OK<>(content);
	}

	/**
	 * Of the constructor arguments, only the message id and the login are kept.
	 */
	public static class Params {
		final String mailMessageId;
		final String login;

		public Params(String mailMessageId, String login, SelectMailContent.ContentType[] types) {
			this.mailMessageId = mailMessageId;
			this.login = login;
		}
	}
}
