/*
 * Feeds device contacts into the address book cache. The constructor registers a filler with
 * AddressBookCache, and fill copies each email row of the contacts provider into a list stored
 * under the login. The remaining constructor arguments are not used beyond the data manager.
 */
package ru.pelraro.logic.content.impl;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class ContactDataManagerImpl implements ContactDataManager {

    public ContactDataManagerImpl(Application application, MailboxAccessChecker accessChecker, RequestArbiter requestArbiter,
                                  DataManager dataManager, DataManagerChecker dataManagerChecker) {
        // The login is looked up each time the filler runs rather than captured now, so the
        // contacts go to whichever account is current at that moment.
        AddressBookCache.setFiller(() -> fill(application, MailboxContextUtil.getLogin(dataManager.getMailboxContext())));
    }

    /**
     * Reads the device contacts that have an address into the account's address book, once per account and only
     * while READ_CONTACTS is granted. The address suggestions ask for it, then search that book.
     */
    private static void fill(Application application, String login) {
        // A missing permission caches nothing, so a call made after the user grants READ_CONTACTS
        // still fills the book.
        if (login == null || AddressBookCache.contains(login)
                || application.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<AddressViewModel> contacts = new ArrayList<>();
        // The projection order fixes the indexes read below: column 0 is the address and column 1
        // the display name. try-with-resources closes the cursor even if reading throws, and a
        // null cursor is treated as having no rows.
        try (Cursor cursor = application.getContentResolver().query(Email.CONTENT_URI,
                new String[]{Email.ADDRESS, Email.DISPLAY_NAME_PRIMARY}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new AddressViewModel(cursor.getString(0), cursor.getString(1)));
            }
        }
        // A device with no email contacts still stores an empty list for the login.
        AddressBookCache.put(login, contacts);
    }
}
