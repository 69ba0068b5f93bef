package ru.pelraro.logic.usecase;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class LoadFoldersUseCase extends ObservingUseCase<List<MailBoxFolder>> {

    private final CommonDataManager dataManager;
    private final boolean isDrawer;
    @Nullable
    private final String folderOwner;

    public LoadFoldersUseCase(CommonDataManager dataManager, ObservableContent content, UseCaseAccessor accessor,
                              boolean isDrawer, @Nullable String folderOwner) {
        super(dataManager.getApplication(), content);
        this.dataManager = dataManager;
        this.isDrawer = isDrawer;
        this.folderOwner = folderOwner;
    }

    @Override
    protected List<MailBoxFolder> query() throws Exception {
        List<MailBoxFolder> folders = new ArrayList<>();
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        if (profile == null) {
            return folders;
        }
        Dao<MailBoxFolder, ?> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                .getDao(MailBoxFolder.class);
        for (MailBoxFolder folder : dao.queryForAll()) {
            boolean ownerMatches = folderOwner == null ? folder.getOwner() == null : folderOwner.equals(folder.getOwner());
            if (profile.getLogin().equals(folder.getAccountName()) && ownerMatches && (isDrawer || !folder.isAccessRestricted())) {
                folders.add(folder);
            }
        }
        Collections.sort(folders);
        return folders;
    }
}
