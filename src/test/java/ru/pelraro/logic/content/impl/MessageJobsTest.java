/*
 * Drives message operations of the data manager against the mail server stub: loading one letter,
 * thread representations after a folder sync, sending and stored send parameters, quick replies,
 * snoozing, smart replies, bulk cleanup of one sender's letters and lookups by id. letter()
 * creates letters on the stub and signs LOGIN in on first use. insert() writes matching rows
 * straight into the local database, so count, name and lookup calls find them without a sync.
 * Results come back through ask() as a list that the asserts read as the listener method name
 * followed by its arguments.
 */
package ru.pelraro.logic.content.impl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.AppTest;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.*;
import ru.pelraro.logic.content.DataManager.*;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.sync.PushFolderSyncWorker.SyncEntry;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.*;
import static ru.pelraro.logic.content.impl.AttachmentJobsTest.*;
import static stubs.MailServerStub.*;

public class MessageJobsTest extends AppTest {

    /**
     * Signs in only when the stub has no account yet, so several letters in one test share one
     * session; returns the stub's id of the new INBOX letter.
     */
    private String letter(String from, String body) throws Exception {
        if (server.account(LOGIN) == null) {
            signIn(LOGIN, "pw");
        }
        return server.addMessage(LOGIN, INBOX, from, "Hello", body);
    }

    /** Stores the letters here as a mailbox load does. */
    private void insert(List<String> ids, String from) throws Exception {
        List<MailMessage> mails = new ArrayList<>();
        for (String id : ids) {
            MailMessage mail = new MailMessage();
            mail.setId(id);
            // Only id, account, INBOX as folder and sender are set on each row.
            mail.setAccountName(LOGIN);
            mail.setFolderId(INBOX);
            mail.setFrom(from);
            mails.add(mail);
        }
        // Awaited so the rows are stored before the next call reads them.
        await(dataManager().insertMails(mails, false).getFuture());
    }

    /**
     * Asks for one INBOX letter by id with the standard initiator; on success the second list
     * entry is the message content.
     */
    private List<Object> load(String id) throws Exception {
        return ask(GetMailMessageListener.class, c -> dataManager().loadMailMessage(holder(), new HeaderInfo(id, INBOX, FROM, null), c,
                RequestInitiator.STANDARD));
    }

    @Test
    public void loadsAMessageOrReportsItNotFound() throws Exception {
        String msg = letter(FROM, "How are you?");
        MailMessageContent content = (MailMessageContent) load(msg).get(1);
        assertEquals(msg, content.getId());
        assertEquals("How are you?", content.getBodyHtml());
        // An id the stub never issued yields the not-found callback and nothing else.
        assertEquals(List.of("onMessageNotFound"), load("m1"));
    }

    @Test
    public void aFolderLoadKeepsEachThreadOnceWithItsRepresentation() throws Exception {
        List<String> threads = new ArrayList<>();
        for (String body : List.of("a", "b")) {
            // Each pass adds a letter and a reply to the same thread, whose id is "t" followed by
            // the first letter's id, so four letters form two threads.
            threads.add("t" + letter(FROM, body));
            server.addMessage(LOGIN, INBOX, FROM, "Re", body + "2", threads.get(threads.size() - 1));
        }
        // One sync of INBOX fetches all four letters.
        await(dataManager().syncFolders(Set.of(new SyncEntry(LOGIN, INBOX))));
        for (String thread : threads) {
            // Each thread row is polled for before its representations are asked for.
            waitFor(() -> dataManager().getThread(holder(), thread) != null);
            List<?> representations = (List<?>) ask(LoadThreadRepresentationsListener.class,
                    c -> dataManager().loadThreadRepresentations(LOGIN, thread, c)).get(1);
            // Each thread, though it holds two letters, has exactly one representation, in INBOX.
            assertEquals(List.of(thread + " " + INBOX), representations.stream().map(r -> ((MailThreadRepresentation) r).getThreadId()
                    + " " + ((MailThreadRepresentation) r).getFolderId()).toList());
        }
    }

    @Test
    public void sentMessageReachesTheServerAndUnsentParamsLoadBackById() throws Exception {
        signIn(LOGIN, "pw");
        server.addAccount(FROM, "pw2");
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl("eve@my.com", FROM, "Hi"); // not signed in: kept
        // With the sender not signed in, the message is saved rather than sent, and the listener
        // hands back the same params.
        assertEquals(List.of("onMessageSaved", params), ask(SendMessageListener.class, c -> dataManager().sendMessage(params, c)));
        // The saved params load back under id 1.
        assertEquals("onParamsLoaded", ask(GetSendMessagePersistParamListener.class,
                c -> dataManager().getSendMessagePersistParams(1, c)).get(0));
        // Editing record 1 with the signed-in LOGIN as sender turns it into a real send.
        ask(SendMessageListener.class, c -> dataManager().editAndSendMessage(1, new SendMessagePersistParamsImpl(LOGIN, FROM, "Hi"), c));
        // Waits until the request arbiter has nothing in flight, so the stub checks see the
        // delivered letter.
        waitFor(() -> !Locator.locate(app, RequestArbiter.class).hasActiveRequests());
        // Delivery shows twice on the stub: in LOGIN's Sent folder and in FROM's INBOX.
        assertEquals(List.of("Hi"), server.account(LOGIN).bodies(SENT));
        assertEquals(List.of("Hi"), server.account(FROM).bodies(INBOX));
        // After the send neither record 1 nor id 2 loads; each yields onError alone.
        for (long id : new long[]{1, 2}) {
            assertEquals(List.of("onError"), ask(GetSendMessagePersistParamListener.class,
                    c -> dataManager().getSendMessagePersistParams(id, c)));
        }
    }

