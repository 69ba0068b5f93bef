package ru.pelraro.logic.content.impl;

import android.content.Context;

/** Nothing reads the initialization it is told of yet; the data manager answers isInitialized() itself. */
public class InitializedDataManager {

    private static final InitializedDataManager INSTANCE = new InitializedDataManager();

    public static InitializedDataManager getInstance(Context context) {
        return INSTANCE;
    }

    public void notifyInitialized() {
    }
}
