package ru.pelraro.logic.content;

/** Work on single messages of the data manager. */
public interface MailManager {
}
