package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailManager;

/** Message work of the data manager. Built by a field initializer, so it must not read the data manager's fields while constructed. */
public class MailManagerImpl implements MailManager {

    private final DefaultDataManagerImpl dataManager;

    public MailManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
