package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Stand-in for Google's advertising-id service, an ad service this build does not include: no id is
 * available, so callers get null.
 */
public final class GoogleAdvertisingInfo {

    private GoogleAdvertisingInfo() {
    }

    @Nullable
    public static String getAdvertisingId(Context context) {
        return null;
    }
}
