/*
 * Turns a database response into a fresh list of its items. A null response, a failed one, or one
 * with no list each become an empty ArrayList, so the mapped value is never null. Because the list
 * is copied, changes to the result do not touch the response's own list.
 */
package ru.pelraro.logic.content.impl;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class DbResultMapper<T> implements ObservableFuture.Mapper<AsyncDbHandler.CommonResponse<T, ?>, List<T>> {

    @Override
    @SuppressWarnings("unchecked")
    public List<T> map(AsyncDbHandler.CommonResponse<T, ?> response) {
        if (response == null || !response.isSuccess() || response.getList() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(response.getList());
    }
}
