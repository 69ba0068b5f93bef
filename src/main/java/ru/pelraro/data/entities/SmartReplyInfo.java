/*
 * Holds a list of replies with unchecked element type and a fromServer flag, both in final fields
 * set at construction; the list reference is returned as given.
 */
package ru.pelraro.data.entities;

import java.util.List;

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
