/*
 * Reports IMAP activation as always on: isActivated returns true unconditionally.
 */
package ru.pelraro.data.cmd.imap;

public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    @Override
    public boolean isActivated() {
        return true;
    }
}
