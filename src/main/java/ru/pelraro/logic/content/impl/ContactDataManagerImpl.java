package ru.pelraro.logic.content.impl;

import android.app.Application;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;

public class ContactDataManagerImpl implements ContactDataManager {

    public ContactDataManagerImpl(Application application, MailboxAccessChecker accessChecker, RequestArbiter requestArbiter,
                                  DataManager dataManager, DataManagerChecker dataManagerChecker) {
    }
}
