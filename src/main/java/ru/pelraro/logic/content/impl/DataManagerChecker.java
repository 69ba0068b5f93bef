package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/** Lets background work start only on an initialized data manager; check() throws IllegalStateException otherwise. */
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
