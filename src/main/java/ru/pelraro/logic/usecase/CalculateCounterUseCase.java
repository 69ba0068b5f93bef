package ru.pelraro.logic.usecase;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class CalculateCounterUseCase extends ObservingUseCase<Map<Long, Integer>> {

    private final CommonDataManager dataManager;

    public CalculateCounterUseCase(CommonDataManager dataManager, ObservableContent content, UseCaseAccessor accessor) {
        super(dataManager.getApplication(), content);
        this.dataManager = dataManager;
    }

    @Override
    protected Map<Long, Integer> query() throws Exception {
        Map<Long, Integer> counters = new HashMap<>();
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        if (profile == null) {
            return counters;
        }
        Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                .getDao(MailMessage.class);
        for (MailMessage message : dao.queryForEq("account", profile.getLogin())) {
            if (message.isUnread()) {
                Integer count = counters.get(message.getFolderId());
                counters.put(message.getFolderId(), count == null ? 1 : count + 1);
            }
        }
        return counters;
    }
}
