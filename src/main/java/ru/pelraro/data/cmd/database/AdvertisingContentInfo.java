/*
 * Abstract base whose acceptVisitor lets a visitor pick an advertising Command by the concrete
 * subclass type.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.mailbox.cmd.Command;

public abstract class AdvertisingContentInfo {

    public abstract Command<?, ?> acceptVisitor(SelectAdvertisingCommandVisitor visitor);
}
