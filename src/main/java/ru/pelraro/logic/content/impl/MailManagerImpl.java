/*
 * Implements MailManager with no state; the constructor ignores its data manager.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailManager;

public class MailManagerImpl implements MailManager {

    public MailManagerImpl(DefaultDataManagerImpl dataManager) {
    }
}
