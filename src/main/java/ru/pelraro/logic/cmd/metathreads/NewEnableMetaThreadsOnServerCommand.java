package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class NewEnableMetaThreadsOnServerCommand extends NetworkCommand<List<MetaThreadEnableState>, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public NewEnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, List<MetaThreadEnableState> states) {
		super(context, states);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		List<String> states = new ArrayList<>();
		for (MetaThreadEnableState state : getParams()) {
			states.add(state.getFolderId() + ":" + (state.isEnabled() ? 1 : 0));
		}
		call(MailboxContextUtil.getLogin(mailboxContext), "metathreads/set", "states", TextUtils.join(",", states));
		return new CommandStatus.OK<>();
	}
}
