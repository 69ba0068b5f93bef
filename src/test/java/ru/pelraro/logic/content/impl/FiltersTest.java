/*
 * Checks server mail filters, push-notification filters, sender muting and address suggestions,
 * and provides helpers that AccountTest reuses by static import. on() hands a listener proxy to an
 * action and waits for a reply string. Every proxy call also overwrites the static args and last,
 * so after on returns a test reads the latest arguments and method name, and that state is shared
 * by both test classes. cb turns a listener into a Callback that runs each delivered Call against
 * it. Contacts serves fixed rows from the contacts authority.
 */
package ru.pelraro.logic.content.impl;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.AppTest;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager.*;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.view.AddressViewModel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Mail, push and sender filters, address suggestions. */
public class FiltersTest extends AppTest {

    static final String LOGIN = "user@my.com";
    /**
     * Holds the arguments of the latest proxy call, null when that method took none.
     */
    static Object[] args;
    /**
     * Holds the method name of the latest proxy call.
     */
    static String last;

    interface Act<T> {
        void run(T listener) throws Exception;
    }

    /** First callback of a listener proxy as "name[args]"; args and last keep the latest. */
    static <T> String on(Class<T> type, Act<T> act) throws Exception {
        Got<String> got = new Got<String>() { };
        act.run(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            args = a;
            last = m.getName();
            // The reply is the method name followed by Arrays.toString of its arguments, so a call
            // with none reads "onSuccess[]".
            return got.getAndSet(m.getName() + Arrays.toString(a == null ? new Object[0] : a));
        })));
        return got.await();
    }

    static <T> Callback<T> cb(T listener) {
        return call -> call.call(listener);
    }

    static AccessCallBackHolder h() {
        return new AccessCallBackHolder(ApplicationProvider.getApplicationContext(), null);
    }

    static FilterParameters params(String from) {
        // Builds a filter on the given sender with the other fields fixed.
        return new FilterParameters(from, "report", 0, true);
    }

    String create(String from) throws Exception {
        return on(CreateFilterListener.class, l -> dataManager().createFilter(LOGIN, h(), params(from), cb(l)));
    }

    @Test
    public void serverFilterIsCreatedUpdatedListedAndDeleted() throws Exception {
        signIn(LOGIN, "pw");
        var dm = dataManager();
        assertTrue(create("a@x.com").startsWith("onFilterCreated"));
        // onFilterCreated's first argument is a list whose first element is the new filter's id.
        String id = ((List<?>) args[0]).get(0).toString();
        assertEquals(1, server.account(LOGIN).filterCount());
        assertTrue(on(UpdateFilterListener.class, l -> dm.updateFilter(LOGIN, h(), params("b@x.com"), id, cb(l))).startsWith("onFilterUpdated[[" + id));
        // The updated sender is now reported as having a filter.
        assertEquals(true, ((CommandStatus<?>) await(dm.checkFilterExisting(params("b@x.com")).getFuture())).getData());
        assertEquals("onCompleted[]", on(OnCompleteListener.class, l -> dm.loadFiltersFromServer(h(), LOGIN, cb(l))));
        assertEquals(id, dm.getFilters(LOGIN).get(0).getId());
        assertTrue(on(GetFilterListener.class, l -> dm.getFilter(id, LOGIN, cb(l))).startsWith("onFilterLoaded"));
        assertEquals("onSuccess[]", on(DeleteFilterListener.class, l -> dm.deleteFilters(h(), cb(l), LOGIN, id)));
        assertEquals(0, server.account(LOGIN).filterCount());
        // The double brackets are Arrays.toString wrapped around an empty filter list.
        assertEquals("onFiltersLoaded[[]]", on(GetFiltersListener.class, l -> dm.loadFiltersFromDb(LOGIN, cb(l))));
    }

    @Test
    public void duplicateLimitAndMissingFilters() throws Exception {
        signIn(LOGIN, "pw");
        var dm = dataManager();
        for (int i = 0; i < 10; i++) {
            create(i + "@x.com");
        }
        // With ten filters stored, an existing sender is reported as a duplicate and any new
        // sender is refused as over the limit.
        assertTrue(create("0@x.com").startsWith("onFilterDuplicate"));
        assertTrue(create("new@x.com").startsWith("onFilterLimitExceeded"));
        // An unknown id fails for update, delete and read alike.
        assertTrue(on(UpdateFilterListener.class, l -> dm.updateFilter(LOGIN, h(), params("c@x.com"), "no", cb(l))).startsWith("onFilterUpdateFailed[[no]"));
        assertTrue(on(DeleteFilterListener.class, l -> dm.deleteFilters(h(), cb(l), LOGIN, "no")).startsWith("onError"));
        assertEquals("onError[]", on(GetFilterListener.class, l -> dm.getFilter("no", LOGIN, cb(l))));
    }

    Dao<PushFilterEntity, Long> dao() throws SQLException {
        return DatabaseCommandBase.getHelper(app).getDao(PushFilterEntity.class);
    }

    /**
     * Reads one row's enabled column from push_filter_group or push_filter_item; SQLException
     * becomes AssertionError so this can run inside waitFor lambdas.
     */
    long enabled(String table, long id) {
        try {
            return dao().queryRawValue("SELECT enabled FROM push_filter_" + table + " WHERE _id = ?", String.valueOf(id));
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pushFilterSwitchedOffStaysOffAfterReload() throws Exception {
        signIn(LOGIN, "pw");
        // Inserts one enabled group with id 1, two enabled items in it, and a third item in group
        // 2.
        dao().executeRaw("INSERT INTO push_filter_group (enabled) VALUES (1)");
        dao().executeRaw("INSERT INTO push_filter_item (group_id, enabled) VALUES (1, 1), (1, 1), (2, 1)");
        var dm = dataManager();
        on(LoadFiltersListener.class, l -> dm.loadPushFilters(cb(l)));
        FilterAccessor acc = (FilterAccessor) args[0];
        dm.setPushFilterGroupEnabled(acc.getGroups().get(0), false);
        // The group switch is saved in the background. Once item 2 is off, group 1 and item 1 must
        // be off too, while item 3 in the other group stays on: 0 + 0 + 1.
        waitFor(() -> enabled("item", 2) == 0);
        assertEquals(0 + 0 + 1, enabled("group", 1) + enabled("item", 1) + enabled("item", 3));
        dm.setPushFilterGroupEnabled(acc.getGroups().get(0), true);
        // The group is turned back on and then its second item alone is turned off; item 1 must
        // come back on while item 2 stays off.
        dm.updatePushFilter(acc.getItems(1).get(1), false);
        waitFor(() -> enabled("item", 1) == 1 && enabled("item", 2) == 0);
        on(LoadFiltersListener.class, l -> dm.loadPushFilters(cb(l)));
        // Reloading keeps item 2 switched off.
        assertEquals(0, enabled("item", 2));
    }

    @Test
    public void mutedSenderIsNotNotifiedAndContactsAreSuggestedOnceGranted() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn(LOGIN, "pw");
        var dm = dataManager();
        // Before READ_CONTACTS is granted, no addresses are suggested.
        assertEquals("onCompleted[[]]", on(LoadAddressesListener.class, l -> dm.loadAddresses("X.COM", cb(l))));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        on(OnCompleteListener.class, l -> dm.setSenderMuted("boss@x.com", true, cb(l)));
        on(OnCompleteListener.class, l -> dm.setSenderMuted("mom@x.com", false, cb(l)));
        assertFalse(dm.shouldNotifyForSenders(LOGIN, "boss@x.com"));
        // One unmuted sender among several is enough to notify; a login other than the signed-in
        // one gets false even for the unmuted sender.
        assertTrue(dm.shouldNotifyForSenders(LOGIN, "boss@x.com, mom@x.com"));
        assertFalse(dm.shouldNotifyForSenders("other@my.com", "mom@x.com"));
        on(LoadAddressesListener.class, l -> dm.loadAddresses("X.COM", cb(l)));
        // Waits until the latest reply is onCompleted before reading its list.
        waitFor(() -> last.equals("onCompleted"));
        List<AddressViewModel> list = (List<AddressViewModel>) args[0];
        // The upper-case query matches the lower-case domain, and both contacts on it come with
        // their mute flags.
        assertEquals("boss@x.com true mom@x.com false", list.get(0).getEmail() + " " + list.get(0).isMuted() + " " + list.get(1).getEmail() + " " + list.get(1).isMuted());
        on(LoadAddressesListener.class, l -> dm.loadAddresses("mo", cb(l)));
        // The shorter query leaves one matching contact, with its display name.
        assertEquals("[mom@x.com Mom]", ((List<AddressViewModel>) args[0]).stream().map(a -> a.getEmail() + " " + a.getName()).toList().toString());
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        // The first poll sets the starting point before any new letter arrives.
        await(dm.pollLocalPushes());
        for (String sender : List.of("boss@x.com", "mom@x.com")) {
            server.addMessage(LOGIN, 0, sender, "Hi", "h");
            await(dm.pollLocalPushes());
            // After each new letter, the muted sender adds no notification and the unmuted one
            // adds one; the sender serves as the failure message.
            assertEquals(sender, sender.startsWith("mom") ? 1 : 0, notices.size());
        }
    }

    /** The device's contacts with an address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String order) {
            // The columns come from the caller, but addRow needs one value per column, so this
            // works only when two columns are requested, read as address then name.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"boss@x.com", "Boss"});
            cursor.addRow(new Object[]{"mom@x.com", "Mom"});
            cursor.addRow(new Object[]{"ann@y.org", "Ann"});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
