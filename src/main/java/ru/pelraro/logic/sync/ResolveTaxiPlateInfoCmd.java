package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ResolveTaxiPlateInfoCmd extends Command<LinkedHashMap<String, Boolean>, Result> {

    private final Context context;
    private final String address;

    public ResolveTaxiPlateInfoCmd(MailboxContext mailboxContext, String messageId, Context context, String readableAddress,
                                   String locale, LinkedHashMap<String, Boolean> packages) {
        super(packages);
        this.context = context.getApplicationContext();
        this.address = readableAddress;
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        PackageManager packageManager = context.getPackageManager();
        List<String> available = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : getParams().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()) && packageManager.getLaunchIntentForPackage(entry.getKey()) != null) {
                available.add(entry.getKey());
            }
        }
        return new Result(address, available);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
