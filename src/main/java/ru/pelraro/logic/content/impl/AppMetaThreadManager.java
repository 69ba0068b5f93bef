/*
 * Implements MetaThreadManager with no state or behaviour of its own.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MetaThreadManager;

public class AppMetaThreadManager implements MetaThreadManager {

    public AppMetaThreadManager(DefaultDataManagerImpl dataManager) {
    }
}
