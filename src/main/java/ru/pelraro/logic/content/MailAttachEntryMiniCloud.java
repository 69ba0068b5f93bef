package ru.pelraro.logic.content;

/** An attachment that is a file of the user's cloud, sent as a link to its path. */
public class MailAttachEntryMiniCloud implements MailAttacheEntry {

    private final long size;
    private final String name;
    private final String path;
    private final String hash;

    public MailAttachEntryMiniCloud(long size, String name, String path, String hash) {
        this.size = size;
        this.name = name;
        this.path = path;
        this.hash = hash;
    }

    @Override
    public String getUri() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }
}
