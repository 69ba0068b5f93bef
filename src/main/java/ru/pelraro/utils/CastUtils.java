/*
 * Casts an object to a type and throws an IllegalStateException naming both when it is not an
 * instance. A null object always fails the check.
 */
package ru.pelraro.utils;

public final class CastUtils {

    private CastUtils() {
    }

    public static <T> T checkedCastTo(Object object, Class<T> type) {
        if (!type.isInstance(object)) {
            throw new IllegalStateException(object + " must implement " + type.getName());
        }
        return type.cast(object);
    }
}
