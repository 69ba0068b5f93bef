package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.UseCaseAccessor;

/** Builds the accessors through which repositories reach the data manager. */
public class AccessorFactory {

    private final CommonDataManager dataManager;

    public AccessorFactory(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public UseCaseAccessor create(AccessCallBackHolder holder) {
        return new PersistentHolderAccessor(holder, dataManager);
    }
}
