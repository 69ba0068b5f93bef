package ru.pelraro.mailbox.cmd;

public interface SingleCommandCallback {
    void onCommandComplete(Command<?, ?> command);
}
