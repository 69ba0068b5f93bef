/*
 * Defines CommonResponse, the result type that database commands return: a list of items, an
 * optional extra object, a count and an optional error.
 */
package ru.pelraro.data.cmd.database;

import java.util.Collections;
import java.util.List;

public class AsyncDbHandler {

    public static class CommonResponse<T, ID> {

        private final List<T> list;
        private final Object object;
        private final int count;
        private final Exception error;

        public CommonResponse(List<T> list) {
            // The count follows the list size, so a list of 3 gives count 3; the list must not be
            // null because its size is read here.
            this(list, null, list.size(), null);
        }

        public CommonResponse(T item) {
            // A null item gives an empty list and count 0; any other item gives a one-element list
            // and count 1.
            this(item == null ? Collections.<T>emptyList() : Collections.singletonList(item), null, item == null ? 0 : 1, null);
        }

        /**
         * Gives a count-only result whose list is empty, so getItem returns null.
         */
        public CommonResponse(int count) {
            this(Collections.<T>emptyList(), null, count, null);
        }

        public CommonResponse(Exception error) {
            // An error response has an empty list and count 0, so the list getters still return a
            // non-null list.
            this(Collections.<T>emptyList(), null, 0, error);
        }

        public CommonResponse(List<T> list, Object object, int count, Exception error) {
            this.list = list;
            this.object = object;
            this.count = count;
            this.error = error;
        }

        /**
         * Success depends only on the error being null, not on the list or the count.
         */
        public boolean isSuccess() {
            return error == null;
        }

        public boolean hasError() {
            return error != null;
        }

        public List<T> getList() {
            return list;
        }

        public List<T> getItemList() {
            return list;
        }

        public T getItem() {
            return list.isEmpty() ? null : list.get(0);
        }

        public Object getObject() {
            // Falls back to the first item when no extra object was set; for example, new
            // CommonResponse(item) returns item here.
            return object != null ? object : getItem();
        }

        public int getCount() {
            return count;
        }
    }
}
