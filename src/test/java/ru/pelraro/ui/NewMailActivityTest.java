/*
 * Opens the compose screen under Robolectric with a signed-in account and checks what it does with
 * clipboard contents, attachments from several sources, saved drafts and feedback mails. Each test
 * builds an intent with compose(), fills extras and opens it with open(), which runs the activity
 * through setup. The root view holds three children, and a clipboard email chip shows as a fourth,
 * so child counts tell whether the chip is there. text() reads a TextView by id, and async results
 * are awaited with waitFor before they are asserted.
 */
package ru.pelraro.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.my.mail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import ru.pelraro.AppTest;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The compose host with a signed-in account. */
public class NewMailActivityTest extends AppTest {

    private static final String LOGIN = "user@my.com";

    @Test
    public void clipboardEmailChipInsertsOnClickNotAgainAfterRestoreSwipeDismisses() throws Exception {
        signIn(LOGIN, "pw");
        clip("bob@my.com");
        // Child index 3 is the clipboard chip, shown after the root's three children; clicking it
        // inserts the address.
        ActivityController<NewMailActivity> c = open(compose());
        ((TextView) root(c.get()).getChildAt(3)).performClick();
        assertEquals("bob@my.com", text(c.get(), R.id.new_mail_to));
        // Once inserted, the chip is gone, leaving the three children.
        assertEquals(3, root(c.get()).getChildCount());
        c.recreate();
        // After recreation the same clip is not offered again.
        assertEquals(3, root(c.get()).getChildCount());
        clip("ann@my.com");
        c.pause().resume();
        View chip = root(c.get()).getChildAt(3);
        // A horizontal swipe: down at x 0, then move and up at x 5000, which dismisses the chip
        // without inserting the address.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            chip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : 5000, 0, 0));
        }
        assertEquals(3, root(c.get()).getChildCount());
        assertEquals("bob@my.com", text(c.get(), R.id.new_mail_to));
    }

    @Test
    public void clipboardTextOffersPasteAndEmptyClipboardNothing() throws Exception {
        signIn(LOGIN, "pw");
        NewMailActivity empty = open(compose()).get();
        // With an empty clipboard neither a chip nor a snackbar appears.
        assertEquals(3, root(empty).getChildCount());
        assertNull(empty.findViewById(R.id.snackbar_text));
        clip("meet at noon");
        NewMailActivity a = open(compose()).get();
        // Text that is not an email is offered through a paste snackbar rather than a chip.
        assertEquals("meet at noon", text(a, R.id.snackbar_text));
        a.findViewById(R.id.snackbar_action).performClick();
        // Joining To and body keeps the test from fixing which field gets the pasted text; the
        // other must stay empty.
        assertEquals("meet at noon", text(a, R.id.new_mail_to) + text(a, R.id.new_mail_body));
        assertNull(a.findViewById(R.id.snackbar_text));
    }

    @Test
    public void attachmentsFromPickedFilesSharedIntentAndCloudTag() throws Exception {
        // A second account exists, so the current profile must be set before the cloud search.
        signIn("first@my.com", "pw");
        signIn(LOGIN, "pw");
        dataManager().setCurrentProfile(dataManager().findProfileByLogin(LOGIN)); // the cloud search is the current account's
        server.addCloudFile(LOGIN, "/Docs/plan.pdf", 10, "work");
        server.addCloudFile(LOGIN, "/Photos/cat.jpg", 20, "home");
        // Both files are written to the cache dir with their own name as content.
        File picked = file("picked.txt"), shared = file("shared.txt");
        // One intent carries three sources: a shared stream, a picked file list that includes a
        // path with no file, and the cloud tag "work".
        Intent intent = compose().setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .putStringArrayListExtra(NewMailActivity.EXTRA_FILES, new ArrayList<>(List.of(picked.getPath(), "/no/such.txt")))
                .putExtra(NewMailActivity.EXTRA_CLOUD_TAG, "work");
        ActivityController<NewMailActivity> c = open(intent);
        // Three lines are expected: the shared file, the picked file and plan.pdf; the missing
        // path and the "home"-tagged photo add nothing.
        waitFor(() -> text(c.get(), R.id.new_mail_attachments).split("\n").length == 3);
        c.recreate(); // e.g. turned: the picked attachments stay
        // Compared as sets because the order of attachments is not fixed.
        assertEquals(Set.of(Uri.fromFile(shared).toString(), Uri.fromFile(picked).toString(), "/Docs/plan.pdf"),
                Set.of(text(c.get(), R.id.new_mail_attachments).split("\n")));
    }

    @Test
    public void savedDraftOpensByIdAcrossARecreationLateViewGetsItUnknownIdShowsError() throws Exception {
        signIn(LOGIN, "pw");
        Dao<SendMessagePersistParamsImpl, Long> dao = OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content")
                .getDao(SendMessagePersistParamsImpl.class);
        // The draft row is inserted raw, and its id is read back as the largest _id.
        dao.executeRaw("INSERT INTO send_message_params (to_address, body, date, notified) VALUES (?, ?, 0, 0)", "ann@my.com", "See you");
        long id = dao.queryRawValue("SELECT max(_id) FROM send_message_params");
        Semaphore gate = new Semaphore(0); // holds the database: the draft still loads when the screen is turned
        hold("DATABASE", gate);
        // The screen is recreated while the database is still held, so the draft load spans the
        // recreation.
        ActivityController<NewMailActivity> c = open(compose().putExtra(NewMailActivity.EXTRA_DRAFT_ID, id));
        c.recreate();
        gate.release();
        NewMailActivity a = c.get();
        waitFor(() -> text(a, R.id.new_mail_to).equals("ann@my.com"));
        assertEquals("See you", text(a, R.id.new_mail_body));

        // A separate interactor and view model load the draft with no view attached, to check that
        // a view attached after loading still gets the params.
        EditNewMailInteractorImpl interactor = new EditNewMailInteractorImpl(dataManager(), a);
        EditNewMailViewModel model = new EditNewMailViewModel(interactor);
        model.load(id);
        waitFor(() -> interactor.getViewState().getValue() instanceof EditNewMailInteractor.ViewState.ParamsLoaded);
        AtomicReference<SendMessagePersistParamsImpl> late = new AtomicReference<>();
        model.attach(new EditNewMailViewModel.View() {
            public void showLoadingError() {}
            public void showParams(SendMessagePersistParamsImpl params) { late.set(params); }
        });
        // No wait is needed: attach hands the loaded params to the view straight away.
        assertEquals("See you", late.get().getBody());

        // id + 1 is past the largest _id, so no draft exists for it.
        NewMailActivity unknown = open(compose().putExtra(NewMailActivity.EXTRA_DRAFT_ID, id + 1)).get();
        waitFor(() -> unknown.findViewById(R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.new_mail_draft_error), text(unknown, R.id.snackbar_text));
        // On a load error the To field stays empty.
        assertEquals("", text(unknown, R.id.new_mail_to));
    }

    @Test
    public void feedbackGetsDeviceInfoDebugZipAndRelocationIdAfterAgreement() throws Exception {
        signIn(LOGIN, "pw");
        NewMailActivity a = feedback();
        String body = text(a, R.id.new_mail_body);
        // The body names the signed-in user, counts one account and carries device details.
        assertTrue(body, body.contains("User: " + LOGIN + "\nAccounts: 1\n") && body.contains("Device: "));
        assertFalse(body, body.contains("Relocation ID"));
        // The attachment is a URI to a zip, which must contain the app database file by its name.
        try (ZipFile zip = new ZipFile(Uri.parse(text(a, R.id.new_mail_attachments)).getPath())) {
            assertNotNull(zip.getEntry(SqliteHelper.DATABASE_NAME));
        }
        // After the agreement is accepted, a newly opened feedback mail adds the relocation ID.
        Locator.locate(app, LicenseAgreementManager.class).accept();
        assertTrue(text(feedback(), R.id.new_mail_body).contains("Relocation ID: "));
    }

    private NewMailActivity feedback() {
        NewMailActivity a = open(compose().putExtra(NewMailActivity.EXTRA_FEEDBACK, true)).get();
        // The zip attachment and the body are filled in asynchronously, so both are awaited before
        // returning.
        waitFor(() -> text(a, R.id.new_mail_attachments).endsWith(".zip") && !text(a, R.id.new_mail_body).isEmpty());
        return a;
    }

    private Intent compose() {
        return new Intent(app, NewMailActivity.class);
    }

    private static ActivityController<NewMailActivity> open(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(NewMailActivity.class, intent).setup();
    }

    private void clip(String text) {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private File file(String name) throws Exception {
        // writeString writes the name as content and returns the path, turned back into a File.
        return Files.writeString(new File(app.getCacheDir(), name).toPath(), name).toFile();
    }

    private static ViewGroup root(NewMailActivity a) {
        // The parent whose child count shows whether the clipboard chip is present.
        return a.findViewById(R.id.new_mail_root);
    }

    private static String text(NewMailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
