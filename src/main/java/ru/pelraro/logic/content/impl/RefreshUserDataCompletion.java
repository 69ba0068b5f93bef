/*
 * Applies the result of a combined user-data and meta-thread refresh. It acts only when the result
 * is an OK status carrying that command's Result and the mailbox has a profile. It then pushes the
 * new user data to listeners, saves it, requests the verified phone, and asks for the meta-thread
 * option to be synced for the profile's login.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;

/** A failed refresh changes nothing. */
public class RefreshUserDataCompletion extends SuccessObserver<Object> {

    private final DefaultDataManagerImpl dataManager;
    private final MailboxContext mailboxContext;

    public RefreshUserDataCompletion(DefaultDataManagerImpl dataManager, MailboxContext mailboxContext) {
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
    }

    @Override
    public void onDone(Object result) {
        MailboxProfile profile = mailboxContext.getProfile();
        // A missing profile, a non-OK status or data of another type returns before any of the
        // four follow-up steps, so a partial update never happens.
        if (profile == null || !(result instanceof CommandStatus.OK)
                || !(((CommandStatus.OK<?>) result).getData() instanceof RefreshUserDataAndMetaThreadsCommand.Result)) {
            return;
        }
        RefreshUserDataAndMetaThreadsCommand.Result data = (RefreshUserDataAndMetaThreadsCommand.Result) ((CommandStatus.OK<?>) result).getData();
        GetUserDataResult userData = data.getUserData();
        dataManager.notifyUserDataUpdated(profile, userData);
        dataManager.saveUserProfileData(userData, null);
        dataManager.requestVerifiedPhone(mailboxContext);
        // Uses the login of the profile read at the start, together with the flag and states from
        // the same result.
        dataManager.requestMetaThreadOptionSync(profile.getLogin(), data.isMetaThreadsEnabled(), data.getStates());
    }
}
