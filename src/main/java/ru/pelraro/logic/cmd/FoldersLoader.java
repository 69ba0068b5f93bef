/*
 * Downloads the account's folder list from "folders/list". Each row becomes a MailBoxFolder with
 * its parent, unread and total counts, and the "protected" flag as access restriction. The list is
 * written through replaceStored, keyed to the "account" column, and returned in an OK status.
 * Unlike FiltersLoader, it sends no change notification.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class FoldersLoader extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public FoldersLoader(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		String login = MailboxContextUtil.getLogin(getParams());
		List<MailBoxFolder> folders = rows(call(login, "folders/list").getJSONArray("folders"), json -> {
			MailBoxFolder folder = new MailBoxFolder();
			folder.setId(json.getLong("id"));
			folder.setAccountName(login);
			folder.setName(json.getString("name"));
			folder.setParentId(json.getLong("parent_id"));
			folder.setUnreadCount(json.getInt("unread"));
			folder.setMessagesCount(json.getInt("total"));
			// The server's flag overwrites the stored one, so a folder unlocked by FolderLoginCmd
			// is marked restricted again on reload if the server still reports it protected.
			folder.setAccessRestricted(json.getBoolean("protected"));
			return folder;
		});
		replaceStored(getContext(), MailBoxFolder.class, folders, "account", login);
		return new CommandStatus.OK<>(folders);
	}
}
