/*
 * Starts fetches of the HTML content of mail messages for one mailbox context. prefetch walks the
 * given ids in order, skips any id already started or reported through markLoaded, and starts new
 * GetMailMessageCmd runs tagged with the PREFETCH initiator; stop cancels every run started so
 * far. All methods are synchronized on the instance, so the context, the seen-id set and the
 * running list are updated consistently across threads.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.utils.Locator;

public class Prefetcher {

    /**
     * Counts only newly started fetches per call: with 15 new ids, the first 10 start, and the
     * other 5 are not marked and can start on a later call.
     */
    static final int MAX_PREFETCH = 10;
    private final Context context;
    private final Set<String> prefetched = new HashSet<>();
    private final List<Cancelable> running = new ArrayList<>();
    private MailboxContext mailboxContext;

    public Prefetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public synchronized void markLoaded(String messageId) {
        prefetched.add(messageId);
    }

    public synchronized void prefetch(List<String> messageIds) {
        if (mailboxContext == null || mailboxContext.getProfile() == null) {
            return;
        }
        String login = mailboxContext.getProfile().getLogin();
        int started = 0;
        for (String id : messageIds) {
            if (started == MAX_PREFETCH) {
                break;
            }
            if (prefetched.add(id)) {
                GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(id, login,
                        new SelectMailContent.ContentType[]{SelectMailContent.ContentType.HTML});
                running.add(new GetMailMessageCmd(context, mailboxContext, params, RequestInitiator.PREFETCH)
                        .execute(Locator.locate(context, RequestArbiter.class)));
                started++;
            }
        }
    }

    public synchronized void stop() {
        for (Cancelable cancelable : running) {
            cancelable.cancel();
        }
        running.clear();
    }
}
