package ru.pelraro.logic.content.impl;

/** The listener has no not-found callback, so it hears an error. */
public class AttachNotFoundCall extends AttachErrorCall {

    public static final AttachNotFoundCall INSTANCE = new AttachNotFoundCall();
}
