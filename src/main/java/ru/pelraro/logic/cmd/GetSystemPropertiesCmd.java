/*
 * Builds a short text report with three lines, each ending in a newline: the device maker and
 * model, the Android release with its API level, and the app's version name. The work runs on the
 * "COMPUTATION" executor and the report is returned in an OK status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetSystemPropertiesCmd extends Command<Context, CommandStatus<?>> {

    public GetSystemPropertiesCmd(Context context) {
        // Keeps only the application context, so a queued command does not hold on to an Activity.
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Context context = getParams();
        StringBuilder out = new StringBuilder()
                .append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                .append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        try {
            // Looks up this app's own package with flags 0. If the lookup fails, the whole report
            // is replaced by an ERROR with the exception message, and the device lines are
            // discarded.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            out.append("app: ").append(info.versionName).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            return new CommandStatus.ERROR<>(e.getMessage());
        }
        return new CommandStatus.OK<>(out.toString());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
