package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxProfile;

/** Has no context to read the account's choice, so reports the default, not denied; aborts without a login. */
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
