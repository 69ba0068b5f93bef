/*
 * Carries one requested helper change: the helper index, its new state, and whether the change
 * stays on the device; setState returns the same object for chaining.
 */
package ru.pelraro.logic.helpers;

public class HelperUpdateTransaction {

    private final int helperIndex;
    private boolean state;
    private boolean localOnly;

    public HelperUpdateTransaction(int helperIndex) {
        this.helperIndex = helperIndex;
    }

    public HelperUpdateTransaction setState(boolean state) {
        this.state = state;
        return this;
    }

    /**
     * One-way flag: once set, update stores the state without any server request.
     */
    public void setLocalOnly() {
        localOnly = true;
    }

    public int getHelperIndex() {
        return helperIndex;
    }

    public boolean getState() {
        return state;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }
}
