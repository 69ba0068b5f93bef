/*
 * Builds MailItemsRepository lambdas that answer folder and search queries by loading every stored
 * message of the current account and filtering it in memory. messages() reads the rows whose
 * account column equals the login, sorts them newest first, and returns an empty list when no
 * profile is set. Each repository filters that list and then cuts it to the requested limit.
 */
package ru.pelraro.logic.repository;

import android.app.Application;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.AccessorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class MailEntityRepositoryFactory {

    private final Application application;
    private final CommonDataManager dataManager;

    public MailEntityRepositoryFactory(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory) {
        this.application = application;
        this.dataManager = dataManager;
    }

    public MailItemsRepository<Long> folderThreads() {
        return (folderId, limit) -> {
            // The threads setting is read on every load, so a change applies from the next call.
            boolean threads = ThreadPreferenceActivity.isThreadsEnabled(application, login());
            Set<String> seenThreads = new HashSet<>();
            List<MailMessage> items = new ArrayList<>();
            for (MailMessage message : messages()) {
                // With threads enabled, only the first and therefore newest message of each thread
                // id is kept, and messages without a thread id always pass. Example: dates 5, 4
                // and 3 with thread ids A, A and null give the messages dated 5 and 3.
                if (message.getFolderId() == folderId
                        && (!threads || message.getThreadId() == null || seenThreads.add(message.getThreadId()))) {
                    items.add(message);
                }
            }
            return limit(items, limit);
        };
    }

    public MailItemsRepository<Long> folderMessages() {
        return (folderId, limit) -> {
            List<MailMessage> items = new ArrayList<>();
            for (MailMessage message : messages()) {
                if (message.getFolderId() == folderId) {
                    items.add(message);
                }
            }
            return limit(items, limit);
        };
    }

    public MailItemsRepository<String> textSearch() {
        return (text, limit) -> limit(matching(text), limit);
    }

    public MailItemsRepository<MailboxSearch> mailboxSearch() {
        return (search, limit) -> limit(matching(search.getQuery()), limit);
    }

    private List<MailMessage> matching(String text) throws SQLException {
        // The needle and the fields are both lowercased with Locale.ROOT, so matching ignores case
        // without depending on the device locale.
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        List<MailMessage> items = new ArrayList<>();
        for (MailMessage message : messages()) {
            // A message matches when any one of subject, sender or snippet contains the text; null
            // fields never match.
            if (contains(message.getSubject(), needle) || contains(message.getFrom(), needle)
                    || contains(message.getSnippet(), needle)) {
                items.add(message);
            }
        }
        return items;
    }

    private static boolean contains(String value, String needle) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(needle);
    }

    private String login() {
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        return profile == null ? null : profile.getLogin();
    }

    private List<MailMessage> messages() throws SQLException {
        String login = login();
        if (login == null) {
            return Collections.emptyList();
        }
        Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content")
                .getDao(MailMessage.class);
        List<MailMessage> messages = dao.queryForEq("account", login);
        // Sorting newest first here lets thread collapsing keep each thread's latest message and
        // lets the limit keep the most recent ones.
        Collections.sort(messages, Comparator.comparingLong(MailMessage::getDate).reversed());
        return messages;
    }

    private static List<MailMessage> limit(List<MailMessage> items, int limit) {
        // The sublist is copied so the result is not a view of the full list, and a list no longer
        // than the limit is returned as is. Example: 25 items with limit 20 give items 0 to 19.
        return items.size() > limit ? new ArrayList<>(items.subList(0, limit)) : items;
    }
}
