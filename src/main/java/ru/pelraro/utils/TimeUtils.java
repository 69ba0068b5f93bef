/*
 * Supplies the system wall clock as a TimeProvider. Time.from ignores its context and returns a
 * new instance on each call.
 */
package ru.pelraro.utils;

import android.content.Context;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static class Time implements TimeProvider {

        public static TimeProvider from(Context context) {
            return new Time();
        }

        @Override
        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
