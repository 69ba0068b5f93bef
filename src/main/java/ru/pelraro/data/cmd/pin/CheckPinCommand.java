/*
 * Checks an entered PIN against the hash held in the account-manager PIN storage, on the
 * "DATABASE" executor, and reports NOT_SET, CORRECT or WRONG.
 */
package ru.pelraro.data.cmd.pin;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinStatus;

public class CheckPinCommand extends Command<PinCode, CheckPinStatus> {

    private final AccountManagerPinStorage storage;

    public CheckPinCommand(AccountManagerPinStorage storage, PinCode pinCode) {
        super(pinCode);
        this.storage = storage;
    }

    @Override
    protected CheckPinStatus onExecute(ExecutorSelector selector) {
        String hash = storage.getPinHash();
        // No stored hash means no PIN was ever saved, so the answer is NOT_SET whatever was
        // entered.
        if (hash == null) {
            return CheckPinStatus.NOT_SET;
        }
        // Only hashes are compared; equals is case-sensitive, and a null hash in the entered
        // PinCode yields WRONG.
        return hash.equals(getParams().getHash()) ? CheckPinStatus.CORRECT : CheckPinStatus.WRONG;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
