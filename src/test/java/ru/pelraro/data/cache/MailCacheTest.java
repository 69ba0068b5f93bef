package ru.pelraro.data.cache;

import android.net.Uri;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.AppTest;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailBoxFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MailCacheTest extends AppTest {

    private static final String LOGIN = "user@my.com";

    @Test
    public void storedFoldersReachTheCachesAndObserversAreTold() throws Exception {
        signIn(LOGIN, "pw");
        server.addFolder(LOGIN, 7, "Work", -1, null);
        AtomicInteger changes = new AtomicInteger();
        dataManager().registerObserver(new ResourceObserver(Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, LOGIN)) {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });

        await(dataManager().getFoldersRepository().reloadFolders(dataManager().getMailboxContext()));
        idle();
        // the database, the object cache the DAO writes through and the UI cache hold the same six folders
        long stored = OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content").getDao(MailBoxFolder.class)
                .queryBuilder().where().eq("account", LOGIN).countOf();
        assertEquals(6, stored);
        assertEquals(6, dataManager().getObjectCache().getAll(MailBoxFolder.class).stream()
                .filter(f -> LOGIN.equals(f.getAccountName())).count());
        assertEquals(6, dataManager().getMailCache().getFolders().getAll(LOGIN).size());
        assertEquals("Work", dataManager().getMailCache().getFolders().getFolder(7, LOGIN).getName());
        assertTrue(changes.get() > 0);

        // a second load replaces the rows: nothing stale stays in the caches, and the server's order stays
        changes.set(0);
        await(dataManager().getFoldersRepository().reloadFolders(dataManager().getMailboxContext()));
        idle();
        assertEquals("[Inbox, Spam, Sent, Drafts, Trash, Work]", dataManager().getMailCache().getFolders().getAll(LOGIN).stream()
                .map(MailBoxFolder::getName).toList().toString());
        assertTrue(changes.get() > 0);
    }
}
