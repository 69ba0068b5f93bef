package ru.pelraro.logic.content.impl;

/** Loads the messages of a thread for the data manager; built by a field initializer. */
public class ThreadMessagesLoader {

    private final DefaultDataManagerImpl dataManager;

    public ThreadMessagesLoader(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
