/*
 * Wraps Android manifest permission strings; its one constant maps to WRITE_EXTERNAL_STORAGE,
 * whose string getName returns.
 */
package ru.pelraro.logic.content;

import android.Manifest;

public enum Permission {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String name;

    Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
