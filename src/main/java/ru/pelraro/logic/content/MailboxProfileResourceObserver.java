package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/** Watches the accounts' profiles: any profile, or the one of the given login. */
public abstract class MailboxProfileResourceObserver extends ResourceObserver {

    protected MailboxProfileResourceObserver() {
        super(MailboxProfile.CONTENT_URI);
    }

    protected MailboxProfileResourceObserver(String login) {
        super(MailboxProfile.getContentUri(login));
    }
}
