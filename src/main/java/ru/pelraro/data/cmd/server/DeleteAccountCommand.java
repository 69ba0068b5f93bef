/*
 * Only a Params holder carrying a MailboxContext; CheckPhoneCommand and GetUserDataCommand.Params
 * reuse it to identify the account.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class DeleteAccountCommand {

	public static class Params {
		final MailboxContext mailboxContext;

		public Params(MailboxContext mailboxContext, DataManager dataManager) {
			this.mailboxContext = mailboxContext;
		}
	}
}
