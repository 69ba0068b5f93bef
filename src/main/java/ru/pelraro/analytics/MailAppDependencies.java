/*
 * Static shortcut for finding the MailAppAnalytics instance registered in the context's Locator.
 */
package ru.pelraro.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

public final class MailAppDependencies {

    private MailAppDependencies() {
    }

    public static MailAppAnalytics analytics(Context context) {
        return Locator.locate(context, MailAppAnalytics.class);
    }
}
