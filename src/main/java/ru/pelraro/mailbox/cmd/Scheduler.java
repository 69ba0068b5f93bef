package ru.pelraro.mailbox.cmd;

public interface Scheduler {
    void schedule(Runnable task);
}
