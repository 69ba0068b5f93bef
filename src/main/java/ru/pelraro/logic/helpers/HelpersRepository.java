package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

public interface HelpersRepository {

    void update(MailboxContext mailboxContext, HelperUpdateTransaction transaction, UpdateOperationListener listener);

    interface UpdateOperationListener {
        void onUpdateFinished(boolean success);
    }
}
