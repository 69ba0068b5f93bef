/*
 * Base for commands that set a push filter's enabled flag. It fixes the parameters to Param, which
 * is a filter paired with its new state, and the key type to Long. Each subclass chooses the
 * entity class and writes the update.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;

public abstract class MarkPushFilterDbCommand<T> extends DatabaseCommandBase<MarkPushFilterDbCommand.Param, T, Long> {

    protected MarkPushFilterDbCommand(Context context, Class<T> entityClass, Param param) { super(context, entityClass, param); }

    public static class Param {
        private final PushFilter filter;
        private final boolean newState;

        public Param(PushFilter filter, boolean newState) {
            this.filter = filter;
            this.newState = newState;
        }

        public PushFilter getFilter() {
            return filter;
        }

        public boolean getNewState() {
            return newState;
        }
    }
}
