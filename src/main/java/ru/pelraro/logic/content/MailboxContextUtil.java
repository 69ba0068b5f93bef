/*
 * Small helpers that read a MailboxContext: the login of its profile, a FolderState for its folder
 * and an AccountInfo built from the login and a data manager.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.serverapi.FolderState;

public class MailboxContextUtil {

    @Nullable
    public static String getLogin(MailboxContext context) {
        MailboxProfile profile = context.getProfile();
        // Null when the context has no profile, and getAccount passes that null on to AccountInfo.
        return profile != null ? profile.getLogin() : null;
    }

    public static FolderState getFolderState(MailboxContext context) {
        return new FolderState(context.getFolderId());
    }

    public static AccountInfo getAccount(MailboxContext context, DataManager dataManager) {
        return new AccountInfo(getLogin(context), dataManager);
    }
}
