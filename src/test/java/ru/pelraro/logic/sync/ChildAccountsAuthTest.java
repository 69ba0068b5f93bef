package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ru.pelraro.AppTest;
import ru.pelraro.data.entities.MailboxProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChildAccountsAuthTest extends AppTest {

    @Test
    public void checkAuthSignsInChildrenAndLogsOutTheOneMarkedLoggedOut() throws Exception {
        signIn("kid3@my.com", "pw3");
        signIn("parent@my.com", "pw");
        server.addChildAccount("parent@my.com", "kid1@my.com", "pw1");
        server.addChildAccount("parent@my.com", "kid2@my.com", "pw2");
        server.addChildAccount("parent@my.com", "kid3@my.com", "pw3");
        server.logoutChildAccount("parent@my.com", "kid3@my.com");

        AccountManager am = AccountManager.get(app);
        String kid3Token = am.peekAuthToken(new Account("kid3@my.com", "com.my.mail"), "ru.pelraro.mpop.token");
        Got<Boolean> completed = new Got<Boolean>() {};
        ChildAccountsAuth auth = ChildAccountsAuth.getInstance(app);
        auth.setCompleteListener(() -> completed.set(true));
        auth.checkAuth(Robolectric.buildActivity(Activity.class).get());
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

    private List<String> logins() {
        return dataManager().getMailboxProfiles().stream().map(MailboxProfile::getLogin).sorted().collect(Collectors.toList());
    }
}
