/*
 * Carries the data manager and an assets-loading callback until a command finishes, then passes
 * both, with the command, to DefaultDataManagerImpl.notifyAssetsCallback. Unlike most callbacks
 * here it keeps the manager, because that static method takes it as an argument.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class LoadAssetsCallback implements OnCommandCompleted {

    private final DefaultDataManagerImpl dataManager;
    private final DataManager.Callback<DataManager.LoadAssetsListener> callback;

    public LoadAssetsCallback(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.LoadAssetsListener> callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAssetsCallback(dataManager, callback, command);
    }
}
