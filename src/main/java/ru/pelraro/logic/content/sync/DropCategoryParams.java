package ru.pelraro.logic.content.sync;

import java.io.Serializable;

/** A letter's category dropped, optionally with a filter for its sender. */
public class DropCategoryParams implements Serializable {

    private final boolean addFilter;
    private final String mailId;

    public DropCategoryParams(boolean addFilter, String mailId) {
        this.addFilter = addFilter;
        this.mailId = mailId;
    }

    public boolean isAddFilter() {
        return addFilter;
    }

    public String getMailId() {
        return mailId;
    }
}
