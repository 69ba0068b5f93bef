/*
 * Log levels ordered from the most verbose, V, to E.
 */
package ru.pelraro.util.log;

public enum Level {
    V, D, I, W, E
}
