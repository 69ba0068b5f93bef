/*
 * Runs a Callable on the main thread: at once when already on it, otherwise by posting it to a
 * Handler on the main looper. Any Throwable goes to an optional error handler. The context passed
 * to with is not kept.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class WebViewUtil {

    private Callable<Void> action;
    private ru.pelraro.utils.safeutils.Handler<Throwable, Void> errorHandler;

    public static WebViewUtil with(Context context) {
        return new WebViewUtil();
    }

    public WebViewUtil action(Callable<Void> action) {
        this.action = action;
        return this;
    }

    public WebViewUtil onError(ru.pelraro.utils.safeutils.Handler<Throwable, Void> handler) {
        this.errorHandler = handler;
        return this;
    }

    public void execute() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            new Handler(Looper.getMainLooper()).post(this::run);
        }
    }

    /**
     * A null action throws inside the try, so that also reaches the error handler. With no handler
     * set, nothing else sees the Throwable.
     */
    private void run() {
        try {
            action.call();
        } catch (Throwable t) {
            if (errorHandler != null) {
                errorHandler.call(t);
            }
        }
    }
}
