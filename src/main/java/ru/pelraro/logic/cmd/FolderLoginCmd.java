/*
 * Unlocks a password-protected folder. It posts the folder id and password to "folders/login"
 * under the mailbox login, then clears the access-restricted flag on the matching stored folder
 * rows. If the call throws ServerException, the database step is never reached and the rows stay
 * restricted.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONException;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class FolderLoginCmd extends NetworkCommand<FolderLogin, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public FolderLoginCmd(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
		super(context, folderLogin);
		this.mailboxContext = mailboxContext;
	}

	/** Once the server lets the folder open, its stored row (and through it the cached folder) is open too. */
	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		String login = MailboxContextUtil.getLogin(mailboxContext);
		call(login, "folders/login", "folder_id", getParams().getFolderId(), "password", getParams().getPassword());
		// Locks on DatabaseCommandBase.class, as GetMailMessageCmd does. This keeps the query and
		// the updates from interleaving with other code that holds that lock.
		synchronized (DatabaseCommandBase.class) {
			Dao<MailBoxFolder, ?> dao = dao(getContext(), MailBoxFolder.class);
			// A row must match both the account and the folder id, so folders of other accounts
			// with the same id are left unchanged. SelectArg binds both values as query arguments.
			for (MailBoxFolder folder : dao.queryBuilder().where().eq("account", new SelectArg(login)).and()
					.eq("id", new SelectArg(getParams().getFolderId())).query()) {
				folder.setAccessRestricted(false);
				dao.update(folder);
			}
		}
		return new CommandStatus.OK<>();
	}
}
