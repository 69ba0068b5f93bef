package ru.pelraro.logic.usecase;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class LoadRepresentationUseCase extends ObservingUseCase<List<MailMessage>> {

    private final CommonDataManager dataManager;
    private final long folderId;
    private final String threadId;

    public LoadRepresentationUseCase(CommonDataManager dataManager, ObservableContent content, UseCaseAccessor accessor,
                                     long folderId, String threadId) {
        super(dataManager.getApplication(), content);
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.threadId = threadId;
    }

    @Override
    protected List<MailMessage> query() throws Exception {
        List<MailMessage> messages = new ArrayList<>();
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        if (profile == null) {
            return messages;
        }
        Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                .getDao(MailMessage.class);
        for (MailMessage message : dao.queryForEq("thread_id", threadId)) {
            if (profile.getLogin().equals(message.getAccountName()) && message.getFolderId() == folderId) {
                messages.add(message);
            }
        }
        Collections.sort(messages, Comparator.comparingLong(MailMessage::getDate));
        return messages;
    }
}
