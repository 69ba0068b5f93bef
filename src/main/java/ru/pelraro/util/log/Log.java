/*
 * getLog reads LogConfig at runtime and falls back to the simple class name when it is absent. The
 * KClass overload converts to the Java class first. Each method forwards to android.util.Log at
 * the priority of the same name.
 */
package ru.pelraro.util.log;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Writes to the Android log under the tag that the class's {@link LogConfig} gives (every class logs from Level.D on).
 */
public class Log {

    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    public static Log getLog(Class<?> owner) {
        LogConfig config = owner.getAnnotation(LogConfig.class);
        // Finding the annotation depends on LogConfig having RUNTIME retention. An anonymous class
        // without it gets an empty simple name as its tag.
        return new Log(config == null ? owner.getSimpleName() : config.logTag());
    }

    public static Log getLog(KClass<?> owner) {
        return getLog(JvmClassMappingKt.getJavaClass(owner));
    }

    public void d(String message) {
        android.util.Log.d(tag, message);
    }

    public void i(String message) {
        android.util.Log.i(tag, message);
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
