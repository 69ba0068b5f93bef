/*
 * Generic outcome of a command: an optional payload plus a subclass that tells which kind of
 * outcome it is. OK and ERROR can carry data. NOT_EXECUTED never does, because its only
 * constructor passes null.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

/**
 * Outcome of a command with its data. Status families extend it and are told apart with instanceof.
 */
public class CommandStatus<T> {

    private final T data;

    public CommandStatus() {
        this(null);
    }

    public CommandStatus(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, new OK<>(5) prints OK{5}, and new OK<>() prints just OK.
        return getClass().getSimpleName() + (data == null ? "" : "{" + data + "}");
    }

    public static class OK<T> extends CommandStatus<T> {
        public OK() {
        }

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
        }

        public ERROR(T data) {
            super(data);
        }
    }

    public static class NOT_EXECUTED<T> extends CommandStatus<T> {
        public NOT_EXECUTED() {
        }
    }
}
