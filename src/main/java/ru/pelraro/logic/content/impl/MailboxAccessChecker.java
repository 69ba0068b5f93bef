/*
 * Guards mailbox operations by throwing a specific exception for the first unmet condition. Each
 * check returns the checker itself, so calls chain left to right and stop at the first throw. The
 * auth check is delegated to an AuthAccess built from the context and mailbox context. Permission
 * checks ask the platform through ContextCompat. DataManagerAccessCheck bundles the readiness and
 * auth checks in a fixed order.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

/** Checks, chained in the caller's order, that the data manager is ready, the account authorized, a folder open and permissions granted. */
public class MailboxAccessChecker {

    private final Context context;
    private final DataManager dataManager;
    private final AuthAccess authAccess;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
        // Built once here and reused by every checkAuth call on this checker.
        authAccess = new AuthAccess(context, mailboxContext);
    }

    public MailboxAccessChecker checkDataManagerReady() throws DataManagerAccess.DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerAccess.DataManagerNotReadyException();
        }
        return this;
    }

    public MailboxAccessChecker checkAuth() throws AuthAccess.AuthAccessException {
        authAccess.checkAccess();
        return this;
    }

    /** Refused for a protected folder not yet logged into. */
    public MailboxAccessChecker checkFolder(MailBoxFolder folder) throws FolderAccess.FolderAccessException {
        // A null folder passes, so callers without a current folder can still chain this check.
        if (folder != null && folder.isAccessRestricted()) {
            throw new FolderAccess.FolderAccessException(folder);
        }
        return this;
    }

    public MailboxAccessChecker checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        // Permissions are tested in argument order and the first one not granted is the one
        // reported; an empty argument list passes.
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.getName()) != PackageManager.PERMISSION_GRANTED) {
                throw new PermissionAccess.PermissionException(permission);
            }
        }
        return this;
    }

    public DataManagerAccessCheck withDataManagerAccess() {
        return new DataManagerAccessCheck();
    }

    /**
     * Non-static, so it runs the checks against the enclosing checker's data manager and
     * AuthAccess.
     */
    public class DataManagerAccessCheck {
        public void check() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
            // Readiness comes before auth, so when both fail the caller sees
            // DataManagerNotReadyException.
            checkDataManagerReady().checkAuth();
        }
    }
}
