package ru.pelraro.pin.check;

/** Hears the outcome of a PIN check. */
public interface CheckPinListener {
    void onPinChecked(CheckPinStatus status);
}
