package ru.pelraro.utils;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's service registry: the start registers each app-wide service, callers locate it by class.
 */
public class Locator {

    private static Context owner;
    private static Locator current;

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** One registry per application; a new application (as each test has) starts an empty one. */
    public static synchronized Locator from(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (owner != app) {
            owner = app;
            current = new Locator();
        }
        return current;
    }

    public static <T> T locate(Context context, Class<T> type) {
        return from(context).locate(type);
    }

    public <T> T locate(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new IllegalStateException("No " + type.getName() + " registered in the Locator");
        }
        return type.cast(service);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }
}
