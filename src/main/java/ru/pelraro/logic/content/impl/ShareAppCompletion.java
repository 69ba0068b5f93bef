/*
 * Turns the completion of an app-sharing command into a success or error report. The outcome is
 * delivered through the caller's callback as a deferred call on ShareAppListener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

public class ShareAppCompletion implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.ShareAppListener> callback;

    /**
     * The data manager argument is accepted but not kept.
     */
    public ShareAppCompletion(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.ShareAppListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Computed once, before wrapping, so the deferred call reports the same outcome whenever
        // it runs; a cancelled command counts as an error even if it has a result.
        final boolean ok = !command.isCancelled() && NetworkCommand.statusOK(command.getResult());
        callback.handle(new DataManager.Call<DataManager.ShareAppListener>() {
            @Override
            public void call(@NonNull DataManager.ShareAppListener listener) {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }
}
