/*
 * UseCaseAccessor that returns the CommonDataManager it was built with, typed as DataManager, on
 * every call.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class PersistentHolderAccessor implements UseCaseAccessor {

    private final CommonDataManager dataManager;

    public PersistentHolderAccessor(AccessCallBackHolder holder, CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public DataManager getDataManager() {
        return dataManager;
    }
}
