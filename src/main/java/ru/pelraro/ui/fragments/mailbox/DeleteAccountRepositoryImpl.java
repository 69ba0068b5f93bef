/*
 * Wraps the login in a network command and runs it through the request arbiter. It returns the
 * command's future without waiting for the result.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;

public class DeleteAccountRepositoryImpl implements DeleteAccountRepository {

    private final DataManager dataManager;
    private final RequestArbiter requestArbiter;

    public DeleteAccountRepositoryImpl(DataManager dataManager, RequestArbiter requestArbiter) {
        this.dataManager = dataManager;
        this.requestArbiter = requestArbiter;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> deleteAccount(String login) {
        // The command uses the application from the data manager as its context.
        return new DeleteAccountCommand(dataManager.getApplication(), login).execute(requestArbiter);
    }

    static class DeleteAccountCommand extends NetworkCommand<String, CommandStatus<?>> {

        DeleteAccountCommand(Context context, String login) {
            super(context, login);
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            // The login is the command's parameter and is sent to "user/delete"; a ServerException
            // or JSONException thrown by call propagates, so OK is built only when the call
            // returns normally, and it carries the login back.
            call(getParams(), "user/delete");
            return new CommandStatus.OK<>(getParams());
        }
    }
}
