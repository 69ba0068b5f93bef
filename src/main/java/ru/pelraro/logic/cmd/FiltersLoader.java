/*
 * Downloads the account's mail filters from "filters/list" and turns each JSON row into a Filter.
 * The list is written through replaceStored, keyed to the "account" column and the login.
 * Observers of the account's filter URI are then notified, and the list is returned in an OK
 * status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class FiltersLoader extends NetworkCommand<MailboxContext, CommandStatus<?>> {

	public FiltersLoader(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		String login = MailboxContextUtil.getLogin(getParams());
		List<Filter> filters = rows(call(login, "filters/list").getJSONArray("filters"), json -> {
			Filter filter = new Filter();
			filter.setId(json.getString("id"));
			filter.setAccountName(login);
			filter.setName(json.getString("name"));
			// The "from" and "subject" fields are packed together into one JSON string stored as
			// the filter's conditions.
			filter.setConditions(new JSONObject().put("from", json.getString("from")).put("subject", json.getString("subject")).toString());
			filter.setMarkRead(json.getBoolean("mark_read"));
			filter.setMoveFolderId(json.getLong("folder_id"));
			return filter;
		});
		replaceStored(getContext(), Filter.class, filters, "account", login);
		// Notification comes after the write, so observers that re-query see the new rows.
		getContext().getContentResolver().notifyChange(Filter.getContentUri(login), null);
		return new CommandStatus.OK<>(filters);
	}
}
