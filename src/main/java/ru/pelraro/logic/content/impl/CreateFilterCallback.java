/*
 * Passes a finished command, with the stored filter-creation callback, to
 * DefaultDataManagerImpl.notifyAddFilterCallback. The command layer's completion hook thus reaches
 * a DataManager callback without the command knowing the listener type.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class CreateFilterCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.CreateFilterListener> callback;

    public CreateFilterCallback(DataManager.Callback<DataManager.CreateFilterListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAddFilterCallback(callback, command);
    }
}
