/*
 * Stores a PinCode in the account-manager PIN storage on the "DATABASE" executor and reports OK;
 * the stored hash is what CheckPinCommand later compares against.
 */
package ru.pelraro.data.cmd.pin;

import ru.pelraro.MailApplication;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;

public class SavePinCommand extends Command<PinCode, CommandStatus<?>> {

    private final AccountManagerPinStorage storage;

    public SavePinCommand(MailApplication application, AccountManagerPinStorage storage, PinCode pinCode) {
        super(pinCode);
        this.storage = storage;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        storage.save(getParams());
        // Nothing returned by save is inspected, so OK is reported whenever save returns without
        // throwing.
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
