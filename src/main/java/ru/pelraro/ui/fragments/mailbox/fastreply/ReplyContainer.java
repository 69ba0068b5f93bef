/*
 * Immutable holder of a single message id, stored as passed.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

public class ReplyContainer {

    private final String messageId;

    public ReplyContainer(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
