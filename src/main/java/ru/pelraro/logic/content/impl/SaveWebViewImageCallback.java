/*
 * Forwards the completion of an image-saving command to DefaultDataManagerImpl's static
 * download-URI helper, together with the caller's callback, which then informs the
 * SaveWebViewImageListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public class SaveWebViewImageCallback implements OnCommandCompleted {

    private final DataManager.Callback<DataManager.SaveWebViewImageListener> callback;

    public SaveWebViewImageCallback(DataManager.Callback<DataManager.SaveWebViewImageListener> callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.notifyDownloadUriCallback(callback, command);
    }
}
