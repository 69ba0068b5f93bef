package ru.pelraro.util;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.ThreadLabel;

/** The tables holding an account's mail items, children first, so they can be cleared in this order. */
public class ReferenceRepoFactory {

    private static final List<Class<?>> ACCOUNT_TABLES = Arrays.<Class<?>>asList(
            MessageLabel.class, ThreadLabel.class, MailThreadRepresentation.class, MailMessage.class,
            MailThread.class, MetaThread.class, MailBoxFolder.class);

    public List<Class<?>> getAccountTables() {
        return ACCOUNT_TABLES;
    }
}
