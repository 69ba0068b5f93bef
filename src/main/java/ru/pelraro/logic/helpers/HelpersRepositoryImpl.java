/*
 * Stores per-account helper switches in the private "helpers" preferences and pushes changes to
 * the server. update writes the new state at once, so getState returns it before the request ends.
 * Unless the transaction is local-only, update runs an UpdateHelperCommand on the RequestArbiter
 * found through Locator and observes the outcome on the main thread. A failed, errored or
 * cancelled request restores the previously stored value, or removes the key if there was none,
 * before the listener hears the result.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Observer;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

public class HelpersRepositoryImpl implements HelpersRepository {

    private final Context context;
    private final SharedPreferences preferences;

    private HelpersRepositoryImpl(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("helpers", Context.MODE_PRIVATE);
    }

    public static HelpersRepositoryImpl from(Context context) {
        return new HelpersRepositoryImpl(context);
    }

    public boolean getState(String login, HelperType type) {
        return preferences.getBoolean(key(login, type.getIndex()), type.getDefaultState());
    }

    public void update(MailboxContext mailboxContext, final HelperUpdateTransaction transaction,
                       final UpdateOperationListener listener) {
        final String login = mailboxContext.getProfile().getLogin();
        final String key = key(login, transaction.getHelperIndex());
        // Both reads happen before the write below, so a failure can put back exactly what was
        // stored; the false fallback for oldState is never written back when hadValue is false.
        final boolean hadValue = preferences.contains(key);
        final boolean oldState = preferences.getBoolean(key, false);
        preferences.edit().putBoolean(key, transaction.getState()).apply();
        if (transaction.isLocalOnly()) {
            // Reports success right away because no request follows the local write.
            notify(listener, true);
            return;
        }
        new UpdateHelperCommand(context, login, transaction)
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new Observer<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        boolean ok = NetworkCommand.statusOK(status);
                        if (!ok) {
                            SharedPreferences.Editor editor = preferences.edit();
                            (hadValue ? editor.putBoolean(key, oldState) : editor.remove(key)).apply();
                        }
                        HelpersRepositoryImpl.notify(listener, ok);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Passing an ERROR status to onDone gives errors and cancellation the same
                        // rollback and listener path as a failed status.
                        onDone(new CommandStatus.ERROR<>());
                    }

                    @Override
                    public void onCancelled() {
                        onDone(new CommandStatus.ERROR<>());
                    }
                });
    }

    /**
     * A null listener is allowed, and the result is then dropped.
     */
    private static void notify(UpdateOperationListener listener, boolean success) {
        if (listener != null) {
            listener.onUpdateFinished(success);
        }
    }

    /**
     * Example: login "user" and index 2 give the key "user_2".
     */
    private static String key(String login, int index) {
        return login + "_" + index;
    }

    static class UpdateHelperCommand extends NetworkCommand<HelperUpdateTransaction, CommandStatus<?>> {

        private final String login;

        UpdateHelperCommand(Context context, String login, HelperUpdateTransaction transaction) {
            super(context, transaction);
            this.login = login;
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            // OK is returned only when call returns without throwing; the response body is not
            // inspected.
            call(login, "helpers/update", "index", getParams().getHelperIndex(), "state", getParams().getState());
            return new CommandStatus.OK<>();
        }
    }
}
