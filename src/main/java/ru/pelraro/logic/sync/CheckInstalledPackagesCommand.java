package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CheckInstalledPackagesCommand")
public class CheckInstalledPackagesCommand extends Command<List<Configuration.PackageCheckerItem>, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(CheckInstalledPackagesCommand.class);
    private final Context context;

    public CheckInstalledPackagesCommand(Context context, List<Configuration.PackageCheckerItem> packages) {
        super(packages);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        PackageManager packageManager = context.getPackageManager();
        List<String> installed = new ArrayList<>();
        for (Configuration.PackageCheckerItem item : getParams()) {
            try {
                packageManager.getPackageInfo(item.getPackageName(), 0);
                installed.add(item.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        LOG.i("Installed packages " + installed);
        return new CommandStatus.OK<>(installed);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
