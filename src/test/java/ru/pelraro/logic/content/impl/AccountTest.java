/*
 * Checks the data manager's account operations against the test server: phone check and change by
 * SMS code, login type, ending sessions, user data, cloud quota, avatar upload, pin code,
 * newsletters and privacy consent. Each test gets the manager from dm(), which signs in LOGIN and
 * gives the server account PHONE. Replies come through FiltersTest.on, which also leaves the
 * latest arguments in the static args. Ids are therefore read from args[0] right after the call
 * that delivered them.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.AppTest;
import ru.pelraro.logic.content.DataManager.*;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestError.Type;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;

import static org.junit.Assert.*;
import static ru.pelraro.logic.content.impl.FiltersTest.*;

/** Phone, login type, sessions, user data, avatar, cloud, pin, consent. */
public class AccountTest extends AppTest {

    /**
     * TOKEN is the AccountManager token type under which the signed-in account's session token is
     * stored.
     */
    static final String PHONE = "+70001112233", TOKEN = "ru.pelraro.mpop.token";

    DefaultDataManagerImpl dm() throws Exception {
        signIn(LOGIN, "pw");
        server.setPhone(LOGIN, PHONE);
        return (DefaultDataManagerImpl) dataManager();
    }

    /**
     * Gives the error type of the latest callback, whose first argument must be a RequestError.
     */
    static Type error() {
        return ((RequestError) args[0]).getType();
    }

    @Test
    public void phoneIsCheckedAndChangedWithTheIssuedCodesOnly() throws Exception {
        var dm = dm();
        on(AccountActionListener.class, l -> dm.checkPhone(h(), LOGIN, cb(l)));
        // checkPhone answers with the verification id first and the phone on record second.
        assertEquals(PHONE, args[1]);
        String check = (String) args[0];
        on(AccountActionListener.class, l -> dm.sendCheckPhoneTokens(h(), LOGIN, check, cb(l)));
        // Each code is read right after its send call, before another can be issued.
        String code = server.lastSmsCode(LOGIN);
        assertEquals("onSuccess[" + check + "]", on(CheckPhoneConfirmListener.class, l -> dm.confirmCheckPhone(h(), LOGIN, check, code, cb(l))));
        assertTrue(on(AccountActionListener.class, l -> dm.changePhone(h(), LOGIN, check, "+79", cb(l))).startsWith("onTokensReceived"));
        String change = (String) args[0];
        on(AccountActionListener.class, l -> dm.sendChangePhoneTokens(h(), LOGIN, change, "+79", cb(l)));
        String newCode = server.lastSmsCode(LOGIN);
        // A wrong code is refused with a SERVER error, and the change stays open, since the right
        // code is accepted next.
        on(ConfirmNewPhoneListener.class, l -> dm.confirmNewPhone(h(), LOGIN, change, "bad", cb(l)));
        assertEquals(Type.SERVER, error());
        assertEquals("onSuccess[" + change + "]", on(ConfirmNewPhoneListener.class, l -> dm.confirmNewPhone(h(), LOGIN, change, newCode, cb(l))));
        assertEquals("+79", server.account(LOGIN).getPhone());
        on(AccountActionListener.class, l -> dm.checkPhone(h(), LOGIN, cb(l)));
        String id = (String) args[0];
        // Four wrong codes are sent for a fresh verification; only the last reply is checked, and
        // it must report the attempt limit.
        for (int i = 0; i < 4; i++) {
            on(CheckPhoneConfirmListener.class, l -> dm.confirmCheckPhone(h(), LOGIN, id, "bad", cb(l)));
        }
        assertEquals(Type.ATTEMPTS_EXCEEDED, error());
    }

    @Test
    public void loginTypeSwitches() throws Exception {
        var dm = dm();
        // The listener is passed directly, without cb; turning code login on sets the server's
        // auth type to "SMS".
        assertEquals("onAuthTypeChanged[" + LOGIN + ", true]", on(AccountAuthTypeChangeListener.class, l -> dm.changeAuthType(LOGIN, true, l)));
        assertEquals("SMS", server.account(LOGIN).getAuthType());
        server.setPhone(LOGIN, null);
        // With no phone on the account, the same request fails through onAuthTypeError.
        assertEquals("onAuthTypeError[" + LOGIN + ", true]", on(AccountAuthTypeChangeListener.class, l -> dm.changeAuthType(LOGIN, true, l)));
    }

