package ru.pelraro.logic.content.sync;

/**
 * Holds a letter id, its new meta-thread id and a filter flag. There are no getters, so the fields
 * are readable only by reflection.
 */
public class ChangeMetaThreadParams {

    private final long newMetaThreadId;
    private final String mailId;
    private final boolean withFilter;

    public ChangeMetaThreadParams(long newMetaThreadId, String mailId, boolean withFilter) {
        this.newMetaThreadId = newMetaThreadId;
        this.mailId = mailId;
        this.withFilter = withFilter;
    }
}
