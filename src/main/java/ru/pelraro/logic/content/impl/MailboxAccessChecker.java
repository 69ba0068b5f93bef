package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * Checks, in the order the caller chains them, that the data manager is ready, the context's account
 * is authorized, a folder is open and permissions are granted; each refusal is a checked exception.
 */
public class MailboxAccessChecker {

    private final DataManagerAccess dataManagerAccess;
    private final AuthAccess authAccess;
    private final FolderAccess folderAccess = new FolderAccess();
    private final PermissionAccess permissionAccess;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        dataManagerAccess = new DataManagerAccess(dataManager);
        authAccess = new AuthAccess(context, mailboxContext);
        permissionAccess = new PermissionAccess(context);
    }

    public MailboxAccessChecker checkDataManagerReady() throws DataManagerAccess.DataManagerNotReadyException {
        dataManagerAccess.checkAccess();
        return this;
    }

    public MailboxAccessChecker checkAuth() throws AuthAccess.AuthAccessException {
        authAccess.checkAccess();
        return this;
    }

    public MailboxAccessChecker checkFolder(MailBoxFolder folder) throws FolderAccess.FolderAccessException {
        folderAccess.checkAccess(folder);
        return this;
    }

    public MailboxAccessChecker checkPermission(Permission permission) throws PermissionAccess.PermissionException {
        return checkPermissions(permission);
    }

    public MailboxAccessChecker checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        permissionAccess.checkAccess(permissions);
        return this;
    }

    /** The authorization check alone. */
    public void check() throws AuthAccess.AuthAccessException {
        checkAuth();
    }

    /** A check of readiness and then authorization. */
    public DataManagerAccessCheck withDataManagerAccess() {
        return new DataManagerAccessCheck();
    }

    public class DataManagerAccessCheck {
        public void check() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
            checkDataManagerReady().checkAuth();
        }
    }
}
