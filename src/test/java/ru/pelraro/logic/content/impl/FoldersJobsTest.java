/*
 * Exercises the data manager's folder work against the mail server stub: listing and ordering
 * folders, reload notifications, password-protected folder login, deletion, marking read, and the
 * observing use cases for folder, search and counter lists. Each test begins with account(), which
 * seeds one account with two extra folders and three letters, signs in through the auth delegate
 * and waits until the folder cache holds all seven names. Listener calls arrive as strings in the
 * shared calls list through recording proxies. on() removes the first entry and load() clears the
 * list first, so each step reads the call it triggered.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.AppTest;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.usecase.ObservingUseCase;

import static org.junit.Assert.*;
import static ru.pelraro.logic.content.impl.FiltersTest.cb;
import static stubs.MailServerStub.INBOX;

/** Folders, counters and list use cases of the data manager. */
public class FoldersJobsTest extends AppTest {

    static final String A = "a@my.com";
    /**
     * Expected names in the order the cache and the listeners report them; account() also treats
     * reaching this size, 7, as the end of the folder load.
     */
    static final List<String> NAMES = Arrays.asList("Inbox", "Spam", "Sent", "Drafts", "Trash", "Work", "Secret");
    /**
     * Shared holder passed to the lookups below that take one; both constructor arguments are
     * null.
     */
    final AccessCallBackHolder holder = new AccessCallBackHolder(null, null);
    /**
     * Written from listener threads, hence synchronized; tests poll it with waitFor and remove or
     * clear entries between steps.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** Signs in A, whose folder Work holds 2 unread letters and Secret needs password "open". */
    CommonDataManager account() throws Exception {
        server.addAccount(A, "pw");
        server.addFolder(A, 7, "Work", -1, null);
        server.addFolder(A, 8, "Secret", -1, "open");
        server.addMessage(A, 7, "bob@x.com", "Report", "r");
        server.addMessage(A, 7, "eve@x.com", "Lunch", "l");
        server.addMessage(A, INBOX, "ann@x.com", "Hello", "h");
        new BaseAuthDelegate<Activity>().onAuthSucceeded(Robolectric.buildActivity(Activity.class).get(), Authenticator.signIn(app, A, "pw"));
        // Waits on the cache rather than on sign-in, since the folder list arrives asynchronously
        // afterwards; later lookups then see all seven folders.
        waitFor(() -> dataManager().getMailCache().getFoldersCache().getAll(A).size() == NAMES.size());
        return dataManager();
    }

    <T> T rec(Class<T> type) {
        // Proxy of the listener interface that appends each call to calls, which the asserts read
        // as the method name followed by its arguments.
        return AccountsJobsTest.rec(type, calls);
    }

    /** Runs the job with a recording listener and returns its first call. */
    <T> String on(Class<T> type, FiltersTest.Act<T> act) throws Exception {
        act.run(rec(type));
        waitFor(() -> !calls.isEmpty());
        // Removing the entry instead of reading it leaves any later calls for the next step.
        return calls.remove(0);
    }

