package ru.pelraro.data.cmd.imap;

public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    private volatile boolean activated;

    public ImapActivationStateProviderImpl() {
    }

    @Override
    public boolean b() {
        activated = true;
        return true;
    }
}
