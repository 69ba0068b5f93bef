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
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Loads the account's filters (filters/list) and replaces the stored ones; OK data is the filter list. */
public class FiltersLoader extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public FiltersLoader(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		String login = MailboxContextUtil.getLogin(getParams());
		JSONArray array = call(login, "filters/list").getJSONArray("filters");
		List<Filter> filters = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Filter filter = new Filter();
			filter.setId(json.getString("id"));
			filter.setAccountName(login);
			filter.setName(json.getString("name"));
			filter.setConditions(new JSONObject().put("from", json.getString("from")).put("subject", json.getString("subject")).toString());
			filter.setMarkRead(json.getBoolean("mark_read"));
			filter.setMoveFolderId(json.getLong("folder_id"));
			filters.add(filter);
		}
		try {
			Dao<Filter, ?> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content").getDao(Filter.class);
			for (Filter old : dao.queryForAll()) {
				if (login.equals(old.getAccountName())) {
					dao.delete(old);
				}
			}
			for (Filter filter : filters) {
				dao.create(filter);
			}
		} catch (SQLException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
		getContext().getContentResolver().notifyChange(Filter.getContentUri(login), null);
		return new CommandStatus.OK<>(filters);
	}
}
