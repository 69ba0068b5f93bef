/*
 * Command run while the data manager is initialized; it compares the stored mailbox profiles with
 * the accounts in the Android account manager. onExecute collects the login of each profile with
 * no matching account and returns those logins in an OK status. It also records whether none were
 * missing, which the data manager reads through isAllAccountsInAccountManager.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Init step; OK data is the logins of the profiles with no account (removed in the system settings). */
public class RefreshAccounts extends Command<List<MailboxProfile>, CommandStatus<?>>
        implements CommonDataManager.DataManagerInitializationCommand {

    private final Context context;
    /**
     * Starts true, so a query made before onExecute has run reports every account present;
     * volatile so that a value written by the executing thread is seen by readers on other
     * threads.
     */
    private volatile boolean allAccountsInAccountManager = true;

    public RefreshAccounts(Context context, List<MailboxProfile> profiles) {
        super(profiles);
        // Keeps the application context, so the command holds no reference to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
        List<String> missing = new ArrayList<>();
        for (MailboxProfile profile : getParams()) {
            if (!Authenticator.hasAccount(wrapper, profile.getLogin())) {
                missing.add(profile.getLogin());
            }
        }
        // Example: with profiles a and b where only a is registered, missing is [b] and the flag
        // false; an empty profile list gives [] and true.
        allAccountsInAccountManager = missing.isEmpty();
        return new CommandStatus.OK<>(missing);
    }

    @Override
    public boolean isAllAccountsInAccountManager() {
        return allAccountsInAccountManager;
    }
}
