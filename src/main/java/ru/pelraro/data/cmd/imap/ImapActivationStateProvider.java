package ru.pelraro.data.cmd.imap;

/** Whether IMAP access has been switched on for the mailbox. */
public interface ImapActivationStateProvider {

    boolean isActivated();
}
