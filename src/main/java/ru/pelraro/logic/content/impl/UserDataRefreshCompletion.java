/*
 * Applies a finished user-data request. When the mailbox has a profile and the command result is
 * an OK status holding GetUserDataResult, it notifies listeners of the new data and saves it.
 * Then, if a callback was supplied, it tells that callback's listener the work is complete.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/** The caller's listener hears onCompleted on every outcome. */
public class UserDataRefreshCompletion implements OnCommandCompleted {

    private final DefaultDataManagerImpl dataManager;
    private final MailboxContext mailboxContext;
    private final DataManager.Callback<DataManager.OnCompleteListener> callback;

    public UserDataRefreshCompletion(DefaultDataManagerImpl dataManager, MailboxContext mailboxContext,
                                     DataManager.Callback<DataManager.OnCompleteListener> callback) {
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        Object result = command.getResult();
        MailboxProfile profile = mailboxContext.getProfile();
        // Any other result, or a missing profile, skips the update but still falls through to the
        // completion notice below.
        if (profile != null && result instanceof CommandStatus.OK
                && ((CommandStatus.OK<?>) result).getData() instanceof GetUserDataResult) {
            GetUserDataResult userData = (GetUserDataResult) ((CommandStatus.OK<?>) result).getData();
            dataManager.notifyUserDataUpdated(profile, userData);
            dataManager.saveUserProfileData(userData, null);
        }
        // The callback may be null; the update above still runs in that case.
        if (callback != null) {
            callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                @Override
                public void call(@NonNull DataManager.OnCompleteListener listener) {
                    listener.onCompleted();
                }
            });
        }
    }
}
