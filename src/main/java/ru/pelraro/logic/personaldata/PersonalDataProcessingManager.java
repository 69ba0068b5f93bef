/*
 * Interface with no methods, implemented by PersonalDataManagerImpl.
 */
package ru.pelraro.logic.personaldata;

public interface PersonalDataProcessingManager {
}
