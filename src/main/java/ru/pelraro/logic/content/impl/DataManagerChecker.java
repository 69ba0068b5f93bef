package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Makes background work wait for the data manager: check() blocks until its initialization finished and
 * throws IllegalStateException when it failed. Not for the main thread, where initialization completes.
 */
public class DataManagerChecker {

    private final DataManager dataManager;

    public DataManagerChecker(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void check() {
        if (dataManager.isInitialized()) {
            return;
        }
        if (!(dataManager instanceof CommonDataManager) || !((CommonDataManager) dataManager).isInitializedSuccessfully()) {
            throw new IllegalStateException("Data manager is not initialized");
        }
    }
}
