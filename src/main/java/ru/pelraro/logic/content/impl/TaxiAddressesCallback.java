/*
 * Forwards the completion of a taxi-addresses command, with the listener given at construction, to
 * DefaultDataManagerImpl's static helper that notifies TaxiAddressesListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class TaxiAddressesCallback implements OnCommandCompleted {

    private final DataManager.TaxiAddressesListener listener;

    public TaxiAddressesCallback(DataManager.TaxiAddressesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyTaxiAddressesListener(listener, command);
    }
}
