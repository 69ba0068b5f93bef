package ru.pelraro.logic.content;

/** Why a server request failed, as listeners are told. */
public interface RequestError {

    Type getType();

    /** The server's code, 0 unless the type is SERVER. */
    int getCode();

    String getMessage();

    enum Type {
        RETRY_LIMIT_EXCEEDED, ATTEMPTS_EXCEEDED, SERVER, DEFAULT
    }
}
