/*
 * An attachment entry reduced to the URI string that reaches it.
 */
package ru.pelraro.logic.content;

public interface MailAttacheEntry {

    String getUri();
}
