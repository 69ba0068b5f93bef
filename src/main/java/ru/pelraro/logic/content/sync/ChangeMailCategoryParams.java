/*
 * Holds a letter id, its new transaction category and whether a filter is written. There are no
 * getters; the field names become the JSON keys if SyncActionType.toJson serializes it.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.logic.content.MailItemTransactionCategory;

public class ChangeMailCategoryParams {

    private final MailItemTransactionCategory category;
    private final boolean writeFilter;
    private final String mailId;

    public ChangeMailCategoryParams(MailItemTransactionCategory category, boolean writeFilter, String mailId) {
        this.category = category;
        this.writeFilter = writeFilter;
        this.mailId = mailId;
    }
}
