/*
 * Holds the exception thrown when data is asked for before the data manager is initialized.
 */
package ru.pelraro.logic.content;

public class DataManagerAccess {

    public static class DataManagerNotReadyException extends Exception {
        public DataManagerNotReadyException() {
            super("Data manager is not initialized");
        }
    }
}
