package ru.pelraro.logic.content;

/** App-wide service (in the Locator) told of send progress; this build shows no send-progress notice. */
public class SendMessageProgressReceiver {

    public void updateProgress(SendMessageProgressDetachableStatus status) {
    }
}
