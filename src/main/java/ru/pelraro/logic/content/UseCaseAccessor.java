/*
 * Gives a use case the DataManager it works through.
 */
package ru.pelraro.logic.content;

public interface UseCaseAccessor {

    DataManager getDataManager();
}
