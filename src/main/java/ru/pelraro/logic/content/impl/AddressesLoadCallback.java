/*
 * Links an address-loading command to a DataManager callback: when the command completes, the data
 * manager, the callback and the finished command are passed to CommonDataManager.invokeCallback,
 * which carries out the delivery to the listener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class AddressesLoadCallback implements OnCommandCompleted {

    private final CommonDataManager dataManager;
    private final DataManager.Callback<DataManager.LoadAddressesListener> callback;

    public AddressesLoadCallback(CommonDataManager dataManager, DataManager.Callback<DataManager.LoadAddressesListener> callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        CommonDataManager.invokeCallback(dataManager, callback, command);
    }
}
