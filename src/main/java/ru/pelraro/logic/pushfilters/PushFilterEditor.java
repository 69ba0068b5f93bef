package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;

/** Edits push filters for the data manager (which hands it out). */
public class PushFilterEditor {

    private final DataManager dataManager;

    public PushFilterEditor(Context context, DataManager dataManager) { this.dataManager = dataManager; }
}
