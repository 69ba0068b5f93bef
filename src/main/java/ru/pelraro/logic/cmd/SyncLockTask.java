package ru.pelraro.logic.cmd;

import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Occupies the sync executor until released, so no sync command runs while the guarded work does.
 */
public class SyncLockTask extends Command<Void, CommandStatus<?>> {

    private final CountDownLatch released = new CountDownLatch(1);

    public SyncLockTask() {
        super(null);
    }

    public void release() {
        released.countDown();
    }

    @Override
    public void cancel() {
        super.cancel();
        release();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            released.await();
            return new CommandStatus.OK<>();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("SYNC");
    }
}
