/*
 * Turns mailbox and folder events into calls on the current account's Prefetcher, which
 * PrefetcherManager looks up by an Account built from the profile login. Message ids are
 * prefetched only after start sets the flag; reset clears the flag and stops running fetches.
 * Switching folders also stops fetches, while a new folder context only updates the prefetcher's
 * context. Events that arrive with no mailbox context or profile are ignored.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;

import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;

public class PrefetcherStateListener {

    private final CommonDataManager dataManager;
    private boolean started;

    public PrefetcherStateListener(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void reset() {
        started = false;
        withPrefetcher(dataManager.getMailboxContext(), Prefetcher::stop);
    }

    public void start() {
        // The flag is set first, and the current mailbox context is handed over right away, so
        // prefetch has a login to work with.
        started = true;
        onFolderContextChanged(dataManager.getMailboxContext());
    }

    public void onFolderChanged(long folderId) {
        withPrefetcher(dataManager.getMailboxContext(), Prefetcher::stop);
    }

    public void onFolderContextChanged(final MailboxContext mailboxContext) {
        withPrefetcher(mailboxContext, prefetcher -> prefetcher.setMailboxContext(mailboxContext));
    }

    public void onMessageContentLoaded(final MailMessageContent content) {
        withPrefetcher(dataManager.getMailboxContext(), prefetcher -> prefetcher.markLoaded(content.getId()));
    }

    public void onMessageIdsChanged(final List<String> messageIds) {
        if (started) {
            withPrefetcher(dataManager.getMailboxContext(), prefetcher -> prefetcher.prefetch(messageIds));
        }
    }

    public void onThreadOpened(String threadId) {
    }

    private void withPrefetcher(MailboxContext mailboxContext, PrefetcherManager.ChangeStateEvent event) {
        MailboxProfile profile = mailboxContext == null ? null : mailboxContext.getProfile();
        if (profile == null) {
            return;
        }
        Locator.from(dataManager.getApplication()).locate(PrefetcherManager.class)
                .changeState(new Account(profile.getLogin(), "com.my.mail"), event);
    }
}
