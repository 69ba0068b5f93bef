/*
 * Runs a MoveAttachmentCommand inline on the "FILE_IO" executor and returns its status.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MoveAttachCommandDependentStatusCmd extends Command<MoveAttachmentCommand, CommandStatus<?>> {

    public MoveAttachCommandDependentStatusCmd(MoveAttachmentCommand command) { super(command); }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status = getParams().executeInline(selector);
        // A null status becomes ERROR, so callers always receive a non-null status.
        return status != null ? status : new CommandStatus.ERROR<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
