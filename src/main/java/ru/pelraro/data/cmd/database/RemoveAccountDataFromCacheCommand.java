package ru.pelraro.data.cmd.database;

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

/** Drops a logged-out account's profile, folders, messages, threads and filters from the object cache. */
public class RemoveAccountDataFromCacheCommand extends Command<String, CommandStatus<?>> {

    private final DoubledObjectCache cache;

    public RemoveAccountDataFromCacheCommand(DoubledObjectCache cache, String login) {
        super(login);
        this.cache = cache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String login = getParams();
        cache.remove(MailboxProfile.class, login);
        for (MailBoxFolder folder : cache.getAll(MailBoxFolder.class)) {
            if (login.equals(folder.getAccountName())) {
                cache.remove(MailBoxFolder.class, folder.getRowId());
            }
        }
        for (MailMessage message : cache.getAll(MailMessage.class)) {
            if (login.equals(message.getAccountName())) {
                cache.remove(MailMessage.class, message.getId());
            }
        }
        for (MailThread thread : cache.getAll(MailThread.class)) {
            if (login.equals(thread.getAccountName())) {
                cache.remove(MailThread.class, thread.getId());
            }
        }
        for (MailThreadRepresentation representation : cache.getAll(MailThreadRepresentation.class)) {
            if (login.equals(representation.getAccountName())) {
                cache.remove(MailThreadRepresentation.class, representation.getRowId());
            }
        }
        for (Filter filter : cache.getAll(Filter.class)) {
            if (login.equals(filter.getAccountName())) {
                cache.remove(Filter.class, filter.getId());
            }
        }
        return new CommandStatus.OK<>();
    }
}
