/*
 * Holds no state; the constructor ignores the data manager it receives.
 */
package ru.pelraro.logic.content.impl;

public class ThreadMessagesLoader {

    public ThreadMessagesLoader(DefaultDataManagerImpl dataManager) {
    }
}
