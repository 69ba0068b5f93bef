/*
 * Declares the callback that reports whether a helper update succeeded.
 */
package ru.pelraro.logic.helpers;

public interface HelpersRepository {

    interface UpdateOperationListener {
        void onUpdateFinished(boolean success);
    }
}
