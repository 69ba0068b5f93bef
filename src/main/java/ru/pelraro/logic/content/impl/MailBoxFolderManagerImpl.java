package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailBoxFolderManager;

/** Folder work of the data manager. Built by a field initializer, so it must not read the data manager's fields while constructed. */
public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    private final DefaultDataManagerImpl dataManager;

    public MailBoxFolderManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
