package ru.pelraro.util.asserter;

import android.content.Context;
import android.os.Build;

/** Describes where an assertion failed: the app and the device. */
public final class Descriptions {

    private Descriptions() {
    }

    public static String fromContext(Context context) {
        return context.getPackageName() + " on " + Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT;
    }
}
