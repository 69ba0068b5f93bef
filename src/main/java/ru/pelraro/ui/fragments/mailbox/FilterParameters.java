/*
 * Immutable set of four filter settings, fixed in the constructor: two strings, a target folder id
 * and a mark-read flag. The constructor does no validation and no null checks.
 */
package ru.pelraro.ui.fragments.mailbox;

public class FilterParameters {

    private final String from;
    private final String subject;
    private final long moveFolderId;
    private final boolean markRead;

    public FilterParameters(String from, String subject, long moveFolderId, boolean markRead) {
        this.from = from;
        this.subject = subject;
        this.moveFolderId = moveFolderId;
        this.markRead = markRead;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    public boolean isMarkRead() {
        return markRead;
    }
}
