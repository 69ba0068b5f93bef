/*
 * Interface for contact data access; it declares no methods.
 */
package ru.pelraro.logic.content;

public interface ContactDataManager {
}
