/*
 * Implements PersonalDataProcessingManager; its constructor accepts the application, a
 * DataManager, a RequestArbiter and a MailboxContextProvider, and the class defines nothing
 * further.
 */
package ru.pelraro.logic.personaldata;

import android.app.Application;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextProvider;

public class PersonalDataManagerImpl implements PersonalDataProcessingManager {

    public PersonalDataManagerImpl(Application application, DataManager dataManager, RequestArbiter requestArbiter,
                                   MailboxContextProvider contextProvider) {
    }
}
