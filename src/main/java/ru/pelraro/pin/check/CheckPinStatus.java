/*
 * The three results a CheckPinListener can receive for a PIN check.
 */
package ru.pelraro.pin.check;

public enum CheckPinStatus {
    CORRECT, WRONG, NOT_SET
}
