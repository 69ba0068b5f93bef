/*
 * Abstract base for observers of mailbox profile data, bound to the profile content URI that it
 * hands to ResourceObserver.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

public abstract class MailboxProfileResourceObserver extends ResourceObserver {

    protected MailboxProfileResourceObserver() {
        super(MailboxProfile.CONTENT_URI);
    }
}
