/*
 * Shows short messages to the user through a fluent Builder. A caller starts with builder() or
 * error(), sets the text and optionally a SnackbarUpdater, then calls show(), which hands the
 * builder back to its reporter. With an updater, the reporter shows a snackbar, in error style if
 * flagged. Without one, it posts a long toast to the main looper.
 */
package ru.pelraro.util.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;

public abstract class AbstractErrorReporter {

    protected final Context context;

    protected AbstractErrorReporter(Context context) {
        this.context = context;
    }

    /**
     * Returns the application-wide AppReporter, so its toasts use the application context.
     */
    public static AbstractErrorReporter from(Context context) {
        return AppReporter.getInstance(context);
    }

    public Builder builder() {
        return new Builder(this);
    }

    public Builder error() {
        return builder().error();
    }

    protected void show(Builder builder) {
        final String text = builder.message;
        // Nothing is shown when no message was set.
        if (text == null) {
            return;
        }
        if (builder.snackbarUpdater != null) {
            SnackbarParams params = new SnackbarParams().setMessage(text).useDefaultDuration();
            builder.snackbarUpdater.showSnackbar(builder.error ? params.useErrorStyle() : params.useDefaultStyle());
            return;
        }
        // Posting to the main looper lets show() be called from a background thread. Toasts ignore
        // the error flag.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    public static class Builder {
        private final AbstractErrorReporter reporter;
        private String message;
        private boolean error;
        private SnackbarUpdater snackbarUpdater;

        Builder(AbstractErrorReporter reporter) {
            this.reporter = reporter;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder withMessage(String message) {
            return message(message);
        }

        /**
         * The resource is resolved now, through the reporter's context.
         */
        public Builder withMessage(int resId) {
            return message(reporter.context.getString(resId));
        }

        public Builder error() {
            error = true;
            return this;
        }

        public Builder withSnackbarUpdater(SnackbarUpdater updater) {
            snackbarUpdater = updater;
            return this;
        }

        public void show() {
            reporter.show(this);
        }
    }
}
