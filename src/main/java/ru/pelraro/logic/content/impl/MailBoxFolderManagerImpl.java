/*
 * Implements MailBoxFolderManager with no state; the constructor ignores the data manager it
 * receives.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailBoxFolderManager;

public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    public MailBoxFolderManagerImpl(DefaultDataManagerImpl dataManager) {
    }
}
