/*
 * Evicts one login's data from a DoubledObjectCache. It removes the profile by its key, then every
 * cached folder, message, thread, thread representation and filter whose account name equals the
 * login. Only cache calls are made here; nothing is deleted from the database.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.cache.BufferedPerAccountCache.Getter;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveAccountDataFromCacheCommand extends Command<String, CommandStatus<?>> {

    private final DoubledObjectCache cache;

    public RemoveAccountDataFromCacheCommand(DoubledObjectCache cache, String login) {
        super(login);
        this.cache = cache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The login itself is passed as the profile's cache key.
        cache.remove(MailboxProfile.class, getParams());
        remove(MailBoxFolder.class, MailBoxFolder::getAccountName, MailBoxFolder::getRowId);
        remove(MailMessage.class, MailMessage::getAccountName, MailMessage::getId);
        remove(MailThread.class, MailThread::getAccountName, MailThread::getId);
        remove(MailThreadRepresentation.class, MailThreadRepresentation::getAccountName, MailThreadRepresentation::getRowId);
        remove(Filter.class, Filter::getAccountName, Filter::getId);
        return new CommandStatus.OK<>();
    }

    /**
     * Scans all cached items of one type and removes each one whose account getter returns the
     * login, using the id getter for the removal key. Because the login is the receiver of equals,
     * an item with a null account is never removed.
     */
    private <T> void remove(Class<T> clazz, Getter<T> account, Getter<T> id) {
        for (T item : cache.getAll(clazz)) {
            if (getParams().equals(account.get(item))) {
                cache.remove(clazz, id.get(item));
            }
        }
    }
}
