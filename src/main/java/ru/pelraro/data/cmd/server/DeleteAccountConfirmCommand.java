package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

/** Holds the confirmation params (operation id + SMS code) the phone commands share. */
public final class DeleteAccountConfirmCommand {

	private DeleteAccountConfirmCommand() {
	}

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
