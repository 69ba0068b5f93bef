/*
 * Abstract error type whose one subtype, AuthAccessDenied, stands for denied authorization of a
 * mailbox profile, which may be null.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

public abstract class AccessError {

    public static class AuthAccessDenied extends AccessError {

        public AuthAccessDenied(@Nullable MailboxProfile profile) {
        }
    }
}
