/*
 * Interface for advertising; it declares no methods.
 */
package ru.pelraro.logic.content.ad;

public interface AdsManager {
}
