package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

public final class Schedulers {

    private static final Scheduler IMMEDIATE = Runnable::run;

    private Schedulers() {
    }

    /** Posts each task to the main looper. */
    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }

    /** Runs each task on the thread that completes the future. */
    public static Scheduler immediate() {
        return IMMEDIATE;
    }
}
