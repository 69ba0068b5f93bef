package ru.pelraro.pin.check;

/** Hears that the PIN was saved. */
public interface SavePinListener {
    void onCompleted();
}
