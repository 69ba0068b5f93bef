/*
 * Covers sync scheduling, the queue of local changes, account cleanup and many single-command
 * methods of the data manager, all for one account signed in on the mail server stub. Sync
 * requests are read back from Robolectric's ShadowContentResolver status for the account, and the
 * offline sync is then run by calling the app's sync adapter directly. Local changes are queued as
 * pending actions, counted with pending() and pushed by syncLocalChanges; some steps count the
 * queue first so earlier writes are stored before the push. Command results arrive as
 * CommandStatus values read with ok() and data(). Asynchronous checks poll with waitFor, wrapping
 * checked calls in unchecked().
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;

import ru.pelraro.AppTest;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration.PackageCheckerItem;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.content.*;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.sync.PushFolderSyncWorker.SyncEntry;
import ru.pelraro.logic.sync.SyncAdapterService;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker.CancelAllTransactionsCommand;
import ru.pelraro.mailbox.cmd.*;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

import static org.junit.Assert.*;
import static ru.pelraro.logic.content.impl.AttachmentJobsTest.*;
import static stubs.MailServerStub.INBOX;

public class SyncJobsTest extends AppTest {

    private static final String LOGIN = "sync@my.com";
    /**
     * The account as the platform account manager and content resolver see it, used to read sync
     * status and user data.
     */
    private final Account account = new Account(LOGIN, "com.my.mail");

    /**
     * True only for an OK status; any other status, or null, counts as failure.
     */
    private static boolean ok(Object status) { return status instanceof CommandStatus.OK; }

    /**
     * Payload of a command status; any other object fails with a ClassCastException.
     */
    private Object data(Object status) { return ((CommandStatus<?>) status).getData(); }

    /**
     * Counts rows of the given entity type stored for LOGIN, through the DAO the network command
     * exposes.
     */
    private long stored(Class<?> type) throws Exception {
        return NetworkCommand.dao(app, type).queryBuilder().where().eq("account", LOGIN).countOf();
    }

    /**
     * Waits until a sync was requested for the account and authority, then returns the extras it
     * was requested with.
     */
    private Bundle requested(String authority) {
        waitFor(() -> ShadowContentResolver.getStatus(account, authority) != null);
        return ShadowContentResolver.getStatus(account, authority).syncExtras;
    }

    @Test
    public void syncTriggers() throws Exception {
        signIn(LOGIN, "pw");
        String id = server.addMessage(LOGIN, INBOX, "a@b.c", "Hi", "h");
        dataManager().snoozeMail(id, 1_900_000_000L);
        dataManager().requestAccountSyncForced(account, "a", new Bundle());
        // A forced request is marked as manual.
        assertTrue(requested("a").getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        dataManager().requestExpeditedSync("b");
        // An expedited request carries the force extra.
        assertTrue(requested("b").getBoolean("force"));
        ((DefaultDataManagerImpl) dataManager()).requestSyncOfflineData(LOGIN, new Bundle());
        Bundle offline = requested("com.my.mailbox.offline");
        // The offline-data request is expedited and names the common-mail sync type.
        assertTrue(offline.getBoolean("expedited") && offline.getString("sync_type_extra").equals("sync_type_common_mail"));
        pending(); // the queue is written in order
        SyncResult result = new SyncResult(); // the host's step: the app's adapter runs the recorded request
        // The adapter runs with the recorded extras and pushes the queued snooze to the stub
        // without error.
        new SyncAdapterService.Adapter(app).onPerformSync(account, offline, "com.my.mailbox.offline", null, result);
        assertEquals(1_900_000_000L, server.account(LOGIN).snoozedUntil(id));
        assertFalse(result.hasError());

        // Polling is scheduled as unique work, so exactly one work item exists under its name.
        dataManager().scheduleLocalPushPolling();
        waitFor(() -> unchecked(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(ScheduleLocalPushPollingCmd.WORK_NAME)
                .get().size()).equals(1));

        // The flag is set locally with no callback; syncAppSettings then sends the settings, and
        // the stub ends with "1" false and an entry for "2".
        dataManager().setHelperFlag(LOGIN, false, null);
        dataManager().syncAppSettings();
        waitFor(() -> Boolean.FALSE.equals(server.helpers(LOGIN).get("1")) && server.helpers(LOGIN).containsKey("2"));
    }

    @Test
    public void localChangeReachesServerAndQueueEmpties() throws Exception {
        signIn(LOGIN, "pw");
        String id = server.addMessage(LOGIN, INBOX, "a@b.c", "Hi", "Hello?");
        // Marking INBOX read queues one action; the server is not touched until the push.
        markInboxRead();
        assertEquals(1, pending());
        assertTrue(ok(await(dataManager().syncLocalChanges().getFuture())));
        assertFalse(server.account(LOGIN).isUnread(id));
        assertEquals(0, pending());

        // The INBOX sync reports 1 in its data and stores the one letter locally.
        assertEquals(1, data(await(dataManager().syncFolders(Collections.singleton(
                new SyncEntry(LOGIN, INBOX))))));
        assertEquals(1, stored(MailMessage.class));
        // Clearing the account database completes later, so the row count is polled down to 0.
        dataManager().clearAccountDatabase(LOGIN);
        waitFor(() -> unchecked(() -> stored(MailMessage.class)).equals(0L));

        markInboxRead();
        // With the stub stopped the push fails and the action stays queued.
        server.stop();
        assertFalse(ok(await(dataManager().syncLocalChanges().getFuture())));
        assertEquals(1, pending());
    }

    @Test
    public void queuedMailActionsReachTheServerPastAnUnknownLetterAndStayAfterAReload() throws Exception {
        signIn(LOGIN, "pw");
        // Folder 7 is created on the stub before the reload so it can be synced alongside INBOX.
        server.addFolder(LOGIN, 7, "Work", -1, null);
        String moved = server.addMessage(LOGIN, 7, "a@b.c", "W", "w"), kept = server.addMessage(LOGIN, INBOX, "a@b.c", "K", "k"),
                spam = server.addMessage(LOGIN, INBOX, "s@b.c", "S", "s");
        Set<SyncEntry> folders = Set.of(new SyncEntry(LOGIN, INBOX), new SyncEntry(LOGIN, 7));
        // The reload brings folder 7 into the cache, where getFolder later finds it to move it to
        // trash.
        await(dataManager().getFoldersRepository().reloadFolders(dataManager().getMailboxContext()));
        await(dataManager().syncFolders(folders));
        ask(DataManager.GetMailMessageListener.class, c -> dataManager().loadMailMessage(holder(), new HeaderInfo(kept, INBOX, "a@b.c", null),
                c, RequestInitiator.STANDARD)); // read on the server, still unread in the stored row
        DefaultDataManagerImpl dm = (DefaultDataManagerImpl) dataManager();
        // An unknown letter id is queued first; the rest of the queue must still reach the server.
        dm.snoozeMail("m404", 1L);
        dm.recordTransaction(MailItemTransactionCategory.TRAVEL, moved, false);
        dm.recordTransaction(MailItemTransactionCategory.ORDERS, kept, false);
        dm.dropMailCategory(kept, false);
        dm.changeMailMetaThread(500011, kept, false);
        dm.moveFolderToTrash(dm.getFolder(holder(), 7), call -> { });
        dm.removeSpamMessages(List.of(spam), List.of(), false);
        // The seven calls above leave seven pending actions.
        waitFor(() -> unchecked(this::pending).equals(7));
        // The push succeeds even though the first action names a letter the stub lacks.
        assertTrue(ok(await(dm.syncLocalChanges().getFuture())));
        // Compared as one list so a failure shows all four values: queue size, the stub's
        // placement strings for moved and kept, and kept's unread flag, now false on the stub.
        assertEquals(List.of(0, "TRAVEL 0 3", "null 500011 0", false), List.of(pending(), server.account(LOGIN).where(moved),
                server.account(LOGIN).where(kept), server.account(LOGIN).isUnread(kept)));
        // The spam letter is gone from the stub.
        assertNull(server.account(LOGIN).where(spam));
        await(dm.syncFolders(folders));
        // After both folders are synced again, one letter is stored locally.
        assertEquals(1, stored(MailMessage.class));
    }

    /**
     * Number of sync actions queued for LOGIN, taken from the count response.
     */
    private int pending() throws Exception {
        return ((AsyncDbHandler.CommonResponse<?, ?>) await(dataManager().countPendingSyncActions(LOGIN).getFuture())).getCount();
    }

    /**
     * Queues a mark-read of INBOX through a folder built with only id and account, and blocks
     * until the callback's action has run.
     */
    private void markInboxRead() {
        MailBoxFolder inbox = new MailBoxFolder();
        inbox.setId(INBOX);
        inbox.setAccountName(LOGIN);
        Got<Boolean> queued = got();
        dataManager().markFolderRead(inbox, call -> call.call(() -> queued.set(true)));
        queued.await();
    }

    /**
     * Lets the lambdas given to waitFor call methods that throw checked exceptions, rethrowing any
     * as AssertionError.
     */
    private static Object unchecked(Callable<?> v) {
        try { return v.call(); } catch (Exception e) { throw new AssertionError(e); }
    }

    /**
     * Writes text under the app's files directory after creating parent folders, encoded with the
     * platform default charset, and returns the file.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void singleJobs() throws Exception {
        signIn(LOGIN, "pw");
        // A log file the debug archive must include.
        write("logs/app.log", "started");
        Got<File> zip = got();
        dataManager().makeDebugData(call -> call.call(new DataManager.MakeDebugDataListener() {
            public void onDebugDataReady(File file) { zip.set(file); }
            public void onError() { zip.set(new File("error")); }
        }));
        // The archive must hold the written log and at least one shared-preferences entry.
        try (ZipFile archive = new ZipFile(zip.await())) {
            assertTrue(archive.stream().anyMatch(e -> e.getName().equals("logs/app.log")));
            assertTrue(archive.stream().anyMatch(e -> e.getName().startsWith("shared_prefs/")));
        }
    }

    @Test
    public void oneCommandMethods() throws Exception {
        signIn(LOGIN, "pw");
        String bill = server.addMessage(LOGIN, INBOX, "a@b.c", "Bill", "Pay?");
        // commit() writes synchronously, so the token is stored before the check reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("push_token", "pt1").commit();
        // The first check registers the new token and reports 1; a second check of the same token
        // reports 0.
        assertEquals(1, data(await(dataManager().checkPushToken())));
        assertTrue(server.account(LOGIN).getPushTokens().contains("pt1"));
        assertEquals(0, data(await(dataManager().checkPushToken())));

        // Polling reports the one INBOX letter and stores the unread count in account user data as
        // a string.
        assertEquals(1, data(await(dataManager().pollLocalPushes())));
        assertEquals("1", AccountManager.get(app).getUserData(account, "unread_count"));

        // The push updates the stub's payment meta, keyed by type and the final number, here
        // BILL:1.
        await(dataManager().handlePaymentPush(new UpdatePaymentMetaPushMessage(bill, null, INBOX,
                MailPaymentsMeta.Status.PAID, MailPaymentsMeta.Type.BILL, 1)));
        waitFor(() -> "PAID".equals(server.paymentMeta(LOGIN, bill).get("BILL:1")));

        // Prefetched replies include an entry for the bill's id.
        assertTrue(data(await(dataManager().prefetchSmartReplies(LOGIN))).toString().contains(bill + "="));
        // The pong request reports the URL it was sent to.
        assertEquals("http://pong/1", data(await(dataManager().sendPong("http://pong/1"))));

        // A radar file with two lines is sent as one file and then deleted; the stub logs its name
        // and line count.
        File radar = write("logs/radar/r1", "e1\ne2");
        assertEquals(1, data(await(dataManager().uploadRadarEvents())));
        assertFalse(radar.exists());
        assertTrue(server.stats.contains("radar r1 2"));
        // An unknown remote command fails.
        assertFalse(ok(await(dataManager().executeRemoteCommand(new Intent().putExtra("command", "nope")))));

        Got<Boolean> saved = got();
        // The URL is saved first, so sendPongRequests has one to send.
        dataManager().savePongUrl("http://pong/2", () -> saved.set(true));
        saved.await();
        assertTrue(ok(await(dataManager().sendPongRequests())));
        assertTrue(server.stats.contains("pong http://pong/2"));
        // An order push for an unknown order id fails.
        assertFalse(ok(await(dataManager().handleOrderPush(new OrderPush(LOGIN, "o404", "DONE")))));

        dataManager().registerCallerIdentification(new CallerIdentification("widget"));
        // Registration reaches the stub's stats with its source name.
        waitFor(() -> server.stats.contains("app_start widget"));
        assertTrue(ok(await(dataManager().shrinkDatabase())));
    }

    @Test
    public void thumbnailsFromImages() throws Exception {
        File dir = app.getFilesDir();
        // Three PNG files, 1, 2 and 3 pixels wide and 1 high, named by their width.
        for (int w = 1; w < 4; w++) ImageIO.write(new BufferedImage(w, 1, 1), "png", new File(dir, w + ".png"));
        ShadowContentResolver.registerProviderInternal("media", new FileProvider() { // the media store: a row an image
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor rows = new MatrixCursor(cols);
                // Rows come widest first, with id, MIME type and file size, and each id equals the
                // width in its file name.
                for (int w = 3; w > 0; w--) rows.addRow(new Object[]{w, "image/png", new File(dir, w + ".png").length()});
                return rows;
            }
        });
        // Asking for 2 thumbnails returns the first two rows.
        List<ThumbnailViewModel> thumbs = (List<ThumbnailViewModel>) ask(DataManager.LoadThumbnailsListener.class,
                c -> dataManager().loadThumbnails(2, ThumbnailSource.IMAGES, c)).get(1);
        assertEquals(2, thumbs.size());
        assertEquals(new File(dir, "3.png").length() + "image/png", thumbs.get(0).getSize() + thumbs.get(0).getMimeType());
        // The thumbnail URI ends with the row id, which names the file, so the width read back is
        // 3.
        assertEquals(3, ImageIO.read(new File(dir, thumbs.get(0).getUri().getLastPathSegment() + ".png")).getWidth());
        // Updating the range from -1 to 2 reports positions 0 and 1.
        assertEquals(List.of(0, 1), ask(DataManager.UpdateThumbnailsListener.class,
                c -> dataManager().updateThumbnails(new ThumbnailsRange(-1, 2), c)).get(1));
    }

    @Test
    public void moreOneCommandMethods() throws Exception {
        signIn(LOGIN, "pw");
        // The share command completes with a single success callback.
        assertEquals(List.of("onSuccess"), ask(DataManager.ShareAppListener.class,
                c -> dataManager().shareApp(holder(), new CancelAllTransactionsCommand(app), c)));
        Got<String> taxi = got();
        // The result joins the address with the packages kept out of the two offered.
        dataManager().resolveTaxiAddresses(new LinkedHashMap<>(Map.of("com.my.mail", true, "ru.taxi", true)),
                "m1", new MetaTaxi("Lenina", "ru"), r -> taxi.set(r.getAddress() + r.getPackages()));
        assertEquals("Lenina[com.my.mail]", taxi.await());

        Semaphore gate = new Semaphore(0);
        // The task given to runWithSyncLock waits on the gate while holding the lock, so the push
        // cannot finish before release; the 100 ms sleep gives it time to finish if it were not
        // blocked.
        dataManager().runWithSyncLock(() -> hold("COMPUTATION", gate));
        ObservableFuture<?> sync = dataManager().syncLocalChanges().getFuture();
        Thread.sleep(100);
        assertFalse(sync.isDone());
        gate.release();
        assertTrue(ok(await(sync)));

        // With no current account the counters future yields null.
        assertNull(await(dataManager().getVkCounters().getFuture()));
        server.setVkCounter("vk1", "messages", 4);
        VKAuthenticator.Companion.setCurrentAccount(new VKAuthenticator.VKAccount("vk1"));
        assertEquals(4, await(dataManager().getVkCounters().getFuture()).getMessages());
        // Cleared so later steps run without a current account.
        VKAuthenticator.Companion.setCurrentAccount(null);
        // 5000 ASCII bytes, so the files figure in the storage analytics must reach at least 5000.
        write("big", "x".repeat(5000));
        assertTrue((Long) ((Map<?, ?>) data(await(dataManager().sendStorageAnalytics()))).get("files") >= 5000);
        // Of the two packages checked, only the first is reported.
        assertEquals(List.of("com.my.mail"), data(await(dataManager().checkPackages(
                List.of(new PackageCheckerItem("com.my.mail"), new PackageCheckerItem("x.none"))))));
        Intent i = new Intent().setClassName(app, "a.B");
        // The intent command returns the component it was given.
        assertEquals(i.getComponent(), data(await(dataManager().executeIntentCommand(i))));
        // Cancelling all transactions reports 0 here.
        assertEquals(0, data(await(dataManager().cancelAllTransactions())));
        dataManager().sendNotificationAnalytics();
        // The analytics command logs under its own tag; the test polls that log for enabled=true.
        waitFor(() -> ShadowLog.getLogsForTag("NotificationAnalyticsCommand").toString().contains("enabled=true"));
    }
}
