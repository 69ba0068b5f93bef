/*
 * Creates a mail filter on the server through filters/add from sender, subject, mark-read flag and
 * target folder, and collects the ids it returns. After execution, callers read those ids or ask
 * whether the result's error data named a duplicate or an exceeded limit.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class AddFilterCmd extends NetworkCommand<FilterParameters, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final List<String> filterIds = new ArrayList<>();

	public AddFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
		super(context, parameters);
		this.mailboxContext = mailboxContext;
	}

	static Map<String, String> filterParams(FilterParameters p, Object... extra) {
		Map<String, String> map = params("from", p.getFrom(), "subject", p.getSubject(), "mark_read", p.isMarkRead(),
				"folder_id", p.getMoveFolderId());
		// Extra pairs are added after the base ones, so an extra key such as folder_id replaces
		// the base value.
		map.putAll(params(extra));
		return map;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// filterIds is appended to, not cleared, so executing the same command twice keeps the ids
		// of both runs.
		filterIds.addAll(strings(send(MailboxContextUtil.getLogin(mailboxContext), "filters/add", filterParams(getParams()))
				.getJson().getJSONArray("ids")));
		return new CommandStatus.OK<>(filterIds);
	}

	public List<String> getFilterIds() {
		return filterIds;
	}

	public boolean isDuplicate() {
		return hasError("duplicate");
	}

	public boolean isLimitExceeded() {
		return hasError("limit_exceeded");
	}

	private boolean hasError(String error) {
		Object data = getResult() == null ? null : getResult().getData();
		// Only result data that is an ErrorForFlurry with exactly this error string counts; a null
		// result gives false.
		return data instanceof TornadoResponseProcessor.ErrorForFlurry && error.equals(((TornadoResponseProcessor.ErrorForFlurry) data).error);
	}
}
