/*
 * Contract for reading, changing and syncing mail folders. Most reading methods take an
 * AccessCallBackHolder so that an authorization denial can be reported back to the caller, and the
 * list getters also declare the data-manager-not-ready and auth exceptions. Results that come
 * later go to the nested listeners: LoadFoldersListener for an ordered folder list,
 * FolderLoginListener for the outcome of logging in to a folder, FoldersUpdatedListener for
 * changed folders.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;

/**
 * Folders of the current account and of the account named where a method takes one.
 */
public interface FoldersManager {
    long getFolderId();

    void setFolderId(long folderId);

    void resetCurrentFolder();

    void syncFolder(long folderId);

    /**
     * Returns a use case rather than a folder list; folderOwner may be null.
     */
    LoadFoldersUseCase loadFolders(@NonNull AccessCallBackHolder holder, boolean isDrawer, @Nullable String folderOwner);

    MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId);

    /**
     * Same lookup, but for the given profile instead of the current account.
     */
    MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId, MailboxProfile profile);

    List<MailBoxFolder> getFolders(AccessCallBackHolder holder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    List<MailBoxFolder> getFoldersWithVirtual(AccessCallBackHolder holder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The one list getter with a nullable owner and flags for adding virtual folders and a header.
     */
    List<MailBoxFolder> getFoldersOfOwner(@NonNull AccessCallBackHolder holder, @Nullable String owner, boolean withVirtualFolders, boolean withHeader) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isFolderAvailable(long folderId);

    void updateFolder(MailBoxFolder folder);

    /**
     * Completion is reported through a DataManager callback of OnCompleteListener, not through a
     * return value.
     */
    void markFolderRead(MailBoxFolder folder, DataManager.Callback<DataManager.OnCompleteListener> callback);

    void moveFolderToTrash(MailBoxFolder folder, DataManager.Callback<DataManager.OnCompleteListener> callback);

    /**
     * accountName may be null.
     */
    void notifyFoldersUpdated(@NonNull List<? extends MailBoxFolder> folders, @Nullable String accountName);

    /**
     * The result is not returned: folders arrive through the listener's onFoldersLoaded and
     * failures through onError.
     */
    void loadOrderedFolders(@NonNull String accountName, @NonNull LoadFoldersListener listener);

    /**
     * Outcomes arrive on FolderLoginListener, which keeps apart missing authorization (with the
     * profile), denied access, success, error and cancellation.
     */
    void loginToFolder(AccessCallBackHolder holder, MailboxContext mailboxContext, @NonNull FolderLogin folderLogin, FolderLoginListener listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    interface FoldersUpdatedListener {
        void onFoldersUpdated(List<? extends MailBoxFolder> folders, String accountName);
    }

    interface LoadFoldersListener {
        void onFoldersLoaded(List<MailBoxFolder> folders);

        void onError();
    }

    interface FolderLoginListener {
        void onNoAuth(MailboxProfile profile);

        void onAccessDenied();

        void onSuccess();

        void onError();

        void onCancelled();
    }
}
