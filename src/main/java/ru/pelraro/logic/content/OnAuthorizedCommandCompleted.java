/*
 * Command-completion callback that checks whether the command ended with a no-authorization
 * network status and, if so, reports the profile to the holder. The recorded flag stays readable
 * by subclasses until the next completion overwrites it.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;

/** A NO_AUTH result is told to the caller's holder; subclasses call super first and then read hasAuthError(). */
public class OnAuthorizedCommandCompleted implements OnCommandCompleted {

    @Nullable
    private final AccessCallBackHolder holder;
    @Nullable
    private final MailboxProfile profile;
    /**
     * Recomputed on every completion, so a later success clears an earlier auth error.
     */
    private boolean authError;

    public OnAuthorizedCommandCompleted(@Nullable AccessCallBackHolder holder, @Nullable MailboxProfile profile,
                                        DataManager dataManager) {
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public void onCommandCompleted(Command command) {
        authError = command.getResult() instanceof NetworkCommandStatus.NO_AUTH;
        // With no holder the denial is only recorded in authError and reported to no one.
        if (authError && holder != null) {
            holder.onAuthAccessDenied(profile);
        }
    }

    protected boolean hasAuthError() {
        return authError;
    }
}
