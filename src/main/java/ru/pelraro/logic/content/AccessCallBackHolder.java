/*
 * Wraps an optional access callback so callers can report a denied profile without a null check of
 * their own; a holder built with a null callback passes no report on.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

public class AccessCallBackHolder {

    @Nullable
    private final AccessCallBack callBack;

    public AccessCallBackHolder(@Nullable Context context, @Nullable AccessCallBack callBack) {
        this.callBack = callBack;
    }

    public void onAuthAccessDenied(@Nullable MailboxProfile profile) {
        // The null check is what allows a null callback at construction; without it every report
        // through such a holder would throw.
        if (callBack != null) {
            callBack.onAuthAccessDenied(profile);
        }
    }

    public interface AccessCallBack {
        void onAuthAccessDenied(@Nullable MailboxProfile profile);
    }
}
