package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Like SerialCommand, on a queue of its own for advertising requests. */
public class AdvertisingSerialCommand extends CommandGroup {

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private AdvertisingSerialCommand(Command<?, ?> command) { addCommand(command); }

    public static Command<Void, Object> wrap(Command<?, ?> command) { return new AdvertisingSerialCommand(command); }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return SERIAL::execute; }
}
