/*
 * Adapts command completion to a move-attachment callback. When the command finishes, the stored
 * data manager, the caller's callback and the finished command are all passed to a static helper
 * on DefaultDataManagerImpl, which decides what the listener hears.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class MoveAttachCallback implements OnCommandCompleted {

    private final DefaultDataManagerImpl dataManager;
    private final DataManager.Callback<DataManager.MoveAttachListener> callback;

    public MoveAttachCallback(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.MoveAttachListener> callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyMoveAttachCallback(dataManager, callback, command);
    }
}
