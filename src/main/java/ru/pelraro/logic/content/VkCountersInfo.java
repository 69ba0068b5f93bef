/*
 * Immutable holder of one message count, set in the constructor.
 */
package ru.pelraro.logic.content;

public class VkCountersInfo {

    private final int messages;

    public VkCountersInfo(int messages) {
        this.messages = messages;
    }

    public int getMessages() {
        return messages;
    }
}
