package ru.pelraro.logic.content.impl;

import android.content.Context;

/** Records, once per application, that the data manager finished initializing. */
public class InitializedDataManager {

    private static Context owner;
    private static InitializedDataManager instance;
    private volatile boolean initialized;

    /** A new application (as each test has) starts uninitialized. */
    public static synchronized InitializedDataManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (owner != app) {
            owner = app;
            instance = new InitializedDataManager();
        }
        return instance;
    }

    public void notifyInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
