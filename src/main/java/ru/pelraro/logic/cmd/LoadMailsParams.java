/*
 * Carries a mailbox context and a container id of type T for a mail loading request. Only these
 * two values are exposed; the longer constructor delegates to the shorter one.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public class LoadMailsParams<T> {

    private final MailboxContext mailboxContext;
    private final T containerId;

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit) {
        this.mailboxContext = mailboxContext;
        this.containerId = containerId;
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit,
                           long minInterval, boolean force, boolean fromPush, boolean loadThreads) {
        this(mailboxContext, dataManager, containerId, offset, limit);
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public T getContainerId() {
        return containerId;
    }
}
