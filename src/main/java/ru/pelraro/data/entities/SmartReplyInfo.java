package ru.pelraro.data.entities;

import java.util.List;

/** The short replies offered for a message, and whether they came from the server. */
public class SmartReplyInfo {

    private final List<?> replies;
    private final boolean fromServer;

    public SmartReplyInfo(List<?> replies, boolean fromServer) {
        this.replies = replies;
        this.fromServer = fromServer;
    }

    public List<?> getReplies() { return replies; }
    public boolean isFromServer() { return fromServer; }
}
