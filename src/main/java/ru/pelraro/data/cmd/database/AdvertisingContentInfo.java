package ru.pelraro.data.cmd.database;

import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.mailbox.cmd.Command;

/** What advertising content to load; the visitor builds the command that selects it. */
public abstract class AdvertisingContentInfo {

    public abstract Command<?, ?> acceptVisitor(SelectAdvertisingCommandVisitor visitor);
}
