package ru.pelraro.logic.content.sync;

/**
 * Holds a letter id and a flag for adding a filter, with no getters.
 */
public class DropCategoryParams {

    private final boolean addFilter;
    private final String mailId;

    public DropCategoryParams(boolean addFilter, String mailId) {
        this.addFilter = addFilter;
        this.mailId = mailId;
    }
}
