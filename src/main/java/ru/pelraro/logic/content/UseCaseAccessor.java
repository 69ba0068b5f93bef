package ru.pelraro.logic.content;

/** How a use case reaches the data manager's folders under the access rules of its caller. */
public interface UseCaseAccessor {

    AccessCallBackHolder getAccessCallBackHolder();

    DataManager getDataManager();
}
