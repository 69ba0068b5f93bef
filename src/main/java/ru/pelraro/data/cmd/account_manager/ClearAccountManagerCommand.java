/*
 * Removes an Android system account for a login and reports the outcome as a CommandStatus.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ClearAccountManagerCommand extends Command<ClearAccountManagerCommand.Params, CommandStatus<?>> {

    public ClearAccountManagerCommand(Params params) { super(params); }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        AccountManager manager = AccountManager.get(getParams().context);
        // An Account is matched by both name and type, so only an account of this fixed type with
        // this login is removed.
        Account account = new Account(getParams().login, "com.my.mail");
        // removeAccountExplicitly returns true on success, which maps to OK; false maps to ERROR.
        return manager.removeAccountExplicitly(account) ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    public static class Params {
        private final Context context;
        private final String login;

        public Params(Context context, String login) {
            this.context = context;
            this.login = login;
        }
    }
}
