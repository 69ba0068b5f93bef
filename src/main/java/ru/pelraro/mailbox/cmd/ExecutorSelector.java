package ru.pelraro.mailbox.cmd;

/**
 * Maps a logical executor name ("NETWORK", "DATABASE", "FILE_IO", "COMPUTATION", "SYNC") to an executor.
 */
public interface ExecutorSelector {
    CommandExecutor getExecutor(String name);
}
