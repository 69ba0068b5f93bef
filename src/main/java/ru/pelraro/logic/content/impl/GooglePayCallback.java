/*
 * Links a finished command back to its payment request. It keeps the listener and transaction id
 * given at construction and passes both, with the command, to
 * DefaultDataManagerImpl.notifyGooglePayListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class GooglePayCallback implements OnCommandCompleted {

    private final DataManager.GooglePayListener listener;
    private final long transactionId;

    public GooglePayCallback(DataManager.GooglePayListener listener, long transactionId) {
        this.listener = listener;
        this.transactionId = transactionId;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyGooglePayListener(listener, transactionId, command);
    }
}
