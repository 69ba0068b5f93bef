package ru.pelraro.logic.content;

/** An attachment of a message being written. */
public interface MailAttacheEntry {

    /** Where the attachment's content is read from. */
    String getUri();
}
