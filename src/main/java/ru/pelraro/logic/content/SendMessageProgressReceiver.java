package ru.pelraro.logic.content;

import java.util.HashMap;
import java.util.Map;

/** App-wide service (in the Locator) that keeps the latest send-progress status of each account. */
public class SendMessageProgressReceiver {

    private final Map<String, SendMessageProgressDetachableStatus> statuses = new HashMap<>();

    public synchronized void updateProgress(SendMessageProgressDetachableStatus status) {
        statuses.put(status.getLogin(), status);
    }
}
