/*
 * Wraps a single command in a group that runs on one static single-thread executor, so wrapped
 * commands run one at a time, in the order they were submitted to it.
 */
package ru.pelraro.data.cmd.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdvertisingSerialCommand extends CommandGroup {

    /**
     * This field is static, so every instance shares the same single worker thread.
     */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private AdvertisingSerialCommand(Command<?, ?> command) { addCommand(command); }

    public static Command<Void, Object> wrap(Command<?, ?> command) { return new AdvertisingSerialCommand(command); }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return SERIAL::execute; }
}
