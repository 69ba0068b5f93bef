/*
 * Checks how child accounts of a signed-in parent are signed in or removed after the server
 * reports them. The first test drives ChildAccountsAuth directly from a bare activity and waits on
 * its complete listener. The second opens the main mail screen and checks that the account list
 * refreshes on the main thread once a logged-out current child is removed. logins() gives the
 * stored profiles' logins, sorted.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.stream.Collectors;

import ru.pelraro.AppTest;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.MailActivity;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChildAccountsAuthTest extends AppTest {

    @Test
    public void checkAuthSignsInChildrenAndLogsOutTheOneMarkedLoggedOut() throws Exception {
        // kid3 is signed in on the device first, so its account and token exist before the server
        // marks it logged out.
        signIn("kid3@my.com", "pw3");
        signIn("parent@my.com", "pw");
        server.addChildAccount("parent@my.com", "kid1@my.com", "pw1");
        server.addChildAccount("parent@my.com", "kid2@my.com", "pw2");
        server.addChildAccount("parent@my.com", "kid3@my.com", "pw3");
        server.logoutChildAccount("parent@my.com", "kid3@my.com");

        AccountManager am = AccountManager.get(app);
        // The token is read before the check because the check removes the account, after which it
        // can no longer be peeked.
        String kid3Token = am.peekAuthToken(new Account("kid3@my.com", "com.my.mail"), "ru.pelraro.mpop.token");
        Got<Boolean> completed = new Got<Boolean>() {};
        ChildAccountsAuth auth = ChildAccountsAuth.getInstance(app);
        auth.setCompleteListener(() -> completed.set(true));
        auth.checkAuth(Robolectric.buildActivity(Activity.class).get());
        // await returns once the listener fires, but profiles may still be saved after that, hence
        // the wait for three logins.
        completed.await();
        waitFor(() -> logins().size() == 3);

        assertEquals(List.of("kid1@my.com", "kid2@my.com", "parent@my.com"), logins());
        assertEquals("parent@my.com", dataManager().getCurrentLogin()); // signed in last; the children keep it current
        for (String kid : new String[]{"kid1@my.com", "kid2@my.com"}) {
            assertTrue(server.isTokenValid(am.peekAuthToken(new Account(kid, "com.my.mail"), "ru.pelraro.mpop.token")));
        }
        // the logged-out child's account is gone and its session ended on the server
        assertFalse(Arrays.asList(am.getAccounts()).contains(new Account("kid3@my.com", "com.my.mail")));
        assertFalse(server.isTokenValid(kid3Token));

        // a second check makes no request and completes at once
        completed.set(null);
        auth.checkAuth(Robolectric.buildActivity(Activity.class).get());
        assertTrue(completed.get());
    }

    @Test
    public void launcherListsTheAccountsOnTheMainThreadOnceChildrenAreLoggedOut() throws Exception {
        signIn("parent@my.com", "pw");
        signIn("kid@my.com", "pw"); // signed in last, so current
        server.addChildAccount("parent@my.com", "kid@my.com", "pw");
        server.logoutChildAccount("parent@my.com", "kid@my.com");
        TextView accounts;
        synchronized (server) { // the child request waits until the screen is laid out, as a shown one is
            accounts = Robolectric.setupActivity(MailActivity.class).findViewById(R.id.mail_accounts);
            // The main looper is idled for one second while the server's lock is still held, so
            // the screen is laid out before that lock is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Waits for both the list to show only the parent and the arbiter to drain, so the log
        // scan below sees every callback.
        waitFor(() -> accounts.getText().toString().equals("parent@my.com") && !Locator.locate(app, RequestArbiter.class).hasActiveRequests());
        // A view touched off the main thread raises an exception whose text contains
        // CalledFromWrongThread; scanning every logged throwable finds it even when it was caught
        // and logged.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.throwable).contains("CalledFromWrongThread")));
        assertEquals("parent@my.com", dataManager().getCurrentLogin());
    }

    /**
     * Sorted so the assertions do not depend on the order profiles are stored in.
     */
    private List<String> logins() {
        return dataManager().getMailboxProfiles().stream().map(MailboxProfile::getLogin).sorted().collect(Collectors.toList());
    }
}
