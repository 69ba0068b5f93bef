/*
 * Names four send-message notification kinds: sending, sent, failed and logout.
 */
package ru.pelraro.logic.sendmessage;

public enum NotificationType {
    SENDING, SENT, FAILED, LOGOUT
}
