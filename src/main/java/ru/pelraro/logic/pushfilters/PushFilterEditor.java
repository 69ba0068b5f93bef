/*
 * Editor type constructed from a Context and a DataManager.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;

public class PushFilterEditor {

    public PushFilterEditor(Context context, DataManager dataManager) { }
}
