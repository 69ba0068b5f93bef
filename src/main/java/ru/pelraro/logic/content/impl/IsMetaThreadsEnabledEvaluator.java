/*
 * Answers, as "true" or "false", whether a fresh context built from the profile supports meta
 * threads. A null profile sets abort instead, which the caller reads through abort() after calling
 * evaluate.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;

public class IsMetaThreadsEnabledEvaluator {

    private boolean abort;

    public IsMetaThreadsEnabledEvaluator(Context context) {
    }

    public String evaluate(MailboxProfile profile) {
        abort = profile == null;
        return abort ? "" : String.valueOf(new BaseMailboxContext(profile).isFeatureSupported(MailFeature.METATHREADS));
    }

    public boolean abort() {
        return abort;
    }
}
