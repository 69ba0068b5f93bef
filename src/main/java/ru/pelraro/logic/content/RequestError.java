/*
 * An error of one of four types; RequestErrorImpl builds the instances.
 */
package ru.pelraro.logic.content;

public interface RequestError {

    Type getType();

    enum Type {
        RETRY_LIMIT_EXCEEDED, ATTEMPTS_EXCEEDED, SERVER, DEFAULT
    }
}