    @Test
    public void terminatingSessionsEndsAllTokens() throws Exception {
        var dm = dm();
        AccountManager am = AccountManager.get(app);
        Account account = new Account(LOGIN, "com.my.mail");
        // own is the token held on the device, and other is a second token issued on the server.
        String own = am.peekAuthToken(account, TOKEN), other = server.issueToken(LOGIN);
        // "onSuccess[]" means onSuccess ran with no arguments.
        assertEquals("onSuccess[]", on(TerminateSessionListener.class, l -> dm.terminateSessions(LOGIN, cb(l))));
        // Both server tokens must be invalid, and the local token must be cleared from
        // AccountManager.
        assertFalse(server.isTokenValid(own) || server.isTokenValid(other) || am.peekAuthToken(account, TOKEN) != null);
        String last = "";
        // Each pass stores a fresh token and ends sessions again. The third pass, the fourth call
        // in all, must hit the retry limit, and last is the failure message so the actual reply
        // shows.
        for (int i = 0; i < 3; i++) {
            am.setAuthToken(account, TOKEN, server.issueToken(LOGIN));
            last = on(TerminateSessionListener.class, l -> dm.terminateSessions(LOGIN, cb(l)));
        }
        assertTrue(last, last.startsWith("onRetryLimitExceeded"));
    }

    @Test
    public void userDataCloudAndAvatarUseTheServer() throws Exception {
        var dm = dm();
        server.setCloudQuota(LOGIN, 5000);
        server.addCloudFile(LOGIN, "/a.txt", 1200);
        List<String> user = new ArrayList<>();
        // Each user-data update is recorded as email followed by phone.
        dm.addUserDataListener((profile, result) -> user.add(result.getEmail() + result.getPhone()));
        on(OnCompleteListener.class, l -> dm.refreshUserData(dm.getMailboxContext(), cb(l)));
        assertEquals(LOGIN + PHONE, user.get(0));
        on(CloudInfoListener.class, l -> dm.loadCloudInfo(dm.getMailboxContext(), l, h()));
        UserMailCloudInfo info = dm.getCloudInfo(dm.getMailboxContext());
        // Once loaded, the cached info reads 1200 bytes used of a 5000-byte quota.
        assertEquals(1200 + "/" + 5000, info.getUsedBytes() + "/" + info.getTotalBytes());

        File file = File.createTempFile("ava", ".png");
        // Creates a blank 40000-byte file to upload.
        Files.write(file.toPath(), new byte[40000]);
        List<Long> progress = new ArrayList<>();
        Got<Object> done = new Got<Object>() { };
        dm.changeAvatar(dm.getMailboxContext(), file.getPath(), p -> progress.add(p.done), c -> done.set(c.getResult()));
        // The completion result's data ends with the full size, and the last progress report
        // equals it.
        assertTrue(((CommandStatus<?>) done.await()).getData().toString().endsWith("/40000"));
        assertEquals(40000L, (long) progress.get(progress.size() - 1));
        // The source file is removed once the upload completes.
        assertFalse(file.exists());
    }

    @Test
    public void pinNewslettersAndPrivacyAreStoredAndReadBack() throws Exception {
        var dm = dm();
        // The pin reads NOT_SET before any is saved; afterwards the same pin is CORRECT and
        // another is WRONG.
        assertEquals("onPinChecked[NOT_SET]", on(CheckPinListener.class, l -> dm.checkPinCode(new PinCode("1234"), l)));
        on(SavePinListener.class, l -> dm.savePinCode(new PinCode("1234"), l));
        assertEquals("onPinChecked[CORRECT]", on(CheckPinListener.class, l -> dm.checkPinCode(new PinCode("1234"), l)));
        assertEquals("onPinChecked[WRONG]", on(CheckPinListener.class, l -> dm.checkPinCode(new PinCode("4321"), l)));
        assertEquals("onSuccess[]", on(AgreeReceiveNewslettersListener.class, l -> dm.agreeReceiveNewsletters(h(), LOGIN, true, cb(l))));
        assertTrue(server.account(LOGIN).isNewsletters());
        assertFalse(dm.isPrivacyAgreementAccepted(LOGIN));
        // The acceptance is sent in the background, so each value (true, false, then true) is
        // polled for until it reads back.
        dm.sendPrivacyAgreementAcceptance(dm.getMailboxContext(), true);
        waitFor(() -> dm.isPrivacyAgreementAccepted(LOGIN));
        assertTrue(server.account(LOGIN).isPrivacyAccepted());
        dm.sendPrivacyAgreementAcceptance(dm.getMailboxContext(), false);
        waitFor(() -> !dm.isPrivacyAgreementAccepted(LOGIN));
        dm.sendPrivacyAgreementAcceptance(dm.getMailboxContext(), true);
        waitFor(() -> dm.isPrivacyAgreementAccepted(LOGIN));
        // Resetting the sync state makes the local flag read false, although the last value sent
        // was true.
        dm.resetPrivacyAgreementSync();
        assertFalse(dm.isPrivacyAgreementAccepted(LOGIN));
    }
}
