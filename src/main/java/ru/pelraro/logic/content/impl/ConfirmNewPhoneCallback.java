/*
 * On command completion, hands the phone-confirmation callback and the finished command to
 * DefaultDataManagerImpl.notifyChangePhoneCallback. The success and error calls in this package
 * are Call types that this callback's listener accepts.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class ConfirmNewPhoneCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback;

    public ConfirmNewPhoneCallback(DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyChangePhoneCallback(callback, command);
    }
}
