/*
 * Gives the filter group and item entities a shared id accessor.
 */
package ru.pelraro.logic.pushfilters;

public interface PushFilter {
    long getId();
}
