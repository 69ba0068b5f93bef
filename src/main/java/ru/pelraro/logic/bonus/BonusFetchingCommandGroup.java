/*
 * Builds an authorized command group for a mailbox context's login and queues a single request for
 * that login's bonus list. The force flag goes to bonus/list as given, and the answer's bonuses
 * array becomes the data of an OK status.
 */
package ru.pelraro.logic.bonus;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class BonusFetchingCommandGroup extends AuthorizedCommandImpl {

	public BonusFetchingCommandGroup(Context context, MailboxContext mailboxContext, boolean force) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		// super() must run first, so the login cannot be kept in a local and is read from the
		// context again.
		addCommand(new FetchBonuses(context, MailboxContextUtil.getLogin(mailboxContext), force));
	}

	static class FetchBonuses extends NetworkCommand<String, CommandStatus<?>> {
		private final boolean force;

		FetchBonuses(Context context, String login, boolean force) {
			super(context, login);
			this.force = force;
		}

		@Override
		protected CommandStatus<?> request() throws ServerException, JSONException {
			return new CommandStatus.OK<>(call(getParams(), "bonus/list", "force", force).getJSONArray("bonuses"));
		}
	}
}
