/*
 * Forwards a finished command to DefaultDataManagerImpl.notifyOrderedFoldersListener. It holds a
 * plain folders listener rather than a DataManager.Callback wrapper.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class LoadFoldersCallback implements OnCommandCompleted {

    private final FoldersManager.LoadFoldersListener listener;

    public LoadFoldersCallback(FoldersManager.LoadFoldersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyOrderedFoldersListener(listener, command);
    }
}
