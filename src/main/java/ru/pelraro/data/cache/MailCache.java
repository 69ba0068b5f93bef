/*
 * Receives cache changes, as CacheHandler applies them, into one BufferedPerAccountCache per
 * entity class: profiles, folders, messages, threads, thread representations and filters, looked
 * up by class. Each change reports the content URI of the affected account to a
 * ResourceObservable. Between lockNotification and unlockNotification, those URIs are collected in
 * a set and sent together when the last lock is released. The caches with an AccountSource take
 * the MailboxContext profile's login as the current account. trim drops a login's messages and
 * thread representations that are outside the current folder.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

public class MailCache implements UpdatableIndexedObjectsCache {

    private final MailboxContext context;
    private final ResourceObservable observable;
    private final BufferedPerAccountCache<MailboxProfile> profiles;
    private final BufferedPerAccountCache<MailBoxFolder> folders;
    private final MessagesCache messages;
    private final BufferedPerAccountCache<MailThread> threads;
    private final BufferedPerAccountCache<MailThreadRepresentation> threadRepresentations;
    private final FiltersCache filters;
    private final Map<Class<?>, BufferedPerAccountCache<?>> caches = new HashMap<>();
    private final Set<Uri> pendingChanges = new LinkedHashSet<>();
    private int notificationLocks;

    public MailCache(MailboxContext context, ResourceObservable observable) {
        this.context = context;
        this.observable = observable;
        // With no profile this returns null, which makes getAll list the items of every account.
        BufferedPerAccountCache.AccountSource current = () -> context.getProfile() == null ? null : context.getProfile().getLogin();
        // Profiles are keyed and grouped by login and have no current account, so their getAll
        // always lists every profile.
        profiles = register(MailboxProfile.class, new BufferedPerAccountCache<>(MailboxProfile.CONTENT_URI,
                MailboxProfile::getLogin, MailboxProfile::getLogin, null));
        folders = register(MailBoxFolder.class, new BufferedPerAccountCache<>(MailBoxFolder.CONTENT_URI,
                MailBoxFolder::getAccountName, MailBoxFolder::getId, current));
        messages = register(MailMessage.class, new MessagesCache(current));
        threads = register(MailThread.class, new BufferedPerAccountCache<>(MailUriMapper.contentUri("mail_thread"),
                MailThread::getAccountName, MailThread::getId, current));
        threadRepresentations = register(MailThreadRepresentation.class, new BufferedPerAccountCache<>(
                MailUriMapper.contentUri("mail_thread_representation"),
                MailThreadRepresentation::getAccountName, MailThreadRepresentation::getThreadId, current));
        filters = register(Filter.class, new FiltersCache(Filter.CONTENT_URI));
    }

    private <C extends BufferedPerAccountCache<?>> C register(Class<?> entityClass, C cache) {
        caches.put(entityClass, cache);
        return cache;
    }

    public BufferedPerAccountCache<MailboxProfile> getProfiles() { return profiles; }

    public BufferedPerAccountCache<MailboxProfile> getAccountsCache() { return profiles; }

    public BufferedPerAccountCache<MailBoxFolder> getFolders() { return folders; }

    public BufferedPerAccountCache<MailBoxFolder> getFoldersCache() { return folders; }

    public MessagesCache getMessages() { return messages; }

    public BufferedPerAccountCache<MailThread> getThreads() { return threads; }

    public BufferedPerAccountCache<MailThread> getThreadsCache() { return threads; }

    public BufferedPerAccountCache<MailThreadRepresentation> getThreadRepresentations() { return threadRepresentations; }

    public FiltersCache getFiltersCache() { return filters; }

    /**
     * An unregistered class gives null, and put, remove, changeId and clear then do nothing.
     */
    @SuppressWarnings("unchecked")
    private <T> BufferedPerAccountCache<T> cacheOf(Class<T> entityClass) { return (BufferedPerAccountCache<T>) caches.get(entityClass); }

    @Override
    public <T, ID> void put(Class<T> entityClass, ID id, T object) {
        BufferedPerAccountCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            // If the item moved between accounts, both accounts' URIs are reported. For example,
            // an id held under "a" and now put under "b" reports base/b and then base/a.
            T old = cache.get(id);
            cache.put(id, object);
            Uri uri = cache.getContentUri(cache.accountOf(object));
            changed(uri);
            Uri oldUri = old == null ? uri : cache.getContentUri(cache.accountOf(old));
            if (!oldUri.equals(uri)) {
                changed(oldUri);
            }
        }
    }

    @Override
    public <T, ID> void remove(Class<T> entityClass, ID id) {
        BufferedPerAccountCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            // An unknown id yields a null old item, whose account is null, so the base URI is
            // reported.
            T old = cache.remove(id);
            changed(cache.getContentUri(cache.accountOf(old)));
        }
    }

    @Override
    public <T, ID> void changeId(Class<T> entityClass, ID oldId, ID newId) {
        BufferedPerAccountCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            cache.changeId(oldId, newId);
            // The item is read back under newId. If oldId was absent and nothing is under newId,
            // the base URI is reported.
            changed(cache.getContentUri(cache.accountOf(cache.get(newId))));
        }
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        BufferedPerAccountCache<T> cache = cacheOf(entityClass);
        if (cache != null) {
            cache.clear();
            // Invalidation goes to the observable at once, even while notifications are locked.
            observable.notifyResourceInvalidated(cache.getContentUri());
        }
    }

    @Override
    public void clearAll() {
        List<Uri> uris = new ArrayList<>();
        for (BufferedPerAccountCache<?> cache : caches.values()) {
            cache.clear();
            uris.add(cache.getContentUri());
        }
        // URIs collected so far are discarded, and instead each cache's base URI is reported
        // invalidated in one call; the lock count is left as it is.
        synchronized (pendingChanges) {
            pendingChanges.clear();
        }
        observable.notifyResourceInvalidated(uris.toArray(new Uri[0]));
    }

    public void trim(String login) {
        long folderId = context.getFolderId();
        // The non-short-circuit | makes sure both caches are trimmed. If either removed anything,
        // both of the login's URIs are reported.
        if (trim(messages, login, MailMessage::getFolderId, folderId) | trim(threadRepresentations, login, MailThreadRepresentation::getFolderId, folderId)) {
            changed(messages.getContentUri(login));
            changed(threadRepresentations.getContentUri(login));
        }
    }

    /**
     * getIds returns a copy, so removing during the loop is safe for the iteration. The folder
     * value is compared with a boxed Long through equals, so only a Long of equal value keeps an
     * item.
     */
    private static <T> boolean trim(BufferedPerAccountCache<T> cache, String login, BufferedPerAccountCache.Getter<T> folder, long folderId) {
        boolean trimmed = false;
        for (Object id : cache.getIds(login)) {
            T item = cache.get(id);
            if (item != null && !folder.get(item).equals(folderId)) {
                cache.remove(id);
                trimmed = true;
            }
        }
        return trimmed;
    }

    @Override
    public void lockNotification() {
        synchronized (pendingChanges) {
            // A counter rather than a flag lets lock and unlock pairs nest.
            notificationLocks++;
        }
    }

    @Override
    public void unlockNotification() {
        Uri[] uris;
        synchronized (pendingChanges) {
            // An unlock without a matching lock does not push the count below zero.
            if (notificationLocks > 0) {
                notificationLocks--;
            }
            // Only the outermost unlock sends anything. For example: lock, lock, changed(u),
            // changed(u), unlock leaves the count at 1; the second unlock sends [u] once, because
            // the set removes duplicates.
            if (notificationLocks > 0 || pendingChanges.isEmpty()) {
                return;
            }
            uris = pendingChanges.toArray(new Uri[0]);
            pendingChanges.clear();
        }
        // Observers are notified outside the lock.
        observable.notifyResourceChanged(uris);
    }

    private void changed(Uri uri) {
        synchronized (pendingChanges) {
            // When no lock is held, the URI is reported immediately, one call per change.
            if (notificationLocks > 0) {
                pendingChanges.add(uri);
                return;
            }
        }
        observable.notifyResourceChanged(uri);
    }

    public static class MessagesCache extends BufferedPerAccountCache<MailMessage> {

        MessagesCache(AccountSource current) {
            super(MailMessage.CONTENT_URI, MailMessage::getAccountName, MailMessage::getId, current);
        }

        /** folderId may be null for any folder. */
        public MailMessage findMessage(String folderId, String messageId) {
            for (MailMessage message : getAllFolders()) {
                if (messageId != null && messageId.equals(message.getId())
                        && (folderId == null || folderId.equals(String.valueOf(message.getFolderId())))) {
                    return message;
                }
            }
            return null;
        }
    }
}
