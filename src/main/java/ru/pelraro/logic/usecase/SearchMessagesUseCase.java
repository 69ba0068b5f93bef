/*
 * Loads pages of mail items for a MailboxSearch by reusing LoadItemsUseCase. Every constructor
 * argument is passed on in order, except that false is always inserted between the repository and
 * animatedEmpty. Callers of this class therefore cannot set that flag.
 */
package ru.pelraro.logic.usecase;

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.repository.MailItemsRepository;

public class SearchMessagesUseCase extends LoadItemsUseCase<MailboxSearch> {

    public SearchMessagesUseCase(UseCaseAccessor accessor, ObservableContent content, int pageSize, MailboxSearch search,
                                 boolean mergeMetaThreads, MailItemsRepository<MailboxSearch> repository, boolean animatedEmpty,
                                 ImapActivationStateProvider imapActivationStateProvider) {
        super(accessor, content, pageSize, search, mergeMetaThreads, repository, false, animatedEmpty, imapActivationStateProvider);
    }
}
