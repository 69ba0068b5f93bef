package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

/** What a mail list load or sync asks for: the container (folder id, tag, search), a page and how. */
public class LoadMailsParams<T> {

    private final MailboxContext mailboxContext;
    private final DataManager dataManager;
    private final T containerId;
    private final int offset;
    private final int limit;
    private final long minInterval;
    private final boolean force;
    private final boolean fromPush;
    private final boolean loadThreads;

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit) {
        this(mailboxContext, dataManager, containerId, offset, limit, 0L, false, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit,
                           long minInterval, boolean force, boolean fromPush, boolean loadThreads) {
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
        this.containerId = containerId;
        this.offset = offset;
        this.limit = limit;
        this.minInterval = minInterval;
        this.force = force;
        this.fromPush = fromPush;
        this.loadThreads = loadThreads;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public T getContainerId() {
        return containerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public boolean isLoadThreads() {
        return loadThreads;
    }
}
