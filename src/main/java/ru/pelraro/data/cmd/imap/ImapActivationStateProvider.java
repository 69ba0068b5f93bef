package ru.pelraro.data.cmd.imap;

/** Whether IMAP access has been switched on for the mailbox. */
public interface ImapActivationStateProvider {

    /** Records that IMAP was activated and returns true. */
    boolean b();
}
