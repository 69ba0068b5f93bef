/*
 * Lists helper switches, each with an index that forms part of the helper preference key and a
 * state that applies while none is stored.
 */
package ru.pelraro.logic.helpers;

public enum HelperType {
    THREAD_HELPER(1, true),
    TO_MYSELF_METATHREAD_HELPER(2, false);

    private final int index;
    private final boolean defaultState;

    HelperType(int index, boolean defaultState) {
        this.index = index;
        this.defaultState = defaultState;
    }

    public int getIndex() {
        return index;
    }

    public boolean getDefaultState() {
        return defaultState;
    }
}
