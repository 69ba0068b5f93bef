package ru.pelraro.logic.bonus;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/** Fetches the account's bonuses (bonus/list) for an authorized account; its result is the bonus list status. */
public class BonusFetchingCommandGroup extends AuthorizedCommandImpl {

	public BonusFetchingCommandGroup(Context context, MailboxContext mailboxContext, boolean force) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		addCommand(new FetchBonuses(context, MailboxContextUtil.getLogin(mailboxContext), force));
	}

	/** OK data is the JSON array of the account's bonuses. */
	static class FetchBonuses extends NetworkCommand<String, CommandStatus<?>> {
		private final boolean force;

		FetchBonuses(Context context, String login, boolean force) {
			super(context, login);
			this.force = force;
		}

		@Override
		protected CommandStatus<?> request() throws ServerException, JSONException {
			JSONArray bonuses = call(getParams(), "bonus/list", "force", force).getJSONArray("bonuses");
			return new CommandStatus.OK<>(bonuses);
		}
	}
}
