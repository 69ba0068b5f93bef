/*
 * Immutable value holding one caller string, set at construction.
 */
package ru.pelraro.calleridentification;

public class CallerIdentification {

    private final String caller;

    public CallerIdentification(String caller) {
        this.caller = caller;
    }

    public String getCaller() {
        return caller;
    }
}
