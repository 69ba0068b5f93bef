package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Result;

/**
 * Gives the current account's mailbox context, or a context for another signed-in login.
 */
public interface MailboxContextProvider {
    @NonNull
    MailboxContext getMailboxContext();

    @NonNull
    MailboxContext createMailboxContext(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    @NonNull
    Result<MailboxContext, AccessError.AuthAccessDenied> getMailboxContextResult(@NonNull String login);
}
