/*
 * Checks the data manager's account list: listing, finding and switching profiles, logging out
 * one, the current or all accounts, finishing an interrupted logout, and telling observers.
 * Listeners are dynamic proxies from rec that append each call as a string to calls, so tests
 * assert what was announced and in what order. Much of the work runs off the test thread, so
 * results are awaited with waitFor or idle, and calls is synchronized. Accounts also live in
 * AccountManager, which token and gone read directly.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import ru.pelraro.AppTest;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.sync.PushFolderSyncWorker.SyncEntry;
import ru.pelraro.network.NetworkCommand;

import static org.junit.Assert.*;
import static stubs.MailServerStub.INBOX;

/** Initialisation, accounts and profiles, logout, context and observers of the data manager. */
public class AccountsJobsTest extends AppTest {

    static final String A = "a@my.com", B = "b@my.com";
    /**
     * Shared by every rec listener in a test, so one list shows how their calls interleave.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    <T> T rec(Class<T> type) {
        return rec(type, calls);
    }

    /** A listener recording each call as "method arg..." (profiles, folders, letters by name). */
    static <T> T rec(Class<T> type, List<String> calls) {
        // Object methods are answered without logging: equals and hashCode go by identity and
        // toString is "rec", so a listener collection can find the same proxy again to remove it.
        // Every other call returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "rec";
            }
            // For example, onLogout with profile B and false is recorded as "onLogout " + B + "
            // false".
            calls.add(m.getName() + (a == null ? "" : " " + Arrays.stream(a).map(AccountsJobsTest::name).collect(Collectors.joining(" "))));
            return null;
        }));
    }

    static String name(Object o) {
        // Profiles show as their login, folders as their name and letters as their subject; lists
        // are shown element by element in brackets, and anything else goes through String.valueOf,
        // so null reads "null".
        return o instanceof MailboxProfile ? ((MailboxProfile) o).getLogin() : o instanceof MailBoxFolder ? ((MailBoxFolder) o).getName()
                : o instanceof MailMessage ? ((MailMessage) o).getSubject()
                : o instanceof List ? ((List<?>) o).stream().map(AccountsJobsTest::name).collect(Collectors.toList()).toString() : String.valueOf(o);
    }

    CommonDataManager twoAccounts() throws Exception {
        signIn(A, "pw");
        signIn(B, "pw");
        // Makes A current; idle lets the switch settle before the test begins.
        dataManager().setCurrentProfile(dataManager().findProfileByLogin(A));
        idle();
        return dataManager();
    }

    List<String> logins() {
        // Sorted so that comparisons don't depend on the order profiles are stored in.
        return dataManager().getMailboxProfiles().stream().map(MailboxProfile::getLogin).sorted().collect(Collectors.toList());
    }

    String token(String login) {
        // Reads the stored session token without requesting a new one; it is null when none is
        // stored.
        return AccountManager.get(app).peekAuthToken(new Account(login, "com.my.mail"), "ru.pelraro.mpop.token");
    }

    boolean gone(String login) {
        // True once AccountManager holds no account of this type with the login.
        return Arrays.stream(AccountManager.get(app).getAccountsByType("com.my.mail")).noneMatch(a -> a.name.equals(login));
    }

    @Test
    public void accountsAreListedFoundAndSwitched() throws Exception {
        CommonDataManager dm = twoAccounts();
        assertEquals(Arrays.asList(A, B), logins());
        assertEquals(A, dm.getCurrentLogin());
        assertEquals(B, dm.findSavedProfile(B).getLogin());
        // An unknown login gives null rather than an error.
        assertNull(dm.findSavedProfile("nobody@my.com"));
        dm.addAccountsChangeListener(rec(DataManager.AccountsChangeListener.class));
        dm.setCurrentProfile(dm.findProfileByLogin(B));
        // The switch is announced asynchronously, so the test polls for the listener call.
        waitFor(() -> calls.contains("onCurrentAccountChanged " + B));
        assertEquals(B, dm.getCurrentLogin());
    }

    @Test
    public void loggingOutOneProfileRemovesItsDataAndKeepsTheOtherCurrent() throws Exception {
        CommonDataManager dm = twoAccounts();
        String tokenB = token(B);
        dm.addAccountsListListener(rec(DataManager.AccountsListChangeListener.class));
        dm.logoutProfile(dm.findProfileByLogin(B), rec(DataManager.LogoutLastAccountListener.class));
        // The logout is done once B's server token is invalid and its AccountManager entry is
        // gone.
        waitFor(() -> !server.isTokenValid(tokenB) && gone(B));
        // Exactly these two calls arrive, removal from the list first, and A keeps both its
        // current status and a valid token.
        assertEquals(Arrays.asList("onAccountRemoved " + B, "onLogout " + B + " false"), calls);
        assertEquals(A, dm.getCurrentLogin());
        assertEquals(Collections.singletonList(A), logins());
        assertNull(dm.findSavedProfile(B));
        assertTrue(server.isTokenValid(token(A)));
    }

    long rows(Class<?> type, String login) throws Exception {
        // Counts rows of the entity's table whose account column equals the login, using the
        // ORMLite query builder.
        return NetworkCommand.dao(app, type).queryBuilder().where().eq("account", login).countOf();
    }

    @Test
    public void aNewSignInIsAnnouncedAndItsLogoutRemovesItsRowsOnly() throws Exception {
        signIn(A, "pw");
        dataManager().addAccountsListListener(rec(DataManager.AccountsListChangeListener.class));
        signIn(B, "pw");
        // Checked as soon as signIn returns, so the addition must already have been announced.
        assertTrue(calls.toString(), calls.contains("onAccountAdded " + B));
        server.addMessage(A, INBOX, "x@my.com", "Hi", "h");
        server.addMessage(B, INBOX, "x@my.com", "Hi", "h");
        // Both inboxes are synced so that each account has folder and message rows to keep or
        // drop.
        await(dataManager().syncFolders(Set.of(new SyncEntry(A, INBOX), new SyncEntry(B, INBOX))));
        MailMessage old = new MailMessage(); // older than the clean-up window
        old.setId("old");
        old.setAccountName(A);
        old.setDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
        // The old letter is stored directly rather than by sync, so A holds two message rows
        // before the logout.
        NetworkCommand.store(app, MailMessage.class, List.of(old));
        Filter filter = new Filter();
        filter.setId("f");
        filter.setAccountName(B);
        NetworkCommand.store(app, Filter.class, List.of(filter));
        // The assertions expect B, the later sign-in, to be current here. B's folders, messages
        // and filter drop to zero, while A keeps five folder rows but only one of its two message
        // rows.
        dataManager().logoutCurrentAccount(rec(DataManager.LogoutLastAccountListener.class), rec(DataManager.LogoutAccountAsyncListener.class));
        waitFor(() -> calls.contains("onLogoutCompleted"));
        assertEquals(List.of(0L, 0L, 0L, 5L, 1L), List.of(rows(MailBoxFolder.class, B), rows(MailMessage.class, B),
                rows(Filter.class, B), rows(MailBoxFolder.class, A), rows(MailMessage.class, A)));
    }

    @Test
    public void loggingOutTheCurrentThenTheListLeavesNoAccount() throws Exception {
        CommonDataManager dm = twoAccounts();
        dm.addAccountsChangeListener(rec(DataManager.AccountsChangeListener.class));
        dm.logoutCurrentAccount(rec(DataManager.LogoutLastAccountListener.class), rec(DataManager.LogoutAccountAsyncListener.class));
        waitFor(() -> calls.contains("onLogoutCompleted"));
        // The current account A is announced as logged out to both listeners, and B becomes
        // current.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("onAccountLogout " + A, "onLogout " + A + " false")));
        assertEquals(B, dm.getCurrentLogin());
        assertTrue(gone(A));

        // Logging out the remaining context leaves no account, and the current login becomes the
        // empty string.
        dm.logout(Collections.singletonList(dm.getMailboxContext()), rec(DataManager.OnCompleteListener.class));
        waitFor(() -> calls.contains("onCompleted"));
        assertEquals("", dm.getCurrentLogin());
        assertTrue(logins().isEmpty() && gone(B));
    }

    @Test
    public void logoutAllWipesEveryAccountAndAccessIsThenRefused() throws Exception {
        CommonDataManager dm = twoAccounts();
        String tokenA = token(A), tokenB = token(B);
        dm.logoutAll();
        waitFor(() -> !server.isTokenValid(tokenA) && !server.isTokenValid(tokenB) && gone(A) && gone(B));
        assertTrue(logins().isEmpty());
        assertEquals("", dm.getCurrentLogin());
        // With no account left, data access throws AuthAccessException.
        assertThrows(AuthAccess.AuthAccessException.class, () -> dm.getFolders(null));
    }

    @Test
    public void initialisationFinishesAnInterruptedLogout() throws Exception {
        CommonDataManager dm = twoAccounts();
        // Marks B as being deleted in AccountManager, which is the state an interrupted logout
        // leaves behind.
        Authenticator.markDeleting(Authenticator.getAccountManagerWrapper(app), new Account(B, "com.my.mail"));
        // initializeData finds the mark and finishes removing B, leaving A current.
        await(dm.initializeData());
        waitFor(() -> gone(B));
        assertEquals(A, dm.getCurrentLogin());
        assertNull(dm.findSavedProfile(B));
    }

    @Test
    public void observersAreToldOfChangesUntilTheyUnregister() throws Exception {
        CommonDataManager dm = twoAccounts();
        MailboxProfileResourceObserver profiles = new MailboxProfileResourceObserver() {
            @Override
            public void onChanged() {
                calls.add("profile");
            }
        };
        ContentObserver content = rec(ContentObserver.class);
        DataManager.ContextChangedListener context = rec(DataManager.ContextChangedListener.class);
        dm.registerProfileObserver(profiles);
        dm.registerContentObserver(content);
        dm.addContextChangedListener(context);
        dm.setCurrentProfile(dm.findProfileByLogin(B));
        idle();
        // onContentChanged has no arguments and is matched whole; onContextChanged carries
        // arguments, so it is searched for in the joined text.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("profile", "onContentChanged")) && calls.toString().contains("onContextChanged"));

        // After unregistering, switching back must produce no calls at all.
        calls.clear();
        dm.unregisterProfileObserver(profiles);
        dm.unregisterContentObserver(content);
        dm.removeContextChangedListener(context);
        dm.setCurrentProfile(dm.findProfileByLogin(A));
        idle();
        assertEquals(Collections.emptyList(), calls);
    }
}
