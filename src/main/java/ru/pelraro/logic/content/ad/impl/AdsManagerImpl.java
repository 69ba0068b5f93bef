package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.AdsManager;

/** Advertising of the data manager; built by a field initializer, so it must not read the manager meanwhile. */
public class AdsManagerImpl implements AdsManager {

    private final DataManager dataManager;

    public AdsManagerImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
