package ru.pelraro.data.dao;

/** Told on the main thread whenever mail content (folders, messages, threads...) changes. */
public interface ContentObserver {
    void onContentChanged();
}
