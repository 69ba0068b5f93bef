/*
 * Turns a finished database command into the outcome for a filter-list listener. On success the
 * response list becomes the payload, and the callback receives a call that gives it to
 * onFiltersLoaded, or calls onError when no list was read.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class GetFiltersCompletion implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.GetFiltersListener> callback;

    public GetFiltersCompletion(DefaultDataManagerImpl dataManager, DataManager.Callback<DataManager.GetFiltersListener> callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCommandCompleted(Command command) {
        // A null list, even in a successful response, becomes an error. An empty list is a
        // success, so an account with zero filters gets onFiltersLoaded with an empty list.
        final List<Filter> filters = DatabaseCommandBase.statusOK(command.getResult())
                ? (List<Filter>) ((AsyncDbHandler.CommonResponse) command.getResult()).getList() : null;
        callback.handle(new DataManager.Call<DataManager.GetFiltersListener>() {
            @Override
            public void call(@NonNull DataManager.GetFiltersListener listener) {
                if (filters != null) {
                    listener.onFiltersLoaded(filters);
                } else {
                    listener.onError();
                }
            }
        });
    }
}
