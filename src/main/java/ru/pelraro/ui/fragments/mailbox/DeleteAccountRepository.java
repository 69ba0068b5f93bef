/*
 * Contract for starting deletion of the account with a login, returning an observable future of
 * its status.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface DeleteAccountRepository {
    ObservableFuture<CommandStatus<?>> deleteAccount(String login);
}
