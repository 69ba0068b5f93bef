/*
 * One shared instance whose fail logs at error level. For example, fail("a", "b") writes "a [b]".
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Reports a broken expectation to the log without stopping the app. */
@LogConfig(logTag = "Assertions")
public class Assertions {

    private static final Log LOG = Log.getLog(Assertions.class);
    private static final Assertions INSTANCE = new Assertions();

    public static Assertions getInstance(Context context) {
        return INSTANCE;
    }

    public void fail(String message, String description) {
        LOG.e(message + " [" + description + "]");
    }
}
