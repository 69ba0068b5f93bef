package ru.pelraro.logic.content;

/**
 * Access is granted once the data manager finished its initialization.
 */
public class DataManagerAccess {

    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void checkAccess() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException();
        }
    }

    public static class DataManagerNotReadyException extends Exception {
        public DataManagerNotReadyException() {
            super("Data manager is not initialized");
        }
    }
}
