package ru.pelraro.logic.sendmessage;

/** Why the send progress notification changes. */
public enum NotificationType {
    SENDING, SENT, FAILED, LOGOUT
}
