/*
 * Writes an info log line with the total unread count and the current account login, but only when
 * that count exceeds a threshold fixed at construction.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UnreadMessagesLogger")
public class UnreadMessagesLogger {

    private static final Log LOG = Log.getLog(UnreadMessagesLogger.class);
    private final CommonDataManager dataManager;
    private final long threshold;
    @Nullable
    private final MailboxProfile profile;

    public UnreadMessagesLogger(CommonDataManager dataManager, long threshold, @Nullable MailboxProfile profile) {
        this.dataManager = dataManager;
        this.threshold = threshold;
        this.profile = profile;
    }

    public void log() {
        int unread = dataManager.getUnreadCountTotal();
        // Strictly greater: with a threshold of 100, 100 unread letters log nothing and 101 log a
        // line.
        if (unread > threshold) {
            // Without a profile the login is logged as null.
            LOG.i("Unread messages: " + unread + ", current account " + (profile != null ? profile.getLogin() : null));
        }
    }
}
