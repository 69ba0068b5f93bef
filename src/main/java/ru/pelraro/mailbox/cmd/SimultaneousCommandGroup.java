package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Runs its commands at the same time, each on its own executor, and waits for all of them. Each finished
 * command is reported through the single-command callback; the result maps each command to its result.
 */
public class SimultaneousCommandGroup extends Command<Void, Map<Command<?, ?>, Object>> {

    private final List<Command<?, ?>> commands = new ArrayList<>();
    private Scheduler scheduler = Schedulers.immediate();
    private SingleCommandCallback callback;

    public SimultaneousCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        commands.add(command);
    }

    public void setSingleCommandCallback(Scheduler scheduler, SingleCommandCallback callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    protected Map<Command<?, ?>, Object> onExecute(ExecutorSelector selector) {
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        for (Command<?, ?> command : commands) {
            ObservableFuture<?> future = command.execute(selector);
            future.observe(scheduler, new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onCommandComplete(command);
                    }
                }
            });
            futures.put(command, future);
        }
        Map<Command<?, ?>, Object> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            try {
                results.put(entry.getKey(), entry.getValue().getOrThrow());
            } catch (ExecutionException e) {
                results.put(entry.getKey(), e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return results;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
