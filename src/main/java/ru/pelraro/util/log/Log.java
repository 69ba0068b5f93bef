package ru.pelraro.util.log;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Writes to the Android log under the tag and from the level that the class's {@link LogConfig} gives.
 */
public class Log {

    private final String tag;
    private final Level level;

    private Log(String tag, Level level) {
        this.tag = tag;
        this.level = level;
    }

    public static Log getLog(Class<?> owner) {
        LogConfig config = owner.getAnnotation(LogConfig.class);
        return config == null ? new Log(owner.getSimpleName(), Level.D) : new Log(config.logTag(), config.logLevel());
    }

    public static Log getLog(KClass<?> owner) {
        return getLog(JvmClassMappingKt.getJavaClass(owner));
    }

    private boolean on(Level at) {
        return at.ordinal() >= level.ordinal();
    }

    public void d(String message) {
        if (on(Level.D)) android.util.Log.d(tag, message);
    }

    public void i(String message) {
        if (on(Level.I)) android.util.Log.i(tag, message);
    }

    public void w(String message) {
        android.util.Log.w(tag, message);
    }

    public void w(String message, String details) {
        android.util.Log.w(tag, message + ": " + details);
    }

    public void e(String message) {
        android.util.Log.e(tag, message);
    }

    public void e(String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
