/*
 * Adapts a command completion to the muted-status handling shared by the data managers. It keeps
 * the listener callback and address list given at construction, and when the command finishes it
 * passes both, with the finished command, to CommonDataManager.handleMutedStatusStatic.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class AddressesMutedStatusCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.LoadAddressesListener> callback;
    private final List<AddressViewModel> addresses;

    public AddressesMutedStatusCallback(DataManager.Callback<DataManager.LoadAddressesListener> callback, List<AddressViewModel> addresses) {
        this.callback = callback;
        this.addresses = addresses;
    }

    @Override
    public void onCommandCompleted(Command command) {
        CommonDataManager.handleMutedStatusStatic(callback, addresses, command);
    }
}
