package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UpdateMailToMyselfShortcut extends Command<Context, CommandStatus<?>> {

    public static final String ID = "mail_to_myself";

    public UpdateMailToMyselfShortcut(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Context context = getParams();
        String login = CommonDataManager.getCurrentAccountLogin(context);
        if (login == null) {
            ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList(ID));
            return new CommandStatus.OK<>();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + login)).setPackage(context.getPackageName());
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, ID).setShortLabel("Mail to myself")
                .setIntent(intent).build();
        ShortcutManagerCompat.addDynamicShortcuts(context, Collections.singletonList(shortcut));
        return new CommandStatus.OK<>(login);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
