package ru.pelraro.mailbox.cmd;

public interface OnCommandCompleted {
    void onCommandCompleted(Command command);
}
