/*
 * Links a finished command back to its fee request. It keeps the listener and transaction id given
 * at construction and passes both, with the command, to
 * DefaultDataManagerImpl.notifyFeeRequestListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class FeeRequestCallback implements OnCommandCompleted {

    private final DataManager.FeeRequestListener listener;
    private final long transactionId;

    public FeeRequestCallback(DataManager.FeeRequestListener listener, long transactionId) {
        this.listener = listener;
        this.transactionId = transactionId;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyFeeRequestListener(listener, transactionId, command);
    }
}
