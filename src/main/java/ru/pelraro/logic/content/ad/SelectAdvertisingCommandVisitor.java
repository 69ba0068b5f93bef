/*
 * Turns banner content info into a command that selects that banner content, bound to the context
 * given at construction. The command is returned to the caller, not run.
 */
package ru.pelraro.logic.content.ad;

import android.content.Context;

import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.mailbox.cmd.Command;

public class SelectAdvertisingCommandVisitor {

    private final Context context;

    public SelectAdvertisingCommandVisitor(Context context) {
        this.context = context;
    }

    public Command<?, ?> visit(BannersAdvertisingContentInfo info) {
        return new SelectBannersContent(context, info);
    }
}
