package ru.pelraro.logic.content.sync;

import java.io.Serializable;

/** A letter moved to another meta thread, optionally with a filter for its sender. */
public class ChangeMetaThreadParams implements Serializable {

    private final long newMetaThreadId;
    private final String mailId;
    private final boolean withFilter;

    public ChangeMetaThreadParams(long newMetaThreadId, String mailId, boolean withFilter) {
        this.newMetaThreadId = newMetaThreadId;
        this.mailId = mailId;
        this.withFilter = withFilter;
    }

    public long getNewMetaThreadId() {
        return newMetaThreadId;
    }

    public String getMailId() {
        return mailId;
    }

    public boolean isWithFilter() {
        return withFilter;
    }
}
