/*
 * Reloads folders for a given mailbox context. It runs a FoldersLoader through the request arbiter
 * and, on the main thread, pushes a successful list to the FoldersManager under that context's
 * login. The returned future carries the same status, so callers can watch the outcome too.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.List;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.arbiter.SuccessObserver;

public class FoldersRepositoryImpl implements FoldersRepository {

    private final FoldersManager foldersManager;
    private final Application application;
    private final RequestArbiter requestArbiter;

    public FoldersRepositoryImpl(DataManager dataManager, FoldersManager foldersManager, Application application,
                                 RequestArbiter requestArbiter, MailboxAccessChecker accessChecker,
                                 ConfigurationRepository configurationRepository, BufferedPerAccountCache<MailBoxFolder> foldersCache,
                                 MailAppAnalytics analytics) {
        this.foldersManager = foldersManager;
        this.application = application;
        this.requestArbiter = requestArbiter;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> reloadFolders(final MailboxContext mailboxContext) {
        // A new loader is made per call and bound to the passed context, not the current one. A
        // reload started for one account therefore reports that account's login even if the
        // current account changes meanwhile. The observer runs on the main thread, so the folders
        // manager is notified there.
        return new FoldersLoader(application, mailboxContext).execute(requestArbiter)
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onDone(CommandStatus<?> status) {
                        // Only an OK status whose data is a List notifies. An error status, or an
                        // OK status with null or non-list data, is left to whoever observes the
                        // returned future.
                        if (status instanceof CommandStatus.OK && status.getData() instanceof List) {
                            // The cast assumes every element is a MailBoxFolder; it is not checked
                            // here.
                            foldersManager.notifyFoldersUpdated((List<MailBoxFolder>) status.getData(),
                                    MailboxContextUtil.getLogin(mailboxContext));
                        }
                    }
                });
    }
}
