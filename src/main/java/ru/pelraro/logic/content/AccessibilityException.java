package ru.pelraro.logic.content;

/** Thrown when messages cannot be reached by the current account. */
public class AccessibilityException extends Exception {

    public AccessibilityException(String message) {
        super(message);
    }
}
