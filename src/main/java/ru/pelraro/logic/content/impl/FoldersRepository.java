/*
 * Contract for reloading a mailbox's folders. The call returns an ObservableFuture that completes
 * with the command status.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface FoldersRepository {

    ObservableFuture<CommandStatus<?>> reloadFolders(MailboxContext mailboxContext);
}
