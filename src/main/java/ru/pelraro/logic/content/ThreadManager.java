package ru.pelraro.logic.content;

/** Work on message threads of the data manager. */
public interface ThreadManager {
}
