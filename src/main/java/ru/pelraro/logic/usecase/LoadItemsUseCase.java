package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.repository.MailItemsRepository;

public class LoadItemsUseCase<T> extends ObservingUseCase<List<MailMessage>> {

    private final int pageSize;
    private final T key;
    private final MailItemsRepository<T> repository;

    public LoadItemsUseCase(UseCaseAccessor accessor, ObservableContent content, int pageSize, T key, boolean mergeMetaThreads,
                            MailItemsRepository<T> repository, boolean pulseOnEmpty, boolean animatedEmpty,
                            ImapActivationStateProvider imapActivationStateProvider) {
        super(accessor.getDataManager().getApplication(), content);
        this.pageSize = pageSize;
        this.key = key;
        this.repository = repository;
    }

    @Override
    protected List<MailMessage> query() throws Exception {
        return repository.load(key, pageSize);
    }
}
