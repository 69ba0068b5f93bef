/*
 * Immutable RequestError made only through its static factories, since the constructor is private.
 * Only serverError carries a code and a message; the other factories set 0 and null.
 */
package ru.pelraro.logic.content;

public class RequestErrorImpl implements RequestError {

    private final Type type;
    private final int code;
    private final String message;

    private RequestErrorImpl(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public static RequestError retryLimitExceeded() {
        return new RequestErrorImpl(Type.RETRY_LIMIT_EXCEEDED, 0, null);
    }

    public static RequestError attemptsExceeded() {
        return new RequestErrorImpl(Type.ATTEMPTS_EXCEEDED, 0, null);
    }

    public static RequestError defaultError() {
        return new RequestErrorImpl(Type.DEFAULT, 0, null);
    }

    public static RequestError serverError(int code, String message) {
        return new RequestErrorImpl(Type.SERVER, code, message);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The code and message can be read only here. Example: serverError(7, "busy") prints
        // RequestError{SERVER, 7, busy}, and defaultError() prints RequestError{DEFAULT, 0, null}.
        return "RequestError{" + type + ", " + code + ", " + message + "}";
    }
}
