/*
 * Builds UserEditCommand objects for one context and one mailbox, each carrying a single field
 * with a boolean flag as its value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;

public class UserEditCommandFactory {

	private final Context context;
	private final MailboxContext mailboxContext;

	public UserEditCommandFactory(Context context, MailboxContext mailboxContext) {
		this.context = context;
		this.mailboxContext = mailboxContext;
	}

	public UserEditCommand createNewslettersCommand(boolean accepted) {
		// NetworkCommand.params makes the one-entry field map from the key and the flag. Only the
		// key differs between this method and the next.
		return new UserEditCommand(context, mailboxContext, NetworkCommand.params("newsletters", accepted));
	}

	public UserEditCommand createPrivacyAgreementCommand(boolean accepted) {
		return new UserEditCommand(context, mailboxContext, NetworkCommand.params("privacy_agreement", accepted));
	}
}
