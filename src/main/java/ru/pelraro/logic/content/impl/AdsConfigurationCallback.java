/*
 * Bridges a finished command to an ads-configuration listener. onCommandCompleted hands the
 * listener stored at construction, together with the command, to
 * DefaultDataManagerImpl.notifyAdsConfigurationListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class AdsConfigurationCallback implements OnCommandCompleted {

    private final DataManager.LoadAdsConfigurationListener listener;

    public AdsConfigurationCallback(DataManager.LoadAdsConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyAdsConfigurationListener(listener, command);
    }
}
