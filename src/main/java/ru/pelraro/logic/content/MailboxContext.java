/*
 * Current mailbox state: a profile, which may be null, the selected folder and a dirty flag that
 * reset clears. Feature checks take a MailFeature with its parameters, and CommandFactory builds
 * the background, load and logout commands.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

public interface MailboxContext {

    @Nullable
    MailboxProfile getProfile();

    long getFolderId();

    /** True after the profile or folder changed and before the next reset. */
    boolean isDirty();

    void reset();

    CommandFactory getCommandFactory();

    <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params);

    <P> boolean isFeatureSupported(MailFeature<P> feature, P... params);

    interface CommandFactory {

        Command<?, ?> createBackgroundCommand(Context context, MailboxContext mailboxContext);

        Command<?, ?> createLoadCommand(Context context, MailboxContext mailboxContext);

        /**
         * Logout takes a profile instead of a mailbox context.
         */
        Command<?, ?> createLogoutCommand(Context context, MailboxProfile profile);
    }
}
