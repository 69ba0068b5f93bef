package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/** Deletes the user's mailbox on the server. */
public interface DeleteAccountRepository {
    ObservableFuture<CommandStatus<?>> deleteAccount(String login);
}
