package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.ThreadManager;

/** Thread work of the data manager. Built by a field initializer, so it must not read the data manager's fields while constructed. */
public class ThreadManagerImpl implements ThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public ThreadManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
