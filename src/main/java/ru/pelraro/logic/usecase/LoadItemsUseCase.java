package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.repository.MailItemsRepository;

/**
 * Mail items under a key (folder id, text, search), page by page: the loaded pages are read again on
 * every content change.
 */
public class LoadItemsUseCase<T> extends ObservingUseCase<LoadItemsUseCase.Items> {

    private final UseCaseAccessor accessor;
    private final int pageSize;
    private final T key;
    private final boolean mergeMetaThreads;
    private final MailItemsRepository<T> repository;
    private final boolean pulseOnEmpty;
    private final boolean animatedEmpty;
    private final ImapActivationStateProvider imapActivationStateProvider;
    private volatile int limit;

    public LoadItemsUseCase(UseCaseAccessor accessor, ObservableContent content, int pageSize, T key, boolean mergeMetaThreads,
                            MailItemsRepository<T> repository, boolean pulseOnEmpty, boolean animatedEmpty,
                            ImapActivationStateProvider imapActivationStateProvider) {
        super(accessor.getDataManager().getApplication(), content);
        this.accessor = accessor;
        this.pageSize = pageSize;
        this.key = key;
        this.mergeMetaThreads = mergeMetaThreads;
        this.repository = repository;
        this.pulseOnEmpty = pulseOnEmpty;
        this.animatedEmpty = animatedEmpty;
        this.imapActivationStateProvider = imapActivationStateProvider;
        this.limit = pageSize;
    }

    public T getKey() {
        return key;
    }

    public UseCaseAccessor getAccessor() {
        return accessor;
    }

    public boolean isMergeMetaThreads() {
        return mergeMetaThreads;
    }

    public void loadMore() {
        limit += pageSize;
        reload();
    }

    @Override
    protected Items query() throws Exception {
        List<MailMessage> items = repository.load(key, limit + 1);
        boolean hasMore = items.size() > limit;
        return new Items(hasMore ? items.subList(0, limit) : items, hasMore, items.isEmpty() && pulseOnEmpty,
                items.isEmpty() && animatedEmpty);
    }

    /** A loaded list with how its end and an empty state are shown. */
    public static class Items {
        private final List<MailMessage> items;
        private final boolean hasMore;
        private final boolean pulseOnEmpty;
        private final boolean animatedEmpty;

        Items(List<MailMessage> items, boolean hasMore, boolean pulseOnEmpty, boolean animatedEmpty) {
            this.items = items;
            this.hasMore = hasMore;
            this.pulseOnEmpty = pulseOnEmpty;
            this.animatedEmpty = animatedEmpty;
        }

        public List<MailMessage> getItems() {
            return items;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public boolean isPulseOnEmpty() {
            return pulseOnEmpty;
        }

        public boolean isAnimatedEmpty() {
            return animatedEmpty;
        }
    }
}
