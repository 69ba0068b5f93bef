package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Init step: compares the profiles the data manager started with against the accounts in the account
 * manager. OK data is the logins of the profiles that have no account (left by a removal from the
 * system settings).
 */
public class RefreshAccounts extends Command<List<MailboxProfile>, CommandStatus<?>>
        implements CommonDataManager.DataManagerInitializationCommand {

    private final Context context;
    private volatile boolean allAccountsInAccountManager = true;

    public RefreshAccounts(Context context, List<MailboxProfile> profiles) {
        super(profiles);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Set<String> accounts = new HashSet<>();
        for (Account account : Authenticator.getAccountManagerWrapper(context).getAccountsByType(Authenticator.ACCOUNT_TYPE)) {
            accounts.add(account.name);
        }
        List<String> missing = new ArrayList<>();
        for (MailboxProfile profile : getParams()) {
            if (!accounts.contains(profile.getLogin())) {
                missing.add(profile.getLogin());
            }
        }
        allAccountsInAccountManager = missing.isEmpty();
        return new CommandStatus.OK<>(missing);
    }

    @Override
    public boolean isAllAccountsInAccountManager() {
        return allAccountsInAccountManager;
    }
}
