package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Loads the account's folders (folders/list) and replaces the stored ones; OK data is the folder list. */
public class FoldersLoader extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public FoldersLoader(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		String login = MailboxContextUtil.getLogin(getParams());
		JSONArray array = call(login, "folders/list").getJSONArray("folders");
		List<MailBoxFolder> folders = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MailBoxFolder folder = new MailBoxFolder();
			folder.setId(json.getLong("id"));
			folder.setAccountName(login);
			folder.setName(json.getString("name"));
			folder.setParentId(json.getLong("parent_id"));
			folder.setUnreadCount(json.getInt("unread"));
			folder.setMessagesCount(json.getInt("total"));
			folder.setAccessRestricted(json.getBoolean("protected"));
			folders.add(folder);
		}
		try {
			Dao<MailBoxFolder, ?> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content").getDao(MailBoxFolder.class);
			for (MailBoxFolder old : dao.queryForAll()) {
				if (login.equals(old.getAccountName())) {
					dao.delete(old);
				}
			}
			for (MailBoxFolder folder : folders) {
				dao.create(folder);
			}
		} catch (SQLException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
		return new CommandStatus.OK<>(folders);
	}
}
