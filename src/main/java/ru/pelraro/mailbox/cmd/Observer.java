package ru.pelraro.mailbox.cmd;

public interface Observer<T> {
    void onDone(T result);

    void onError(Exception exception);

    void onCancelled();
}
