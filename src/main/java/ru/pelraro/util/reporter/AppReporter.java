/*
 * Concrete reporter with two factories. getInstance builds a new reporter on the application
 * context at each call, while from(activity) keeps the activity itself as its context.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class AppReporter extends AbstractErrorReporter {

    private AppReporter(Context context) {
        super(context);
    }

    public static AppReporter getInstance(Context context) {
        return new AppReporter(context.getApplicationContext());
    }

    public static AppReporter from(FragmentActivity activity) {
        return new AppReporter(activity);
    }
}
