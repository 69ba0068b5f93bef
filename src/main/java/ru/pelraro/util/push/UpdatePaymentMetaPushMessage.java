/*
 * Immutable value holding one payment-meta push: the message, thread and folder it targets, plus
 * the new payment status, type and index. UpdatePaymentMetaWorker passes every field unchanged to
 * the data manager.
 */
package ru.pelraro.util.push;

import ru.pelraro.logic.content.MailPaymentsMeta;

public class UpdatePaymentMetaPushMessage {

    private final String messageId;
    private final String threadId;
    /**
     * Boxed, so a push can carry null here.
     */
    private final Long folderId;
    private final MailPaymentsMeta.Status status;
    private final MailPaymentsMeta.Type type;
    /**
     * Passed through as given; no range is checked here.
     */
    private final int index;

    public UpdatePaymentMetaPushMessage(String messageId, String threadId, Long folderId, MailPaymentsMeta.Status status,
                                        MailPaymentsMeta.Type type, int index) {
        this.messageId = messageId;
        this.threadId = threadId;
        this.folderId = folderId;
        this.status = status;
        this.type = type;
        this.index = index;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getThreadId() {
        return threadId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public MailPaymentsMeta.Status getStatus() {
        return status;
    }

    public MailPaymentsMeta.Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
