/*
 * Params holder with a MailboxContext plus the id and code that CheckPhoneConfirmCommand and its
 * subclass send to "phone/confirm".
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class DeleteAccountConfirmCommand {

	public static class Params {
		final MailboxContext mailboxContext;
		final String id;
		final String code;

		public Params(MailboxContext mailboxContext, DataManager dataManager, String id, String code) {
			this.mailboxContext = mailboxContext;
			this.id = id;
			this.code = code;
		}
	}
}
