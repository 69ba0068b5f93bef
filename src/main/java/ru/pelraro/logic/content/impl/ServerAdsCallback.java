/*
 * Forwards the completion of a server-ads command, with the listener given at construction, to
 * DefaultDataManagerImpl's static helper that notifies LoadServerAdsListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class ServerAdsCallback implements OnCommandCompleted {

    private final DataManager.LoadServerAdsListener listener;

    public ServerAdsCallback(DataManager.LoadServerAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyServerAdsListener(listener, command);
    }
}