    @Test
    public void foldersComeBackInTheStandInsOrder() throws Exception {
        CommonDataManager dm = account();
        // getFolders answers from the cache at once; the folders are turned into names and
        // compared as one string with the expected order.
        assertEquals(NAMES.toString(), AccountsJobsTest.name(dm.getFolders(holder)));
        assertEquals("Work", dm.getFolder(holder, 7).getName());
        assertEquals("onFoldersLoaded " + NAMES, on(FoldersManager.LoadFoldersListener.class, l -> dm.loadOrderedFolders(A, l)));
        ((DefaultDataManagerImpl) dm).registerFoldersUpdatedListener(rec(FoldersManager.FoldersUpdatedListener.class));
        // Observes the content URI of this account's folders, so a reload that rewrites the rows
        // shows up as "changed".
        dm.registerObserver(new ResourceObserver(Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, A)) {
            public void onChanged() { calls.add("changed"); }
        });
        await(dm.getFoldersRepository().reloadFolders(dm.getMailboxContext()));
        // Both the observer and the update listener must have fired, the listener with the full
        // ordered list and the account, before the second reload starts.
        waitFor(() -> calls.contains("changed") && calls.contains("onFoldersUpdated " + NAMES + " " + A));
        await(dm.getFoldersRepository().reloadFolders(dm.getMailboxContext())); // the rows replaced again keep their order
        idle();
        assertEquals(NAMES.toString(), AccountsJobsTest.name(dm.getMailCache().getFoldersCache().getAll(A)));
        // Cleared so the assertion below sees only what the reset produces.
        calls.clear();
        dm.addFolderNotExistsListener(rec(DataManager.OnFolderNotExistsListener.class));
        // Resetting the current folder must produce exactly one not-exists callback and nothing
        // else.
        dm.resetCurrentFolder();
        assertEquals(Collections.singletonList("onFolderNotExists"), calls);
    }

    /**
     * Logs into folder 8, Secret, with the given password and returns the first listener call,
     * such as onAccessDenied, onSuccess or onNoAuth followed by the account.
     */
    String login(CommonDataManager dm, String password) throws Exception {
        return on(FoldersManager.FolderLoginListener.class, l -> dm.loginToFolder(holder, dm.getMailboxContext(), new FolderLogin(8, password), l));
    }

    @Test
    public void protectedFolderOpensOnlyWithItsPasswordAndARefusedTokenIsNoAuth() throws Exception {
        CommonDataManager dm = account();
        assertEquals("onAccessDenied", login(dm, "wrong"));
        // After a refused login the access check for folder 8 still throws.
        assertThrows(FolderAccess.FolderAccessException.class, () -> dm.checkFolderAccess(holder, 8));
        assertEquals("onSuccess", login(dm, "open"));
        dm.checkFolderAccess(holder, 8); // its letters load at once
        // Ending the server sessions makes even the right password fail with onNoAuth on the next
        // login.
        server.endSessions(A);
        assertEquals("onNoAuth " + A, login(dm, "open"));
        // the refused token is dropped from the account manager
        assertNull(AccountManager.get(app).peekAuthToken(new Account(A, "com.my.mail"), "ru.pelraro.mpop.token"));
    }

    @Test
    public void deletedFolderDisappearsAndAnUnknownOneDoesNotExist() throws Exception {
        CommonDataManager dm = account();
        // By the time the listener reports success the server has lost the folder; the cache is
        // polled rather than checked at once.
        assertEquals("onSuccess", on(DataManager.ChangeFolderListener.class, l -> dm.deleteFolder(holder, dm.getFolder(holder, 7), cb(l))));
        assertFalse(server.account(A).hasFolder(7));
        waitFor(() -> dm.getMailCache().getFoldersCache().get(7L, A) == null);

        // A folder built locally with id 99, which the server never had; the reply carries
        // arguments after onFolderNotExist, so only the prefix is checked.
        MailBoxFolder unknown = new MailBoxFolder();
        unknown.setId(99L);
        unknown.setAccountName(A);
        assertTrue(on(DataManager.ChangeFolderListener.class, l -> dm.deleteFolder(holder, unknown, cb(l))).startsWith("onFolderNotExist "));
    }

    @Test
    public void markingAFolderReadZeroesItsUnreadCount() throws Exception {
        CommonDataManager dm = account();
        // Work starts with its two letters unread.
        assertEquals(2, dm.getFolder(holder, 7).getUnreadMessagesCount());
        assertEquals(2, dm.getFolderUnreadCount(holder, INBOX));
        // Both unread counts read 0 once the mark-read listener has completed.
        assertEquals("onCompleted", on(DataManager.OnCompleteListener.class, l -> dm.markFolderRead(dm.getFolder(holder, 7), cb(l))));
        assertEquals(0, dm.getFolder(holder, 7).getUnreadMessagesCount());
        assertEquals(0, dm.getFolderUnreadCount(holder, INBOX));
    }

    /**
     * Starts the use case with a recording listener, takes its first result and stops it; clearing
     * calls first keeps an earlier step's entries from being taken as the answer.
     */
    String load(ObservingUseCase<?> useCase) {
        calls.clear();
        useCase.start(rec(ObservingUseCase.Listener.class));
        waitFor(() -> !calls.isEmpty());
        useCase.stop();
        return calls.get(0);
    }

    @Test
    public void useCasesListTheMessagesOfAFolderAndOfASearch() throws Exception {
        CommonDataManager dm = account();
        ObservingUseCase<?> folder = dm.createFolderItemsUseCase(() -> dm, 7L, false, false, false);
        folder.start(rec(ObservingUseCase.Listener.class));
        // syncFolder makes the running use case deliver the list; the two letters may arrive in
        // either order, so both orders are accepted.
        dm.syncFolder(7);
        waitFor(() -> calls.contains("onLoaded [Lunch, Report]") || calls.contains("onLoaded [Report, Lunch]"));
        folder.stop();
        // Search text in capitals still finds the single letter whose sender holds it in lower
        // case.
        assertEquals("onLoaded [Report]", load(dm.createSearchUseCase(() -> dm, new MailboxSearch(A, "BOB"), true, false)));
        // The counter use case maps folder id to unread count; here only Work appears, with 2.
        assertEquals("onLoaded {7=2}", load(dm.createCalculateCounterUseCase(holder)));
    }
}
