/*
 * Lets a running command, or the future tracking it, be asked to stop.
 */
package ru.pelraro.mailbox.cmd;

public interface Cancelable {
    void cancel();
}
