package ru.pelraro.logic.content.sync;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/** A letter moved to another transaction category, optionally with a filter for its sender. */
public class ChangeMailCategoryParams implements Serializable {

    private final MailItemTransactionCategory category;
    private final boolean writeFilter;
    private final String mailId;

    public ChangeMailCategoryParams(MailItemTransactionCategory category, boolean writeFilter, String mailId) {
        this.category = category;
        this.writeFilter = writeFilter;
        this.mailId = mailId;
    }

    public MailItemTransactionCategory getCategory() {
        return category;
    }

    public boolean isWriteFilter() {
        return writeFilter;
    }

    public String getMailId() {
        return mailId;
    }
}
