package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Analytics value: whether personal data processing is denied for the account. It has no context to read
 * the account's choice (PersonalDataProcessingManager keeps it), so it reports the default, not denied;
 * aborts without a profile.
 */
public class DenyPersonalDataProcessingEvaluator {

    private boolean abort;

    public String evaluate(MailboxProfile profile) {
        abort = profile == null || profile.getLogin() == null;
        return "false";
    }

    public boolean abort() {
        return abort;
    }
}