    @Test
    public void quickReplyAndSnoozeReachTheServer() throws Exception {
        String msg = letter(FROM, "Lunch?");
        server.addAccount(FROM, "pw2");
        // The reply to msg goes out from LOGIN and reaches FROM, whose account was added just
        // above so it can receive it.
        assertEquals(List.of("onCompleted"), ask(OnCompleteListener.class, c -> dataManager().sendQuickReply(holder(), LOGIN, msg, "Sure", c)));
        assertEquals(List.of("Sure"), server.account(LOGIN).bodies(SENT));
        assertEquals(List.of("Sure"), server.account(FROM).bodies(INBOX));

        // Snoozing only queues a local change; syncedSnooze pushes it before the stub is read.
        dataManager().snoozeMail(msg, 1_900_000_000L);
        assertEquals(1_900_000_000L, syncedSnooze(msg));
        dataManager().unsnoozeMail(msg);
        // After unsnoozing, the stub reports 0.
        assertEquals(0, syncedSnooze(msg));
    }

    /**
     * Pushes the queued local changes to the stub and returns the snooze time it now holds for the
     * letter.
     */
    private long syncedSnooze(String msg) throws Exception {
        await(dataManager().countPendingSyncActions(LOGIN).getFuture()); // the queue is written in order
        await(dataManager().syncLocalChanges().getFuture());
        return server.account(LOGIN).snoozedUntil(msg);
    }

    @Test
    public void smartRepliesListWhatTheServerSuggests() throws Exception {
        String msg = letter(FROM, "Lunch?");
        // Two holders, one for a matching thread and one for an unknown thread.
        Got<SmartReplyInfo> got = got(), failed = got();
        // The thread id follows the "t" plus letter id pattern used above, and the stub suggests
        // three replies.
        dataManager().loadSmartReplies(new ReplyContainer(msg), "t" + msg, (container, info) -> got.set(info));
        assertEquals(List.of("Yes", "No", "Thanks, bob!"), got.await().getReplies());
        assertTrue(got.get().isFromServer());
        // For an unknown thread the callback still fires, with an empty list not marked as coming
        // from the server.
        dataManager().loadSmartReplies(new ReplyContainer(msg), "other", (container, info) -> failed.set(info));
        assertEquals(List.of(), failed.await().getReplies());
        assertFalse(failed.get().isFromServer());
    }

    @Test
    public void bulkCleanUpCountsNamesAndRemovesTheSpamOfASender() throws Exception {
        // Two letters from one sender, also stored locally by insert(); a third letter, from FROM,
        // must stay out of the counts.
        List<String> spam = List.of(letter("Promo <promo@shop.com>", "Sale"), letter("Promo <promo@shop.com>", "Sale!"));
        insert(spam, "Promo <promo@shop.com>");
        insert(List.of(letter(FROM, "Hi")), FROM);
        // Both numbers reported for the two ids are 2.
        assertEquals(List.of("onCountLoaded", 2, 2), count(spam));
        // The name is the display part of the from field, given once for both letters.
        assertArrayEquals(new String[]{"Promo"}, (String[]) ask(SenderNamesLoadListener.class,
                c -> dataManager().loadSenderNames(holder(), spam, List.of(), c)).get(1));
        dataManager().removeSpamMessages(spam, List.of(), false);
        // After removal the same count yields onCountError rather than zero.
        assertEquals(List.of("onCountError"), count(spam));
    }

    /**
     * Counts the given ids with an empty second list and false, as passed.
     */
    private List<Object> count(List<String> ids) throws Exception {
        return ask(MessagesCountLoadListener.class, c -> dataManager().countMessages(holder(), ids, List.of(), false, c));
    }

    @Test
    public void mailsAreFoundByIdInTheGivenFoldersOnly() throws Exception {
        String msg = letter(FROM, "Hi");
        insert(List.of(msg), FROM);
        // The same id is looked up with a one-folder filter: found once in INBOX, not at all in
        // SPAM.
        for (long folder : new long[]{INBOX, SPAM}) {
            Object found = await(dataManager().getMailsAndThreadsByIds(LOGIN, List.of(folder), List.of(msg), List.of()).getFuture());
            assertEquals(folder == INBOX ? 1 : 0, ((AsyncDbHandler.CommonResponse<?, ?>) found).getCount());
        }
    }
}
