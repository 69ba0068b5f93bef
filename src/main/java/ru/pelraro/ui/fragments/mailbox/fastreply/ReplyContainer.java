package ru.pelraro.ui.fragments.mailbox.fastreply;

import java.util.ArrayList;
import java.util.List;

public class ReplyContainer {

    private final String messageId;
    private final List<String> replies = new ArrayList<>();

    public ReplyContainer(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<String> getReplies() {
        return replies;
    }
}
