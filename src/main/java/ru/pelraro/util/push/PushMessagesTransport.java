/*
 * A push channel that can be unregistered.
 */
package ru.pelraro.util.push;

public interface PushMessagesTransport {

    void unregister();
}
