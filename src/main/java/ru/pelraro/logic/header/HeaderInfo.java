/*
 * An immutable value for a letter's header: its message id, folder id, sender and optional
 * transaction category. All four are set once in the constructor and exposed only through getters.
 * Only the category is marked nullable; the other references are stored exactly as passed, without
 * checks.
 */
package ru.pelraro.logic.header;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

public class HeaderInfo {

    private final String mailMessageId;
    private final long folderId;
    private final String from;
    @Nullable
    private final MailItemTransactionCategory mailCategory;

    public HeaderInfo(String mailMessageId, long folderId, String from, @Nullable MailItemTransactionCategory mailCategory) {
        this.mailMessageId = mailMessageId;
        this.folderId = folderId;
        this.from = from;
        this.mailCategory = mailCategory;
    }

    public String getMailMessageId() {
        return mailMessageId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFrom() {
        return from;
    }

    @Nullable
    public MailItemTransactionCategory getMailCategory() {
        return mailCategory;
    }
}
