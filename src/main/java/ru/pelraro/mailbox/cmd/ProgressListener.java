package ru.pelraro.mailbox.cmd;

public interface ProgressListener<T> {
    void onProgress(T progress);
}
