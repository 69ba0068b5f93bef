package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

/** Why a mailbox context could not be had. */
public abstract class AccessError {

    /** The account is not authorized; the profile is the one to authorize again. */
    public static class AuthAccessDenied extends AccessError {

        @Nullable
        private final MailboxProfile profile;

        public AuthAccessDenied(@Nullable MailboxProfile profile) {
            this.profile = profile;
        }

        @Nullable
        public MailboxProfile getProfile() {
            return profile;
        }
    }
}
