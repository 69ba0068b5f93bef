/*
 * Keeps one service object per class in a concurrent map. The static helpers reach the instance
 * held by MailApplication through any context's application context.
 */
package ru.pelraro.utils;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.MailApplication;

/**
 * The application's service registry: the start registers each app-wide service, callers locate it by class.
 */
public class Locator {

    /**
     * Keys are exact classes, so a service is found only by the class it was registered under. A
     * second register call with the same class replaces the first.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static Locator from(Context context) {
        return ((MailApplication) context.getApplicationContext()).getLocator();
    }

    public static <T> T locate(Context context, Class<T> type) {
        return from(context).locate(type);
    }

    public <T> T locate(Class<T> type) {
        Object service = services.get(type);
        // An unregistered class fails at once instead of returning null.
        if (service == null) {
            throw new IllegalStateException("No " + type.getName() + " registered in the Locator");
        }
        return type.cast(service);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }
}
