/*
 * A process-wide single instance holding one ReferenceRepoFactory. from ignores its context and
 * always returns the same object.
 */
package ru.pelraro.util;

import android.content.Context;

public final class ReferenceTableStateKeeper {

    private static final ReferenceTableStateKeeper INSTANCE = new ReferenceTableStateKeeper();
    private final ReferenceRepoFactory repoFactory = new ReferenceRepoFactory();

    private ReferenceTableStateKeeper() {
    }

    public static ReferenceTableStateKeeper from(Context context) {
        return INSTANCE;
    }

    public ReferenceRepoFactory getRepoFactory() {
        return repoFactory;
    }
}
