/*
 * Callback that ObservableContent calls, with no arguments, on any change under the content root.
 */
package ru.pelraro.data.dao;

public interface ContentObserver {
    void onContentChanged();
}
