package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MetaThreadManager;

/** Meta threads of the data manager's accounts. Built by a field initializer, so it must not read the data manager's fields while constructed. */
public class AppMetaThreadManager implements MetaThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public AppMetaThreadManager(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
