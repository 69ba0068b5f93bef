package ru.pelraro.logic.content;

import ru.pelraro.logic.content.impl.CommonDataManager;

/** A use-case accessor that keeps the caller's holder for the whole life of the use case. */
public class PersistentHolderAccessor implements UseCaseAccessor {

    private final AccessCallBackHolder holder;
    private final CommonDataManager dataManager;

    public PersistentHolderAccessor(AccessCallBackHolder holder, CommonDataManager dataManager) {
        this.holder = holder;
        this.dataManager = dataManager;
    }

    @Override
    public AccessCallBackHolder getAccessCallBackHolder() {
        return holder;
    }

    @Override
    public DataManager getDataManager() {
        return dataManager;
    }
}
