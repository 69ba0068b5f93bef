/*
 * Interface for network handling; it declares no methods.
 */
package ru.pelraro.logic.content;

public interface NetworkManager {
}
