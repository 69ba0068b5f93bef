/*
 * Turns a finished database command into the outcome for a single-filter listener. A successful
 * result's item is cast to Filter, and the callback receives a call that gives that filter to
 * onFilterLoaded, or calls onError when there is none.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class GetFilterCompletion implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.GetFilterListener> callback;

    public GetFilterCompletion(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.GetFilterListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The result is read once so the anonymous call closes over a final value. A successful
        // response with a null item reaches the listener as an error, the same as a failed one.
        final Filter filter = DatabaseCommandBase.statusOK(command.getResult())
                ? (Filter) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem() : null;
        callback.handle(new DataManager.Call<DataManager.GetFilterListener>() {
            @Override
            public void call(@NonNull DataManager.GetFilterListener listener) {
                if (filter != null) {
                    listener.onFilterLoaded(filter);
                } else {
                    listener.onError();
                }
            }
        });
    }
}
