/*
 * Three parental control states; ParentalModeStorageMapper falls back to OFF.
 */
package ru.pelraro.logic.child;

public enum ParentalMode {
    OFF, CHILD, PARENT
}
