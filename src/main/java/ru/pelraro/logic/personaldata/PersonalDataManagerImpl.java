package ru.pelraro.logic.personaldata;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import org.json.JSONException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextProvider;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;

/**
 * Sends the choice to the server (user/personal_data) and, once accepted, keeps it in the account's user data.
 */
public class PersonalDataManagerImpl implements PersonalDataProcessingManager {

    private final Application application;
    private final RequestArbiter requestArbiter;

    public PersonalDataManagerImpl(Application application, DataManager dataManager, RequestArbiter requestArbiter,
                                   MailboxContextProvider contextProvider) {
        this.application = application;
        this.requestArbiter = requestArbiter;
    }

    @Override
    public boolean isProcessingDenied(String login) {
        return Boolean.parseBoolean(AccountManager.get(application).getUserData(account(login), KEY_DENY));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> setProcessingDenied(String login, boolean denied) {
        return new SetProcessingDeniedCommand(application, login, denied).execute(requestArbiter);
    }

    private static Account account(String login) {
        return new Account(login, NetworkCommand.ACCOUNT_TYPE);
    }

    static class SetProcessingDeniedCommand extends NetworkCommand<Boolean, CommandStatus<?>> {

        private final String login;

        SetProcessingDeniedCommand(Context context, String login, boolean denied) {
            super(context, denied);
            this.login = login;
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            call(login, "user/personal_data", "deny", getParams());
            AccountManager.get(getContext()).setUserData(account(login), KEY_DENY, String.valueOf(getParams()));
            return new CommandStatus.OK<>(getParams());
        }
    }
}
