/*
 * Checks the data manager's attachment jobs against the test server: downloading files, saving to
 * the cloud, money attachments, image size estimates, attachment links, local moves, and a
 * cancelled transaction handed to a worker. Each job takes a DataManager.Callback. ask supplies
 * one that runs every delivered Call against a recording proxy and returns the recorded call as a
 * list, with the method name first and then its arguments, so get(1) is the first argument.
 * letter() signs in and adds a letter for a test to attach files to. open() loads that letter so
 * its attachments are stored locally.
 */
package ru.pelraro.logic.content.impl;

import android.Manifest;
import android.net.Uri;

import androidx.work.*;
import androidx.work.testing.TestListenableWorkerBuilder;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import ru.pelraro.AppTest;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.entities.*;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.content.*;
import ru.pelraro.logic.content.DataManager.*;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentJobsTest extends AppTest {

    static final String LOGIN = "ann@my.com", FROM = "bob@my.com";

    /**
     * Lets a job throw checked exceptions, which ask passes on to the test.
     */
    interface Job<T> {
        void run(DataManager.Callback<T> callback) throws Exception;
    }

    /** Runs the job with a listener that records the method called and its arguments; waits for the call. */
    static <T> List<Object> ask(Class<T> type, Job<T> job) throws Exception {
        Got<List<Object>> got = got();
        T listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            List<Object> call = new ArrayList<>(List.of(m.getName()));
            // A call without arguments gives a list holding only the method name.
            call.addAll(args == null ? List.of() : Arrays.asList(args));
            got.set(call);
            return null;
        }));
        job.run(call -> call.call(listener));
        return got.await();
    }

    static AccessCallBackHolder holder() {
        return new AccessCallBackHolder(null, null);
    }

    private String letter() throws Exception {
        signIn(LOGIN, "pw");
        // Adds the letter to folder 0 from FROM and returns its id.
        return server.addMessage(LOGIN, 0, FROM, "Docs", "see attached");
    }

    private static List<AttachInformation> files(String... names) {
        // Each descriptor supplies only a file name and the text/plain type.
        return Arrays.stream(names).map(name -> (AttachInformation) new AttachInformation() {
            public String getFileName() { return name; }
            public String getContentType() { return "text/plain"; }
        }).toList();
    }

    @Test
    public void downloadWritesAttachesWithProgressAndReportsUnknownAttach() throws Exception {
        String msg = letter();
        byte[] a = "first".getBytes(), b = "second one".getBytes();
        server.addAttach(LOGIN, msg, "a.txt", a);
        server.addAttach(LOGIN, msg, "b.txt", b);
        Uri dir = Uri.fromFile(new File(app.getCacheDir(), "dl"));
        List<AttachesDownloadCmd.ProgressHolder> progress = new CopyOnWriteArrayList<>();
        // Without the storage write permission, the download fails with PermissionException, which
        // reaches the test through ask.
        assertThrows(PermissionAccess.PermissionException.class, () -> ask(LoadAttachListener.class,
                c -> dataManager().downloadAttaches(files("a.txt"), FROM, msg, dir, progress::add, c)));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Object> got = ask(LoadAttachListener.class,
                c -> dataManager().downloadAttaches(files("a.txt", "b.txt"), FROM, msg, dir, progress::add, c));
        // The reply's first argument maps each file name to its result.
        AttachRequest.Result second = (AttachRequest.Result) ((Map<?, ?>) got.get(1)).get("b.txt");
        assertEquals(b.length, second.getSize());
        assertArrayEquals(b, Files.readAllBytes(new File(second.getUri().getPath()).toPath()));
        assertArrayEquals(a, Files.readAllBytes(new File(dir.getPath(), "a.txt").toPath()));
        // Progress counts files, not bytes: the first report is 1 of 2, the second is 2, and there
        // are only two reports.
        assertEquals(List.of(1, 2, 2, 2), List.of(progress.get(0).done, progress.get(0).total, progress.get(1).done, progress.size()));

        Got<DataManager.Call<LoadAttachListener>> missing = got();
        // No progress listener is passed here. An unknown name is answered with an
        // AttachNotFoundCall, so the raw Call is captured instead of a listener call.
        dataManager().downloadAttaches(files("c.txt"), FROM, msg, dir, null, missing::set);
        assertTrue(missing.await() instanceof AttachNotFoundCall);
    }

    @Test
    public void savingToCloudReportsPathAndCountOrFullCloud() throws Exception {
        String msg = letter();
        server.addAttach(LOGIN, msg, "a.txt", new byte[30]);
        server.addAttach(LOGIN, msg, "b.txt", new byte[20]);
        open(msg); // the letter's attachments are kept as its Attach entities
        List<Attach> attaches = NetworkCommand.dao(app, Attach.class).queryForEq("message_id", msg);
        // The reply carries the target folder and the number of files saved.
        assertEquals(List.of("onAttachSaved", "/Mail", 2),
                ask(SaveAttachToCloudListener.class, c -> dataManager().saveAttachesToCloud(holder(), c, attaches, "/Mail")));
        // The first save used 30 + 20 = 50 bytes; another 50 would make 100, above the 60-byte
        // quota, so the second save reports a full cloud.
        server.setCloudQuota(LOGIN, 60);
        assertEquals(List.of("onCloudIsFull"),
                ask(SaveAttachToCloudListener.class, c -> dataManager().saveAttachesToCloud(holder(), c, attaches, "/Other")));
    }

    private void open(String msg) throws Exception {
        // Loads the letter as a standard request and waits for the listener's reply.
        ask(GetMailMessageListener.class, c -> dataManager().loadMailMessage(holder(), new HeaderInfo(msg, 0, FROM, null), c, RequestInitiator.STANDARD));
    }

    @Test
    public void moneyAttachesLoadPerLetter() throws Exception {
        List<String> letters = List.of(letter(), server.addMessage(LOGIN, 0, FROM, "Fine", "pay"));
        for (String msg : letters) {
            server.addMoneyAttach(LOGIN, msg, "tr" + msg, "1.00");
            open(msg);
            dataManager().refreshMoneyAttaches(msg, FROM);
        }
        // The refreshes run through RequestArbiter, so the test waits until it has no request
        // left.
        waitFor(() -> !Locator.locate(app, RequestArbiter.class).hasActiveRequests());
        for (String msg : letters) {
            // loadAttachMoney takes the local row id of the letter's content, not the letter id.
            int content = NetworkCommand.dao(app, MailMessageContent.class).queryForEq("id", msg).get(0).getRowId();
            List<?> money = (List<?>) ask(SelectAttachMoneyListener.class, c -> dataManager().loadAttachMoney(content, c)).get(1);
            // If more than one money attach comes back, the list is appended, which fails the
            // check and shows the extras.
            assertEquals("tr" + msg, ((AttachMoney) money.get(0)).getId() + (money.size() == 1 ? "" : money));
        }
    }

    @Test
    public void imageSizesAreComputedFromTheImages() throws Exception {
        signIn(LOGIN, "pw");
        File big = image(2560, 1280), small = image(320, 200);
        CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) ask(ImageAttachSizesListener.class,
                c -> dataManager().calcImageAttachSizes(List.of(() -> big.toURI().toString(), () -> small.toURI().toString()), c)).get(1);
        assertEquals(big.length() + small.length(), data.getSize(CalcImageAttachSizes.Scale.ORIGINAL));
        // The expected values scale only the large image: its byte length is divided by 4 at
        // MEDIUM and by 16 at SMALL and rounded, while the small image counts in full at every
        // scale. For example, a 10000-byte large file adds 2500 at MEDIUM and 625 at SMALL.
        assertEquals(Math.round(big.length() / 4.0) + small.length(), data.getSize(CalcImageAttachSizes.Scale.MEDIUM));
        assertEquals(Math.round(big.length() / 16.0) + small.length(), data.getSize(CalcImageAttachSizes.Scale.SMALL));
    }

    private File image(int width, int height) throws Exception {
        File file = File.createTempFile("img", ".png", app.getCacheDir());
        // Writes a blank RGB PNG of the given size into the cache directory.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void attachLinksAndLocalMovesReachTheirListeners() throws Exception {
        String msg = letter();
        server.addAttach(LOGIN, msg, "a.txt", new byte[7]);
        server.addAttach(LOGIN, msg, "b.txt", new byte[9]);
        MailMessageContent content = new MailMessageContent();
        content.setId(msg);
        content.setAccountName(LOGIN);
        content.setFrom(FROM);
        // Links are looked up by this group id; the reply lists two links, one per attachment,
        // each tagged with the account.
        content.setAttachLinkGroupId("g" + msg);
        List<?> links = (List<?>) ask(RefreshAttachLinksListener.class, c -> dataManager().refreshAttachLinks(holder(), content, c)).get(1);
        assertEquals(2, links.size());
        assertEquals(LOGIN, ((AttachLink) links.get(0)).getAccountName());

        // The saved directory under the files directory is not created beforehand.
        File src = new File(app.getCacheDir(), "src.txt"), dest = new File(app.getFilesDir(), "saved/a.txt");
        Files.write(src.toPath(), "data".getBytes());
        assertEquals(List.of("onMoved", dest), ask(MoveAttachListener.class, c -> dataManager().moveAttach(dest, src, c)));
        assertEquals("data", Files.readString(dest.toPath()));
        // Moving again fails with onError, because the first move took the source away.
        assertEquals(List.of("onError"), ask(MoveAttachListener.class, c -> dataManager().moveAttach(dest, src, c)));
    }

    @Test
    public void cancelledMoneyAttachIsSentAsCancelledByItsWorker() throws Exception {
        String msg = letter();
        server.addMoneyAttach(LOGIN, msg, "tr1", "150.00");
        AttachMoney money = new AttachMoney();
        money.setId("tr1");
        money.setAmount("150.00");
        // Stored locally so that the cancel call can find the transaction.
        dataManager().saveAttachMoney(money, LOGIN);
        Got<Object> done = got();
        dataManager().cancelAttachMoney("tr1", done::set);
        done.await();
        // Cancelling enqueues unique work under this name, tagged with the worker's class name;
        // the server still reads pending until that work runs.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyncCancelledTransactionWorkerUniqueId").get().get(0);
        assertTrue(work.getTags().contains(SyncCancelledTransactionsWorker.class.getName()));
        assertEquals("pending", server.account(LOGIN).moneyAttach("tr1").optString("status"));
        // run as WorkManager does once online
        assertEquals(ListenableWorker.Result.success(),
                TestListenableWorkerBuilder.from(app, SyncCancelledTransactionsWorker.class).build().startWork().get());
        // Running the worker directly succeeds and marks the transaction cancelled on the server.
        assertEquals("cancelled", server.account(LOGIN).moneyAttach("tr1").optString("status"));
    }
}
