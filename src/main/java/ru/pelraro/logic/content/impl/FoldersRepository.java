package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface FoldersRepository {

    List<MailBoxFolder> getFolders() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    ObservableFuture<CommandStatus<?>> reloadFolders(MailboxContext mailboxContext);
}
