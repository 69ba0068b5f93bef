/*
 * Deletes a folder on the server, then removes the matching MailBoxFolder rows from the local
 * database and returns the folder id in OK. The server call comes first, so if it throws, local
 * data is left untouched.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONException;

import java.sql.SQLException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;

public class DeleteFolder extends NetworkCommand<DeleteFolder.Params, CommandStatus<?>> {

	public DeleteFolder(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		String login = getParams().account.getLogin();
		call(login, "folders/delete", "folder_id", getParams().folderId);
		// the folder's stored row goes too, so the app's folder list drops it
		Dao<MailBoxFolder, ?> dao = dao(getContext(), MailBoxFolder.class);
		// Matching on both id and account limits the delete to this login's row; SelectArg passes
		// both values as bound arguments.
		dao.delete(dao.queryBuilder().where().eq("id", new SelectArg(getParams().folderId)).and().eq("account", new SelectArg(login)).query());
		return new CommandStatus.OK<>(getParams().folderId);
	}

	public static class Params {
		final long folderId;
		final AccountInfo account;

		public Params(long folderId, AccountInfo account, FolderState folderState) {
			this.folderId = folderId;
			this.account = account;
		}
	}
}
