package ru.pelraro.util.push;

/** A channel the app receives pushes through. */
public interface PushMessagesTransport {

    void register();

    /** Stops receiving pushes (on logout of the last account). */
    void unregister();
}
