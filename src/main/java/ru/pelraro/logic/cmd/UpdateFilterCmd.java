package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class UpdateFilterCmd extends NetworkCommand<FilterParameters, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final String filterId;
	private final List<String> filterIds = new ArrayList<>();
	private String filterName;

	public UpdateFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters, String filterId) {
		super(context, parameters);
		this.mailboxContext = mailboxContext;
		this.filterId = filterId;
		filterIds.add(filterId);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		JSONObject json = send(MailboxContextUtil.getLogin(mailboxContext), "filters/edit",
				AddFilterCmd.filterParams(getParams(), "id", filterId)).getJson();
		filterIds.clear();
		filterIds.addAll(strings(json.getJSONArray("ids")));
		filterName = json.getString("name");
		return new CommandStatus.OK<>(filterIds);
	}

	public List<String> getFilterIds() {
		return filterIds;
	}

	public String getFilterName() {
		return filterName;
	}
}
