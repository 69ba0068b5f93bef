/*
 * Forwards the completion of a thread-representations command, with the caller's callback, to
 * DefaultDataManagerImpl's generic helper for loaded lists.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class ThreadRepresentationsCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback;

    public ThreadRepresentationsCallback(DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyLoadedListCallback(callback, command);
    }
}
