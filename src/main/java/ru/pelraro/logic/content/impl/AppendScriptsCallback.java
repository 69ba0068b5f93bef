/*
 * Holds a list of script strings, a listener callback and a follow-up call until a command
 * finishes. It then passes all three, with the command, to
 * DefaultDataManagerImpl.notifyAddAllAndCall. The fields are final, so each instance carries one
 * request's values.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class AppendScriptsCallback implements OnCommandCompleted {

    private final List<String> scripts;
    private final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback;
    private final DataManager.Call completeCall;

    public AppendScriptsCallback(List<String> scripts, DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback, DataManager.Call completeCall) {
        this.scripts = scripts;
        this.callback = callback;
        this.completeCall = completeCall;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAddAllAndCall(scripts, callback, completeCall, command);
    }
}
