package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Carries, with a request, whom to tell when the account turns out to be unauthorized.
 */
public class AccessCallBackHolder {

    @Nullable
    private final AccessCallBack callBack;

    /** The context is the screen the request comes from; either may be null (no one to tell). */
    public AccessCallBackHolder(@Nullable Context context, @Nullable AccessCallBack callBack) {
        this.callBack = callBack;
    }

    /** Tells the call-back, if any, that the profile lost its authorization. */
    public void onAuthAccessDenied(@Nullable MailboxProfile profile) {
        if (callBack != null) {
            callBack.onAuthAccessDenied(profile);
        }
    }

    public interface AccessCallBack {
        void onAuthAccessDenied(@Nullable MailboxProfile profile);
    }
}
