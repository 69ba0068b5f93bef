/*
 * Mark actions on messages: setting or clearing the unread state, and setting or clearing the
 * flag.
 */
package ru.pelraro.logic.cmd;

public enum MarkOperation {
    UNREAD_SET, UNREAD_UNSET, FLAG_SET, FLAG_UNSET
}
