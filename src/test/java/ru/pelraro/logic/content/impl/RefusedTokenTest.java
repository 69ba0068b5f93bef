package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.junit.Test;

import ru.pelraro.AppTest;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RefusedTokenTest extends AppTest {

    private static final String LOGIN = "user@my.com";

    private String loginToFolder(String password) throws Exception {
        Got<String> got = new Got<String>() {};
        dataManager().loginToFolder(new AccessCallBackHolder(app, null), dataManager().getMailboxContext(),
                new FolderLogin(7, password), new FoldersManager.FolderLoginListener() {
                    public void onNoAuth(MailboxProfile profile) { got.set("no auth " + profile.getLogin()); }
                    public void onAccessDenied() { got.set("denied"); }
                    public void onSuccess() { got.set("ok"); }
                    public void onError() { got.set("error"); }
                    public void onCancelled() { got.set("cancelled"); }
                });
        return got.await();
    }

    @Test
    public void aRefusedTokenReachesTheListenerAsNoAuth() throws Exception {
        signIn(LOGIN, "pw");
        server.addFolder(LOGIN, 7, "Locked", -1, "secret");
        assertEquals("denied", loginToFolder("wrong"));

        server.endSessions(LOGIN);
        assertEquals("no auth " + LOGIN, loginToFolder("secret"));
        // the refused token is dropped from the account manager
        assertNull(AccountManager.get(app).peekAuthToken(new Account(LOGIN, "com.my.mail"), "ru.pelraro.mpop.token"));
    }
}
