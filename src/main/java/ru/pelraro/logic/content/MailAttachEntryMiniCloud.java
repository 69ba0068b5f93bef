package ru.pelraro.logic.content;

/** A file of the user's cloud, sent as a link to its path. */
public class MailAttachEntryMiniCloud implements MailAttacheEntry {

    private final String path;

    public MailAttachEntryMiniCloud(long size, String name, String path, String hash) {
        this.path = path;
    }

    @Override
    public String getUri() {
        return path;
    }
}
