/*
 * Implements ThreadManager with no state; the constructor ignores its data manager.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.ThreadManager;

public class ThreadManagerImpl implements ThreadManager {

    public ThreadManagerImpl(DefaultDataManagerImpl dataManager) {
    }
}
