/*
 * Bridges a finished command to an ads-parameters listener. It passes the listener kept from
 * construction, with the command, to DefaultDataManagerImpl.notifyAdsParametersListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class AdsParametersCallback implements OnCommandCompleted {

    private final DataManager.GetAdsParametersListener listener;

    public AdsParametersCallback(DataManager.GetAdsParametersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAdsParametersListener(listener, command);
    }
}
