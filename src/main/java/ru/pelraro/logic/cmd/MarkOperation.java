package ru.pelraro.logic.cmd;

/** A flag change applied to mail items or whole folders. */
public enum MarkOperation {
    UNREAD_SET, UNREAD_UNSET, FLAG_SET, FLAG_UNSET
}
