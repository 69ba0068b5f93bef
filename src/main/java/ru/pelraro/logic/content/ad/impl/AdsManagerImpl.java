/*
 * AdsManager implementation built from a DataManager; it adds no members of its own.
 */
package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.AdsManager;

public class AdsManagerImpl implements AdsManager {

    public AdsManagerImpl(DataManager dataManager) {
    }
}
