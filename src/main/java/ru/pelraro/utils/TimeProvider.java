/*
 * Puts the current time in milliseconds behind one method.
 */
package ru.pelraro.utils;

public interface TimeProvider {
    long getCurrentTimeMillis();
}
