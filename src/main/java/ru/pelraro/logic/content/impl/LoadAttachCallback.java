/*
 * Forwards a finished command, together with the attachment-loading callback kept from
 * construction, to DefaultDataManagerImpl.notifyAttachResultCallback.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class LoadAttachCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.LoadAttachListener> callback;

    public LoadAttachCallback(DataManager.Callback<DataManager.LoadAttachListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAttachResultCallback(callback, command);
    }
}
