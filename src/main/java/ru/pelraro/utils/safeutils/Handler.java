/*
 * Generic one-argument callback that maps a parameter to a result.
 */
package ru.pelraro.utils.safeutils;

public interface Handler<P, R> {
    R call(P parameter);
}
