/*
 * Forwards the completion of a filter-update command, with the data manager and the caller's
 * callback, to DefaultDataManagerImpl's static helper that notifies UpdateFilterListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class UpdateFilterCallback implements OnCommandCompleted {

    private final DefaultDataManagerImpl dataManager;
    private final DataManager.Callback<DataManager.UpdateFilterListener> callback;

    public UpdateFilterCallback(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.UpdateFilterListener> callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyUpdateFilterCallback(dataManager, callback, command);
    }
}
